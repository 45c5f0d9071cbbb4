// Stand-in for the ad service's AdError (play-services-ads is not served): the base type of the
// load error the callbacks receive.
package com.google.android.gms.ads;

/**
 * An error reported by the ad service.
 */
public class AdError {
}
