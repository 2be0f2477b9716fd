/*
 * Maps an integer type to a new MultipleAdapter through the switch in createAdapter, which calls
 * one small private creator for each case. Every call builds a fresh adapter, and nothing is
 * cached or shared between calls.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public class AdapterFactory {
    private static MultipleAdapter createDefaultAdapter() {
        return new FixedPullView();
    }

    public static MultipleAdapter createAdapter(int type) {
        MultipleAdapter adapter = null;
        switch(type) {
            case 0:
                adapter = createListAdapter();
                break;

            case 1:
                adapter = createDefaultAdapter();
                break;

            case 2:
                adapter = createGridAdapter();
                break;

            case 3:
                adapter = createStaggeredAdapter();
                break;
        }

        return adapter;
    }

    private static MultipleAdapter createListAdapter() {
        return new DialyBoutiqueDelegate();
    }

    private static MultipleAdapter createGridAdapter() {
        return new StatusBarGridAdapter();
    }

    private static MultipleAdapter createStaggeredAdapter() {
        return new ThumbnailRowAdapter();
    }
}
