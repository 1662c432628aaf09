/*
 * Lists the current doctor's orders fetched from the server. onCreate binds the views, sets up the
 * RecyclerView with an adapter over the orders list, and starts loadOrders. A code "200" response
 * replaces the list contents and refreshes the adapter. Any other code, a failed request or JSON
 * that cannot be parsed leaves the list as it was.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.OrderDetailAdapter;
import com.obdavia.doctor.bean.OrderDetailBean;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.ACache;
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

/**
 * 订单详情
 */
public class OrderDetailActivity extends AppActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    private List<OrderDetailBean> orders;
    private OrderDetailAdapter orderAdapter;
    private ACache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        cache = ACache.get(this);

        // initViews must run before loadOrders, because the response handler writes to orders and
        // orderAdapter.
        initViews();

        loadOrders();
    }

    private void initViews() {
        titleBar.setOnTitleBarListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The same instance is given to the adapter and later refilled in place.
        orders = new ArrayList<>();
        orderAdapter = new OrderDetailAdapter(orders, this);
        rv.setAdapter(orderAdapter);
    }

    private void loadOrders() {
        // Posts the stored doctor id and token; the builder accepts the params before the url.
        OkHttpUtils.post()
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .url("https://clinic.example/user/userProfile/queryOrder")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleResponse(String response, int id) {

                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String message = object.getString("message");

                            // Only code "200" updates the screen; other codes are ignored without
                            // any message.
                            if ("200".equals(object.getString("code"))) {

                                // Gson skips protected fields of OrderDetailBean when it maps the
                                // JSON.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                // get("data") throws JSONException if the key is missing; toString
                                // serializes either an array or an object, but only an array
                                // parses into the list. A null data (no orders) parses to null.
                                String orderList = object.get("data").toString();

                                // For example, data [] gives an empty list and clears the screen,
                                // while an array of two objects gives two beans.
                                List<OrderDetailBean> loadedOrders = gson.fromJson(
                                        orderList, new TypeToken<ArrayList<OrderDetailBean>>() {
                                        }.getType());
                                // The list is cleared before the null check, so a null data also
                                // empties the display.
                                orders.clear();
                                if (loadedOrders != null) {
                                    orders.addAll(loadedOrders);
                                }
                                // The whole list is reported as changed, because its contents were
                                // replaced.
                                orderAdapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

}
