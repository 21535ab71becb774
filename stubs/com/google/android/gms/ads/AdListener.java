// Stand-in for the ad network's listener (the real SDK can't be had here): onAdClosed() is called
// when an interstitial closes, onAdLoaded() when a banner has loaded.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
