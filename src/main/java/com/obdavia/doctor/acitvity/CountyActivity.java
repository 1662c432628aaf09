/*
 * Lists the child areas of a city and, on a tap, opens HospitalActivity with the province, city
 * and chosen area ids. Both ids arrive as extras from CityActivity. cityId is the parent id passed
 * to areaManager, while provinceId is only carried forward.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.AreaAdapter2;
import com.obdavia.doctor.greendao.manager.AreaManager;
import com.obdavia.doctor.greendao.bean.Area;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class CountyActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    private Context context;
    private AreaAdapter2 adapter;
    /**
     * The adapter and the click handler share this one list, so adapter positions index into it;
     * showAreas changes it in place.
     */
    List<Area> areas;
    private int provinceId;
    private int cityId;
    private AreaManager areaManager = new AreaManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_county);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        context = this ;

        titleBar.setOnTitleBarListener(this);
        areas = new ArrayList<>();
        adapter = new AreaAdapter2(areas,this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter.setListener(new AreaAdapter2.AreaItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //选择完成
                Bundle bundle = new Bundle();
                bundle.putInt("PROVINCEID",provinceId);
                bundle.putInt("CITYID",cityId);
                // The three ids together carry the full selection. For example, province 1, city
                // 10 and a tapped area with id 101 become PROVINCEID=1, CITYID=10, AREAID=101.
                bundle.putInt("AREAID", areas.get(position).getAreaId());
                go(HospitalActivity.class,bundle);
            }
            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        rv.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        // With no extras, both ids stay 0, nothing is loaded and the list stays empty; a missing
        // key also reads as 0.
        if (extras != null){
            provinceId = extras.getInt("PROVINCEID");
            cityId = extras.getInt("CITYID");
            showAreas(areaManager.loadByParentId(cityId));
        }
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    /**
     * Replaces the contents of the shared list and tells the adapter to rebind every row.
     */
    public void showAreas(List<Area> list) {
        areas.clear();
        areas.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
