package com.obdavia.uicore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Button made of an icon above a text, taken from android:src and android:text. Either may be
 * left out; children declared in the layout are kept as well.
 */
public class ImageText extends LinearLayout {

    public ImageText(Context context) {
        this(context, null);
    }

    public ImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Attribute ids must be in ascending order: src comes before text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        // Indexes follow the array order given above, not attribute id order: 0 is src, 1 is text.
        Drawable icon = a.getDrawable(0);
        CharSequence text = a.getText(1);
        // Recycled right after reading. The TypedArray must not be used past this point.
        a.recycle();
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            // Added in the constructor, so the icon sits above the text. Children inflated from
            // the layout are added afterwards and end up below both.
            addView(iconView);
        }
        if (text != null) {
            TextView textView = new TextView(context);
            textView.setText(text);
            addView(textView);
        }
    }
}
