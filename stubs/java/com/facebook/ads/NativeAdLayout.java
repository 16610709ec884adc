// A plain stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), whose
// real package fails under Robolectric here (NativeAdsManager.nextNativeAd throws, as the SDK cannot
// load its own dex). It serves no ads: the lists show without them. Only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The root view of a native ad row. */
public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
