/*
 * Shows a full-screen gallery that pages through the image URLs passed under "PHOTO_URLS", opening
 * at the index given by "POSITION". showPhotos inflates one zoomable page per URL up front, loads
 * each image with Glide, and hands the ready-made pages to a ViewPager adapter. It also builds a
 * row of gray dots, one per image, and a scroll listener slides a separate indicator view along
 * that row as pages move.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obdavia.doctor.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览界面
 */

public class PhotoActivity extends AppCompatActivity {


    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.ll_wrapper)
    LinearLayout llWrapper;
    @BindView(R.id.view_point)
    View viewPoint;


    private PagerAdapter pagerAdapter;  //适配器
    private List<View> pageViews;   //View的集合

    private int position = 0;   //加载那张图片

    private ArrayList<String> photoUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);

        photoUrls = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            position = bundle.getInt("POSITION");
            ArrayList<String> photos = (ArrayList<String>) bundle.getSerializable("PHOTO_URLS");
            photoUrls.addAll(photos);
        }

        showPhotos();


    }

    /*将图片加载到界面*/
    private void showPhotos() {
        pageViews = new ArrayList<>();

        // Every page is built here, before the adapter exists. The adapter only attaches and
        // detaches these prebuilt views and never inflates new ones.
        for (int i = 0; i < photoUrls.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.view_img_preview, null);
            PhotoView iv = (PhotoView) view.findViewById(R.id.iv_photo);
            // Wrapping the PhotoView in a PhotoViewAttacher gives the image pinch zoom and pan.
            PhotoViewAttacher mAttacher = new PhotoViewAttacher(iv);
            Glide.with(this)
                    .load(photoUrls.get(i))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
            pageViews.add(view);
        }

        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }


            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Pages are both added and returned as the view itself, so an identity comparison
                // is enough.
                return view == o;
            }


            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(pageViews.get(position));
                return pageViews.get(position);
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }


            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as changed on
                // notifyDataSetChanged, so it drops and re-adds them.
                return POSITION_NONE;
            }

        };
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves in steps of 2 * block because each dot is block wide with a
                // block gap. For example, with a block of 10px, halfway from page 1 to page 2
                // gives (1 + 0.5) * 2 * 10 = 30px.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPoint.getLayoutParams();
                //利用页面的总偏移量 = (位置 + 偏移量) * 2 * 圆点宽度
                lp.leftMargin = (int) ((position + positionOffset) * 2 * getResources().getDimensionPixelOffset(R.dimen.block));
                //重新设置布局参数
                viewPoint.setLayoutParams(lp);
            }


            @Override
            public void onPageSelected(int position) {
                PhotoActivity.this.position = position;
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Called after setAdapter, because the pager can only move to a page once pages exist.
        vp.setCurrentItem(position);


        // Each dot is a block-sized square with a block-wide gap before every dot except the
        // first, which gives the 2 * block stride used in onPageScrolled.
        for (int i = 0; i < photoUrls.size(); i++) {
            View point = new View(this);
            point.setBackgroundResource(R.drawable.shap_point_gray);
            // The view is added before its layout params are read, because the LinearLayout
            // supplies LinearLayout.LayoutParams on addView. Before that, getLayoutParams returns
            // null.
            llWrapper.addView(point);
            LinearLayout.LayoutParams pointParam = (LinearLayout.LayoutParams) point
                    .getLayoutParams();

            int block = getResources().getDimensionPixelOffset(R.dimen.block);
            pointParam.width = block;
            pointParam.height = block;
            if (i != 0) {
                pointParam.leftMargin = block;

            }
            point.setLayoutParams(pointParam);
        }
    }


}
