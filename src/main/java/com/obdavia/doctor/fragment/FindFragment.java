/*
 * Builds a doctor-finder screen: a drop-down menu with location, department and title filters sits
 * above a pager of SelectDoctorFragment pages, with a search box and a message button in the title
 * bar. Each filter list is read from a local database manager when its DbVersion entry does not
 * ask for an update and the table has rows; otherwise it is fetched over HTTP, stored, and then
 * shown. Final selections and search text are not applied here but posted on the default EventBus
 * as AreaHolder, DepartmentHolder, PositionHolder or TextHolder events. onViewCreated reads
 * FROM_TYPE before calling initViews because the number of pager pages depends on it.
 */
package com.obdavia.doctor.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.AreaAdapter;
import com.obdavia.doctor.adapter.PositionAdapter;
import com.obdavia.doctor.adapter.DepartmentAdapter;
import com.obdavia.doctor.greendao.manager.AreaManager;
import com.obdavia.doctor.greendao.manager.DbVersionManager;
import com.obdavia.doctor.greendao.manager.DepartmentManager;
import com.obdavia.doctor.greendao.manager.PositionManager;
import com.obdavia.doctor.greendao.bean.Area;
import com.obdavia.doctor.greendao.bean.DbVersion;
import com.obdavia.doctor.greendao.bean.Department;
import com.obdavia.doctor.greendao.bean.Position;
import com.obdavia.doctor.holder.AreaHolder;
import com.obdavia.doctor.holder.DepartmentHolder;
import com.obdavia.doctor.holder.IntHolder;
import com.obdavia.doctor.holder.NewAlertHolder;
import com.obdavia.doctor.holder.PositionHolder;
import com.obdavia.doctor.holder.TextHolder;
import com.obdavia.doctor.msg.AlertMsgActivity;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.BaseFragment;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.ACache;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.DropDownMenu;
import com.obdavia.uicore.widget.SwitchButton;
import com.obdavia.uicore.widget.ZRecyclerView;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stays registered on the default EventBus from view creation until onDestroy so it can receive
 * NewAlertHolder and IntHolder events. Its outgoing filter events travel on the same bus.
 */
public class FindFragment extends BaseFragment {

    private ACache cache;
    //自定义下拉菜单
    private DropDownMenu dropDownMenu;

    /**
     * Province, city and district columns cascade in that order, as do the root and sub-department
     * columns. Each click on one column refills the next column from the database.
     */
    private ZRecyclerView provinceList, cityList, districtList, departmentList, subDepartmentList, positionList;
    private ViewPager doctorPager;
    /**
     * The show* methods refill the same list fields in place and then call notifyDataSetChanged,
     * rather than assigning new lists to these fields.
     */
    private AreaAdapter provinceAdapter, cityAdapter, districtAdapter;
    private PositionAdapter positionAdapter;
    private DepartmentAdapter departmentAdapter, subDepartmentAdapter;

    /**
     * Tab order must match the order in which initViews adds views to menuViews: area, department,
     * position.
     */
    private static final String headers[] = {"位置", "科室", "职称"};
    private List<View> menuViews;//下拉菜单显示数据的视图集合
    private View areaView, departmentView, positionView, doctorView;//下拉菜单的view，doctorView为内容view
    private LayoutInflater inflater;
    private List<Area> provinces, cities, districts;//省，市，区
    private List<Department> departments, subDepartments;//科室、子科室
    private List<Position> positions;//职位
    /**
     * Holds one page when fromType is 1 or 2, otherwise two pages; getItem and getCount in the
     * pager adapter read this list directly.
     */
    private List<SelectDoctorFragment> doctorFragments;
    private SwitchButton switchButton;
    private ImageView msgButton;
    private LoginBean loginBean;
    private LinearLayout alertLayout;
    private EditText searchEdit;
    private ImageView searchButton;
    private RelativeLayout titleBar;
    private String selectedArea, selectedDepartment, selectedPosition;
    /**
     * Comes from the FROM_TYPE argument and stays 0 when there are no arguments or the key is
     * missing, which yields the two-page layout.
     */
    private int fromType;

    /**
     * Database managers are created with the fragment. Each load* method checks dbVersionDao first
     * to decide between these stores and a network fetch.
     */
    private DbVersionManager dbVersionDao = new DbVersionManager();
    private AreaManager areaDao = new AreaManager();
    private DepartmentManager departmentDao = new DepartmentManager();
    private PositionManager positionDao = new PositionManager();

    /**
     * Runs on the main thread because it changes an ImageView; any posted NewAlertHolder turns the
     * icon red regardless of its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewAlertHolder holder) {
        msgButton.setImageResource(R.drawable.icon_alert_red);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.hasNewAlert) {
            msgButton.setImageResource(R.drawable.icon_alert_red);
        } else {
            msgButton.setImageResource(R.drawable.message);
        }
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.find_fragment_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cache = ACache.get(mActivity);
        // The isRegistered guard matters because EventBus throws if an object that is already
        // registered is registered again, which could happen when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        loginBean = AcacheManager.getInstance(mActivity).getModel(LoginBean.class);
        inflater = LayoutInflater.from(mActivity);
        msgButton = (ImageView) view.findViewById(R.id.msgBtn);
        titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
        alertLayout = (LinearLayout) view.findViewById(R.id.alert);
        searchButton = (ImageView) view.findViewById(R.id.iv_serarch);
        // getInt returns 0 for a missing key. Values 1 and 2 hide the title bar here, and
        // initViews later builds a single pager page for them.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            fromType = bundle.getInt("FROM_TYPE");
            if (fromType == 1 || fromType == 2) {
                titleBar.setVisibility(View.GONE);
            }
        }

        alertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads LoginBean again at click time instead of using the field, so name or icon
                // changes made after view creation are seen.
                LoginBean loginBean = AcacheManager.getInstance(mActivity).getModel(LoginBean.class);
                // "".equals(null) is false, so the empty checks cannot throw before the null
                // checks run. A name or icon that is either empty or null shows the toast and
                // stops here.
                if ("".equals(loginBean.getTrueName()) || "".equals(loginBean.getThumbnailIcon()) ||
                        loginBean.getTrueName() == null || loginBean.getThumbnailIcon() == null) {
                    ToastUtils.show(mActivity, "请设置头像和姓名");
                } else {

                    // Sets RongIM's current user from the login data before opening
                    // AlertMsgActivity. If getInstance returns null, the click does nothing.
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(loginBean.getImUserId(), loginBean.getTrueName(), Uri.parse(loginBean.getThumbnailIcon())));
                        go(AlertMsgActivity.class);
                    }
                }
            }
        });
        switchButton = (SwitchButton) view.findViewById(R.id.sb);
        // Left and right map to pages 0 and 1. With a single page, ViewPager clamps the requested
        // index 1 to 0.
        switchButton.setOnSwitchButtonListener(new SwitchButton.OnSwitchButtonListener() {
            @Override
            public void onLeftSelected() {
                doctorPager.setCurrentItem(0);
            }

            @Override
            public void onRightSelected() {
                doctorPager.setCurrentItem(1);
            }
        });
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        // Only IME_ACTION_SEARCH is consumed; returning false for other actions leaves them to the
        // default editor handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = searchEdit.getText().toString();
                    // The text is posted as entered, including an empty string, for any subscriber
                    // to filter by.
                    EventBus.getDefault().post(new TextHolder(text));
                    handled = true;
                }
                return handled;
            }
        });

        // Posts the same TextHolder event as the keyboard search action, so both entry points
        // behave the same.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = searchEdit.getText().toString();
                EventBus.getDefault().post(new TextHolder(text));
            }
        });

        dropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);
        initViews();
    }

    /**
     * Builds the three menu panels and the doctor pager, wires every list click to the cascade or
     * to a posted selection, and finally hands everything to dropDownMenu. It needs inflater and
     * fromType to be set first.
     */
    private void initViews() {
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        districts = new ArrayList<>();
        menuViews = new ArrayList<>();
        // Inflated without a parent; dropDownMenu attaches it later through setDropDownMenu.
        areaView = inflater.inflate(R.layout.view_find_area, null);
        provinceList = (ZRecyclerView) areaView.findViewById(R.id.rv_province);
        cityList = (ZRecyclerView) areaView.findViewById(R.id.rv_city);
        districtList = (ZRecyclerView) areaView.findViewById(R.id.rv_country);
        provinceList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        cityList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        districtList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        provinceAdapter = new AreaAdapter(provinces, mActivity);
        cityAdapter = new AreaAdapter(cities, mActivity);
        districtAdapter = new AreaAdapter(districts, mActivity);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        districtList.setAdapter(districtAdapter);
        provinceList.setZTouchListener(new ZRecyclerView.EmptyZTouchListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                super.onItemClick(holder);
                // getLayoutPosition indexes into provinces, the list the adapter displays, so both
                // must stay in step through showProvinces.
                Area area = provinces.get(holder.getLayoutPosition());
                // Cities are loaded before the branch, so even the -1 entry and childless
                // provinces replace the city column; in those cases the column becomes empty.
                loadCities(area);
                // 对于全部类型及没有下级地区的省份既不显示市也不显示区，直接选中
                if (area.getAreaId() != -1 && !hasNoChildren(area))
                    loadDistricts(getFirstSubArea(area));
                else {
                    dropDownMenu.setTabText(area.getAreaName());
                    dropDownMenu.closeMenu();
                    // A province chosen directly is posted without updating selectedArea, unlike
                    // the city and district handlers.
                    EventBus.getDefault().post(new AreaHolder(area));
                }
            }
        });

        cityList.setZTouchListener(new ZRecyclerView.EmptyZTouchListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                super.onItemClick(holder);
                Area area = cities.get(holder.getLayoutPosition());
                // Districts load before the check, so choosing a childless city also empties the
                // district column.
                loadDistricts(area);
                // 对于没有第三级地区的城市直接选中该城市
                if (hasNoChildren(area)) {
                    String text = cities.get(holder.getLayoutPosition()).getAreaName();
                    dropDownMenu.setTabText(text);
                    dropDownMenu.closeMenu();
                    selectedArea = text;
                    EventBus.getDefault().post(new AreaHolder(area));
                }
            }
        });

        districtList.setZTouchListener(new ZRecyclerView.EmptyZTouchListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                super.onItemClick(holder);
                // A district is always a final choice: the tab shows its name, the menu closes and
                // the area is posted.
                Area area = districts.get(holder.getLayoutPosition());
                String text = area.getAreaName();
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                selectedArea = text;
                EventBus.getDefault().post(new AreaHolder(area));
            }
        });


        //科室
        departmentView = inflater.inflate(R.layout.view_find_department, null);
        departmentList = (ZRecyclerView) departmentView.findViewById(R.id.rv_department);
        subDepartmentList = (ZRecyclerView) departmentView.findViewById(R.id.rv_department_sub);
        departmentList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        subDepartmentList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        departments = new ArrayList<>();
        subDepartments = new ArrayList<>();
        departmentAdapter = new DepartmentAdapter(departments, mActivity);
        subDepartmentAdapter = new DepartmentAdapter(subDepartments, mActivity);
        departmentList.setAdapter(departmentAdapter);
        subDepartmentList.setAdapter(subDepartmentAdapter);
        departmentList.setZTouchListener(new ZRecyclerView.EmptyZTouchListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                super.onItemClick(holder);
                // Department id 1 is posted and closes the menu. Every department, including id 1,
                // then sets the tab text and loads its sub-departments. For other ids the menu
                // stays open until a sub-department is picked.
                Department department = departments.get(holder.getLayoutPosition());
                //ID为1的科室直接选中
                if (department.getDepartmentsId() == 1) {
                    dropDownMenu.setTabText(department.getName());
                    dropDownMenu.closeMenu();
                    EventBus.getDefault().post(new DepartmentHolder(department));
                }

                dropDownMenu.setTabText(department.getName());
                loadSubDepartments(department);
            }
        });
        subDepartmentList.setZTouchListener(new ZRecyclerView.EmptyZTouchListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                super.onItemClick(holder);
                // A sub-department click is final. It closes the menu and posts the
                // DepartmentHolder.
                Department department = subDepartments.get(holder.getLayoutPosition());
                String text = department.getName();
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                selectedDepartment = text;
                EventBus.getDefault().post(new DepartmentHolder(department));
            }
        });
        //头衔
        positionView = inflater.inflate(R.layout.view_find_position, null);
        positionList = (ZRecyclerView) positionView.findViewById(R.id.rv_position);
        positionList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        positions = new ArrayList<>();
        positionAdapter = new PositionAdapter(positions, mActivity);
        positionList.setAdapter(positionAdapter);
        positionList.setZTouchListener(new ZRecyclerView.EmptyZTouchListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                super.onItemClick(holder);
                // Positions form a single level, so any click is a final selection.
                Position position = positions.get(holder.getLayoutPosition());
                String text = position.getName();
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                selectedPosition = text;
                EventBus.getDefault().post(new PositionHolder(position));
            }
        });

        // Content view shown beneath the drop-down tabs. It holds the pager of doctor lists.
        doctorView = inflater.inflate(R.layout.view_find_doctor, null);
        doctorPager = (ViewPager) doctorView.findViewById(R.id.vp);
        // A limit of 2 keeps both possible pages alive, so switching tabs does not recreate them.
        doctorPager.setOffscreenPageLimit(2);
        doctorFragments = new ArrayList<>();
        // Modes 1 and 2 build one page with TYPE 1 and pass FROM_TYPE on. Any other value builds
        // two pages with TYPE 1 and TYPE 2 and no FROM_TYPE.
        if (fromType == 1) {
            SelectDoctorFragment fragment = new SelectDoctorFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FROM_TYPE", 1);
            bundle.putInt("TYPE", 1);
            fragment.setArguments(bundle);
            doctorFragments.add(fragment);
        } else if (fromType == 2) {
            SelectDoctorFragment fragment = new SelectDoctorFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FROM_TYPE", 2);
            bundle.putInt("TYPE", 1);
            fragment.setArguments(bundle);
            doctorFragments.add(fragment);
        } else {
            for (int i = 0; i < 2; i++) {
                SelectDoctorFragment fragment = new SelectDoctorFragment();
                Bundle bundle = new Bundle();
                if (i == 0) {
                    bundle.putInt("TYPE", 1);
                } else if (i == 1) {
                    bundle.putInt("TYPE", 2);
                }
                fragment.setArguments(bundle);
                doctorFragments.add(fragment);
            }
        }

        doctorPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the switch in step when the page changes by swiping, mirroring the switch
                // listener that moves the pager.
                switchButton.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Uses the child fragment manager because the pages live inside this fragment. getItem
        // returns the prebuilt instances instead of creating new ones.
        doctorPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return doctorFragments.get(position);
            }

            @Override
            public int getCount() {
                return doctorFragments.size();
            }
        });
        menuViews.add(areaView);
        menuViews.add(departmentView);
        menuViews.add(positionView);
        // Header strings, panels and content are paired by index, so headers and menuViews must
        // keep the same order.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), menuViews, doctorView);

        dropDownMenu.setOnDropDownMenuListener(new DropDownMenu.OnDropDownMenuListener() {
            @Override
            public void onTabClick(int position) {
                // Positions 0, 2 and 4 trigger the area, department and position loaders; any
                // other position does nothing. Each tab click reloads, from the database or the
                // network.
                switch (position) {
                    case 0:
                        loadAreas();
                        break;
                    case 2:
                        loadDepartments();
                        break;
                    case 4:
                        loadPositions();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 加载地区
     */
    public void loadAreas() {
        // needUpdate comes from the DbVersion entry with id 1. With no such entry it stays false
        // and cached provinces are used if present. With a null flag it becomes true and the
        // network path runs.
        boolean needUpdate = false;
        final List<DbVersion> versions = dbVersionDao.loadAll();
        if (versions != null) {
            for (int i = 0; i < versions.size(); i++) {
                if (versions.get(i).getVersionId() == 1) {
                    needUpdate = versions.get(i).getNeedUpdate() != null ? versions.get(i).getNeedUpdate() : true;
                    // The flag is cleared only on the loaded objects; they are passed to
                    // dbVersionDao.saveAll only after a successful area response.
                    versions.get(i).setNeedUpdate(false);
                    break;
                }
            }
        }
        // 如果不需要更新且数据库中有数据，则读取数据库中的地区
        if (!needUpdate && areaDao.loadProvinces() != null && areaDao.loadProvinces().size() != 0) {
            // get(0) here requires the first stored province to have at least one city; an empty
            // city list throws IndexOutOfBoundsException.
            List<Area> areas = areaDao.loadProvinces();
            // firstCityDistricts is loaded even when it will not be shown. If the first city has no children,
            // the list is empty and is ignored by the check below.
            List<Area> firstProvinceCities = areaDao.loadByParentId(areas.get(0).getAreaId());
            List<Area> firstCityDistricts = areaDao.loadByParentId(firstProvinceCities.get(0).getAreaId());
            showProvinces(areas);
            showCities(firstProvinceCities);
            // 只有第一个城市有下级地区时才显示区/县
            if (!hasNoChildren(firstProvinceCities.get(0))) showDistricts(firstCityDistricts);
        } else {
            // POSTs the user token from AcacheManager; the result is handled only in onResponse.
            OkHttpUtils
                    .post()
                    .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                    .url("https://api.doctorapp.example/user/userFind/areaProfileAndroid")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseResponse(response, id);
                        }

                        public void parseResponse(String response, int i) {
                            try {
                                // A missing code or message key throws JSONException, which the
                                // catch block prints, so nothing is shown.
                                JSONObject jsonObject = new JSONObject(response);
                                jsonObject.getString("code");
                                String message = jsonObject.getString("message");
                                // The code is compared as the string "200". Any other code shows
                                // the server message as a toast.
                                if ("200".equals(jsonObject.getString("code"))) {
                                    // excludeFieldsWithModifiers(PROTECTED) replaces Gson's
                                    // default exclusion, so static and transient fields are no
                                    // longer skipped; only protected ones are.
                                    List<Area> list = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create().fromJson(
                                            jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<Area>>() {
                                            }.getType());
                                    // 构建“全部”实体
                                    Area area = new Area(-1, "430000", "全部", 1);
                                    areaDao.replaceAll(list);
                                    // The extra entry is inserted after replaceAll so it is stored
                                    // along with the fetched list.
                                    areaDao.insert(area);
                                    // Provinces are re-read from the database instead of using
                                    // list, so the inserted entry is included in the same order as
                                    // the cached path.
                                    List<Area> areas = areaDao.loadProvinces();
                                    List<Area> firstProvinceCities = areaDao.loadByParentId(areas.get(0).getAreaId());
                                    List<Area> firstCityDistricts = areaDao.loadByParentId(firstProvinceCities.get(0).getAreaId());
                                    showProvinces(areas);
                                    showCities(firstProvinceCities);
                                    // 只有第一个城市有下级地区时才显示区/县
                                    if (!hasNoChildren(firstProvinceCities.get(0))) showDistricts(firstCityDistricts);
                                    // Stores the version entries whose area flag was cleared
                                    // above, so the next tab click reads from the database.
                                    dbVersionDao.saveAll(versions);
                                } else {
                                    ToastUtils.show(mActivity, "" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }

    }

    /**
     * 获取第一个子地区
     */
    private Area getFirstSubArea(Area parent) {
        // Throws if the parent has no children, so callers check hasNoChildren first.
        List<Area> areas = areaDao.loadByParentId(parent.getAreaId());
        return areas.get(0);
    }

    /**
     * 显示省
     */
    public void showProvinces(List<Area> areas) {
        provinces.clear();
        provinces.addAll(areas);
        provinceAdapter.notifyDataSetChanged();
        if (provinces.size() > 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) provinceList.getLayoutParams();
            // With more than 7 provinces the list gets a fixed height: 240 dp converted by dpToPx.
            // With 7 or fewer the layout height is left as it is.
            params.height = dropDownMenu.dpToPx(240.0F);
            provinceList.setLayoutParams(params);
        }

    }

    /**
     * 根据省加载所有市
     */
    private void loadCities(Area area) {
        // Queries the children of the given province and passes them to showCities, which replaces
        // the whole city column.
        showCities(areaDao.loadByParentId(area.getAreaId()));
    }

    public void showCities(List<Area> areas) {
        cities.clear();
        cities.addAll(areas);
        cityAdapter.notifyDataSetChanged();
        // Uses the same rule as provinces: 8 cities get the fixed 240 dp height, and 7 keep the
        // layout height.
        if (cities.size() > 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cityList.getLayoutParams();
            params.height = dropDownMenu.dpToPx(240.0F);
            cityList.setLayoutParams(params);
        }
    }

    /**
     * 根据市加载所有区
     */
    private void loadDistricts(Area area) {
        // Replaces the district column with the children of the given city; an empty result leaves
        // the column empty.
        showDistricts(areaDao.loadByParentId(area.getAreaId()));
    }

    /**
     * 显示区/县
     */
    public void showDistricts(List<Area> areas) {
        districts.clear();
        districts.addAll(areas);
        districtAdapter.notifyDataSetChanged();
        // Uses the same height rule as the other columns: more than 7 districts fixes the height
        // at 240 dp.
        if (districts.size() > 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) districtList.getLayoutParams();
            params.height = dropDownMenu.dpToPx(240.0F);
            districtList.setLayoutParams(params);
        }
    }

    /**
     * 是否没有子地区
     */
    public boolean hasNoChildren(Area parent) {
        // Runs a database query on each call; click handlers also call loadByParentId for the same
        // parent, so one click can query the same children more than once.
        return areaDao.loadByParentId(parent.getAreaId()).size() == 0;
    }

    /**
     * 加载科室
     */
    public void loadDepartments() {
        // Uses the DbVersion entry with id 3. A null flag counts as needing an update, and no
        // entry counts as not needing one.
        boolean needUpdate = false;
        List<DbVersion> list = dbVersionDao.loadAll();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getVersionId() == 3) {
                    needUpdate = list.get(i).getNeedUpdate() != null ? list.get(i).getNeedUpdate() : true;
                    list.get(i).setNeedUpdate(false);
                    break;
                }
            }
        }
        // 如果不需要更新且数据库中有数据，则读取数据库中的科室
        if (!needUpdate && departmentDao.loadRootDepartments() != null && departmentDao.loadRootDepartments().size() != 0) {
            // Sub-departments of the first root department are shown straight away, so the second
            // column is never blank when the cache is used.
            List<Department> departments = departmentDao.loadRootDepartments();
            List<Department> firstSubDepartments = departmentDao.loadByParentId(departments.get(0).getDepartmentsId());
            showDepartments(departments);
            showSubDepartments(firstSubDepartments);
        } else {
            OkHttpUtils
                    .post()
                    .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                    .url("https://api.doctorapp.example/user/userFind/departmentsProfileAndroid")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseResponse(response, id);
                        }

                        public void parseResponse(String response, int i) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                jsonObject.getString("code");
                                jsonObject.getString("message");
                                if ("200".equals(jsonObject.getString("code"))) {
                                    List<Department> list = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create().fromJson(
                                            jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<Department>>() {
                                            }.getType());
                                    // After storing, the root list is read from the database
                                    // twice: once to show it and once to find the first root whose
                                    // children are shown.
                                    departmentDao.replaceAll(list);
                                    showDepartments(departmentDao.loadRootDepartments());
                                    showSubDepartments(departmentDao.loadByParentId(departmentDao.loadRootDepartments().get(0).getDepartmentsId()));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 加载所有子科室
     */
    private void loadSubDepartments(Department department) {
        // Replaces the sub-department column with the children of the clicked department.
        showSubDepartments(departmentDao.loadByParentId(department.getDepartmentsId()));
    }

    /**
     * 显示科室
     */
    public void showDepartments(List<Department> departmentList) {
        departments.clear();
        departments.addAll(departmentList);
        departmentAdapter.notifyDataSetChanged();
        // More than 7 departments fixes the column at 240 dp; this.departmentList is needed
        // because the parameter shadows the field.
        if (departments.size() > 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.departmentList.getLayoutParams();
            params.height = dropDownMenu.dpToPx(240.0F);
            this.departmentList.setLayoutParams(params);
        }
    }

    /**
     * 显示子科室
     */
    public void showSubDepartments(List<Department> subDepartmentList) {
        subDepartments.clear();
        subDepartments.addAll(subDepartmentList);
        subDepartmentAdapter.notifyDataSetChanged();
        // The same height rule applies to sub-departments, using the field rather than the
        // parameter with the same name.
        if (subDepartments.size() > 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.subDepartmentList.getLayoutParams();
            params.height = dropDownMenu.dpToPx(240.0F);
            this.subDepartmentList.setLayoutParams(params);
        }
    }

    /**
     * 加载职称
     */
    public void loadPositions() {
        // needUpdate comes from the DbVersion entry with id 3. A null flag counts as needing an
        // update, and the flag is cleared only on the loaded objects.
        boolean needUpdate = false;
        List<DbVersion> list = dbVersionDao.loadAll();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getVersionId() == 3) {
                    needUpdate = list.get(i).getNeedUpdate() != null ? list.get(i).getNeedUpdate() : true;
                    list.get(i).setNeedUpdate(false);
                    break;
                }
            }
        }
        // Cached positions are used only when the flag allows it and positionDao.loadAll returns a
        // non-empty list.
        if (!needUpdate && positionDao.loadAll() != null && positionDao.loadAll().size() != 0) {
            showPositions(positionDao.loadAll());
        } else {
            OkHttpUtils
                    .post()
                    .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                    .url("https://api.doctorapp.example/user/userFind/positionalTitlesProfile")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseResponse(response, id);
                        }

                        public void parseResponse(String response, int i) {
                            // Logs the raw response before parsing, so the log shows even bodies
                            // that later fail to parse.
                            LogUtils.log("获取职称", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                jsonObject.getString("code");
                                jsonObject.getString("message");
                                if ("200".equals(jsonObject.getString("code"))) {
                                    List<Position> list = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create().fromJson(
                                            jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<Position>>() {
                                            }.getType());
                                    positionDao.replaceAll(list);
                                    // Shows the parsed list directly instead of re-reading it from
                                    // the database, unlike the area and department paths.
                                    showPositions(list);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 显示职称
     */
    public void showPositions(List<Position> positions) {
        // this.positions is the field; the parameter with the same name is the new content copied
        // into it.
        this.positions.clear();
        this.positions.addAll(positions);
        positionAdapter.notifyDataSetChanged();
        if (this.positions.size() > 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positionList.getLayoutParams();
            params.height = dropDownMenu.dpToPx(240.0F);
            positionList.setLayoutParams(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the registration in onViewCreated, so events can
        // still arrive between onDestroyView and onDestroy.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus uses POSTING and calls this on the thread that posts the
     * event. A value of 0 resets the pager and switch to the first page; other values are ignored.
     */
    @Subscribe
    public void onEvent(IntHolder holder) {
        if (holder.getValue() == 0) {
            doctorPager.setCurrentItem(0);
            switchButton.setCurrentItem(0);
        }
    }

}
