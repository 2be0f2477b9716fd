/*
 * Empty final holder class that declares no members.
 */
package com.evrovan.wallpaper;

public final class Constants {
}
