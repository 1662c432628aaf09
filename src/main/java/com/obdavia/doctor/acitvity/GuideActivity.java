/*
 * Shows a two-page swipe guide with two dot indicators, recoloring the dots on each page change so
 * only the current page's dot is highlighted. The button on the second page stores IsGuide as true
 * in preferences, opens the login screen and closes the guide. Both pages are inflated once in
 * onCreate and reused by a small adapter that adds and removes the same view objects.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.utils.SpUtils;
import com.obdavia.uicore.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<View> pages;
    @BindView(R.id.dotLinear)
    LinearLayout dotLinear;
    @BindView(R.id.dot1)
    View dot1;
    @BindView(R.id.dot2)
    View dot2;
    private List<View> dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        View page1 = getLayoutInflater().inflate(R.layout.guide_layout1, null);
        View page2 = getLayoutInflater().inflate(R.layout.guide_layout2, null);
        Button start = (Button) page2.findViewById(R.id.btn_go);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.put(GuideActivity.this, "IsGuide", true);
                go(LoginActivity.class);
                finish();
            }
        });
        // Dots and pages are listed in the same order, so one position indexes both.
        dots = new ArrayList<>();
        dots.add(dot1);
        dots.add(dot2);
        pages = new ArrayList<>();
        pages.add(page1);
        pages.add(page2);
        GuidePagerAdapter adapter = new GuidePagerAdapter(pages);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDots(dots, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resets every dot to gray and then highlights the one at position. position must be below
     * dots.size(), which holds because both lists have two entries.
     */
    private void updateDots(List<View> dots, int position) {
        for (View d : dots) {
            d.setBackgroundResource(R.drawable.shap_point_gray);
        }
        dots.get(position).setBackgroundResource(R.drawable.shap_point_primary);
    }

    class GuidePagerAdapter extends PagerAdapter {

        private List<View> views;

        public GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Compares identities, since instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ((ViewPager) container).addView(views.get(position));
            // Returns the same view it added, so isViewFromObject can match the page by identity.
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            ((ViewPager) container).removeView(views.get(position));
        }
    }

}
