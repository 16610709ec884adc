/*
 * ImageView whose height is always a fixed fraction of its measured width, overriding any height
 * from the layout or the drawable.
 */
package org.prinovia.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DetailImageView extends ImageView {
    public DetailImageView(Context context) {
        super(context);
    }

    public DetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public, static and not final; assigning it changes every instance at its next measure.
     */
    public static double IMAGE_RATIO = 0.5848;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is kept from ImageView's own measure, and only the height is recomputed, e.g.
        // 1000 px wide gives ceil(584.8) = 585.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) Math.ceil(width * IMAGE_RATIO));
    }


}
