/*
 * A LinearLayoutManager subtype that adds nothing; its constructor passes the context, orientation
 * and reverse-layout flag straight through.
 */
package org.prinovia.android.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
