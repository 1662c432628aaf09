/*
 * Checkout screen for an order whose number, project, amount and allowed payment method arrive as
 * Intent extras. The user picks Alipay, WeChat Pay or JhPay by tapping a ZebraLayout row, which
 * records a payType code of 1, 2 or 7. The confirm button posts the order to the server, which
 * returns data for the chosen method. The matching pay method hands that data to the Alipay SDK or
 * the WeChat API, or opens JhPayWebActivity. Each route then calls queryPayState: Alipay calls it
 * directly on result status 9000, while WeChat and JhPay call it from EventBus events. The
 * server-reported state decides the dialog that is shown.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.AliPayReq;
import com.obdavia.doctor.bean.AliPayResult;
import com.obdavia.doctor.bean.JhPayReq;
import com.obdavia.doctor.event.JhPayEvent;
import com.obdavia.doctor.event.WxPayEvent;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.AlertDialogBuilder;
import com.obdavia.uicore.widget.LoadingDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBuyCouponActivity extends AppActivity implements ZebraLayout.ZebraLayoutListener {
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.zl_pay_count)
    ZebraLayout zlPayCount;
    @BindView(R.id.zl_coupon)
    ZebraLayout zlCoupon;
    @BindView(R.id.payTypeText)
    TextView payTypeText;
    @BindView(R.id.zl_jhpay)
    ZebraLayout zlJhpay;
    @BindView(R.id.zl_alipay)
    ZebraLayout zlAlipay;
    @BindView(R.id.zl_wechat_pay)
    ZebraLayout zlWechatPay;
    @BindView(R.id.payLinear)
    LinearLayout payLinear;
    @BindView(R.id.bt_sure)
    Button btSure;
    @BindView(R.id.ll_wrapper)
    LinearLayout llWrapper;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.zl_project)
    ZebraLayout zlProject;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_jhpay)
    TextView tvJhpay;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.tv_wechat_pay)
    TextView tvWechatPay;

    private Context context;
    private IWXAPI wxApi;// 微信客户端对象
    private String project;
    /**
     * Stays 0 until a row is tapped, then holds 1 (Alipay), 2 (WeChat) or 7 (JhPay); onClick
     * refuses to submit while it is 0.
     */
    private int selectedPayType;
    /**
     * Both are read from the extras in loadOrderInfo; payMethod "1", "2" or "3" limits the
     * selectable rows, and any other value, including null, enables all three.
     */
    private String orderNumber,payMethod;
    /**
     * Kept as the string from the extras, shown with a unit suffix and sent to the server
     * unchanged.
     */
    private String orderSum;
    /**
     * Shown from onBefore and dismissed from onAfter or onError of the payWay request.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_buy_coupon);
        ButterKnife.bind(this);
        // Subscribes to WxPayEvent and JhPayEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        //初始化微信支付
        context = this;
        // The WeChat API object is created and registered with the same app id before payWechat
        // can send a request through it.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // loadOrderInfo must run before bindPayListeners, because it sets the payMethod that
        // bindPayListeners reads.
        loadOrderInfo();
        bindPayListeners();
    }

    //加载订单信息
    private void loadOrderInfo() {
        // Requires the starting Intent to carry extras; any of the four keys may be absent, which
        // gives null strings.
        Bundle bundle = getIntent().getExtras();
        orderNumber = bundle.getString("ORDERNUMBER");
        project = bundle.getString("PROJECT");
        orderSum = bundle.getString("ORDERSUM");
        payMethod = bundle.getString("PAYMETHOD");

        loadingDialog = new LoadingDialog(context, "支付中...", true);

        // For example, orderSum "50" is shown as "50元" in both places.
        zlPayCount.setRightInfo(orderSum + "元");
        tvPrice.setText(orderSum + "元");
        // Only project "4" changes the project label; other values keep the layout's default text.
        if ("4".equals(project)) {
            zlProject.setRightInfo("购买优惠券");
        }
    }

    //绑定支付方式监听器，根据支付方式显示不同的布局
    private void bindPayListeners() {
        titleBar.setOnTitleBarListener(this);
        // Only rows given a listener respond to taps, so payMethod "2" leaves WeChat Pay as the
        // only choice. Each branch also hides the text view that belongs to the enabled row.
        if ("1".equals(payMethod)) {
            zlAlipay.setOnZebraListener(this);
            tvAlipay.setVisibility(View.GONE);
        } else if ("2".equals(payMethod)) {
            zlWechatPay.setOnZebraListener(this);
            tvWechatPay.setVisibility(View.GONE);
        } else if ("3".equals(payMethod)) {
            zlJhpay.setOnZebraListener(this);
            tvJhpay.setVisibility(View.GONE);
        } else {
            //全部加载
            zlAlipay.setOnZebraListener(this);
            tvAlipay.setVisibility(View.GONE);
            zlWechatPay.setOnZebraListener(this);
            tvWechatPay.setVisibility(View.GONE);

            zlJhpay.setOnZebraListener(this);
            tvJhpay.setVisibility(View.GONE);
        }
    }

    /**
     * 获取各种支付返回参数
     */
    private void submitPayment(String orderNumber, final int payType, String orderSum, String payProject) {
        // The server returns data for the chosen method from these fields; doctorRole is always
        // "1".
        Map<String, String> params = new HashMap<>();
        params.put("token", AcacheManager.getInstance(this).getUserToken());
        params.put("orderNumber", orderNumber);
        params.put("payType", payType + "");
        params.put("orderSum", orderSum);
        params.put("doctorRole", "1");
        params.put("payProject", payProject);

        // The bankPay flag is sent only for JhPay (type 7).
        if (payType == 7) {
            params.put("bankPay", "1");
        }

        OkHttpUtils.post().url("https://clinic.example/pay/payWay")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    // The loading dialog covers the whole request; onAfter or onError dismisses
                    // it.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String message = object.getString("message");
                            // On "200" the data object is parsed into the request type that
                            // matches payType, and a payType other than 1, 2 or 7 does nothing.
                            // Any other code toasts the server message, and a missing data object
                            // throws into the catch.
                            if (code.equals("200")) {
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                if (payType == 1) {//支付宝
                                    String data = object.getJSONObject("data").toString();
                                    AliPayReq aliPayReq = gson.fromJson(data, new TypeToken<AliPayReq>() {
                                    }.getType());
                                    payAlipay(aliPayReq);
                                } else if (payType == 2) {//微信支付
                                    String data = object.getJSONObject("data").toString();
                                    // Gson fills the SDK's PayReq directly, so the JSON keys must
                                    // match PayReq's field names.
                                    PayReq req = gson.fromJson(data, new TypeToken<PayReq>() {
                                    }.getType());
                                    payWechat(req);
                                } else if (payType == 7) {
                                    String data = object.getJSONObject("data").toString();
                                    JhPayReq payReq = gson.fromJson(data, new TypeToken<JhPayReq>() {
                                    }.getType());
                                    payJhpay(payReq);
                                }
                            } else {
                                ToastUtils.show(context, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // onAfter runs once handling is done, so the dialog closes on every completed
                    // response.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        loadingDialog.dismiss();
                    }
                });

    }

    @Override
    public void onZebraClick(ZebraLayout v) {
        // The selected icon is decoded again on each tap; only the three payment rows are handled,
        // so other ids change nothing.
        Bitmap selectedBpt = BitmapFactory.decodeResource(getResources(), R.drawable.the_selected);
        switch (v.getId()) {
            case R.id.zl_alipay:
                // All three icons are reset first, so only the tapped row shows as selected.
                resetPayIcons();
                zlAlipay.setRightIcon(selectedBpt);
                selectedPayType = 1;
                break;
            case R.id.zl_wechat_pay:
                resetPayIcons();
                zlWechatPay.setRightIcon(selectedBpt);
                selectedPayType = 2;
                break;
            case R.id.zl_jhpay:
                resetPayIcons();
                zlJhpay.setRightIcon(selectedBpt);
                selectedPayType = 7;
                break;

        }
    }

    /**
     * Sets the unchecked icon on all three rows, including rows that have no listener.
     */
    private void resetPayIcons() {
        Bitmap unSelectedBpt = BitmapFactory.decodeResource(getResources(), R.drawable.icon_uncheck);
        zlAlipay.setRightIcon(unSelectedBpt);
        zlWechatPay.setRightIcon(unSelectedBpt);
        zlJhpay.setRightIcon(unSelectedBpt);
    }

    /**
     * 微信支付
     */
    public void payWechat(PayReq req) {
        log(req.sign);
        // checkArgs is the SDK's local check of the request; when it fails nothing is sent and
        // nothing is shown.
        if (req != null && req.checkArgs()) {
            // The order number travels in extData; queryPayState runs when a WxPayEvent is posted.
            req.extData = orderNumber;
            wxApi.sendReq(req);
        }
    }

    /**
     * 支付宝支付
     */
    public void payAlipay(final AliPayReq req) {
        // payV2 blocks until Alipay finishes, so it runs in doInBackground, and onPostExecute
        // handles the result on the main thread. The false argument turns off the SDK's own
        // loading view.
        AsyncTask<Void, Object, Map<String, String>> payTask = new AsyncTask<Void, Object, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void[] params) {
                PayTask alipay = new PayTask(OrderBuyCouponActivity.this);
                return alipay.payV2(req.payInfo, false);
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                super.onPostExecute(result);
                // Only resultStatus "9000" leads to a state query; any other status, or none, ends
                // here silently.
                AliPayResult payResult = new AliPayResult(result);
                if (payResult.resultStatus != null) {
                    if (payResult.resultStatus.equals("9000")) {
                        queryPayState(orderNumber, project);
                    }
                }
            }
        };
        payTask.execute();
    }


    /**
     * JhPay 支付，打开支付页面
     */
    public void payJhpay(JhPayReq payReq) {
        // A null request is ignored; otherwise payInfo is passed to JhPayWebActivity under the key
        // JHPAY_URL.
        if (payReq != null) {
            Bundle bundle = new Bundle();
            bundle.putString("JHPAY_URL", payReq.payInfo);
            go(JhPayWebActivity.class, bundle);
        }

    }

    /**
     * The server state decides the outcome shown: 1 is success, 0 is failure, any other value
     * shows nothing. A failed request offers to ask again.
     */
    private void queryPayState(String orderNumber, String project) {
        // The parameters hide the fields of the same name. The retry button calls this method
        // again with the same values.
        OkHttpUtils.post().url("https://clinic.example/pay/payState")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("orderNumber", orderNumber)
                .addParams("payProject", project)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog offers a retry that repeats the same query.
                        new AlertDialogBuilder(context).create().setMessage("支付结果查询失败").setPositiveButton("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                queryPayState(orderNumber, project);
                            }
                        }).show();
                    }

                    public void handleResponse(String response, int id) {
                        // The raw response is logged before it is parsed.
                        LogUtils.log(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("message");
                            if ("200".equals(code)) {
                                // data.state must be present as an int, or the JSONException lands
                                // in the catch and no dialog appears.
                                int state = object.getJSONObject("data").getInt("state");
                                if (state == 1) {
                                    // The success dialog cannot be cancelled, and its confirm
                                    // button starts MainActivity.
                                    new AlertDialogBuilder(context).create().setMessage("支付成功").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, MainActivity.class);
                                            startActivity(intent);
                                        }
                                    }).show();
                                } else if (state == 0) {
                                    new AlertDialogBuilder(context).create().setMessage("支付失败").setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                                }
                            } else {
                                // A code other than "200" only toasts the server message.
                                ToastUtils.show(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 微信支付回调
     */
    @Subscribe
    public void onEvent(WxPayEvent event) {
        // The event's contents are not read; the order number and project come from the fields set
        // in loadOrderInfo.
        queryPayState(orderNumber, project);
    }

    /**
     * JhPay 支付回调
     */
    @Subscribe
    public void onEvent(JhPayEvent event) {
        // As with WeChat, this re-queries the state from the stored order fields.
        queryPayState(orderNumber, project);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, so no error is raised when the subscription is
        // already gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.bt_sure)
    public void onClick() {
        // Blocks submission until a payment row has been tapped.
        if (selectedPayType == 0) {
            ToastUtils.show(context, "请选择支付方式");
            return;
        }
        // Sends the order fields from the extras together with the chosen type code.
        submitPayment(orderNumber, selectedPayType, orderSum, project);
    }
}
