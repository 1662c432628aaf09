/*
 * Shows a paged, pull-to-refresh list of evaluations for the doctor id passed in the intent.
 * Swipe-refresh resets currentPage to 1 and load-more advances it; both then call loadEvaluations.
 * That method posts the page number with the user token and doctor id. A successful response
 * replaces the rows on page 1 and appends them on later pages, and an empty later page rolls
 * currentPage back. The list is shared with EvaluationAdapter, so rv.notifyData repaints after
 * every change.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.EvaluationAdapter;
import com.obdavia.doctor.bean.EvaluationBean;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.RefreshRecyclerView;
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

/**
 * Evaluations of a doctor, paged. FROM_TYPE 291: another doctor's (read only); 292: mine, and
 * unanswered rows can be replied to.
 */
public class ReadEvaluationActivity extends AppActivity {
    private SwipeRefreshLayout srl;
    private RefreshRecyclerView rv;
    /**
     * The same instance the adapter was given. It is changed in place and never replaced, so the
     * adapter always sees the current rows.
     */
    private List<EvaluationBean> evaluations = new ArrayList<>();
    private int doctorId;
    /**
     * 1-based number of the page most recently requested.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_evaluation);
        Titlebar titleBar = (Titlebar) findViewById(R.id.title_bar);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        rv = (RefreshRecyclerView) findViewById(R.id.rv);
        titleBar.setOnTitleBarListener(this);
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras, because getExtras is used without a null check.
        doctorId = extras.getInt("doctorId");
        int fromType = extras.getInt("FROM_TYPE");
        // Only 292 replaces the title; any other value keeps the layout's default title.
        if (fromType == 292)
            titleBar.setTitle("我的评价");
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new EvaluationAdapter(evaluations, this, fromType));
        rv.setLoadMoreEnable(true);
        rv.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so the new value names the page being fetched,
                // for example 3 becomes 4.
                currentPage++;
                loadEvaluations();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadEvaluations();
            }
        });
        loadEvaluations();
    }

    private void loadEvaluations() {
        // Captured when the request starts, so the response is handled by the page it asked for,
        // even if a refresh or load-more changed currentPage in the meantime.
        final int pageNum = currentPage;
        OkHttpUtils.post()
                .url("https://clinic.example/doctor/doctorUser/evaluationList")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", doctorId + "")
                .addParams("pageNum", pageNum + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks stop the refresh spinner, so a failed request does not
                        // leave it spinning.
                        srl.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        srl.setRefreshing(false);
                        try {
                            JSONObject res = new JSONObject(response);
                            String message = res.getString("message");
                            // Only code "200" counts as success; any other code shows the server's
                            // message and leaves the list untouched.
                            if ("200".equals(res.getString("code"))) {
                                // This Gson instance skips fields declared protected in
                                // EvaluationBean.
                                List<EvaluationBean> page = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create()
                                        .fromJson(res.getJSONArray("data").toString(), new TypeToken<ArrayList<EvaluationBean>>() {
                                        }.getType());
                                // Page 1 clears the old rows before adding the new ones. If page 4
                                // comes back with 0 rows, currentPage returns to 3 and nothing is
                                // appended, so the next load-more asks for page 4 again.
                                if (pageNum == 1) {
                                    evaluations.clear();
                                } else if (page.size() == 0) {
                                    // stay on the last page that had rows
                                    currentPage--;
                                    ToastUtils.show(ReadEvaluationActivity.this, "暂无更多数据...");
                                }
                                evaluations.addAll(page);
                                rv.notifyData();
                            } else {
                                ToastUtils.show(ReadEvaluationActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
