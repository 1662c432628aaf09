/*
 * Shows one order's number and amount, lets the user pick coupons and one payment channel, and
 * then carries the payment through the server and the chosen payment SDK. The order arrives in the
 * launching Intent either as a MyOrderBean (PAY_FROM_TYPE 1) or as an OrderBean plus
 * ConsultDetailBean (type 2). Every amount paid is the order price minus couponTotal. The confirm
 * button either posts payOrder, whose response hands off to Alipay, WeChat, the JhPay web page or
 * MainActivity, or, for type 6, runs the chain password dialog, verifyPassword, queryAmount,
 * deductMoney. Alipay success and both EventBus events end in notifyPayBack, which asks the server
 * for the order's final state.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obdavia.doctor.R;
import com.obdavia.doctor.event.PayBackEvent;
import com.obdavia.doctor.event.PayResultEvent;
import com.obdavia.doctor.bean.AliPayReq;
import com.obdavia.doctor.bean.AliPayResult;
import com.obdavia.doctor.bean.ConsultDetailBean;
import com.obdavia.doctor.bean.Coupon;
import com.obdavia.doctor.bean.JhPayReq;
import com.obdavia.doctor.bean.MyOrderBean;
import com.obdavia.doctor.bean.OrderBean;
import com.obdavia.doctor.utils.AesEncryptor;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.doctor.widget.PasswordDialog;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.AlertDialogBuilder;
import com.obdavia.uicore.widget.LoadingDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jungly.gridpasswordview.GridPasswordView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own ZebraLayout rows, so onZebraClick receives every row click and
 * tells them apart by view id.
 */
public class OrderPayingActivity extends AppActivity implements ZebraLayout.ZebraLayoutListener {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.zl_order_number)
    ZebraLayout zlOrderNumber;
    @BindView(R.id.zl_payCount)
    ZebraLayout zlPayCount;
    @BindView(R.id.zl_jhpay)
    ZebraLayout zlJhpay;
    @BindView(R.id.tv_jhpay)
    TextView tvJhpay;
    @BindView(R.id.zl_alipay)
    ZebraLayout zlAlipay;
    @BindView(R.id.zl_wechat_pay)
    ZebraLayout zlWechatPay;
    @BindView(R.id.zl_paint_pay)
    ZebraLayout zlPaintPay;
    @BindView(R.id.zl_coupon)
    ZebraLayout zlCoupon;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.bt_sure)
    Button btSure;
    @BindView(R.id.ll_wrapper)
    LinearLayout llWrapper;
    @BindView(R.id.zl_hospital_pay)
    ZebraLayout zlHospitalPay;
    @BindView(R.id.pay_linear)
    LinearLayout payLinear;
    @BindView(R.id.pay_type_text)
    TextView payTypeText;

    /**
     * Number of the order being paid, copied from whichever bean arrived; payOrder, deductMoney
     * and notifyPayBack send it, and startWxPay puts it in the WeChat request's extData.
     */
    private String orderNumber;
    /**
     * Channel code: 0 means none chosen, 1 is the alipay row, 2 the wechat row, 3 the paint row, 5
     * means coupons cover the whole price, 6 is the hospital row (password plus balance deduction)
     * and 7 is the jhpay row. onClick refuses to continue while it is 0.
     */
    private int selectedPayType;
    private IWXAPI wxApi;
    /**
     * Is 1 when the Intent carried a MyOrderBean and 2 when it carried an OrderBean; with any
     * other value onClick does nothing after a channel is chosen.
     */
    private int payFromType;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Set only when payFromType is 1; orderBean and consultDetail are set only when it is 2.
     */
    private MyOrderBean myOrder;
    private LoginBean loginBean;
    private ArrayList<Coupon> coupons;
    /**
     * Number of coupons reported by queryCoupon; onActivityResult uses it to show how many remain
     * unused.
     */
    private int couponCount;
    /**
     * Sum of getCouponSum over the coupons picked last in CouponActivity; it is subtracted from
     * the order price wherever an amount is computed.
     */
    private int couponTotal;
    /**
     * paymentId and payAmount are written only by onClick for type 6, because the password dialog
     * and the requests that follow run later and read them from these fields.
     */
    private int paymentId;
    private double payAmount;
    /**
     * Comma-joined ids of the chosen coupons, or "" when none are chosen; payOrder then omits
     * couponId, while deductMoney always sends it.
     */
    private String couponIds = "";
    private ConsultDetailBean consultDetail;

    private OrderBean orderBean;

    /**
     * Order matters here: views are bound before listeners touch them, the WeChat API is
     * registered before any payment request, EventBus is registered before pay events can arrive,
     * and queryPromptInfo runs after initData because it reads loginBean.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_paying);
        ButterKnife.bind(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        EventBus.getDefault().register(this);
        initListeners();
        initData();
        queryPromptInfo();
    }

    /**
     * The title bar and all six rows report to this activity; onZebraClick handles the row clicks.
     */
    private void initListeners() {
        titleBar.setOnTitleBarListener(this);
        zlJhpay.setOnZebraListener(this);
        zlAlipay.setOnZebraListener(this);
        zlWechatPay.setOnZebraListener(this);
        zlPaintPay.setOnZebraListener(this);
        zlCoupon.setOnZebraListener(this);
        zlHospitalPay.setOnZebraListener(this);
    }


    /**
     * Loads the cached login first, because queryCoupon and the later requests read its doctor id,
     * then unpacks the order from the extras. Type 1 reads key CREATE_ORDER; type 2 reads
     * BUNDLE_ORDER and ConsultDetailBean.
     */
    private void initData() {
        context = this;
        coupons = new ArrayList<>();
        loginBean = AcacheManager.getInstance(this).getModel(LoginBean.class);
        // Only payOrder's callbacks show and dismiss this dialog; the type 6 chain runs without
        // it.
        loadingDialog = new LoadingDialog(context, "支付中...", true);
        Bundle bundle = getIntent().getExtras();
        // Asynchronous; its reply only fills the coupon row label and couponCount, so the screen
        // can be used before it returns.
        queryCoupon(loginBean.getDoctorId(), "1");
        if (bundle != null) {
            payFromType = bundle.getInt("PAY_FROM_TYPE");
            if (payFromType == 1) {
                myOrder = (MyOrderBean) bundle.getSerializable("CREATE_ORDER");
                orderNumber = myOrder.getOrderNumber();
                showOrderInfo(myOrder);
            } else if (payFromType == 2) {
                orderBean = (OrderBean) bundle.getSerializable("BUNDLE_ORDER");
                consultDetail = (ConsultDetailBean) bundle.getSerializable("ConsultDetailBean");
                orderNumber = orderBean.getOrderNumber();
                showOrderInfo(orderBean);
            }
        }
    }

    /**
     * Type 2 orders show the triage price as the amount. The + "" turns the order number into the
     * text the row expects.
     */
    private void showOrderInfo(OrderBean bean) {
        zlPayCount.setRightInfo(bean.getTriagePrice() + "元");
        zlOrderNumber.setRightInfo(bean.getOrderNumber() + "");
    }

    /**
     * Type 1 orders show getPayAmount as the amount.
     */
    private void showOrderInfo(MyOrderBean bean) {
        zlPayCount.setRightInfo(bean.getPayAmount() + "元");
        zlOrderNumber.setRightInfo(bean.getOrderNumber() + "");
    }

    /**
     * Unchecks all five channel rows, so that after a click only the clicked row shows the checked
     * icon; the coupon row is left alone.
     */
    private void resetPayIcons() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_uncheck);
        zlAlipay.setRightIcon(bitmap);
        zlWechatPay.setRightIcon(bitmap);
        zlPaintPay.setRightIcon(bitmap);
        zlHospitalPay.setRightIcon(bitmap);
        zlJhpay.setRightIcon(bitmap);
    }

    /**
     * The coupon row opens CouponActivity with request code 3, which onActivityResult picks up.
     * Each channel row clears all checks, checks itself and records its code in selectedPayType.
     * Ids not listed fall through with no effect.
     */
    @Override
    public void onZebraClick(ZebraLayout v) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.the_selected);
        switch (v.getId()) {
            case R.id.zl_coupon: {
                Intent intent = new Intent(OrderPayingActivity.this, CouponActivity.class);
                intent.putExtra("FROM_TYPE", 2);
                startActivityForResult(intent, 3);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            break;
            case R.id.zl_jhpay: {
                resetPayIcons();
                zlJhpay.setRightIcon(bitmap);
                selectedPayType = 7;
            }
            break;
            case R.id.zl_alipay: {
                resetPayIcons();
                zlAlipay.setRightIcon(bitmap);
                selectedPayType = 1;
            }
            break;
            case R.id.zl_wechat_pay: {
                resetPayIcons();
                zlWechatPay.setRightIcon(bitmap);
                selectedPayType = 2;
            }
            break;
            case R.id.zl_paint_pay: {
                resetPayIcons();
                zlPaintPay.setRightIcon(bitmap);
                selectedPayType = 3;
            }
            break;
            case R.id.zl_hospital_pay: {
                resetPayIcons();
                zlHospitalPay.setRightIcon(bitmap);
                selectedPayType = 6;
            }
            break;
        }
    }

    /**
     * 密码验证对话框
     */
    private void showPasswordDialog() {
        // Entry point of the type 6 path only. The listener's onTextChanged passes the current
        // text to verifyPassword, and success there continues to queryAmount and then deductMoney.
        // An exception from encryption is caught and printed, so the user sees no message; the
        // cancel listener has an empty body.
        new PasswordDialog(OrderPayingActivity.this)
                .buildView()
                .setTitle("请输入支付密码")
                .setPositiveButton("确定", new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String password) {
                        try {
                            verifyPassword(password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onInputFinish(String password) {

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
    }

    /**
     * 扣费
     */
    private void deductMoney(int type, double payAmount, int paymentId, String amount, int accountId, String doctorId, String orderNumber) {
        // Last step of the type 6 chain. It posts the deduction with the account id and amount
        // just returned by queryAmount, plus whatever couponIds holds at that moment. On code 200
        // it shows a dialog that cannot be cancelled and leads to MainActivity; any other code
        // shows a failure dialog that does nothing further.
        OkHttpUtils.post().url("https://api.clinic.example/account/deductMoney")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("type", type + "")
                .addParams("payAmount", payAmount + "")
                .addParams("paymentId", paymentId + "")
                .addParams("amount", amount)
                .addParams("accountId", accountId + "")
                .addParams("doctorId", doctorId)
                .addParams("orderNumber", orderNumber)
                .addParams("couponId", couponIds)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // no answer: the deduction may or may not have been made
                ToastUtils.show(OrderPayingActivity.this.context, "网络异常,支付结果未知,请稍后查看订单");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // A missing code or message field throws JSONException before this check, and
                    // the catch only prints it, so no dialog appears.
                    if ("200".equals(jsonObject.getString("code"))) {
                        new AlertDialogBuilder(OrderPayingActivity.this.context).create()
                                .setMessage("支付成功")
                                .setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Starts MainActivity without clearing the back stack,
                                        // unlike the type 3 branch in payOrder.
                                        Intent intent = new Intent(OrderPayingActivity.this.context, MainActivity.class);
                                        OrderPayingActivity.this.context.startActivity(intent);
                                    }
                                }).show();
                    } else {
                        new AlertDialogBuilder(OrderPayingActivity.this.context).create()
                                .setMessage("支付失败")
                                .setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询金额
     */
    private void queryAmount() {
        // Second step of the type 6 chain. It sends the payAmount that onClick stored, and on code
        // 200 it forwards data.accountId and data.amount to deductMoney with type 6. A non-200
        // code toasts the server message; a network error leaves the screen as it is.
        OkHttpUtils.post().url("https://api.clinic.example/account/queryAmount")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", loginBean.getDoctorId())
                .addParams("amount", payAmount + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int accountId = data.getInt("accountId");
                        String amount = data.getString("amount");
                        String hospitalId = data.getString("hospitalId");
                        deductMoney(6, payAmount, paymentId, amount, accountId, loginBean.getDoctorId(), orderNumber);
                    } else {
                        ToastUtils.show(OrderPayingActivity.this.context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付密码验证
     */
    private void verifyPassword(String payPassword) throws Exception {
        // First network step of the type 6 chain. AesEncryptor encrypts the password before it is
        // posted, and an encryption failure throws to showPasswordDialog's catch before any
        // request goes out. Code 200 moves on to queryAmount; any other code toasts the server
        // message.
        OkHttpUtils.post().url("https://api.clinic.example/account/verifyPassword")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("password", AesEncryptor.encrypt(payPassword, "YOUR_AES_KEY_16B"))
                .addParams("doctorId", loginBean.getDoctorId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if ("200".equals(jsonObject.getString("code"))) {
                        queryAmount();
                    } else {
                        ToastUtils.show(OrderPayingActivity.this.context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles the return from the coupon row (request code 3). couponTotal and couponIds are
     * rebuilt from zero each time, so a new selection replaces the old one instead of adding to
     * it. An empty list leaves couponTotal at 0 and couponIds at "".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    couponTotal = 0;
                    couponIds = "";
                    coupons = (ArrayList<Coupon>) bundle.getSerializable("BUNDLE_COUPON");
                    if (coupons != null && coupons.size() > 0) {
                        // Example: with couponCount 5 and 2 coupons chosen, the row reads used 2,
                        // remaining 3.
                        zlCoupon.setRightInfo("已用" + coupons.size() + "张，剩余" + (couponCount - coupons.size()) + "张");
                    } else {
                        zlCoupon.setRightInfo("可用" + couponCount + "张");
                    }
                    // Each id except the last gets a trailing comma, and the last is appended
                    // alone before the break. For ids 11 and 12 this gives "11,12"; for a single
                    // id 7 it gives "7".
                    for (int i = 0; i < coupons.size(); i++) {
                        couponTotal += coupons.get(i).getCouponSum();
                        if (i == coupons.size() - 1) {
                            couponIds += coupons.get(i).getCouponId();
                            break;
                        }
                        couponIds += (coupons.get(i).getCouponId() + ",");
                    }
                    // When the coupons cover the price, the channel list and its heading are
                    // hidden and selectedPayType becomes 5, so onClick can go on without a channel
                    // pick. If a later selection no longer covers the price, a leftover 5 is reset
                    // to 0 with all icons cleared, so the user must pick again. Example: price 30
                    // with couponTotal 30 shows "0元"; price 50 with couponTotal 30 shows "20.0元".
                    if (payFromType == 1) {
                        if (couponTotal >= CommonUtils.parseDoubleSafe(myOrder.getPayAmount())) {
                            zlPayCount.setRightInfo("0元");
                            payLinear.setVisibility(View.GONE);
                            payTypeText.setVisibility(View.GONE);
                            selectedPayType = 5;
                        } else {
                            payLinear.setVisibility(View.VISIBLE);
                            payTypeText.setVisibility(View.VISIBLE);
                            zlPayCount.setRightInfo((CommonUtils.parseDoubleSafe(myOrder.getPayAmount()) - couponTotal) + "元");
                            if (selectedPayType == 5) {
                                selectedPayType = 0;
                                resetPayIcons();
                            }
                        }
                    } else if (payFromType == 2) {
                        // Same rule as above, measured against the triage price of a type 2 order.
                        if (couponTotal >= CommonUtils.parseDoubleSafe(orderBean.getTriagePrice())) {
                            zlPayCount.setRightInfo("0元");
                            payLinear.setVisibility(View.GONE);
                            payTypeText.setVisibility(View.GONE);
                            selectedPayType = 5;
                        } else {
                            payLinear.setVisibility(View.VISIBLE);
                            payTypeText.setVisibility(View.VISIBLE);
                            zlPayCount.setRightInfo((CommonUtils.parseDoubleSafe(orderBean.getTriagePrice()) - couponTotal) + "元");
                            if (selectedPayType == 5) {
                                selectedPayType = 0;
                                resetPayIcons();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 支付订单
     *
     * @param payType     支付方式
     * @param amount      支付金额
     * @param orderNumber 订单编号
     */
    private void payOrder(int paymentId, int payType, double amount, String orderNumber, String doctorId, int userId, int expertsDoctorId, String couponId) {
        // For WeChat, the client support check runs before anything is sent; if it fails, the user
        // gets a toast and no request is made.
        if (payType == 2) {
            if (!checkWxPaySupport()) {
                return;
            }
        }
        // onClick never passes type 6 here; that channel goes through the password chain.
        Map<String, String> params = new HashMap<>();
        params.put("token", AcacheManager.getInstance(this).getUserToken());
        params.put("paymentId", paymentId + "");
        params.put("type", payType + "");
        params.put("payAmount", amount + "");
        params.put("orderNumber", orderNumber + "");
        params.put("doctorRole", "1");
        params.put("doctorId", doctorId);
        params.put("userId", userId + "");
        params.put("expertsDoctorId", expertsDoctorId + "");
        // couponId is sent only when at least one coupon was chosen, since couponIds is ""
        // otherwise.
        if (!"".equals(couponId)) {
            params.put("couponId", couponId + "");
        }
        // The bankPay flag is added for type 7 only.
        if (payType == 7) {
            params.put("bankPay", "1");
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.clinic.example/user/userProfile/payOrder");
        // onBefore shows the loading dialog and onAfter dismisses it, so it stays up only while
        // this request is in flight.
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadingDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // On code 200, the data object is turned into the request for that channel,
                    // with Gson skipping protected fields. Types 1, 2 and 7 hand off to their SDK
                    // or page. Types 3 and 5 are settled by the server, so the code only shows the
                    // message and returns to MainActivity, with type 3 clearing the activities
                    // above it.
                    if (code.equals("200")) {
                        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                        if (payType == 1) {
                            AliPayReq aliPayReq = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<AliPayReq>() {
                            }.getType());
                            startAliPay(aliPayReq);
                        } else if (payType == 2) {
                            PayReq payReq = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<PayReq>() {
                            }.getType());
                            startWxPay(payReq);
                        } else if (payType == 3) {
                            ToastUtils.show(OrderPayingActivity.this, message);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } else if (payType == 5) {
                            ToastUtils.show(OrderPayingActivity.this, message);
                            Intent intent = new Intent(OrderPayingActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        // This is a separate if, but payType holds one value, so at most one
                        // channel branch runs per response.
                        if (payType == 7) {
                            JhPayReq jhPayReq = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<JhPayReq>() {
                            }.getType());
                            startJhPay(jhPayReq);
                        }
                    } else {
                        ToastUtils.show(OrderPayingActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查是否支持微信支付
     *
     * @return 返回false为不支持
     */
    private boolean checkWxPaySupport() {
        // Compares the installed client's reported API level with a fixed minimum. Below it, the
        // user gets a toast and false is returned, which stops payOrder before any request.
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            toast("您的微信版本不支持支付，请下载最新的微信客户端");
        }
        return isPaySupported;
    }

    /**
     * 唤起微信支付
     */
    public void startWxPay(PayReq payReq) {
        // extData is set to the order number just before the request is sent. If the request is
        // null or fails checkArgs, nothing is sent and no message is shown.
        log(payReq.sign);
        if (payReq != null && payReq.checkArgs()) {
            payReq.extData = orderNumber;
            wxApi.sendReq(payReq);
        }
    }

    /**
     * 唤起支付宝支付
     */
    public void startAliPay(final AliPayReq req) {
        // payV2 waits for the Alipay flow to finish, so it runs in doInBackground. onPostExecute
        // then runs on the main thread, where only resultStatus "9000" leads to the notifyPayBack
        // check; any other status does nothing.
        AsyncTask<Void, Void, Map<String, String>> aliTask = new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... params) {
                PayTask alipay = new PayTask(OrderPayingActivity.this);
                return alipay.payV2(req.payInfo, false);
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                super.onPostExecute(result);
                AliPayResult payResult = new AliPayResult(result);
                if (payResult.resultStatus != null && payResult.resultStatus.equals("9000")) {
                    notifyPayBack(orderNumber);
                }
            }
        };
        aliTask.execute();
    }

    /**
     * 打开JH支付页面
     */
    public void startJhPay(JhPayReq jhPay) {
        // Opens JhPayWebActivity with payInfo under JHPAY_URL. A null request opens nothing.
        if (jhPay != null) {
            Bundle bundle = new Bundle();
            bundle.putString("JHPAY_URL", jhPay.payInfo);
            go(JhPayWebActivity.class, bundle);
        }
    }

    /**
     * Both subscribed events ignore their content and ask the server about the current
     * orderNumber. They arrive between the register call in onCreate and the unregister call in
     * onDestroy.
     */
    @Subscribe
    public void onEvent(PayResultEvent event) {
        notifyPayBack(orderNumber);
    }

    @Subscribe
    public void onEvent(PayBackEvent event) {
        notifyPayBack(orderNumber);
    }

    /**
     * Type 6 stores paymentId and payAmount in fields and opens the password dialog, because later
     * asynchronous steps read them. Any other channel calls payOrder at once: if couponTotal
     * covers the price it sends type 5 with amount 0 whatever channel is checked, otherwise it
     * sends the selected type with the remainder. Example: price 80 with couponTotal 30 pays 50.0.
     * The user and expert ids come from myOrder for type 1 and from consultDetail for type 2.
     */
    @OnClick(R.id.bt_sure)
    public void onClick() {
        if (selectedPayType != 0) {
            if (payFromType == 1) {
                if (selectedPayType == 6) {
                    paymentId = myOrder.getPaymentId();
                    payAmount = CommonUtils.parseDoubleSafe(myOrder.getPayAmount()) - couponTotal;
                    showPasswordDialog();
                } else {
                    if (couponTotal >= CommonUtils.parseDoubleSafe(myOrder.getPayAmount())) {
                        payOrder(myOrder.getPaymentId(), 5, 0, orderNumber, loginBean.getDoctorId(), myOrder.getUserId(), myOrder.getDoctorId(), couponIds);
                    } else {
                        payOrder(myOrder.getPaymentId(), selectedPayType, CommonUtils.parseDoubleSafe(myOrder.getPayAmount()) - couponTotal, orderNumber, loginBean.getDoctorId(), myOrder.getUserId(), myOrder.getDoctorId(), couponIds);
                    }
                }
            } else if (payFromType == 2) {
                if (selectedPayType == 6) {
                    paymentId = orderBean.getPaymentId();
                    payAmount = CommonUtils.parseDoubleSafe(orderBean.getTriagePrice()) - couponTotal;
                    showPasswordDialog();
                } else {
                    if (couponTotal >= CommonUtils.parseDoubleSafe(orderBean.getTriagePrice())) {
                        payOrder(orderBean.getPaymentId(), 5, 0, orderNumber, loginBean.getDoctorId(), consultDetail.getUserId(), consultDetail.getDoctorId(), couponIds);
                    } else {
                        payOrder(orderBean.getPaymentId(), selectedPayType, CommonUtils.parseDoubleSafe(orderBean.getTriagePrice()) - couponTotal, orderNumber, loginBean.getDoctorId(), consultDetail.getUserId(), consultDetail.getDoctorId(), couponIds);
                    }
                }
            }
        } else {
            ToastUtils.show(context, "请选择支付方式");
        }
    }

    /**
     * Asks the server for the order's state. On a network error, a dialog offers Retry, which
     * calls this again with the same order number as often as it is pressed. On code 200, state 1
     * shows a success dialog that cannot be cancelled and leads to MainActivity, state 0 shows a
     * failure dialog, and any other state shows nothing. A non-200 code toasts the server message.
     */
    private void notifyPayBack(String orderNumber) {
        OkHttpUtils.post().url("https://api.clinic.example/payBack/wxBackState")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("orderNumber", orderNumber)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                new AlertDialogBuilder(OrderPayingActivity.this.context).create()
                        .setMessage("支付结果查询失败")
                        .setPositiveButton("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                notifyPayBack(orderNumber);
                            }
                        }).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.log(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int state = data.getInt("state");
                        if (state == 1) {
                            new AlertDialogBuilder(OrderPayingActivity.this.context).create()
                                    .setMessage("支付成功")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(OrderPayingActivity.this, MainActivity.class);
                                            startActivity(intent);
                                        }
                                    }).show();
                        } else if (state == 0) {
                            new AlertDialogBuilder(OrderPayingActivity.this.context).create()
                                    .setMessage("支付失败")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }).show();
                        }
                    } else {
                        ToastUtils.show(OrderPayingActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询优惠券
     */
    private void queryCoupon(String doctorId, String state) {
        // Only counts the coupons: the decoded list sets couponCount and the row label and is then
        // dropped. The coupons field is filled later by onActivityResult from CouponActivity's
        // result.
        OkHttpUtils.post().url("https://api.clinic.example/doctor/doctorUser/queryCoupon")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", doctorId)
                .addParams("state", state)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.log(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if ("200".equals(code)) {
                        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                        ArrayList<Coupon> datas = gson.fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<Coupon>>() {
                        }.getType());
                        zlCoupon.setRightInfo("可用" + datas.size() + "张");
                        couponCount = datas.size();
                    } else {
                        ToastUtils.show(OrderPayingActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询提示信息
     */
    private void queryPromptInfo() {
        // If the server returns non-empty promptInfo, it is shown in parentheses next to the jhpay
        // row. Empty text, a non-200 code or a network error leaves that label as laid out.
        OkHttpUtils.post().url("https://api.clinic.example/doctor/doctorUser/promptInfo")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", loginBean.getDoctorId())
                .addParams("info", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String promptInfo = data.getString("promptInfo");
                        if (!TextUtils.isEmpty(promptInfo)) {
                            tvJhpay.setText("(" + promptInfo + ")");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unregistering after the isRegistered check stops pay events from reaching this activity once
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
