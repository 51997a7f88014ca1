/* Stand-in for the Audience Network SDK, which no registry here serves: called members only. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/** Every load answers "no fill", so no ad is ever loaded or shown. */
public class InterstitialAd {
    public final String placementId;
    public boolean loaded;
    public boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = false;
        Log.i("InterstitialAd", "no fill: " + placementId);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        return loaded && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
