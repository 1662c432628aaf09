/*
 * Lays out two equal-width TextViews side by side and highlights one of them. The constructor
 * reads both labels, adds the left then the right segment and selects the left; taps and
 * setCurrentItem both go through select(), which sets the selected state and swaps the primary
 * colour between background and text.
 */
package com.obdavia.uicore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavia.uicore.R;

/**
 * Two-segment toggle. The left label comes from android:textOff and the right one from
 * android:textOn. A tap selects that side and tells OnSwitchButtonListener; setCurrentItem
 * (0 = left, 1 = right) only changes the look.
 */
public class SwitchButton extends LinearLayout implements View.OnClickListener {
    private TextView leftView, rightView;
    private OnSwitchButtonListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute ids must be in ascending order: textOn comes before textOff.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textOn, android.R.attr.textOff});
        // Index 1 is textOff and index 0 is textOn, following the ascending order of the array
        // above.
        leftView = addItem(a.getString(1));
        rightView = addItem(a.getString(0));
        a.recycle();
        setCurrentItem(0);
    }

    private TextView addItem(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    public void setOnSwitchButtonListener(OnSwitchButtonListener listener) {
        this.listener = listener;
    }

    /**
     * A value other than 0 or 1 deselects both segments, e.g. setCurrentItem(2) leaves neither
     * highlighted.
     */
    public void setCurrentItem(int position) {
        select(leftView, position == 0);
        select(rightView, position == 1);
    }

    private void select(TextView view, boolean selected) {
        view.setSelected(selected);
        view.setBackgroundColor(selected ? getResources().getColor(R.color.colorPrimary) : Color.TRANSPARENT);
        view.setTextColor(getResources().getColor(selected ? R.color.white : R.color.colorPrimary));
    }

    @Override
    public void onClick(View v) {
        // addItem is the only place this listener is set, so a view that is not leftView is
        // rightView; the look changes before the listener runs.
        setCurrentItem(v == leftView ? 0 : 1);
        if (listener != null) {
            if (v == leftView) {
                listener.onLeftSelected();
            } else {
                listener.onRightSelected();
            }
        }
    }

    public interface OnSwitchButtonListener {
        void onLeftSelected();

        void onRightSelected();
    }
}
