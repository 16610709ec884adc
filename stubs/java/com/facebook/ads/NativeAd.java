// A plain stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), whose
// real package fails under Robolectric here (NativeAdsManager.nextNativeAd throws, as the SDK cannot
// load its own dex). It serves no ads: the lists show without them. Only the members the app calls.
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** An ad that never comes: NativeAdsManager hands out none. */
public class NativeAd {

    /**
     * These getters give null and hasCallToAction false; the SDK returns the loaded ad's values.
     */
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
    }
}
