/*
 * Stand-in for Google Mobile Ads (ad services are not rebuilt here): the interstitial's
 * callbacks, none of which the stand-in ever calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
