/*
 * Ad media view whose height is always a fixed fraction of its measured width, whatever height the
 * layout asked for.
 */
package org.prinovia.android.util;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.formats.MediaView;

public class AdsMediaView extends MediaView {
    public AdsMediaView(Context context) {
        super(context);
    }

    public AdsMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public, static and not final, so assigning it changes every instance at its next measure.
     */
    public static double IMAGE_RATIO = 0.4248;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the normal measure; the height is then replaced and rounded up, e.g.
        // 1000 px wide gives ceil(424.8) = 425.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) Math.ceil(width * IMAGE_RATIO));
    }


}
