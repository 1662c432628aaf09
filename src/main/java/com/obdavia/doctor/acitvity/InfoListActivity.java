/*
 * Shows information categories as tabs over a ViewPager, with one InfoListCategoryFragment per
 * category. onCreate binds the views and starts loadCategories, which posts the cached token. When
 * the response code is "200", the data is parsed into InfoCategoryBean objects and passed to
 * setupTabs. setupTabs builds the fragments, each given its category under "BUNDLE_CATEGORY", sets
 * the pager adapter and links the TabLayout to it. Until that response arrives the pager has no
 * adapter and no tabs.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.InfoCategoryBean;
import com.obdavia.doctor.fragment.InfoListCategoryFragment;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoListActivity extends AppActivity {
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Filled by setupTabs in category order, so fragment i belongs to category i and to tab i.
     */
    private List<InfoListCategoryFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_list);
        ButterKnife.bind(this);
        titleBar.setOnTitleBarListener(this);
        // Created before the request starts so setupTabs can append to it when the response
        // arrives.
        fragments = new ArrayList<>();
        loadCategories();
    }

    private void loadCategories() {
        OkHttpUtils.post()//
                .url("https://service.example/cms/categories")//
                .addParams("token", AcacheManager.getInstance(this).getUserToken())//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    public void parseResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // Only code "200" builds the tabs. A missing key or malformed JSON
                            // ends in the catch and only prints the stack trace.
                            if ("200".equals(jsonObject.getString("code"))) {
                                // toString turns "data" back into JSON text, and Gson reads it as
                                // an array of InfoCategoryBean, skipping protected fields.
                                List<InfoCategoryBean> categories = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create().fromJson(jsonObject.get("data").toString(), new TypeToken<ArrayList<InfoCategoryBean>>() {
                                }.getType());
                                setupTabs(categories);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * categories is final because the anonymous pager adapter below reads it for the page count
     * and titles.
     */
    private void setupTabs(final List<InfoCategoryBean> categories) {
        ///初始化Fragements;
        for (int i = 0; i < categories.size(); i++) {
            InfoListCategoryFragment fragment = new InfoListCategoryFragment();
            Bundle data = new Bundle();
            // Each fragment gets its own Bundle holding the category object, serialized under the
            // key "BUNDLE_CATEGORY".
            data.putSerializable("BUNDLE_CATEGORY", categories.get(i));
            fragment.setArguments(data);
            fragments.add(fragment);
        }

        // getCount uses categories.size(), which equals fragments.size() because the loop above
        // adds one fragment per category.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getCategoryName();
            }
        });
        // Keeps up to four pages on each side of the current page alive. For example, with five
        // categories and the first tab showing, all five fragments stay created.
        vp.setOffscreenPageLimit(4);
        // Called after setAdapter, so the tabs are built from getPageTitle, one per category name.
        tl.setupWithViewPager(vp);
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }
}
