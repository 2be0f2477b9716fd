/*
 * Selects the work an ImportTask runs: saving a list of items or reading the saved imports.
 */
package com.evrovan.wallpaper.imagemanager;

enum ImportMode {
	IMPORT, GET
}
