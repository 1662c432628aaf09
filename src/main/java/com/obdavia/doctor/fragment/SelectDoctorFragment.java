/*
 * Pages through a doctor search filtered by role, area, department, title and keyword. It adds a
 * "famous" flag when fromType is 1, and each row has a doctor action gated on login status. Filter
 * events from EventBus reset to page 1 and replace the list; load-more raises pageNum and appends;
 * swipe-to-refresh clears the keyword and reloads page 1. loadDoctors assembles the request from
 * the current fields, and its callback replaces or appends to the list shared with DoctorAdapter.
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
import com.obdavia.doctor.acitvity.PatientListActivity;
import com.obdavia.doctor.adapter.DoctorAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectDoctorFragment extends BaseFragment {

    /**
     * The cached login is read in onViewCreated and read again on each doctor action, so a status
     * stored after the view was created is still seen.
     */
    private LoginBean         loginBean;
    private RefreshRecyclerView doctorList;
    private SwipeRefreshLayout  refreshLayout;
    private DoctorAdapter       adapter;
    /**
     * Created in onViewCreated and given to DoctorAdapter; later updates clear and refill this
     * same list.
     */
    private List<Doctor>        doctors;
    /**
     * Null or 0 sends no doctorRole; any other value is posted as is.
     */
    private Integer             doctorRole;
    private Area                area;
    private Department   department;
    private Position     position;
    /**
     * Cleared by area, department and position events and by swipe-to-refresh; set by text events.
     */
    private String keyword;
    //来源，1为名医，2为选择医生
    private int  fromType    = 0;
    /**
     * Page of the last successful load; load-more raises it before asking and lowers it again
     * after a failed or empty append.
     */
    private int  pageNum     = 1;
    /**
     * True only when fromType is 2; it is passed once to the DoctorAdapter constructor.
     */
    private boolean fromSelect = false;
    //是否是第一次Resume
    private boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume does not register, so at that point the fragment is on the bus only if
        // a true visibility hint already registered it.
        if (!firstResume) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While unregistered the fragment misses filter events, and its filters keep the values
        // they had.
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
        area = event.getArea();
        keyword = null;
        pageNum = 1;
        // An id of -1 resets the area filter to null, so no areaId goes out.
        if (area.getAreaId() == -1) {
            area = null;
        }
        loadDoctors(pageNum, 0);
    }

    @Subscribe
    public void onEvent(DepartmentHolder event) {
        // Department and position are stored as received; loadDoctors filters out ids 1 and 12
        // when building the request.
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
        // A text event keeps role, area, department and title, so the keyword narrows the current
        // filters.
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
        // The pageNum parameter shadows the field, so the callback rolls back the field through
        // SelectDoctorFragment.this.
        Map<String, String> params = new HashMap<>();
        params.put("token", AcacheManager.getInstance(mActivity).getUserToken());
        params.put("version", "1.6.0");
        // fromType 1 adds famous=1 to every request, including load-more and refresh pages.
        if (fromType == 1) {
            params.put("famous", "1");
        }
        // Zero omits the page parameter; the calls here pass 1 or a page raised by load-more.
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
            // A department id of 1 is not sent, which gives the same request as having no
            // department.
            if (department.getDepartmentsId() != 1) {
                params.put("departmentsId", department.getDepartmentsId() + "");
            }
        }
        if (position != null) {
            // A title id of 12 is not sent, which gives the same request as having no title.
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
                        // Only appends are rolled back. For example, with page 3 requested after
                        // page 2, a failure sets pageNum back to 2, so the next load-more asks for
                        // 3 again.
                        if (type == 1) SelectDoctorFragment.this.pageNum--;
                        refreshLayout.setRefreshing(false);
                    }

                    //解析
                    public void parseResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            // Only code "200" updates the list; any other code is handled as a
                            // failed request, with the server's message. A missing code or message key
                            // throws JSONException, which is caught below.
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                List<Doctor> doctors = gson.fromJson(jsonObject.getJSONArray
                                        ("data").toString(), new TypeToken<ArrayList<Doctor>>() {
                                }.getType());
                                // An empty page on replace empties the list. On append it only
                                // shows a toast and takes back the page it asked for.
                                if (doctors.size() == 0) {
                                    switch (type) {
                                        case 0:
                                            // The outer field is named explicitly because the
                                            // parsed local list shadows it.
                                            SelectDoctorFragment.this.doctors.clear();
                                            doctorList.notifyData();
                                            ToastUtils.show(mActivity, "暂无数据...");
                                            break;
                                        case 1:
                                            SelectDoctorFragment.this.pageNum--;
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
                                // Stops the spinner after every "200" response, whether or not
                                // rows arrived.
                                refreshLayout.setRefreshing(false);
                            } else {
                                // Reuses the callback's onError, which ignores its call and
                                // exception arguments, to roll back an append and stop the spinner
                                // before the server's message is shown.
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
        // The selected position is cleared only on replace; an append keeps it, because existing
        // rows keep their positions.
        adapter.clearSelectedPosition();
        doctorList.notifyData();
    }

    public void appendDoctors(List<Doctor> doctors) {
        this.doctors.addAll(doctors);
        doctorList.notifyData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This read is only a starting value, since onDoctorClick reads the cache again.
        loginBean = AcacheManager.getInstance(mActivity).getModel(LoginBean.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt gives 0 for a missing TYPE, which loadDoctors treats as no role filter.
            doctorRole = bundle.getInt("TYPE");
            fromType = bundle.getInt("FROM_TYPE");
            if (fromType == 2) {
                fromSelect = true;
            }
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
        // fromSelect is handed to the adapter once, at construction.
        adapter = new DoctorAdapter(doctors, mActivity, fromSelect);
        adapter.setOnItemClickListener(new DoctorAdapter.OnDoctorClickListener() {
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

            @Override
            public void onDoctorClick(View view, Doctor doctor) {
                // Re-read at click time so the check uses the latest stored status.
                loginBean = AcacheManager.getInstance(mActivity).getModel(LoginBean.class);
                // Only status "2" opens PatientListActivity with the clicked doctor; any other
                // status, including null, shows a toast and opens nothing.
                if ("2".equals(loginBean.getStatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDEL_DOCTOR", doctor);
                    go(PatientListActivity.class, bundle);
                } else {
                    ToastUtils.show(mActivity, "请先完成医生认证");
                }
            }
        });
        doctorList.setAdapter(adapter);
        doctorList.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum goes up before the request and back down on error or an empty page.
                pageNum++;
                loadDoctors(pageNum, 1);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the keyword but keeps role, area, department and title.
                pageNum = 1;
                keyword = null;
                loadDoctors(pageNum, 0);
            }
        });
        // The initial page-1 replace load runs whether or not the fragment is on the bus.
        loadDoctors(pageNum, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any remaining registration so the bus keeps no reference to the destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //可见状态变化时注册或注销事件
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint unregisters right away, so the fragment stops reacting to filter events
        // until its hint is true again.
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
