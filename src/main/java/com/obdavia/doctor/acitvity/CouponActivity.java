/*
 * Lists the doctor's coupons in one of two modes chosen by the "FROM_TYPE" extra. With 1, states
 * "1,2,3" are loaded, a tap offers to delete that coupon, and the right title button opens
 * BuyCouponActivity. With 2, the adapter runs in select mode, only state "1" is loaded, and the
 * right button returns the adapter's selected coupons as the activity result. Coupons are fetched
 * in onResume, so the list reloads each time the screen returns to view.
 */
package com.obdavia.doctor.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.CouponAdapter;
import com.obdavia.doctor.bean.Coupon;
import com.obdavia.doctor.utils.LogUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Set to false for FROM_TYPE 1 and true for 2; any other value leaves it false. It is passed
     * to the adapter once at construction, so it is settled before the adapter is built.
     */
    private boolean selectMode; //false:优惠券列表，true:选择优惠券列表
    private ArrayList<Coupon> coupons;
    private CouponAdapter couponAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        if (getIntent().getIntExtra("FROM_TYPE",0)==1){
            selectMode = false;
            // Only list mode gets right-hand title text here; select mode leaves the title bar's
            // right text as it is.
            titleBar.setRightInfo("购买优惠券");
            titleBar.setRightInfoColor(R.color.colorAccent);
        }else if (getIntent().getIntExtra("FROM_TYPE",0)==2){
            selectMode = true;
        }
        titleBar.setOnTitleBarListener(this);

        // This list is handed to the adapter and later cleared, refilled or shortened in place by
        // the network callbacks, so the adapter always sees the same instance.
        coupons = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponAdapter(coupons,this,selectMode);
        couponAdapter.setOnItemClickListener(new CouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // In select mode a tap does nothing here; only list mode asks for confirmation
                // before deleting.
                if (!selectMode){
                    new AlertDialogBuilder(CouponActivity.this).create().setMessage("确定删除该优惠券?")
                            .setPositiveButton("确定",new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    // The position captured at tap time is used both to look up
                                    // the coupon id and, after the server confirms, to remove that
                                    // row.
                                    deleteCoupon(coupons.get(position).getCouponId(),position);
                                }
                            }).setNegativeButton("取消",new View.OnClickListener(){

                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            }
        });
        rv.setAdapter(couponAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // FROM_TYPE is read again rather than taken from selectMode; a value other than 1 or 2
        // loads nothing.
        if (getIntent().getIntExtra("FROM_TYPE",0)==1){
            loadCoupons("1,2,3");
        }else if (getIntent().getIntExtra("FROM_TYPE",0)==2){
            loadCoupons("1");
        }
    }

    /**
     * Posts the token, doctor id and state filter. On code "200", the "data" array is parsed with
     * Gson into Coupon objects that replace the whole list. Any other code, a request error or
     * malformed JSON leaves the list untouched, and a JSONException is only printed.
     */
    private void loadCoupons(String state){
        OkHttpUtils
                .post()
                .url("https://api.example/doctor/doctorUser/queryCoupon")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .addParams("state", state)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.log(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code =  object.getString("code");
                            String message = object.getString("message");
                            if ("200".equals(code)){
                                // Fields declared protected in Coupon are skipped while parsing.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                ArrayList<Coupon> tempList = gson.fromJson(object.getJSONArray("data").toString(),
                                        new TypeToken<ArrayList<Coupon>>() {}.getType());
                                coupons.clear();
                                coupons.addAll(tempList);
                                couponAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }
    /**
     * Sends the coupon id with the token. On code "200", the row at position is removed locally
     * instead of reloading; any failure leaves the list as it was.
     */
    private void deleteCoupon(int couponId, final int position){
        OkHttpUtils
                .post()
                .url("https://api.example/doctor/doctorUser/delCoupon")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("couponId", couponId+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.log(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code =  object.getString("code");
                            String message = object.getString("message");
                            if ("200".equals(code)){
                                coupons.remove(position);
                                couponAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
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
        if (getIntent().getIntExtra("FROM_TYPE",0)==1){
            go(BuyCouponActivity.class);
        }else if (getIntent().getIntExtra("FROM_TYPE",0)==2){
            // This local shadows the field and holds only the adapter's selection, not the full
            // list.
            ArrayList<Coupon> coupons = couponAdapter.getSelectedCoupons();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_COUPON",coupons);//FROM_TYPE 选择优惠券当结果返回
            intent.putExtras(bundle);

            // The selection travels under "BUNDLE_COUPON" with RESULT_OK to whichever screen
            // started this one for a result.
            setResult(RESULT_OK, intent);// 返回结果
            finishLayout();
        }
    }



}
