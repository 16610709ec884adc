/*
 * EditText that draws its text with a font file from assets/fonts. The file is chosen by the first
 * attribute of the TWTextView styleable in layout XML, or later by setFont. Every constructor runs
 * init, which skips loading in the layout editor preview.
 */
package org.prinovia.android.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import org.prinovia.android.R;

public class TWEditText extends EditText {
    public TWEditText(Context context) {
        super(context);
        init(null);
    }

    public TWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TWEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (isInEditMode()){
            return;
        }
        if (attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TWTextView);
            // A missing attribute gives null, which leaves the default font in place.
            String fontName = a.getString(0);
            if (fontName!=null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                setTypeface(myTypeface);
            }
            // recycle hands the array back to the system, so no reads may follow it.
            a.recycle();
        }
    }

    public void setFont(String asset){
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + asset);
        setTypeface(myTypeface);
    }
}
