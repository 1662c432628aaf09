/*
 * Shows two consultation lists in a swipeable pager, kept in step with a two-sided switch button.
 * Two ConsultFragment2 instances are built up front, one per consult type and both with state 4,
 * and the pager adapter serves them from the fragments list. A page change moves the switch and a
 * switch tap moves the pager, so either control can drive the other.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.fragment.ConsultFragment2;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class ConsultRecordActivity extends AppActivity {

    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Built once in onCreate; the pager adapter takes its count and items straight from this list,
     * so the list's order decides which page is which.
     */
    private List<ConsultFragment2> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_record);
        ButterKnife.bind(this);

        fragments = new ArrayList<>();
        // Index i gets types[i], so page 0 is type 1 and page 1 is type 2. The loop bound of 2 has
        // to match this array's length, or types[i] runs past its end.
        int[] types = {1,2};
        for (int i = 0; i < 2; i++) {
            ConsultFragment2 fragment = new ConsultFragment2();
            Bundle bundle = new Bundle();
            bundle.putInt("BUNDEL_CONSULT_TYPE",types[i]);
            // Both pages get the same state, 4; only the type differs between them.
            bundle.putInt("BUNDEL_CONSULT_STATE",4);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the switch in step when the user swipes instead of tapping, using the
                // selected page index 0 or 1.
                switchBtn.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        switchBtn.setOnSwitchButtonListener(new SwitchButton.OnSwitchButtonListener() {
            @Override
            public void onLeftSelected() {
                // Left maps to page 0 and right to page 1, matching the order of types.
                viewpager.setCurrentItem(0);
            }

            @Override
            public void onRightSelected() {
                viewpager.setCurrentItem(1);
            }
        });
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    /**
     * Bound to the back button image; closes the screen just as the title bar's left click does.
     */
    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }
}
