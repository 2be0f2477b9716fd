/*
 * Declares an empty class with no fields or methods, so its instances carry only their type.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class EmptyMarker {
}
