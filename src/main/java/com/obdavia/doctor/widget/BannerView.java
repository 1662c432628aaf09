/*
 * Shows a looping, auto-advancing image banner with a row of position dots and a title line.
 * setBanners copies each Banner's summary, title, image and URL into four parallel lists, rebuilds
 * the dots, and installs an adapter whose page count is Integer.MAX_VALUE. Every page position is
 * therefore reduced modulo the number of banners. A Handler advances one page 5000 ms after
 * startAutoPlay; touching the pager cancels that, and lifting the finger or the pager settling to
 * idle schedules it again. Image loading and tap handling are left to the caller's
 * ItemClickListener.
 */
package com.obdavia.doctor.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.greendao.bean.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout {

	/**
	 * @function 循环滚动广告条
	 */
	private Context context;
	private List<String> urls; //广告的链接
	private List<String> titles; //广告的标题
	private List<String> summaries;// 广告的说明
	private List<String> images; //图片地址


	private ViewPager viewPager = null;// 页卡内容
	private ImageView dotView = null;
	private ImageView[] dotViews = null;
	private ViewGroup dotContainer; // 圆点的容器
	private int currentIndex = 0; // 小圆点位置
	private TextView titleView; // 标题
	private float density;
	private BannerAdapter adapter;
	/**
	 * Set to true by stopAutoPlay and not set to false anywhere in this class, so the runnable
	 * does not repost itself. Each further tick is scheduled by startAutoPlay when the pager
	 * scroll returns to idle.
	 */
	private boolean autoPlayPaused;//自动播放是否暂停

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		LayoutInflater.from(context).inflate(R.layout.layout_banner, this);
		this.viewPager = (ViewPager) findViewById(R.id.adv_pager); //结合viewpager进行滑动
		this.viewPager.setOnPageChangeListener(new PageChangeListener());
		this.viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any action other than UP, including DOWN and MOVE, cancels the pending advance
				// so the page does not move under the finger, and UP restarts the countdown.
				// Returning false lets the pager still handle the swipe.
				switch(event.getAction()){
					case MotionEvent.ACTION_UP:
						startAutoPlay();
						break;
					default:
						stopAutoPlay();
						break;
				}
                return false;
			}


		});

		this.dotContainer = (ViewGroup) findViewById(R.id.viewGroup); // 圆点容器
		this.titleView = (TextView)findViewById(R.id.viewGroup2);
	}

	public BannerView(Context context) {
		// Built in code, the view inflates its layout as from XML, without attributes.
		this(context, null);
	}

	/**
	 * banners must hold at least one entry, because titles.get(0) below throws on an empty list.
	 * Each call replaces the lists and dots wholesale.
	 */
	public void setBanners(List<Banner> banners,ItemClickListener listener){

		summaries=new ArrayList<>();
		titles = new ArrayList<>();
		images=new ArrayList<>();
		urls=new ArrayList<>();

		for(Banner b:banners){
			summaries.add(b.getSummary());
			titles.add(b.getTitle());
			images.add(b.getImage());
			urls.add(b.getUrl());
		}

		this.dotContainer.removeAllViews();
		int size = images.size();
		this.dotViews = new ImageView[size];
		// 按图片数量生成图片小圆点
		for (int i = 0; i < size; i++) {
			dotView = new ImageView(context);
			// Converts 10 dp and 5 dp to pixels with rounding; at density 2 that gives 20 px and
			// 10 px. The left margin of 30 is applied as raw pixels.
			int dotSize = (int) (10 * density + 0.5f);
			int padding = (int) (5 * density + 0.5f);
			//圆点大小
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
			lp.leftMargin = 30;

			dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			dotView.setLayoutParams(lp);
			dotView.setPadding(padding, padding, padding, padding);
			dotViews[i] = dotView;
			//默认选中第一个图片
			if (i == 0) {
				dotViews[i].setBackgroundResource(R.drawable.select_dot_bg);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.unselect_dot_bg);
			}
			// 将数组中装着的View放入到ViewGroup中
			dotContainer.addView(dotViews[i]);
		}

		this.titleView.setText(titles.get(0));
		this.adapter = new BannerAdapter(context, images,listener);
		this.viewPager.setAdapter(adapter);
		startAutoPlay();

	}

	/**
	 * Cancels any pending tick before posting, so repeated calls leave at most one scheduled
	 * advance.
	 */
	private void startAutoPlay(){
		stopAutoPlay();
		handler.postDelayed(autoPlayRunnable, 5000);
	}

	private void stopAutoPlay(){
		autoPlayPaused=true;
		handler.removeCallbacks(autoPlayRunnable);
	}

	private Handler handler = new Handler();
	private Runnable autoPlayRunnable=new Runnable() {
		@Override
		public void run() {
			// dotViews stays null until setBanners runs, so a tick triggered by a touch before any
			// data does nothing.
			if(BannerView.this.dotViews!=null){
				// Moving the virtual position forward by one relies on the huge page count, so the
				// pager never reaches an end. The dot and title follow through onPageSelected.
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				if(!autoPlayPaused){
					handler.postDelayed(autoPlayRunnable, 5000);
				}
			}


		}
	};

	/**
	 * <p> Description 滑动监听</p>
	 */
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Settling to idle after a swipe or after an automatic advance schedules the next tick
			// 5000 ms later.
			if(arg0==ViewPager.SCROLL_STATE_IDLE){
				startAutoPlay();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// 把对应的view和点点添加到对应的位置
		@Override
		public void onPageSelected(int pos) {
			// Maps the virtual page to a banner index: with 3 banners, position 7 gives 1.
			int current = pos % dotViews.length;
			currentIndex = current;
			dotViews[current].setBackgroundResource(R.drawable.select_dot_bg);
			titleView.setText(titles.get(current));
			for (int i = 0; i < dotViews.length; i++) {
				if (current != i) {
					dotViews[i].setBackgroundResource(R.drawable.unselect_dot_bg);
				}
			}
		}
	}

	/**
	 * <p> Description 页卡内部类</p>
	 */
	private class BannerAdapter extends PagerAdapter {

		private Context context;
		private ItemClickListener listener;

		/**
		 * Pages removed by destroyItem wait here, and instantiateItem reuses them before creating
		 * new ImageViews.
		 */
		private ArrayList<ImageView> recycledViews;

		private List<String> items = new ArrayList<String>();

		public BannerAdapter(Context context, List<String> list,ItemClickListener listener) {
			this.context = context;
			this.items = list;
			this.listener = listener;
			this.recycledViews = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE; // 设置成最大，使用户看不到边界
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final int mPosition = position;
			// items is the images list passed from setBanners, so this index also lines up with
			// the urls, titles and summaries lists.
			String url = items.get(position%items.size());//图片url

			ImageView bannerItem;
			if(recycledViews.isEmpty()){
				bannerItem = new ImageView(context);
				bannerItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				bannerItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else{
				bannerItem = recycledViews.remove(0);
			}
			// The click listener is set on every bind, so a recycled view reports the index of the
			// page it now shows.
			bannerItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemClick(mPosition%items.size(),view);
				}
			});

			// Attaches the banner's URL, title, summary and image as tags, so whoever receives
			// this view in onBindImage or onItemClick can read them with getTag.
			bannerItem.setTag(R.id.banner_id,urls.get(position%items.size()));
			bannerItem.setTag(R.id.banner_id1,titles.get(position%items.size()));
			bannerItem.setTag(R.id.banner_id2,summaries.get(position%items.size()));
			bannerItem.setTag(R.id.banner_id3,images.get(position%items.size()));
			container.addView(bannerItem);

			// Runs after the view is attached and tagged. A reused view still shows its previous
			// image until the caller replaces it.
			listener.onBindImage(url,bannerItem);
			return bannerItem;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView page = (ImageView) object;
			// The container handed to a ViewPager adapter is the pager itself, so this detaches
			// the page before it is pooled for reuse.
			viewPager.removeView(page);
			recycledViews.add(page);
		}

	}


	/**
	 * onItemClick receives the banner index already reduced modulo the banner count, not the
	 * virtual page position.
	 */
	public interface ItemClickListener{
		// 设置轮翻中的控件内容
		void onBindImage(String url, ImageView bannerItem);
		// item点击事件
		void onItemClick(int pos, View view);

	}

}
