/*
 * Holds an attribute id array and two indexes into it: roundWidth reads position 0 and roundHeight
 * reads position 1.
 */
package com.dramelix;

public final class RoundAngleImageViewAttrs
{
    public static final int[] RoundAngleImageView = {
            2130771968, 2130771969
    };
    public static final int RoundAngleImageView_roundHeight = 1;
    public static final int RoundAngleImageView_roundWidth = 0;
}
