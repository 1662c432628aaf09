/*
 * Lists coupons that can be bought, loaded from the server, and lets the user claim a free one or
 * place an order for a paid one. onCreate binds the views, and initView attaches an adapter over
 * the shared coupons list before the first load. Every server reply goes to a handler that checks
 * for the "200" code. The list handler refills the coupons list in place and then notifies the
 * adapter. A successful free claim reloads the list. A created order opens a confirm dialog, which
 * can move on to OrderBuyCouponActivity with the order details.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.BuyCouponAdapter;
import com.obdavia.doctor.bean.BuyCouponBean;
import com.obdavia.doctor.bean.BuyCouponOrder;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.AlertDialogBuilder;
import com.obdavia.uicore.widget.Titlebar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyCouponActivity extends AppActivity {


    /**
     * Filled by ButterKnife.bind in onCreate, so this and rv stay null until after setContentView.
     */
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * The adapter holds this same instance, so later loads must change its contents rather than
     * assign a new list, or the adapter would keep showing the old rows.
     */
    private ArrayList<BuyCouponBean> coupons;
    private BuyCouponAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_coupon);
        // Binding needs the layout inflated by setContentView first, and initView uses the bound
        // views, so these three calls must stay in this order.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        titleBar.setOnTitleBarListener(this);
        coupons = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BuyCouponAdapter(coupons,this);
        adapter.setListener(new BuyCouponAdapter.BuyCouponClickListener() {
            @Override
            public void onCouponClick(View v,BuyCouponBean buyCouponBean) {
                // The constant is on the left so a null isFree is safe: "1" claims the coupon for
                // free, "0" starts an order, and any other value does nothing.
                if("1".equals(buyCouponBean.getIsFree())){
                    //去领取免费的
                    receiveFreeCoupon(buyCouponBean.getBuyCouponId());
                }else if("0".equals(buyCouponBean.getIsFree())){
                    //购买
                    createOrder(buyCouponBean.getBuyCouponId(),buyCouponBean.getBugSum(),buyCouponBean);
                }
            }
        });
        rv.setAdapter(adapter);


        // Runs after the adapter is attached, so the first response fills a list the RecyclerView
        // already shows.
        loadCouponList();
    }

    private void loadCouponList() {
        OkHttpUtils.post().url("https://api.example/doctor/doctorUser/buyCouponList")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                handleCouponList(response, id);
            }
        });
    }

    private void handleCouponList(String response, int id) {
        try {
            JSONObject result = new JSONObject(response);
            String resultCode = result.getString("code");
            String message = result.getString("message");
            // Only the string "200" counts as success. Because "code" and "message" are both read
            // first, a reply missing either key ends in the JSONException catch, which only logs
            // it and leaves the list as it was.
            if ("200".equals(result.getString("code"))) {
                JSONArray jsonArray = result.getJSONArray("data");
                // Fields of BuyCouponBean declared protected are skipped, so they are never filled
                // from the JSON.
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // BuyCouponBean objects rather than untyped maps.
                ArrayList<BuyCouponBean> resultCoupons = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<BuyCouponBean>>() {
                }.getType());
                // clear plus addAll keeps the adapter's list instance. For example, a reply with 3
                // items after 5 shown leaves exactly 3 rows.
                coupons.clear();
                coupons.addAll(resultCoupons);
                adapter.notifyDataSetChanged();

            } else {
                // On a non-200 code the server's own message is shown, and the list is left
                // unchanged.
                ToastUtils.show(BuyCouponActivity.this, message);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //领取免费的优惠券
    private void receiveFreeCoupon(String buyCouponId) {
        OkHttpUtils.post().url("https://api.example/doctor/doctorUser/freeCoupon")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId",AcacheManager.getInstance(this).getDoctorId())
                .addParams("buyCouponId",buyCouponId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                handleFreeCouponResult(response, id);
            }
        });
    }

    private void handleFreeCouponResult(String response, int id) {
        try {
            JSONObject result = new JSONObject(response);
            String resultCode = result.getString("code");
            String message = result.getString("message");
            if ("200".equals(result.getString("code"))) {
                ToastUtils.show(BuyCouponActivity.this,"领取成功去我的优惠券里看看吧");
                // Reloads the list so it shows the server's state for the coupon that was just
                // claimed.
                loadCouponList();
            } else {
                ToastUtils.show(BuyCouponActivity.this,"领取失败");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //购买优惠券 生成订单
    private void createOrder(String buyCouponId, final String orderSum, final BuyCouponBean buyCouponBean) {
        OkHttpUtils.post().url("https://api.example/doctor/doctorUser/buyCouponOrder")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId",AcacheManager.getInstance(this).getDoctorId())
                .addParams("buyCouponId",buyCouponId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                handleOrderResult(response, id, orderSum, buyCouponBean);
            }
        });
    }

    private void handleOrderResult(String response, int id, final String orderSum, final BuyCouponBean buyCouponBean) {

        try {
            JSONObject result = new JSONObject(response);
            String resultCode = result.getString("code");
            String message = result.getString("message");
            if ("200".equals(result.getString("code"))) {
                // Unlike the list reply, "data" here is one object, which is parsed as a single
                // BuyCouponOrder.
                JSONObject jsonObject = result.getJSONObject("data");
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                final BuyCouponOrder order = gson.fromJson(jsonObject.toString(), new TypeToken<BuyCouponOrder>() {
                }.getType());
                // Confirming moves on to payment. Cancelling only closes the dialog, and the order
                // already created on the server stays as it is.
                new AlertDialogBuilder(BuyCouponActivity.this).create().setTitle("提示")
                        .setMessage("生成订单成功是否立即支付?").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation happens only when parsing gave an order object.
                        if(order!=null){
                            // Carries the order number and project from the server, the total from
                            // the tapped coupon and that coupon's pay method, under upper-case
                            // keys.
                            Bundle bundle = new Bundle();
                            bundle.putString("ORDERNUMBER",order.getOrderNumber());//订单号
                            bundle.putString("PROJECT",order.getProject());//项目
                            bundle.putString("ORDERSUM",orderSum);//订单总额
                            bundle.putString("PAYMETHOD",buyCouponBean.getPayMethod());
                            go(OrderBuyCouponActivity.class,bundle);
                        }


                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
            } else {
                ToastUtils.show(BuyCouponActivity.this, message);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


    }
}
