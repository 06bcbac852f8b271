// Stand-in for Google Play services' com.google.android.gms.ads.AdListener.
package com.google.android.gms.ads;

/** Hears about ad events. */
public abstract class AdListener {

    public AdListener() {
    }

    /** Called when an ad has loaded (never, here). */
    public void onAdLoaded() {
    }
}
