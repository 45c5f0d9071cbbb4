// Stand-in for the ad service's AdRequest (play-services-ads is not served): a request carries no
// targeting here.
package com.google.android.gms.ads;

/**
 * The request passed to an ad load. It holds nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
