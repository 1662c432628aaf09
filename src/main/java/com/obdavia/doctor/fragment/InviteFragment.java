/*
 * Shows a paged list of invites for the logged-in member, fetched by a POST carrying the token,
 * the page number, the membership id and the account role taken from the arguments. Refresh resets
 * to page 1 and replaces the rows, and load-more raises currentPage and appends, both through
 * loadInvites. The response's "data" object is mapped to an InviteBean, and its list is copied
 * into the list the adapter shares. Each replacement also posts the whole InviteBean on the
 * default EventBus, so subscribers receive the response data, even when a refresh returns no rows.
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
import com.obdavia.doctor.adapter.InviteAdapter;
import com.obdavia.doctor.bean.Invite;
import com.obdavia.doctor.bean.InviteBean;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.BaseFragment;
import com.obdavia.uicore.bean.LoginBean;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFragment extends BaseFragment{

        @BindView(R.id.rv)
        RefreshRecyclerView rv;
        @BindView(R.id.swipe_to_refresh)
        SwipeRefreshLayout swipeToRefresh;

        /**
         * Read from the "ACCOUNRT_ROLE" argument and left at 0 when there are no arguments. It is
         * passed to the adapter and sent with every request.
         */
        private int accountRole;
        /**
         * Read from the cache once. Its membership id goes into every request, so it has to be
         * present before the first load.
         */
        private LoginBean loginBean;
        private List<Invite> invites;
        private InviteAdapter adapter;
        private int currentPage = 1;

        @Override
        protected int getFragmentLayoutResId() {return R.layout.fragment_invite; }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            ButterKnife.bind(this, view);
            initViews();
            return view;
        }

        private void initViews() {
            Bundle b = getArguments();
            if (null != b){
                accountRole = b.getInt("ACCOUNRT_ROLE");
            }
            loginBean = AcacheManager
                    .getInstance(mActivity).getModel(LoginBean.class);

            swipeToRefresh.setColorSchemeResources(android.R.color.holo_green_light);
            rv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            rv.setLoadMoreEnable(true);

            invites = new ArrayList<>();
            // Created after accountRole has been read, so the adapter gets the role from the
            // arguments rather than the default of 0.
            adapter = new InviteAdapter(invites, mActivity, accountRole);
            rv.setAdapter(adapter);

            rv.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    currentPage++;
                    loadInvites(currentPage, 1);
                }
            });
            swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    currentPage = 1;
                    loadInvites(currentPage, 0);
                }
            });
            // The literal 1 matches the initial value of currentPage.
            loadInvites(1,0);
        }

    // type: 0 = refresh, 1 = load more
    private void loadInvites(int pageNum, final int type) {
         OkHttpUtils
                .post()
                .url("https://service.example/membershipProfile/getinviteCode")
                .addParams("token",AcacheManager
                        .getInstance(mActivity).getUserToken())
                .addParams("pageNum", "" + pageNum)
                .addParams("MembershipId",loginBean.getMembershipId())
                .addParams("accountRole","" + accountRole)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The same rollback as in the article list: only a failed load-more page
                        // lowers currentPage again.
                        if (type == 1) currentPage--;
                        swipeToRefresh.setRefreshing(false);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject res = new JSONObject(response);
                            String code = res.getString("code");String message = res.getString("message");
                            if ("200".equals(res.getString("code"))){
                                Gson gson = new GsonBuilder()
                                        .excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();
                                // Here "data" is an object that wraps the list, not a bare array.
                                JSONObject data = res.getJSONObject("data");
                                InviteBean invitebean = gson.fromJson(data.toString(), new TypeToken<InviteBean>() {}.getType());
                                List<Invite> invites = invitebean.getList();
                                // When the list is null, no rows change and no event is posted.
                                // Only the spinner is stopped.
                                if (invites != null){
                                    if (invites.size() == 0){
                                        switch (type) {
                                            case 0:
                                                // An empty refresh clears the rows and still goes
                                                // through replaceInvites, so the InviteBean is
                                                // posted even though there are no invites.
                                                InviteFragment.this.invites.clear();
                                                rv.notifyData();
                                                replaceInvites(invites,invitebean);
                                                break;
                                            case 1:
                                                ToastUtils.show(mActivity, "暂无更多数据...");
                                                break;
                                        }
                                    }else {
                                        switch (type){
                                            case 0:
                                                replaceInvites(invites,invitebean);
                                                break;
                                            case 1:
                                                appendInvites(invites);
                                                break;
                                        }
                                    }
                                }
                                swipeToRefresh.setRefreshing(false);
                            } else {
                                onError(null, null, id);
                                ToastUtils.show(mActivity, message);
                            }
                        }catch (JSONException e){
                            // A malformed response stops the spinner here, so it does not keep
                            // turning.
                            swipeToRefresh.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Replaces the rows in place and then posts the bean that the rows came from.
     */
    public void replaceInvites(List<Invite> invites, InviteBean bean) {
        this.invites.clear();
        this.invites.addAll(invites);
        rv.notifyData();
        // Delivered to whatever is registered on the default EventBus for InviteBean events.
        EventBus.getDefault().post(bean);
    }

    /**
     * Adds rows without posting an event, so subscribers only see the bean from the last
     * replacement.
     */
    public void appendInvites(List<Invite> invites) {
        this.invites.addAll(invites);
        rv.notifyData();
    }
}
