// A plain stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), whose
// real package fails under Robolectric here (NativeAdsManager.nextNativeAd throws, as the SDK cannot
// load its own dex). It serves no ads: the lists show without them. Only the members the app calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Does nothing; the SDK starts initializing here.
     */
    public static void initialize(Context context) {
    }
}
