/*
 * Subclass of the com.facebook.ads MediaView for grids, with its height always a fixed fraction of
 * its measured width.
 */
package org.prinovia.android.util;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.MediaView;

public class FcbGridMediaView extends MediaView {
    public FcbGridMediaView(Context context) {
        super(context);
    }

    public FcbGridMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FcbGridMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public, static and not final; assigning it changes every instance at its next measure.
     */
    public static double IMAGE_RATIO = 0.9848;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first to settle the width; the height becomes ceil(width ×
        // ratio), e.g. 1000 gives 985.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) Math.ceil(width * IMAGE_RATIO));
    }


}
