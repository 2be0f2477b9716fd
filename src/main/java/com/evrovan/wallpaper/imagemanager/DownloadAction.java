/*
 * Lists the reasons an image is fetched or stored and maps each one to a numeric code: 1001 to
 * 1010 in declaration order, with 1000 as the fallback.
 */
package com.evrovan.wallpaper.imagemanager;

import java.util.ArrayList;
import java.util.List;

public enum DownloadAction {
    DOWN,
    SET,
    PRESET,
    SHAKE,
    SHORTCUT,
    SCAN,
    FLY,
    LOVE,
    STORE,
    SET_BG;

    /**
     * Example: SHAKE gives 1004. The default branch is reached by no constant, and a null argument
     * throws NullPointerException from the switch.
     */
    public static int toCode(DownloadAction downloadAction) {
        switch (downloadAction) {
            case DOWN:
                return 1001;
            case SET:
                return 1002;
            case PRESET:
                return 1003;
            case SHAKE:
                return 1004;
            case SHORTCUT:
                return 1005;
            case SCAN:
                return 1006;
            case FLY:
                return 1007;
            case LOVE:
                return 1008;
            case STORE:
                return 1009;
            case SET_BG:
                return 1010;
            default:
                return 1000;
        }
    }

    public static String toCodeString(DownloadAction downloadAction) {
        return String.valueOf(toCode(downloadAction));
    }

    /**
     * Gives ten strings, "1000" through "1009". These are the fallback code and DOWN through
     * STORE; SET_BG's 1010 is not included.
     */
    public static List codeList() {
        List allCodes = new ArrayList();
        for (int i = 1000; i <= 1009; i++)
            allCodes.add(String.valueOf(i));
        return allCodes;
    }
}
