/*
 * TextView twin of TWEditText: it reads a font file name from the first attribute of the
 * TWTextView styleable and loads that file from assets/fonts. setFont changes the font in code,
 * and loading is skipped in the layout editor preview.
 */
package org.prinovia.android.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import org.prinovia.android.R;

public class TWTextView extends TextView {
    public TWTextView(Context context) {
        super(context);
        init(null);
    }

    public TWTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TWTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (isInEditMode()){
            return;
        }
        if (attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TWTextView);
            String fontName = a.getString(0);
            if (fontName!=null) {
                // The name is joined to "fonts/", so a value such as "x.ttf" reads
                // assets/fonts/x.ttf.
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                setTypeface(myTypeface);
            }
            a.recycle();
        }
    }

    public void setFont(String asset){
        // createFromAsset throws if no file by that name exists under fonts/.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + asset);
        setTypeface(myTypeface);
    }
}
