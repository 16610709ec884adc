// A plain stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), whose
// real package fails under Robolectric here (NativeAdsManager.nextNativeAd throws, as the SDK cannot
// load its own dex). It serves no ads: the lists show without them. Only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The ad's choices icon. */
public class AdOptionsView extends LinearLayout {

    /**
     * Ignores ad and layout; the SDK's view draws an icon.
     */
    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout adLayout) {
        super(context);
    }
}
