package com.qk.adsdk.callback;

/**
 * Receives the advertising id once it has been read; AdSdk finishes its init from here.
 */
public interface AdCallback {
    /**
     * Called on the pool thread that read the id, not on the main thread.
     */
    void onAdIdReceived(String advertisingId);
}
