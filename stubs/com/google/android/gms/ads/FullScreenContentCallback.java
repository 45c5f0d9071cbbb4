// Stand-in for the ad service's FullScreenContentCallback (play-services-ads is not served).
// Callers extend it and override only the events they need.
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad while it is shown. Every event does nothing by default.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
