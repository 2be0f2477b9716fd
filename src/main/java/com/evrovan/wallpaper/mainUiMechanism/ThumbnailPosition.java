/*
 * Value pair that RowClickListener sends with action 5: columnIndex and item index.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public class ThumbnailPosition
{
    public int row;
    public int index;
}
