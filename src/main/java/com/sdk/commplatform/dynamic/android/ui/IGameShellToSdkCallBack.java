package com.sdk.commplatform.dynamic.android.ui;

/**
 * Outcome of the game-shell loading screen.
 */
public interface IGameShellToSdkCallBack {
    /** Init and the subscription check both succeeded. */
    void initAndAuthSubSuccess();

    /** Init or the subscription check failed. */
    void initOrAuthSubFailed();
}
