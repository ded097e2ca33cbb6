package com.ixdazo.app.sdk.videosdk.view;

/**
 * The pages of a ViewPagerLayoutManager.
 */
public interface OnPageListener {
    void onPageSelected(int position);

    void onPageReleased(int position);

    /** The first page has been laid out. */
    void onPlayFirst();
}
