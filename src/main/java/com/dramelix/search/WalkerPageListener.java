/*
 * Links the ViewPager to the TssView's dots, highlighting the dot whose index matches the newly
 * selected page.
 */
package com.dramelix.search;

class WalkerPageListener extends PageChangeAdapter {
    final TssView tssView;

    WalkerPageListener(TssView tssView) {
        this.tssView = tssView;
    }

    @Override
    public void onPageSelected(int position) {
        this.tssView.setHighlightWalker(position);
    }
}
