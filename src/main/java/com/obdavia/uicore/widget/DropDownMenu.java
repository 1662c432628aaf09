/*
 * setDropDownMenu builds the widget once: a 44dp tab bar, then a container filling the rest that
 * stacks the content view, a shading mask and a frame of popup views in that order, so popups draw
 * over the mask and the mask over the content. Each tab's click goes to switchMenu, which maps the
 * tab's child index to a popup, shows it with the mask and records the index in
 * currentTabPosition; closeMenu and setTabText both act on that field.
 */
package com.obdavia.uicore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab bar above a content view. Tapping a tab opens its popup view over the content (tapping it
 * again or the shaded rest of the content closes it). Tabs sit at the even child indexes of the
 * bar with a separator between them; those indexes are what onTabClick reports.
 */
public class DropDownMenu extends LinearLayout {
    private LinearLayout tabMenuView;
    private FrameLayout popupMenuViews;
    private View maskView;
    // Child index of the open tab in tabMenuView, -1 when the menu is closed.
    private int currentTabPosition = -1;
    private OnDropDownMenuListener listener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        tabMenuView = new LinearLayout(getContext());
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(44)));
        FrameLayout containerView = new FrameLayout(getContext());
        // Height 0 with weight 1 lets the container take whatever height the 44dp bar leaves.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        containerView.addView(contentView, 0);

        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88888888);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView);

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // popupViews needs at least as many entries as tabTexts, since entry i is read for tab i;
        // any extra entries are never added.
        for (int i = 0; i < tabTexts.size(); i++) {
            if (i > 0) {
                View separator = new View(getContext());
                separator.setBackgroundColor(0xFFDDDDDD);
                // Separators take the odd child indexes, putting tab i at child 2i: three tabs
                // give tab, separator, tab, separator, tab at children 0 to 4.
                tabMenuView.addView(separator, new LayoutParams(1, LayoutParams.MATCH_PARENT));
            }
            final TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(tab);
                }
            });
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            View popupView = popupViews.get(i);
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void switchMenu(View tab) {
        int position = tabMenuView.indexOfChild(tab);
        // The listener hears every tap, including one that closes the open tab, before the menu
        // changes.
        if (listener != null) {
            listener.onTabClick(position);
        }
        if (position == currentTabPosition) {
            closeMenu();
            return;
        }
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            // Halving the child index gives the popup index: child 4 shows popup 2 and hides every
            // other popup.
            popupMenuViews.getChildAt(i).setVisibility(i == position / 2 ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
    }

    /**
     * Sets the text of the open tab; does nothing while the menu is closed.
     */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            // Only the frame and mask are hidden; the chosen popup stays VISIBLE inside the hidden
            // frame until switchMenu sets each popup again.
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    public void setOnDropDownMenuListener(OnDropDownMenuListener listener) {
        this.listener = listener;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, giving 5
        // px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnDropDownMenuListener {
        void onTabClick(int position);
    }
}
