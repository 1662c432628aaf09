/*
 * Pages through a doctor search with filters for role, area, department, title and keyword, which
 * arrive as EventBus events. Each filter event updates its field, resets to page 1 and calls
 * loadDoctors to replace the list. Scrolling to the end raises pageNum and appends, and
 * swipe-to-refresh reloads page 1. loadDoctors builds the POST parameters from the current filter
 * fields, and its callback either replaces or appends to the list shared with SelectDoctorAdapter.
 * Bus registration follows the visibility hint and every resume after the first, and is dropped on
 * pause, on a false hint and on destroy.
 */
package com.obdavia.doctor.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdavia.doctor.R;
import com.obdavia.doctor.acitvity.DoctorDetailActivity;
import com.obdavia.doctor.adapter.SelectDoctorAdapter;
import com.obdavia.doctor.greendao.bean.Area;
import com.obdavia.doctor.greendao.bean.Department;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.greendao.bean.Position;
import com.obdavia.doctor.holder.AreaHolder;
import com.obdavia.doctor.holder.CountHolder;
import com.obdavia.doctor.holder.DepartmentHolder;
import com.obdavia.doctor.holder.PositionHolder;
import com.obdavia.doctor.holder.TextHolder;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorListFragment extends BaseFragment {

    private RefreshRecyclerView doctorList;
    private SwipeRefreshLayout  refreshLayout;
    private SelectDoctorAdapter adapter;
    /**
     * Created in onViewCreated and shared with the adapter; it is only cleared and refilled, never
     * replaced, so the adapter keeps the same reference.
     */
    private List<Doctor>        doctors;
    /**
     * Null or 0 means no role filter, and then no doctorRole parameter is sent.
     */
    private Integer             doctorRole;
    /**
     * These filters stay null until their events arrive, and a null filter is left out of the
     * request.
     */
    private Area                area;
    private Department   department;
    private Position     position;
    /**
     * Sent as "info"; TextHolder events set it, and area, department and position events clear it
     * to null.
     */
    private String keyword;
    //来源，2为选择医生
    private int     fromType    = 0;
    /**
     * One-based page last loaded at the end of the list; after a failed or empty append it goes
     * back to the last page that loaded.
     */
    private int     pageNum     = 1;
    //是否是第一次Resume
    private boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume skips registration, so at that point the fragment is only on the bus if
        // setUserVisibleHint has already registered it.
        if (!firstResume) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        // While unregistered the fragment receives no filter events, so filters posted during a
        // pause are not applied here.
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(CountHolder event) {
        // A role change keeps the keyword and reloads from page 1 as a replacement.
        doctorRole = event.getCount();
        pageNum = 1;
        loadDoctors(pageNum, 0);
    }

    @Subscribe
    public void onEvent(AreaHolder event) {
        // getAreaId is called on this object right after, so the event must carry a non-null area.
        area = event.getArea();
        keyword = null;
        pageNum = 1;
        // An area id of -1 resets the area filter to null, so areaId is left out of the next
        // request.
        if (area.getAreaId() == -1) {
            area = null;
        }
        loadDoctors(pageNum, 0);
    }

    @Subscribe
    public void onEvent(DepartmentHolder event) {
        // The department is stored as received; loadDoctors later leaves id 1 out of the request.
        department = event.getDepartment();
        keyword = null;
        pageNum = 1;
        loadDoctors(pageNum, 0);
    }

    @Subscribe
    public void onEvent(PositionHolder event) {
        position = event.getPosition();
        keyword = null;
        pageNum = 1;
        loadDoctors(pageNum, 0);
    }

    @Subscribe
    public void onEvent(TextHolder event) {
        // The keyword combines with the current role, area, department and title filters. It stays
        // until an area, department or position event clears it.
        keyword = event.getText();
        pageNum = 1;
        loadDoctors(pageNum, 0);
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_find_type_doctor;
    }

    /**
     * type:0-替换
     * 1-追加
     */

    private void loadDoctors(int pageNum, final int type) {
        // Each call sends the token and a fixed version, then adds only the filters that are set.
        // The pageNum argument shadows the field, so the callback changes the field through
        // DoctorListFragment.this.
        Map<String, String> params = new HashMap<>();
        params.put("token", AcacheManager.getInstance(mActivity).getUserToken());
        params.put("version", "1.6.0");
        // A page of 0 leaves pageNum out; the callers here pass 1 or the page raised by load-more.
        if (pageNum != 0) {
            params.put("pageNum", pageNum + "");
        }
        if (doctorRole != null && doctorRole != 0) {
            params.put("doctorRole", doctorRole + "");
        }
        if (area != null) {
            params.put("areaId", area.getAreaId() + "");
        }
        if (department != null) {
            // A department id of 1 is treated like no department: departmentsId is omitted.
            if (department.getDepartmentsId() != 1) {
                params.put("departmentsId", department.getDepartmentsId() + "");
            }
        }
        if (position != null) {
            // Likewise, a title id of 12 omits positionalTitlesId, giving the same request as
            // having no position.
            if (position.getPositionaltitlesId() != 12) {
                params.put("positionalTitlesId", position.getPositionaltitlesId() + "");
            }
        }
        if (keyword != null) {
            params.put("info", keyword);
        }
        OkHttpUtils
                .post()
                .url("https://service.example/user/userFind/findDoctor")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only an append rolls back, because its page was raised before the
                        // request. For example, load-more after page 2 asks for page 3; a failure
                        // returns pageNum to 2, so the next scroll asks for 3 again.
                        if (type == 1) DoctorListFragment.this.pageNum--;
                        refreshLayout.setRefreshing(false);
                    }

                    //解析
                    public void parseResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            // Only code "200" updates the list. Other codes are handled as a failed
                            // request, with the server's message.
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                // This local list shadows the field, so the field is reached
                                // through DoctorListFragment.this below.
                                List<Doctor> doctors = gson.fromJson(jsonObject.getJSONArray
                                        ("data").toString(), new TypeToken<ArrayList<Doctor>>() {
                                }.getType());
                                // An empty append shows a toast and takes back the page it asked for.
                                if (doctors.size() == 0) {
                                    switch (type) {
                                        case 0:
                                            // A replace with no results empties the shown list
                                            // instead of keeping old rows under the new filter.
                                            DoctorListFragment.this.doctors.clear();
                                            doctorList.notifyData();
                                            ToastUtils.show(mActivity, "暂无数据...");
                                            break;
                                        case 1:
                                            DoctorListFragment.this.pageNum--;
                                            ToastUtils.show(mActivity, "暂无更多数据...");
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    switch (type) {
                                        case 0:
                                            replaceDoctors(doctors);
                                            break;
                                        case 1:
                                            appendDoctors(doctors);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Reached for every "200" response, whether or not it had rows.
                                refreshLayout.setRefreshing(false);
                            } else {
                                // Calls the callback's own onError with a null call and exception;
                                // that method only reads type, so it rolls back an append and
                                // stops the spinner.
                                onError(null, null, id);
                                ToastUtils.show(mActivity, msg);
                            }
                        } catch (JSONException e) {
                            refreshLayout.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void replaceDoctors(List<Doctor> doctors) {
        this.doctors.clear();
        this.doctors.addAll(doctors);
        // Called only on replace, and before the redraw, so the adapter's selection is reset along
        // with the rows.
        adapter.resetSelection();
        doctorList.notifyData();
    }

    public void appendDoctors(List<Doctor> doctors) {
        // Appends after the rows already shown and leaves the selection as it is.
        this.doctors.addAll(doctors);
        doctorList.notifyData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt gives 0 for a missing TYPE, which loadDoctors treats as no role filter.
            doctorRole = bundle.getInt("TYPE");
            fromType = bundle.getInt("FROM_TYPE");
        }
        doctorList = (RefreshRecyclerView) view.findViewById(R.id.rv_doctor);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        doctorList.setLayoutManager(layoutManager);
        //开启上拉加载更多
        doctorList.setLoadMoreEnable(true);
        doctors = new ArrayList<>();
        adapter = new SelectDoctorAdapter(doctors, mActivity);
        adapter.setOnItemClickListener(new SelectDoctorAdapter.OnItemClickListener() {
            @Override
            public void onCheckChanged(View view, int postion) {
                // The list is redrawn before the checked doctor goes out on the bus.
                doctorList.notifyData();
                // Posts the Doctor held in the list itself, so subscribers receive that same
                // instance.
                EventBus.getDefault().post(doctors.get(postion));
            }

            @Override
            public void onItemClick(View view, int postion) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDEL_DOCTOR", doctors.get(postion));
                // Only fromType 2 adds BUNDEL_FROM_SELECT, with value 2, to the detail screen's
                // arguments.
                if (fromType == 2) {
                    bundle.putInt("BUNDEL_FROM_SELECT", 2);
                }
                go(DoctorDetailActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(View view, int postion) {
            }
        });
        doctorList.setAdapter(adapter);
        doctorList.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is incremented before the request and rolled back on failure or an empty
                // page.
                pageNum++;
                loadDoctors(pageNum, 1);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1 but keeps the keyword and all filters.
                pageNum = 1;
                loadDoctors(pageNum, 0);
                // Posts a freshly constructed Doctor on the bus, the same event type that
                // onCheckChanged posts for a checked row.
                EventBus.getDefault().post(new Doctor());
            }
        });
        // The first load runs on view creation as a page-1 replace, whether or not the fragment is
        // on the bus.
        loadDoctors(pageNum, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the bus if still registered, so the bus holds no reference to the destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //可见状态变化时注册或注销事件
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registration follows the hint, so while the hint is false the fragment receives no
        // filter or text events.
        if (getUserVisibleHint()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }
}
