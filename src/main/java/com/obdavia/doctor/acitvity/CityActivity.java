/*
 * Shows the child areas of one province in a list and, when a row is tapped, opens CountyActivity
 * with both the province id and that row's area id. The province id arrives in the "PROVINCEID"
 * extra. initViews queries areaManager with it once and copies the result into the areas list that
 * the adapter renders.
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

public class CityActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    private Context context;
    private AreaAdapter2 adapter;
    /**
     * The adapter and the click listener share this list, so a position reported by the adapter
     * indexes straight into it; showAreas refills it in place instead of replacing it.
     */
    List<Area> areas;
    private int provinceId;
    private AreaManager areaManager = new AreaManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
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
                Bundle bundle = new Bundle();
                bundle.putInt("PROVINCEID",provinceId);
                // The tapped row's area id is sent as "CITYID", which CountyActivity reads and
                // passes to loadByParentId as its parent id.
                bundle.putInt("CITYID",areas.get(position).getAreaId());
                go(CountyActivity.class,bundle);
            }
            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        rv.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        // Without extras, provinceId stays 0, no query runs and the list stays empty.
        if (extras != null){
            provinceId = extras.getInt("PROVINCEID");
            showAreas(areaManager.loadByParentId(provinceId));
        }
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    /**
     * Clears and refills the same list instance the adapter was built with, then notifies it so
     * every row rebinds; an empty list gives an empty screen.
     */
    public void showAreas(List<Area> list) {
        areas.clear();
        areas.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
