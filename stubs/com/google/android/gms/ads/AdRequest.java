package com.google.android.gms.ads;

/**
 * Stand-in for an AdMob ad request (play-services-ads, not served by any registry; see
 * InterstitialAd, which never serves an ad). Carries nothing.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
