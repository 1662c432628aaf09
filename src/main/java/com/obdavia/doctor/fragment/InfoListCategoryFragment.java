/*
 * Shows a paged list of articles for one category, loaded from the server by a POST carrying the
 * user's token, the category id and a page number. Pulling to refresh goes back to page 1 and
 * replaces the list, and scrolling to the end raises currentPage and appends the next page. Both
 * paths call loadArticles, whose callback reads the JSON envelope, maps the "data" array to
 * Article objects with Gson, and then replaces rows, appends rows or reports an empty result
 * according to the type flag. The articles list is the same instance the adapter reads, so it is
 * changed in place and the view is redrawn after each change.
 */
package com.obdavia.doctor.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.acitvity.WebActivity;
import com.obdavia.doctor.adapter.ArticleAdapter;
import com.obdavia.doctor.bean.InfoCategoryBean;
import com.obdavia.doctor.greendao.bean.Article;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.BaseFragment;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.RefreshRecyclerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created with arguments that hold an InfoCategoryBean under "BUNDLE_CATEGORY", because
 * initViews reads it without a null check and every request sends its category id.
 */
public class InfoListCategoryFragment extends BaseFragment {

    /**
     * Filled when ButterKnife.bind runs in onCreateView and set back to null by the binding's
     * unbind.
     */
    @BindView(R.id.rv)
    RefreshRecyclerView rv;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    /**
     * Handed to the adapter once in initViews and never reassigned, so setArticles and
     * appendArticles must clear and add rather than swap the reference.
     */
    private List<Article> articles;
    private ArticleAdapter adapter;
    private InfoCategoryBean category;
    /**
     * Number of the last page requested: it starts at 1 and every refresh resets it to 1.
     */
    private int currentPage = 1;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_info_list_category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen before initViews, which uses rv and srl straight away.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        category = (InfoCategoryBean)getArguments().getSerializable("BUNDLE_CATEGORY");
        articles = new ArrayList<>();
        adapter = new ArticleAdapter(articles,mActivity);//RecyclerView 的适配器
        srl.setColorSchemeResources(android.R.color.holo_green_light);
        rv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rv.setLoadMoreEnable(true);
        // The position i indexes straight into articles. Its category name goes in the title slot
        // and its article title goes in the summary slot.
        adapter.setListener(new ArticleAdapter.ArticleItemListener() {//ArticleAdapter中用于处理点击事件的Listener
            @Override
            public void onItemClick(View view, int i) {  // View view,int position
                Bundle b = new Bundle();
                b.putString("BUNDLE_URL",articles.get(i).getUrl());
                b.putString("BUNDLE_TITLE",articles.get(i).getCategoryName());
                b.putString("BUNDLE_SUMMARY",articles.get(i).getArticleTitle());
                b.putString("BUNDLE_IMAGE",articles.get(i).getImage());
                go(WebActivity.class, b);
            }

            // Long presses are accepted but do nothing.
            @Override
            public void onItemLongClick(View view, int i) {

            }
        });
        rv.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {//加载更多监听器
            @Override
            public void onLoadMore() {
                // The page is raised before the request, lowered again when the request fails, and
                // not lowered when it comes back empty.
                currentPage++;
                loadArticles(currentPage,1);
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After pages 1 to 3 are loaded, a pull sets currentPage back to 1, and the page-1
                // result replaces all rows.
                currentPage = 1;
                loadArticles(currentPage,0);
            }
        });
        rv.setAdapter(adapter);
        // The first load uses the refresh type, so page 1 replaces the still-empty list.
        loadArticles(currentPage,0);

    }

    // type: 0 = refresh, 1 = load more
    private void loadArticles(int pageNum, final int type) {
        OkHttpUtils
                .post()
                .url("https://service.example/cms/article/")
                .addParams("token",AcacheManager
                        .getInstance(mActivity).getUserToken())
                .addParams("categoryId",category.getCategoryId())
                .addParams("pageNum",""+pageNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only load-more rolls the page back. For example, a failed request for
                        // page 3 returns currentPage to 2, so the next scroll asks for page 3
                        // again.
                        if (type == 1) currentPage--;
                        srl.setRefreshing(false);
                    }

                    // Expects an object with "code", "message" and a "data" array. A missing code
                    // or message makes getString throw, and the catch below only prints the trace.
                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject res=new JSONObject(response);
                            String code=res.getString("code");
                            String message=res.getString("message");
                            // Other codes are handled as a failed request, with the server's message.
                            if ("200".equals(res.getString("code"))){
                                // Protected fields of Article are left out when the JSON is
                                // mapped.
                                Gson gson=new GsonBuilder()
                                        .excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();
                                JSONArray arr = res.getJSONArray("data");
                                // This local list hides the field of the same name, which is why
                                // the field is reached through InfoListCategoryFragment.this
                                // below.
                                List<Article> articles = gson.fromJson(arr.toString()
                                        , new TypeToken<ArrayList<Article>>() {}.getType());
                                // An empty refresh clears the old rows so stale items do not stay
                                // on screen. An empty load-more leaves the list as it is.
                                if (articles.size() == 0) {
                                    switch (type) {
                                        case 0:
                                            InfoListCategoryFragment.this.articles.clear();
                                            rv.notifyData();
                                            ToastUtils.show(mActivity,"暂无数据...");
                                            break;
                                        case 1:
                                            ToastUtils.show(mActivity,"暂无更多数据...");
                                            break;
                                    }
                                } else {
                                    switch (type) {
                                        case 0:
                                            setArticles(articles);
                                            break;
                                        case 1:
                                            appendArticles(articles);
                                            break;
                                    }
                                }
                                srl.setRefreshing(false);
                            } else {
                                // Reuses onError so that a rejected load-more rolls back its page
                                // and the spinner stops, and then shows the server's message.
                                onError(null, null, id);
                                ToastUtils.show(mActivity, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Replaces the contents in place, so the adapter keeps reading the same list instance.
     */
    public void setArticles(List<Article> articles) {
        this.articles.clear();
        this.articles.addAll(articles);
        rv.notifyData();
    }

    /**
     * New rows go after the existing ones, in the order the server sent them.
     */
    public void appendArticles(List<Article> articles) {
        this.articles.addAll(articles);
        rv.notifyData();
    }

}
