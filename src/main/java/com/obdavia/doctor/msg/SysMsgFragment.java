/*
 * Shows the doctor's system notices in a RecyclerView built over the notices list. The list first
 * gets what SysNoticeManager has stored, then loadNotices posts to the server on resume and on
 * pull-to-refresh. A successful reply replaces both the stored notices and the list shown, while a
 * failed call leaves both as they were. Tapping a row opens SysMsgDetailActivity with that
 * notice's id.
 */
package com.obdavia.doctor.msg;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.SysNoticeAdapter;
import com.obdavia.doctor.greendao.bean.SysNotice;
import com.obdavia.doctor.greendao.manager.SysNoticeManager;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.BaseFragment;
import com.obdavia.uicore.utils.AcacheManager;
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
 * System notices (page 1 of AlertMsgActivity). The stored notices show at once; the list is
 * reloaded on every resume, so a notice read in SysMsgDetailActivity loses its red dot.
 */
public class SysMsgFragment extends BaseFragment {
    private SwipeRefreshLayout srl;
    /**
     * This list is only cleared and refilled, never reassigned. The click handler reads
     * notices.get(position), so it must hold the rows in the order shown.
     */
    private List<SysNotice> notices = new ArrayList<>();
    private SysNoticeAdapter adapter;
    private SysNoticeManager sysNoticeManager;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_sys_msg;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        sysNoticeManager = new SysNoticeManager();
        notices.addAll(sysNoticeManager.loadAll());
        adapter = new SysNoticeAdapter(notices, mActivity);
        adapter.setListener(new SysNoticeAdapter.NoticeClickListener() {
            @Override
            public void onNoticeClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDEL_TYPE", 2);
                // getNoticeId is unboxed to int here, so a notice with a null id throws
                // NullPointerException when tapped.
                bundle.putInt("BUNDEL_NOTICE_ID", notices.get(position).getNoticeId());
                go(SysMsgDetailActivity.class, bundle);
            }

            @Override
            public void onNoticeLongClick(View view, int position) {
            }
        });
        rv.setAdapter(adapter);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotices();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNotices();
    }

    /**
     * Requires onViewCreated to have run, because the callbacks use srl, adapter and
     * sysNoticeManager. The token and doctorId are read from AcacheManager at call time.
     */
    private void loadNotices() {
        OkHttpUtils.post()
                .url("https://api.example/user/userProfile/noticeList")
                .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                .addParams("doctorId", AcacheManager.getInstance(mActivity).getDoctorId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        srl.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The spinner is stopped before parsing, so it ends even when the reply
                        // fails to parse.
                        srl.setRefreshing(false);
                        try {
                            JSONObject res = new JSONObject(response);
                            // message is read before code is checked, so a reply without a message
                            // key goes to the catch and leaves the list untouched, even with code
                            // 200.
                            String message = res.getString("message");
                            if ("200".equals(res.getString("code"))) {
                                // excludeFieldsWithModifiers(PROTECTED) skips only protected
                                // fields, replacing Gson's default skip of static and transient
                                // ones. The TypeToken subclass carries the generic type
                                // ArrayList<SysNotice>, which a plain class literal would lose.
                                List<SysNotice> list = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create()
                                        .fromJson(res.getJSONArray("data").toString(), new TypeToken<ArrayList<SysNotice>>() {
                                        }.getType());
                                // The stored list is replaced before the shown one, so a later
                                // loadAll returns this reply.
                                sysNoticeManager.replaceAll(list);
                                notices.clear();
                                notices.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any code other than the string "200" shows message as a toast
                                // and keeps the current list.
                                ToastUtils.show(mActivity, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
