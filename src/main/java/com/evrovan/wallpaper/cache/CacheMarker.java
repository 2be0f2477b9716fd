/*
 * Serializable type that declares no fields or methods.
 */
package com.evrovan.wallpaper.cache;

import java.io.Serializable;

public class CacheMarker implements Serializable {

}
