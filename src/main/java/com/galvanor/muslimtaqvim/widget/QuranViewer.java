/*
 * A plain View subclass with only the three standard constructors, so it measures and draws
 * exactly like View.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class QuranViewer extends View {

    public QuranViewer(Context context) {
        super(context);
    }

    public QuranViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuranViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

}
