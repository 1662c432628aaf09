/*
 * Shows the signed-in doctor's profile screen and sends its taps to other screens or to network
 * calls. Profile data lives in the loginBean field. It is reloaded from AcacheManager on each
 * onResume and replaced by LoginHolder events. Pull-to-refresh also refreshes it from the server
 * and writes the merged result back to the cache before redrawing. A QR scan passes a camera
 * permission check, then CaptureActivity, then onActivityResult, which picks a patient lookup, an
 * invite call or a browser launch from the scanned text's prefix. EventBus registration is made in
 * onCreateView and undone in onDestroy.
 */
package com.obdavia.doctor.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.R;
import com.obdavia.doctor.acitvity.AddBankActivity;
import com.obdavia.doctor.acitvity.ChargeSettingActivity;
import com.obdavia.doctor.acitvity.ConsultRecordActivity;
import com.obdavia.doctor.acitvity.CouponActivity;
import com.obdavia.doctor.acitvity.EditPersonInfoActivity;
import com.obdavia.doctor.acitvity.InviteFriendActivity;
import com.obdavia.doctor.acitvity.MyIncomeActivity;
import com.obdavia.doctor.acitvity.OrderDetailActivity;
import com.obdavia.doctor.acitvity.QrPatientDetailActivity;
import com.obdavia.doctor.acitvity.ReadEvaluationActivity;
import com.obdavia.doctor.acitvity.SettingActivity;
import com.obdavia.doctor.acitvity.ShareActivity;
import com.obdavia.doctor.acitvity.ShowHonorActivity;
import com.obdavia.doctor.bean.DoctorInfo;
import com.obdavia.doctor.bean.QrBean;
import com.obdavia.doctor.bean.QrPatientBean;
import com.obdavia.doctor.holder.AlertEvent;
import com.obdavia.doctor.holder.LoginHolder;
import com.obdavia.doctor.msg.AlertMsgActivity;
import com.obdavia.doctor.utils.ImageLoader;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.BaseFragment;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.ACache;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Modifier;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MyCenterFragment extends BaseFragment implements Titlebar.TitlebarListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.ll_personal_info)
    LinearLayout llPersonalInfo;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_certification)
    TextView tvCertification;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_document)
    TextView tvDocument;
    @BindView(R.id.tv_positionaltitle)
    TextView tvPositionaltitle;
    @BindView(R.id.iv_my_salary)
    ImageView ivMySalary;
    @BindView(R.id.iv_order_detail)
    ImageView ivOrderDetail;
    @BindView(R.id.rl_my_income)
    RelativeLayout rlMyIncome;
    @BindView(R.id.rl_order_detail)
    RelativeLayout rlOrderDetail;
    @BindView(R.id.zl_coupon)
    ZebraLayout zlCoupon;
    @BindView(R.id.zl_charge)
    ZebraLayout zlCharge;
    @BindView(R.id.add_bankcard)
    ZebraLayout addBankcard;
    @BindView(R.id.zl_invite_friend)
    ZebraLayout zlInviteFriend;
    @BindView(R.id.zl_share)
    ZebraLayout zlShare;
    @BindView(R.id.zl_show)
    ZebraLayout zlShow;
    @BindView(R.id.zl_healthy_record)
    ZebraLayout zlHealthyRecord;
    @BindView(R.id.zl_setting)
    ZebraLayout zlSetting;
    @BindView(R.id.zl_scan)
    ZebraLayout zlScan;
    @BindView(R.id.titleBar)
    Titlebar titleBar;
    @BindView(R.id.zl_evaluation)
    ZebraLayout zlEvaluation;
    /**
     * Only host that scanned URLs may target before isApiUrl lets inviteFriend or loadQrPatient
     * post to them; it is compared case-insensitively, so "API.Clinic.Example" also passes.
     */
    private static final String API_HOST = "api.clinic.example";
    /**
     * Shared profile state that the badge, the click handlers and all network calls read; it can
     * be null until onResume loads it from the cache.
     */
    private LoginBean loginBean;
    private ACache aCache;
    /**
     * Set from getActivity() in initView and used for toasts, Glide and image loading; it stays
     * null if initView has not run.
     */
    private Context context;

    /**
     * Inflates the layout and binds views here, so ButterKnife fields are ready before initView
     * touches titleBar and swipeToRefresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mycenter_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        // The isRegistered guard matters because onCreateView can run again on the same instance
        // when its view is rebuilt, while unregistering only happens in onDestroy; registering
        // twice would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();
        return view;
    }

    /**
     * Wires the title bar callbacks to this fragment and makes a pull gesture call
     * refreshDoctorInfo; that method is responsible for stopping the spinner.
     */
    private void initView() {
        context = getActivity();
        aCache = ACache.get(context);
        titleBar.setOnTitleBarListener(this);
        swipeToRefresh.setColorSchemeResources(android.R.color.holo_green_light);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDoctorInfo();
            }
        });
    }

    /**
     * Runs on the main thread because it touches the title bar; it only turns the icon red, and
     * onResume later decides the icon from MyApplication.hasNewAlert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlertEvent alertEvent){
        titleBar.setRightIcon(R.drawable.icon_alert_red);
    }

    /**
     * Rereads the cached LoginBean on every resume so edits saved by other screens, such as
     * EditPersonInfoActivity, show up when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        loginBean = AcacheManager.getInstance(mActivity).getModel(LoginBean.class);
        showLoginInfo(loginBean);
        if (MyApplication.hasNewAlert) {
            titleBar.setRightIcon(R.drawable.icon_alert_red);
        } else {
            titleBar.setRightIcon(R.drawable.message);
        }
    }

    /**
     * Does nothing for a null bean. Status "1", "2" and "3" each get their own label and
     * background; any other status leaves the badge as it was. Glide shows head_portrait_boy100
     * when the icon fails to load.
     */
    private void showLoginInfo(LoginBean loginBean) {
        if (loginBean != null) {
            tvDoctorName.setText(loginBean.getTrueName());
            tvDocument.setText(loginBean.getDepartmentsName());
            if ("1".equals(loginBean.getStatus())) {
                tvCertification.setText("未认证");
                tvCertification.setBackgroundResource(R.drawable.shap_refused);
            } else if ("2".equals(loginBean.getStatus())) {
                tvCertification.setText("已认证");
                tvCertification.setBackgroundResource(R.drawable.shap_primary);
            } else if ("3".equals(loginBean.getStatus())) {
                tvCertification.setText("已拒绝");
                tvCertification.setBackgroundResource(R.drawable.shap_accent);
            }
            tvHospital.setText(loginBean.getHospitalName());
            tvPositionaltitle.setText(loginBean.getPositionalTitlesName());
            Glide.with(context).load(loginBean.getThumbnailIcon()).error(R.drawable.head_portrait_boy100).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPortrait);
        }
    }

    /**
     * Returns 0 because onCreateView in this class inflates mycenter_fragment_layout itself.
     */
    @Override
    protected int getFragmentLayoutResId() {
        return 0;
    }

    /**
     * Treats any String posted on EventBus as a new avatar image address and loads it into the
     * portrait, with the default head image as placeholder and error image.
     */
    @Subscribe
    public void onEventMainThread(String message) {
        ImageLoader.loadImage(context, message, R.drawable.head_portrait_boy100, R.drawable.head_portrait_boy100, ivPortrait);
    }

    /**
     * Replaces the shared loginBean, so later clicks and requests use the new doctor data. Only
     * statuses "2" and "3" change the badge; here "3" uses shap_refused, while showLoginInfo uses
     * shap_accent.
     */
    @Subscribe
    public void onEventMainThread(LoginHolder loginHolder) {
        loginBean = loginHolder.getLogin();
        if (loginBean != null) {
            if ("2".equals(loginBean.getStatus())) {
                tvCertification.setText("已认证");
                tvCertification.setBackgroundResource(R.drawable.shap_primary);
            } else if ("3".equals(loginBean.getStatus())) {
                tvCertification.setText("已拒绝");
                tvCertification.setBackgroundResource(R.drawable.shap_refused);
            }
        }
    }

    /**
     * ButterKnife routes every listed view id to this single handler, so a new clickable row needs
     * its id both in the annotation and in the switch.
     */
    @OnClick({R.id.iv_portrait, R.id.zl_coupon, R.id.ll_personal_info, R.id.qrCode, R.id.rl_my_income, R.id.rl_order_detail,
            R.id.zl_charge, R.id.add_bankcard, R.id.zl_scan, R.id.zl_invite_friend, R.id.zl_share, R.id.zl_show, R.id.zl_evaluation, R.id.zl_healthy_record, R.id.zl_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_portrait:
                go(EditPersonInfoActivity.class);
                break;
            case R.id.zl_coupon:
                // The coupon screen gets FROM_TYPE 1 as an Intent extra, unlike the other entries,
                // which go through go().
                Intent intent = new Intent(getActivity(), CouponActivity.class);
                intent.putExtra("FROM_TYPE", 1);
                startActivity(intent);
                break;
            case R.id.ll_personal_info:
                go(EditPersonInfoActivity.class);
                break;
            case R.id.qrCode:
                fetchQrCode();
                break;
            case R.id.rl_my_income:
                go(MyIncomeActivity.class);
                break;
            case R.id.rl_order_detail:
                go(OrderDetailActivity.class);
                break;
            case R.id.zl_charge:
                go(ChargeSettingActivity.class);
                break;
            case R.id.add_bankcard:
                go(AddBankActivity.class);
                break;
            case R.id.zl_scan:
                scanQrCode();
                break;
            case R.id.zl_invite_friend:
                go(InviteFriendActivity.class);
                break;
            case R.id.zl_share:
                go(ShareActivity.class);
                break;
            case R.id.zl_show:
                go(ShowHonorActivity.class);
                break;
            case R.id.zl_evaluation:
                //跳转到就诊评价
                try {
                    // The profile keeps doctorId as a String, and ReadEvaluationActivity gets it
                    // as an int. A null loginBean or a non-numeric id such as "abc" throws, the
                    // catch prints it, and no screen opens.
                    int doctorId = Integer.parseInt(loginBean.getDoctorId());
                    Bundle b = new Bundle();
                    b.putInt("FROM_TYPE", 292);
                    b.putInt("doctorId", doctorId);
                    go(ReadEvaluationActivity.class, b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.zl_healthy_record:
                go(ConsultRecordActivity.class);
                break;
            case R.id.zl_setting:
                go(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * With camera permission already held it starts CaptureActivity with request code 291, which
     * must match REQUEST_CODE_SCAN in onActivityResult. Otherwise it asks EasyPermissions for
     * CAMERA under code 292.
     */
    public void scanQrCode() {
        if (EasyPermissions.hasPermissions(mActivity, Manifest.permission.CAMERA)) {
            goForResult(CaptureActivity.class, 291);
        } else {
            EasyPermissions.requestPermissions(this,
                    "需要请求相机权限",
                    292, Manifest.permission.CAMERA);
        }
    }

    /**
     * Acts only when the user chose "don't ask again". It then offers a dialog that opens the app
     * settings page, with request code 292. A plain denial does nothing, so the next tap on scan
     * asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "当前应用需要申请相机权限,需要打开设置页面么?")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消", null)
                    .setRequestCode(292)
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Local constant that must equal the 291 passed to goForResult in scanQrCode; results for
        // other request codes fall through untouched.
        final int REQUEST_CODE_SCAN = 291;
        if (requestCode == REQUEST_CODE_SCAN) {
            //处理扫描结果
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    if (result == null || "".equals(result)) {
                        return;
                    }
                    if (result.startsWith("dxyy")) {
                        String qrUrl = result.replaceFirst("dxyy", "https");
                        loadQrPatient(qrUrl);
                    } else if (result.startsWith("http")){
                        if (!result.contains("inviterCode")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(result));
                            startActivity(intent);
                        } else {
                            //扫描二维码邀请好友
                            inviteFriend(result);
                        }
                    }
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    ToastUtils.show(context, "解析二维码失败");
                }
            }
        }
    }

    /**
     * Requires both the https scheme and API_HOST as the host. A URL that does not parse gives a
     * null scheme or host, and equalsIgnoreCase(null) returns false, so it is rejected.
     */
    private static boolean isApiUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return "https".equalsIgnoreCase(scheme)
                && API_HOST.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Posts the user token and membershipId to the scanned invite URL. Code "200" shows a success
     * toast and "302" shows a duplicate-invite toast. Any other code shows the server's message. A
     * response missing "code" or "message" lands in the JSONException catch and shows nothing.
     */
    private void inviteFriend(String url) {
        if (!isApiUrl(url)) {
            return;
        }
        // Dereferences loginBean, so this assumes onResume has already loaded a cached profile.
        OkHttpUtils.post()
                .url(url)
                .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                .addParams("membershipId", loginBean.getMembershipId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(code)) {
                                ToastUtils.show(context, "邀请成功 ");
                            } else if ("302".equals(code)) {
                                ToastUtils.show(context, "该用户已经被邀请,请勿重复添加");
                            } else {
                                ToastUtils.show(context, message);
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
     * Looks up a patient from a scanned code, sending the token, doctorId and request=1 to the
     * scanned URL after the host check.
     */
    private void loadQrPatient(String url) {
        if (!isApiUrl(url)) {
            return;
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                .addParams("doctorId", loginBean.getDoctorId())
                .addParams("request", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(code)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Excluding protected fields replaces Gson's default exclusions,
                                // so static and transient fields are no longer skipped by default.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                QrPatientBean patient = gson.fromJson(data.toString(), new TypeToken<QrPatientBean>() {
                                }.getType());
                                // State "0" opens QrPatientDetailActivity with the whole bean
                                // serialized under BUNDLE_QR_PATIENT. State "1" only shows a
                                // toast. A null or other state does nothing.
                                if (patient.getState() != null && patient.getState().equals("0")){
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("BUNDLE_QR_PATIENT", patient);
                                    patient.getTrueName();
                                    go(QrPatientDetailActivity.class, bundle);
                                }else if (patient.getState() != null && patient.getState().equals("1")){
                                    ToastUtils.show(context, "你已经添加该患者");
                                }
                            } else {
                                ToastUtils.show(context, message);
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

    }

    /**
     * Reads a fresh LoginBean from the cache rather than the field. The empty-string checks come
     * first, but "".equals(null) is false, so a null name or icon still reaches the null checks
     * and shows the toast.
     */
    @Override
    public void onTitleBarRightClick() {
        LoginBean loginBean = AcacheManager.getInstance(mActivity).getModel(LoginBean.class);
        if ("".equals(loginBean.getTrueName()) || "".equals(loginBean.getThumbnailIcon()) || loginBean.getTrueName() == null || loginBean.getThumbnailIcon() == null) {
            ToastUtils.show(mActivity, "请设置头像和姓名");
        } else {
            // The IM user is set to the current name and avatar before AlertMsgActivity opens. If
            // RongIM.getInstance() is null, the tap does nothing.
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(loginBean.getImUserId(), loginBean.getTrueName(), Uri.parse(loginBean.getThumbnailIcon())));
                go(AlertMsgActivity.class);
            }
        }
    }

    /**
     * Pairs with the registration in onCreateView; the isRegistered guard keeps unregister from
     * running on an instance that never registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Asks the fixed doctorUserInfo endpoint for this doctor's QR data. A "200" code opens the
     * dialog, another code shows the server message, and a network error is only logged.
     */
    private void fetchQrCode() {
        OkHttpUtils.post().
                url("https://api.clinic.example/qrCode/doctorUserInfo").
                addParams("token", AcacheManager.getInstance(mActivity).getUserToken()).
                addParams("doctorId", loginBean.getDoctorId()).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.debug(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                        QrBean qrBean = gson.fromJson(data.toString(), new TypeToken<QrBean>() {
                        }.getType());
                        showQrDialog(qrBean);
                    } else {
                        ToastUtils.show(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.error(e.getMessage()+ "");
            }
        });
    }

    /**
     * Builds a dialog from qr_dialog_view. Null text fields show the placeholder label, and a null
     * URL leaves the image empty; the QR bitmap is 280 by 280 pixels.
     */
    private void showQrDialog(QrBean qrBean) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.qr_dialog_view, null);
        TextView doctorName = (TextView) dialogView.findViewById(R.id.qr_doctorName);
        TextView positionalTitle = (TextView) dialogView.findViewById(R.id.qr_positionalTitle);
        TextView hospital = (TextView) dialogView.findViewById(R.id.qr_hospital);
        TextView department = (TextView) dialogView.findViewById(R.id.qr_department);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.qr_image);
        CircleImageView header = (CircleImageView) dialogView.findViewById(R.id.qr_header);

        doctorName.setText(qrBean.getTrueName() == null?  "未填写": qrBean.getTrueName());
        positionalTitle.setText(qrBean.getPositionalTitlesName() == null ? "未填写": qrBean.getPositionalTitlesName());
        hospital.setText(qrBean.getHospitalName() == null ? "未填写" : qrBean.getHospitalName());
        department.setText(qrBean.getDepartmentsName() == null ? "未填写" : qrBean.getDepartmentsName());
        ImageLoader.loadImage(context, qrBean.getThumbnailIcon(), R.drawable.head_portrait_boy100, R.drawable.head_portrait_boy100, header);
        if (qrBean.getUrl() != null) {
            Bitmap bitmap = CodeUtils.createImage(qrBean.getUrl(), 280, 280, null);
            imageView.setImageBitmap(bitmap);
        }
        // Sizes the dialog from the screen. With gravity LEFT|TOP, x and y are offsets from the
        // top-left. On a 1080x1920 display that gives x=108, y=384, width=864 and height=1056, so
        // it is centred horizontally with 10% margins and starts 20% from the top.
        final Dialog dialog = new Dialog(mActivity, R.style.CustomDialog);
        dialog.setContentView(dialogView);
        WindowManager manager =  (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        params.x = (int)(width * 0.1 );
        params.y = (int)(height * 0.2);
        params.width =(int)(width * 0.8);
        params.height =(int)(height * 0.55);
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Fragments switched by hide/show do not get onResume, so this re-applies the badge from the
     * in-memory loginBean when the fragment shows again. Like the LoginHolder handler, it only
     * handles statuses "2" and "3".
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            if (loginBean != null) {
                if ("2".equals(loginBean.getStatus())) {
                    tvCertification.setText("已认证");
                    tvCertification.setBackgroundResource(R.drawable.shap_primary);
                } else if ("3".equals(loginBean.getStatus())) {
                    tvCertification.setText("已拒绝");
                    tvCertification.setBackgroundResource(R.drawable.shap_refused);
                }
            }
        }
    }

    /**
     * Pulls the doctor profile from the server and copies the changed fields into the shared
     * loginBean, keeping fields the response does not cover, such as token-related ones. It then
     * saves the bean to the cache and redraws.
     */
    private void refreshDoctorInfo() {
        OkHttpUtils.post()
                .url("https://api.clinic.example/doctor/doctorProfile/doctorInfo")
                .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                .addParams("doctorId", loginBean.getDoctorId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(code)) {
                                final JSONObject data = jsonObject.getJSONObject("data");
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                DoctorInfo doctorInfo = gson.fromJson(data.toString(), new TypeToken<DoctorInfo>() {
                                }.getType());
                                //更新缓存
                                loginBean.setTrueName(doctorInfo.getTrueName());
                                loginBean.setBirthday(doctorInfo.getBirthday());
                                loginBean.setThumbnailIcon(doctorInfo.getThumbnailIcon());
                                loginBean.setGender(doctorInfo.getGender());
                                loginBean.setDepartmentsName(doctorInfo.getDepartmentsName());
                                loginBean.setMobile(doctorInfo.getMobile());
                                loginBean.setPositionalTitlesName(doctorInfo.getPositionalTitlesName());
                                loginBean.setHospitalName(doctorInfo.getHospitalName());
                                // Status arrives as a number, and concatenating with "" turns 2
                                // into "2". That keeps the string comparisons in showLoginInfo and
                                // onHiddenChanged working.
                                loginBean.setStatus("" + doctorInfo.getStatus());
                                loginBean.setDoctorRole(doctorInfo.getDoctorRole());
                                AcacheManager.getInstance(mActivity).putModel(loginBean);
                                showLoginInfo(loginBean);
                                // Success, a non-200 code, a JSONException and a network error
                                // each call setRefreshing(false); a path that skipped it would
                                // leave the pull spinner running.
                                swipeToRefresh.setRefreshing(false);
                            } else {
                                swipeToRefresh.setRefreshing(false);
                                ToastUtils.show(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            swipeToRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeToRefresh.setRefreshing(false);
                    }
                });
    }
}
