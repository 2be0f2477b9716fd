/*
 * Chooses which branch a TagLoadTask run takes in its run switch.
 */
package com.evrovan.wallpaper.imagemanager;

enum TagTaskType {
	INIT_TAGS,GET_TAGS,SYS_ALBYM_TAGS;
}
