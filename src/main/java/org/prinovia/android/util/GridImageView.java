/*
 * ImageView for grid cells whose height is always a fixed fraction of its measured width, making
 * it nearly square.
 */
package org.prinovia.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GridImageView extends ImageView {
    public GridImageView(Context context) {
        super(context);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public, static and not final; assigning it changes every instance at its next measure.
     */
    public static double IMAGE_RATIO = 0.9848;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ImageView's own measure fixes the width, then the height is rounded up, e.g. 1000 px
        // wide gives ceil(984.8) = 985.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) Math.ceil(width * IMAGE_RATIO));
    }


}
