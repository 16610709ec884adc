// A plain stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), whose
// real package fails under Robolectric here (NativeAdsManager.nextNativeAd throws, as the SDK cannot
// load its own dex). It serves no ads: the lists show without them. Only the members the app calls.
package com.facebook.ads;

import android.content.Context;

/** Loads nothing: nextNativeAd() is always null and the listener is never called. */
public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
    }

    /**
     * Requests nothing; the SDK fetches ads and reports through the listener.
     */
    public void loadAds() {
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
