/*
 * Runs the doctor app's home screen, which shows a banner carousel, pages of four recommended
 * doctors and an article list. It first fills all three from the local managers in initContent,
 * then sends a POST request for each one; on a "200" reply it hands the parsed list to the
 * matching manager and updates the view. Pull-to-refresh sends the same three requests again and
 * hides the spinner after a fixed two-second delay. It also caches the app config that the school
 * button uses, connects RongIM with the stored IM token and fetches a new token when connecting
 * fails. Through EventBus it turns the title-bar alert icon red.
 */
package com.obdavia.doctor.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.R;
import com.obdavia.doctor.acitvity.InfoListActivity;
import com.obdavia.doctor.acitvity.MyPatientActivity;
import com.obdavia.doctor.acitvity.MyReservationActivity;
import com.obdavia.doctor.acitvity.RecommendDoctorActivity;
import com.obdavia.doctor.acitvity.SchoolWebActivity;
import com.obdavia.doctor.acitvity.WebActivity;
import com.obdavia.doctor.adapter.ArticleAdapter;
import com.obdavia.doctor.bean.AppConfigUrlResult;
import com.obdavia.doctor.greendao.manager.ArticleManager;
import com.obdavia.doctor.greendao.manager.BannerManager;
import com.obdavia.doctor.greendao.manager.DoctorManager;
import com.obdavia.doctor.greendao.bean.Article;
import com.obdavia.doctor.greendao.bean.Banner;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.holder.AlertEvent;
import com.obdavia.doctor.holder.IntHolder;
import com.obdavia.doctor.msg.AlertMsgActivity;
import com.obdavia.doctor.utils.ImageLoader;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.doctor.widget.BannerView;
import com.obdavia.uicore.BaseFragment;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.ACache;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.ImageText;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for banner image binding and clicks, and for title-bar clicks, so it is
 * passed to BannerView and Titlebar.
 */
public class HomeFragment extends BaseFragment implements BannerView.ItemClickListener, Titlebar.TitlebarListener {

    @BindView(R.id.myBanner)
    BannerView myBanner;
    @BindView(R.id.my_patient_btn)
    ImageText myPatientBtn;
    @BindView(R.id.my_reservation)
    ImageText myReservationBtn;
    @BindView(R.id.recommend_doctor_btn)
    ZebraLayout recommendDoctorBtn;
    @BindView(R.id.doctor_viewpager)
    ViewPager doctorViewpager;
    @BindView(R.id.zl_info)
    ZebraLayout zlInfo;
    @BindView(R.id.rv_info)
    RecyclerView rvInfo;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.my_consult)
    ImageText myConsult;
    @BindView(R.id.receive_consult)
    ImageText receiveConsult;
    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout swipeToRefresh;
    /**
     * Set from getActivity in onCreateView and used only to load banner images.
     */
    private Context context;
    /**
     * Backing list for pagerAdapter, which reads it directly in getItem and getCount. Change it
     * only inside buildRecomPages, which ends with notifyDataSetChanged.
     */
    private List<RecomDocFragment> recomFragments;
    private FragmentStatePagerAdapter pagerAdapter;
    private List<Banner> banners;
    private List<Doctor> doctors;
    /**
     * This is the same list instance given to ArticleAdapter and read by its click listener, so
     * network results are copied into it instead of replacing the reference.
     */
    private List<Article> articles;
    private BannerManager bannerDao = new BannerManager();
    private DoctorManager doctorDao = new DoctorManager();
    private ArticleManager articleDao = new ArticleManager();
    private ArticleAdapter articleAdapter;
    private ACache cache;
    private LoginBean loginBean;
    /**
     * Counts IM token re-fetches after RongIM connect failures. Nothing in this class resets it.
     */
    private int connectRetries;


    /**
     * Any message hides the refresh spinner; the message's what value is never checked.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            swipeToRefresh.setRefreshing(false);
        }
    };
    @BindView(R.id.btn_school)
    ImageView btnSchool;
    /**
     * Filled by loadAppConfig, and read again from the cache when the school button is clicked.
     */
    private AppConfigUrlResult appConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        // Required for onEvent to receive AlertEvent. onDestroy removes the registration.
        EventBus.getDefault().register(this);
        context = getActivity();

        recomFragments = new ArrayList<RecomDocFragment>();

        // Must run before initContent, because buildRecomPages calls
        // pagerAdapter.notifyDataSetChanged and would fail on a null adapter.
        setupPager();

        //初始化Acache
        cache = ACache.get(context);

        //获取loginbean
        loginBean = AcacheManager.getInstance(mActivity).getModel(LoginBean.class);
        titleBar.setOnTitleBarListener(this);


        swipeToRefresh.setColorSchemeResources(android.R.color.holo_green_light);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSlideshowDoctors();
                loadDoctors(0, 0);
                loadArticles();
                // The spinner is stopped on a timer, not when the requests finish, so it hides
                // after 2000 ms even if responses are still pending or failed.
                refreshHandler.sendEmptyMessageDelayed(0x123, 2000);
            }
        });

        //数据库加载数据
        initContent();
        //网络加载数据
        loadAppConfig();

        // Network reloads start after the cached content is shown. Page number 0 means no pageNum
        // field is sent.
        loadSlideshowDoctors();
        loadDoctors(0, 0);
        loadArticles();

        //连接融云
        connectRongIM(loginBean.getImToken());

        return view;
    }

    /**
     * Wraps recomFragments in a state pager adapter whose existing pages are all recreated after
     * each data change.
     */
    private void setupPager() {
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            // Number of upcoming getItemPosition calls that must answer POSITION_NONE. The
            // overridden notifyDataSetChanged sets it.
            private int resetCount = 0;

            @Override
            public Fragment getItem(int position) {
                return recomFragments.get(position);
            }

            @Override
            public int getCount() {
                return recomFragments.size();
            }

            @Override
            public void notifyDataSetChanged() {
                // Example: after rebuilding to 3 pages, resetCount becomes 3, so the next three
                // getItemPosition calls return POSITION_NONE and ViewPager rebuilds those pages
                // from getItem.
                resetCount = getCount();
                super.notifyDataSetChanged();
            }

            @Override
            public int getItemPosition(Object object) {
                //数据刷新后让现有页面全部重建
                if (resetCount > 0) {
                    resetCount--;
                    return POSITION_NONE;
                }
                // Once the counter reaches zero, it falls back to the default position answer.
                return super.getItemPosition(object);
            }
        };
        doctorViewpager.setAdapter(pagerAdapter);
    }

    /**
     * Fills the screen from stored data, with no network. It also sets up the article RecyclerView
     * and adapter that loadArticles later needs, so it must run before any article response
     * arrives.
     */
    private void initContent() {
        banners = bannerDao.loadAll();
        // An empty banner table leaves the carousel unset until loadSlideshowDoctors succeeds.
        if (banners.size() > 0) {
            myBanner.setBanners(banners, this);
        }
        doctors = doctorDao.loadAll();
        buildRecomPages(doctors);
        rvInfo.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        articles = articleDao.loadAll();
        articleAdapter = new ArticleAdapter(articles, mActivity);
        rvInfo.setAdapter(articleAdapter);
        // The listener reads the shared articles list by position, and loadArticles refills that
        // list in place, so positions stay aligned with the adapter.
        articleAdapter.setListener(new ArticleAdapter.ArticleItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle b = new Bundle();
                // Uses the same four bundle keys as the banner click in onItemClick, so both open
                // WebActivity the same way.
                b.putString("BUNDLE_URL", articles.get(position).getUrl());
                b.putString("BUNDLE_TITLE", articles.get(position).getCategoryName());
                b.putString("BUNDLE_SUMMARY", articles.get(position).getArticleTitle());
                b.putString("BUNDLE_IMAGE", articles.get(position).getImage());
                go(WebActivity.class, b);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    /**
     * Delivered on the main thread, so it can change the title bar directly. onResume recalculates
     * the icon from MyApplication.hasNewAlert and may replace it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlertEvent event) {
        titleBar.setRightIcon(R.drawable.icon_alert_red);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag decides the icon each time the fragment resumes.
        if (MyApplication.hasNewAlert) {
            titleBar.setRightIcon(R.drawable.icon_alert_red);
        } else {
            titleBar.setRightIcon(R.drawable.message);
        }
    }

    /**
     * Requests the article list with the user token. On a "200" code it stores the list and
     * refreshes the adapter.
     */
    private void loadArticles() {
        OkHttpUtils
                .post()
                .url("https://api.example/cms/article/")
                .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                .build()
                .execute(new StringCallback() {
                    // Network failures are ignored, and the cached articles stay on screen.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ret = jsonObject.getString("code");
                            // getString throws JSONException when "code" or "message" is missing,
                            // so such a reply goes to the catch and changes nothing, even with
                            // code 200.
                            String msg = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                // Fields declared protected in the bean are skipped by Gson and
                                // keep their defaults.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                List<Article> list = gson.fromJson(jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<ArrayList<Article>>() {
                                        }.getType());
                                // The store is updated first. Then the list shared with the
                                // adapter is cleared and refilled, and the adapter is notified.
                                articleDao.replaceAll(list);
                                articles.clear();
                                articles.addAll(list);
                                articleAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the doctor id, fixed platform, app and user type values and the token. On a "200" code
     * it stores the returned config in AcacheManager, where the btn_school click reads it.
     */
    private void loadAppConfig() {
        Map<String, String> map = new HashMap<>();
        map.put("doctorOrUserId", loginBean.getDoctorId());
        map.put("platform_type", "1");
        map.put("app_type", "2");
        map.put("app_version", "1");
        map.put("user_type", "1");
        map.put("token", AcacheManager.getInstance(mActivity).getUserToken());
        OkHttpUtils.post().url("https://portal.example/usercenter/getAppConfigUrl").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ret = jsonObject.getString("code");
                    String msg = jsonObject.getString("message");
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                        appConfig = gson.fromJson(data.toString(), new TypeToken<AppConfigUrlResult>() {
                        }.getType());
                        // Only a non-null parsed config is cached, so an earlier cached value is
                        // kept otherwise.
                        if (appConfig != null) {
                            AcacheManager.getInstance(mActivity).putModel(appConfig);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A pageNum of 0 leaves the pageNum field out. The request always carries the token and
     * famous=1.
     */
    private void loadDoctors(int pageNum, int pageSize) {
        Map map = new HashMap();
        if (pageNum != 0) {
            map.put("pageNum", "" + pageNum);
        }
        map.put("token", AcacheManager.getInstance(mActivity).getUserToken());
        map.put("famous", "1");
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url("https://api.example/user/userFind/findDoctor");
        builder.params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ret = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                ArrayList<Doctor> list = gson.fromJson(jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<ArrayList<Doctor>>() {
                                        }.getType());
                                //替换
                                doctorDao.replaceAll(list);
                                buildRecomPages(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Splits the list into pages of four doctors, each a RecomDocFragment whose arguments hold its
     * doctors. The rounded-up count gives the number of pages: 10 doctors → 10/4 = 2, remainder 2,
     * so 3 pages.
     */
    public void buildRecomPages(List<Doctor> list) {
        recomFragments.clear();
        if (list.size() != 0) {
            //每页显示四位医生
            int pageCount = list.size() / 4;
            if (list.size() % 4 != 0) {
                pageCount++;
            }
            for (int j = 0; j < pageCount; j++) {
                List<Doctor> doctors;
                // With 10 doctors and j = 2, (j+1)*4 = 12 ≥ 10, so the last page takes items 8 to
                // 9; earlier pages take full blocks such as 0 to 3 and 4 to 7.
                if (list.size() <= (j + 1) * 4) {
                    // A subList view is not guaranteed to be Serializable, so it is copied into a
                    // standalone ArrayList before being put in the Bundle.
                    doctors = new ArrayList<Doctor>(list.subList(j * 4, list.size()));
                } else {
                    doctors = new ArrayList<Doctor>(list.subList(j * 4, ((j + 1) * 4)));
                }
                RecomDocFragment docFragment = new RecomDocFragment();
                Bundle b = new Bundle();
                b.putSerializable("BUNDLE_DOCTORS", (Serializable) doctors);
                docFragment.setArguments(b);
                recomFragments.add(docFragment);
            }
        }
        // Runs even for an empty list, so the pager is cleared when there are no doctors.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the slideshow banners. On a "200" code it stores them and resets the carousel; for
     * any other code it shows the server's message as a toast.
     */
    private void loadSlideshowDoctors() {
        OkHttpUtils
                .post()
                .url("https://api.example/cms/slideShowDoctor")
                .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ret = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                // Replaces the banners field with the parsed list instead of
                                // filling the old one.
                                banners = gson.fromJson(jsonObject.get("data").toString(),
                                        new TypeToken<ArrayList<Banner>>() {
                                        }.getType());
                                bannerDao.replaceAll(banners);
                                myBanner.setBanners(banners, HomeFragment.this);
                            } else {
                                ToastUtils.show(mActivity, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.home_fragment_layout;
    }

    /**
     * Called by BannerView for each banner image. The banner drawable is both the placeholder and
     * the error image.
     */
    @Override
    public void onBindImage(String url, ImageView imageView) {
        ImageLoader.loadImage(context, url, R.drawable.banner, R.drawable.banner, imageView);
    }

    /**
     * Reads the page URL, title, summary and image from tags on the clicked banner view, then
     * opens WebActivity with them.
     */
    @Override
    public void onItemClick(int index, View view) {
        Bundle b = new Bundle();
        b.putString("BUNDLE_URL", (String) view.getTag(R.id.banner_id));
        b.putString("BUNDLE_TITLE", (String) view.getTag(R.id.banner_id1));
        b.putString("BUNDLE_SUMMARY", (String) view.getTag(R.id.banner_id2));
        b.putString("BUNDLE_IMAGE", (String) view.getTag(R.id.banner_id3));
        go(WebActivity.class, b);
    }

    /**
     * The two consult buttons post IntHolder 0 or 1 on EventBus instead of opening a screen; the
     * other buttons each start an activity.
     */
    @OnClick({R.id.my_consult, R.id.receive_consult, R.id.my_patient_btn, R.id.my_reservation, R.id.recommend_doctor_btn, R.id.btn_school, R.id.zl_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_consult:
                EventBus.getDefault().post(new IntHolder(0));
                break;
            case R.id.receive_consult:
                EventBus.getDefault().post(new IntHolder(1));
                break;
            case R.id.my_patient_btn:
                go(MyPatientActivity.class);
                break;
            case R.id.my_reservation:
                go(MyReservationActivity.class);
                break;
            case R.id.recommend_doctor_btn:
                go(RecommendDoctorActivity.class);
                break;
            case R.id.btn_school:
                // Reads the config from the cache, so one stored earlier still works if this
                // session's request has not returned. With no config or an empty service URL, the
                // click does nothing.
                appConfig = AcacheManager.getInstance(mActivity).getModel(AppConfigUrlResult.class);
                if (appConfig != null && appConfig.schoolUrl != null && !TextUtils.isEmpty(appConfig.schoolUrl.service_url)) {
                    Bundle b = new Bundle();
                    b.putString("BUNDLE_TITLE", "云医学院");
                    b.putString("BUNDLE_URL", appConfig.schoolUrl.service_url);
                    go(SchoolWebActivity.class, b);
                }
                break;
            case R.id.zl_info:
                go(InfoListActivity.class);
                break;
        }
    }

    /**
     * On success the login bean is marked as connected to RongIM and saved. On a bad token or any
     * error a new token is fetched, and fetchImToken calls this method again, which forms a loop
     * that connectRetries limits.
     */
    public void connectRongIM(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                onConnected(userId);
            }

            public void onConnected(String userId) {
                loginBean.setConnectedRong(true);
                AcacheManager.getInstance(mActivity).putModel(loginBean);
                RongIM.getInstance().setMessageAttachedUserInfo(true);
            }

            @Override
            public void onTokenIncorrect() {
                // Checked before the increment, so values 0 to 3 pass and at most four re-fetches
                // happen.
                if (connectRetries <= 3) {
                    connectRetries++;
                    fetchImToken();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (connectRetries <= 3) {
                    connectRetries++;
                    fetchImToken();
                }
            }
        });
    }

    /**
     * Requests a new IM token for the current doctor. On a "200" code it saves the token and IM
     * user id in the login bean, then reconnects; for any other code it shows the server message.
     */
    private void fetchImToken() {
        OkHttpUtils
                .post()
                .url("https://api.example/membershipProfile/getImToken")
                .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                .addParams("doctorId", loginBean.getDoctorId())
                .addParams("name", loginBean.getName())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ret = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String imToken = data.getString("imToken");
                                String imUserId = data.getString("imUserId");
                                loginBean.setImToken(imToken);
                                loginBean.setImUserId(imUserId);
                                // The bean is saved before reconnecting, so the cached login keeps
                                // the new token even if this connection fails.
                                AcacheManager.getInstance(mActivity).putModel(loginBean);
                                connectRongIM(imToken);
                            } else {
                                ToastUtils.show(mActivity, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onTitleBarLeftClick() {
    }

    /**
     * Reads the login bean fresh from the cache. Only when both the real name and the avatar URL
     * are non-empty does it give them to RongIM as the current user and open AlertMsgActivity.
     */
    @Override
    public void onTitleBarRightClick() {
        LoginBean userInfo = AcacheManager.getInstance(mActivity).getModel(LoginBean.class);
        // "".equals(null) is false, so the empty checks cannot throw, and the null checks after
        // them reject missing values.
        if (!"".equals(userInfo.getTrueName()) && !"".equals(userInfo.getThumbnailIcon())
                && userInfo.getTrueName() != null && userInfo.getThumbnailIcon() != null) {
            // With no RongIM instance the click does nothing.
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().
                        setCurrentUserInfo(new UserInfo(userInfo.getImUserId(),
                                userInfo.getTrueName(), Uri.parse(userInfo.getThumbnailIcon())));
                go(AlertMsgActivity.class);
            }
        } else {
            // Shown when the name or avatar is missing, to ask the user to set both.
            ToastUtils.show(mActivity, "请设置头像和姓名");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a destroy without an earlier registration from calling unregister on a
        // subscriber EventBus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
