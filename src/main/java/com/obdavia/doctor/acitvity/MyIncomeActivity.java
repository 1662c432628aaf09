/*
 * Shows a screen whose only bound view is a title bar. onCreate inflates the layout, binds the bar
 * through ButterKnife and registers the activity as its listener, so the bar's left button closes
 * the screen.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.Titlebar;

/**
 * Describe: 我的收益
 */
public class MyIncomeActivity extends AppActivity {
    @BindView(R.id.title_bar)
    Titlebar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        titleBar.setOnTitleBarListener(this);
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }
}
