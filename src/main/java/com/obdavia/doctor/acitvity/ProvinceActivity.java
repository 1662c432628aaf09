/*
 * Shows a list of provinces and lets the user search hospitals or open one province's cities.
 * onCreate binds the views, then initView wires an adapter over the shared areas list and sets up
 * the two search triggers, then loadAreas fills that list. The data comes either from the local
 * AreaManager store or from a POST request whose result replaces the store before provinces are
 * read back. updateAreas is the one place that refreshes the list in place. Tapping an item passes
 * that area's id to CityActivity under the key PROVINCEID.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.AreaAdapter2;
import com.obdavia.doctor.greendao.manager.AreaManager;
import com.obdavia.doctor.greendao.manager.SyncFlags;
import com.obdavia.doctor.greendao.bean.Area;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.google.gson.Gson;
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

public class ProvinceActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Backing list shared with the adapter. It is cleared and refilled rather than replaced, so
     * the adapter keeps pointing at the same object and sees every change.
     */
    List<Area> areas;

    private AreaManager areaManager = new AreaManager();
    private AreaAdapter2 adapter;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_serarch)
    ImageView ivSerarch;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        // Must run before initView, which dereferences the bound views. initView must in turn run
        // before loadAreas, because updateAreas calls notifyDataSetChanged on the adapter created
        // there.
        ButterKnife.bind(this);
        initView();
        loadAreas();
    }

    private void initView() {
        context = this;
        titleBar.setOnTitleBarListener(this);

        areas = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreaAdapter2(areas, this);
        adapter.setListener(new AreaAdapter2.AreaItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle mBundle = new Bundle();
                // position indexes the shared areas list, which matches the rows on screen because
                // the adapter was given that same list.
                mBundle.putInt("PROVINCEID", areas.get(position).getAreaId());
                go(CityActivity.class, mBundle);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        rv.setAdapter(adapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action returns true, and it is consumed even when the text is
                // empty, so an empty search does nothing. Any other action returns false and falls
                // through to default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchInfo = etSearch.getText().toString();
                    if (!TextUtils.isEmpty(searchInfo)) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("BUNDLE_SEARCH_INFO", searchInfo);
                        go(SearchHospitalActivity.class, mBundle);
                    }
                    handled = true;
                }

                return handled;
            }
        });

        ivSerarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the keyboard search action: the hospital search opens only when
                // the field holds text.
                String searchInfo = etSearch.getText().toString();
                if (!TextUtils.isEmpty(searchInfo)) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("BUNDLE_SEARCH_INFO", searchInfo);
                    go(SearchHospitalActivity.class, mBundle);
                }
            }
        });
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    @Override
    public void onTitleBarRightClick() {
        super.onTitleBarRightClick();
        // Opens the hospital search with no bundle, so no search text is carried over.
        go(SearchHospitalActivity.class);
    }

    public void loadAreas() {
        // use the locally stored provinces unless flag "4" is set or the store is empty
        if (!SyncFlags.flags.get("4") && areaManager.loadProvinces().size() != 0) {
            updateAreas(areaManager.loadProvinces());
        } else {
            // The request is asynchronous and sends the cached user token, so the list stays empty
            // until the response arrives.
            OkHttpUtils.post()
                    .addParams("token", AcacheManager.getInstance(this).getUserToken())
                    .url("https://app.example/user/userFind/areaProfileAndroid")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseResponse(response, id);
                        }

                        public void parseResponse(String result, int id) {

                            try {
                                JSONObject jo = new JSONObject(result);
                                String code = jo.getString("code");
                                String message = jo.getString("message");
                                // Only the string code "200" counts as success. For example
                                // {"code":"500","message":"x"} toasts x and leaves the list
                                // unchanged. A reply missing code or message throws JSONException,
                                // which is only printed.
                                if ("200".equals(jo.getString("code")))  // 如果返回的结果状态是成功
                                {
                                    // Fields declared protected on Area are skipped when the data
                                    // array is mapped.
                                    Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                    List<Area> resAreas = gson.fromJson(jo.getJSONArray("data").toString(), new TypeToken<ArrayList<Area>>() {
                                    }.getType());
                                    // The whole downloaded set replaces the stored areas, then
                                    // provinces are read back from the store. The screen therefore
                                    // shows what loadProvinces selects, not the raw response.
                                    areaManager.replaceAll(resAreas);
                                    List<Area> provinces = areaManager.loadProvinces();
                                    updateAreas(provinces);

                                } else {
                                    ToastUtils.show(context, "" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    public void updateAreas(List<Area> areas) {
        // Clearing before adding keeps repeated loads from duplicating entries.
        this.areas.clear();
        this.areas.addAll(areas);
        adapter.notifyDataSetChanged();

    }
}
