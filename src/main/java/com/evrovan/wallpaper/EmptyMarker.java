/*
 * Class with no fields or behaviour, only an empty package-private constructor.
 */
package com.evrovan.wallpaper;

class EmptyMarker {
    EmptyMarker() {
    }
}
