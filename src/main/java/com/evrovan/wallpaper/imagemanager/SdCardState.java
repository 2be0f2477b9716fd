/*
 * Results of getSdCardState, from shared, unmounted or removed storage to usable.
 */
package com.evrovan.wallpaper.imagemanager;

public enum SdCardState {
    SD_CARD_SHARED, SD_CARD_UNMOUNTED, SD_CARD_REMOVED, SD_CARD_NO_SPACE, SD_CARD_USABLE
}
