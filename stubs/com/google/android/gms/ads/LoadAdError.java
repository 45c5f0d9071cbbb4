// Stand-in for the ad service's LoadAdError (play-services-ads is not served). Stand-in loads
// always succeed, so none is ever reported.
package com.google.android.gms.ads;

/**
 * An error reported to onAdFailedToLoad.
 */
public class LoadAdError extends AdError {
}
