/*
 * ImageView whose height always follows its measured width times IMAGE_RATIO, rounded up, whatever
 * height the parent offers.
 */
package org.prinovia.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WideImageView extends ImageView {
    public static double IMAGE_RATIO = .7848;
    public WideImageView(Context context) {
        super(context);
    }

    public WideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //setting the image view's dimension to the calculated value
        int width =  getMeasuredWidth();
        // Example: a width of 1000 px gives ceil(784.8) = 785 px. The ratio is public and static,
        // so changing it affects every instance at its next measure.
        setMeasuredDimension(width, (int) Math.ceil((double)width * IMAGE_RATIO));

    }
}
