// Stand-in for XLHRatingBar (not served by any registry): a row of stars, the first
// countSelected of them filled; tapping star n selects n stars and tells the
// OnRatingChangeListener (onChange).
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XLHRatingBar extends LinearLayout {
    private int countNum = 5;
    private int countSelected;
    private OnRatingChangeListener listener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The custom XML attributes are not read here, so the counts only come from the setters,
     * unlike the library, which can take its star count and selection from the layout.
     */
    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        refresh();
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
        refresh();
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = countSelected;
        refresh();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < countNum; i++) {
            TextView star = new TextView(getContext());
            star.setText(i < countSelected ? "★" : "☆");
            star.setTextSize(20);
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCountSelected(count);
                    if (listener != null) {
                        listener.onChange(count);
                    }
                }
            });
            addView(star);
        }
    }

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }
}
