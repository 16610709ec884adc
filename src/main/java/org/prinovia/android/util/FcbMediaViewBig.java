/*
 * Subclass of the com.facebook.ads MediaView with its height always a fixed fraction of its
 * measured width, taller than FcbMediaView.
 */
package org.prinovia.android.util;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.MediaView;

public class FcbMediaViewBig extends MediaView {
    public FcbMediaViewBig(Context context) {
        super(context);
    }

    public FcbMediaViewBig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FcbMediaViewBig(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public, static and not final; assigning it changes every instance at its next measure.
     */
    public static double IMAGE_RATIO = 0.7848;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the normal measure, then the height is rounded up, e.g. 1000 px
        // wide gives ceil(784.8) = 785.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) Math.ceil(width * IMAGE_RATIO));
    }


}
