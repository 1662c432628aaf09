/*
 * Hosts the main tabbed screen. Each of the four tab labels calls selectTab, which in one
 * transaction shows the chosen tab's fragment and hides the others, recolours the labels, and
 * shows consult_layout only for the consultation tab. The consultation content is a two-page
 * ViewPager. The pager and the SwitchButton keep each other in step through paired listeners. An
 * IntHolder event on the default EventBus opens the consultation tab at the page given by its
 * value. Registering in onCreate is paired with unregistering in onDestroy.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.fragment.ConsultFragment2;
import com.obdavia.doctor.fragment.FindFragment;
import com.obdavia.doctor.fragment.HomeFragment;
import com.obdavia.doctor.fragment.MyCenterFragment;
import com.obdavia.doctor.holder.IntHolder;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen after login: home, find-doctor, consultation and my-centre tabs. The tab fragments are
 * switched with show/hide; the consultation tab is two ConsultFragment2 pages (1 my orders,
 * 2 received) behind a switch button, also opened by HomeFragment's IntHolder(0/1).
 */
public class MainActivity extends AppActivity implements View.OnClickListener {
    /**
     * Index of the consultation tab in both tabs and fragments. fragments holds null at this
     * index, so selectTab skips it for show/hide and only toggles consultLayout.
     */
    private static final int TAB_CONSULT = 2;
    /**
     * Matched to tabs by index. The tag "tab" + i ties each entry to the fragment manager so it
     * can be found again after the activity is recreated.
     */
    private Fragment[] fragments;
    private TextView[] tabs;
    private View consultLayout;
    private SwitchButton switchBtn;
    private ViewPager viewpager;
    /**
     * The two consultation pages in pager order: position 0 carries type 1 and position 1 carries
     * type 2.
     */
    private List<ConsultFragment2> consultFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        consultLayout = findViewById(R.id.consult_layout);
        switchBtn = (SwitchButton) findViewById(R.id.switch_btn);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_find),
                (TextView) findViewById(R.id.tab_consult), (TextView) findViewById(R.id.tab_my)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        // the consultation tab has no fragment of its own: its pages live in consult_layout. A recreated
        // screen uses the fragments the manager restored.
        fragments = new Fragment[]{new HomeFragment(), new FindFragment(), null, new MyCenterFragment()};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (savedInstanceState != null) {
                // After recreation the manager already holds these fragments, so they are looked
                // up by tag instead of being added a second time. Index 2 was never added, so it
                // stays null.
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            } else if (fragments[i] != null) {
                ft.add(R.id.main_container, fragments[i], "tab" + i);
            }
        }
        ft.commit();

        consultFragments = new ArrayList<>();
        // The loop runs for i = 1 and 2, so page 0 gets BUNDEL_CONSULT_TYPE 1 and page 1 gets type
        // 2.
        for (int i = 1; i <= 2; i++) {
            ConsultFragment2 fragment = new ConsultFragment2();
            Bundle bundle = new Bundle();
            bundle.putInt("BUNDEL_CONSULT_TYPE", i);
            // 0: consultations in every state
            bundle.putInt("BUNDEL_CONSULT_STATE", 0);
            fragment.setArguments(bundle);
            consultFragments.add(fragment);
        }
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return consultFragments.get(position);
            }

            @Override
            public int getCount() {
                return consultFragments.size();
            }
        });
        // The pager moves the switch, and the switch listener below moves the pager, so the two
        // agree whichever one the user touches.
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchBtn.setCurrentItem(position);
            }
        });
        switchBtn.setOnSwitchButtonListener(new SwitchButton.OnSwitchButtonListener() {
            @Override
            public void onLeftSelected() {
                viewpager.setCurrentItem(0);
            }

            @Override
            public void onRightSelected() {
                viewpager.setCurrentItem(1);
            }
        });
        EventBus.getDefault().register(this);
        // Opens on the home tab. This call must come after the fragments and views above are set
        // up, because selectTab reads them.
        selectTab(0);
    }

    private void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The loop runs over tabs.length; fragments has the same length of four, so the indices
        // line up.
        for (int i = 0; i < tabs.length; i++) {
            if (fragments[i] != null) {
                if (i == index) {
                    ft.show(fragments[i]);
                } else {
                    ft.hide(fragments[i]);
                }
            }
            // Only the selected label gets the primary colour. Every other label is reset, so a
            // label never stays highlighted after the user leaves its tab.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.colorTextContent));
        }
        ft.commit();
        consultLayout.setVisibility(index == TAB_CONSULT ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the four labels; a click on any other view
        // changes nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                selectTab(i);
            }
        }
    }

    /**
     * HomeFragment's "my consultations" (0) and "received consultations" (1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder holder) {
        // The holder's value is used directly as the page index, so 0 opens the type-1 page and 1
        // opens the type-2 page. The switch is set as well so its side matches that page.
        selectTab(TAB_CONSULT);
        viewpager.setCurrentItem(holder.getValue());
        switchBtn.setCurrentItem(holder.getValue());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so the bus stops delivering IntHolder events
        // to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
