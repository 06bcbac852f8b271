// Stand-in for Google Play services' com.google.android.gms.ads.AdView. Ads are a service, not rebuilt
// here, so the view gets a plain stand-in.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner ad view. No ad service is reachable, so no ad ever loads and the view shows nothing. */
public class AdView extends View {

    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for an ad; none comes, so the listener is never told of one. */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }
}
