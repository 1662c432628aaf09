/*
 * Hosts two fragment pages in a ViewPager and keeps them in step with a two-sided SwitchButton.
 * Swiping to a page passes its position to switchBtn.setCurrentItem. Choosing the left or right
 * side of the switch moves the pager to page 0 or 1, so the order of the fragment list must match
 * the sides of the switch.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.fragment.ResOpsFragment;
import com.obdavia.doctor.fragment.ResOptFragment;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.BaseFragment;
import com.obdavia.uicore.widget.SwitchButton;
import com.obdavia.uicore.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动页面
 */
public class MyReservationActivity extends AppActivity {
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Index 0 holds ResOpsFragment and index 1 holds ResOptFragment. The adapter returns them by
     * position and reports the list size as the page count.
     */
    private List<BaseFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reservation);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        titleBar.setOnTitleBarListener(this);
        fragments = new ArrayList<>();
        ResOpsFragment resOpsFragment = new ResOpsFragment();
        ResOptFragment resOptFragment = new ResOptFragment();
        fragments.add(resOpsFragment);
        fragments.add(resOptFragment);
        // FragmentPagerAdapter keeps fragments it has created in the fragment manager, so it calls
        // getItem for a position only when no fragment exists there yet.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs whether the page was reached by swiping or by setCurrentItem from the
                // switch, so the switch always shows the selected page.
                switchBtn.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        switchBtn.setOnSwitchButtonListener(new SwitchButton.OnSwitchButtonListener() {
            @Override
            public void onLeftSelected() {
                vp.setCurrentItem(0);
            }

            @Override
            public void onRightSelected() {
                vp.setCurrentItem(1);
            }
        });

    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
    }
}
