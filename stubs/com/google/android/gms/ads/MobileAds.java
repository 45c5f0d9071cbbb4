// Stand-in for the ad service's MobileAds entry point (play-services-ads is not served): there is
// no ad service here, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Starts the ad service. The stand-in ads need no set-up.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
