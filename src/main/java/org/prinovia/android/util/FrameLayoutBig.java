/*
 * FrameLayout whose own height is always a fixed fraction of its measured width, giving a taller
 * box.
 */
package org.prinovia.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutBig extends FrameLayout {
    public FrameLayoutBig(Context context) {
        super(context);
    }

    public FrameLayoutBig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutBig(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public, static and not final; assigning it changes every instance at its next measure.
     */
    public static double IMAGE_RATIO = 0.8848;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured with the incoming spec, not the new height; this frame's
        // height becomes ceil(width × ratio), e.g. 1000 gives 885.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) Math.ceil(width * IMAGE_RATIO));
    }


}
