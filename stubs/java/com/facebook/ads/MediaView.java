// A plain stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), whose
// real package fails under Robolectric here (NativeAdsManager.nextNativeAd throws, as the SDK cannot
// load its own dex). It serves no ads: the lists show without them. Only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where an ad's image or icon would show. */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
