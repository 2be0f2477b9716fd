package com.evrovan.wallpaper;

/**
 * Interface for check result for functional components
 *
 */
public interface OnResultListener {
    /**
     * Receives whether the check passed.
     */
    void onResult(boolean result);
}
