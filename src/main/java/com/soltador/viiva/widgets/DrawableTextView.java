package com.soltador.viiva.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a small picture after it, such as a sort header's arrow.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultDrawable(Drawable drawable) {
        int size = (int) (getTextSize() * 0.8f);
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(null, null, drawable, null);
    }
}
