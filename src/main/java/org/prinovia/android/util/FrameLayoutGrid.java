/*
 * FrameLayout for grid cells whose own height is always a fixed fraction of its measured width.
 */
package org.prinovia.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutGrid extends FrameLayout {
    public FrameLayoutGrid(Context context) {
        super(context);
    }

    public FrameLayoutGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public, static and not final; assigning it changes every instance at its next measure.
     */
    public static double IMAGE_RATIO = 0.9848;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children keep their measure from the original spec, and only this frame's height is
        // replaced, e.g. width 500 gives ceil(492.4) = 493.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) Math.ceil(width * IMAGE_RATIO));
    }


}
