/*
 * Shows a doctor's profile received in the intent under "BUNDEL_DOCTOR". It fills the header and
 * price from that Doctor, then requests honors text from the server to fill the skills, reasons,
 * experience and honors fields. A bottom action area is inflated into llWrapper according to
 * doctorRole and isUserChat, and its consult and chat buttons are routed through onClick(View).
 * Both actions require the logged-in doctor's status to be "2". llBottom is hidden when the doctor
 * shown is the logged-in one, or when BUNDEL_FROM_SELECT is 2.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.HornorBean;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.ImageLoader;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.LoadingDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Modifier;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailActivity extends AppActivity implements View.OnClickListener {
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Assigned only when a bottom layout is inflated in loadData; they stay null for any other
     * role or chat flag.
     */
    private Button chatButton, consultButton;
    private View bottomView;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_type_zd)
    TextView tvTypeZd;
    @BindView(R.id.tv_skilled)
    TextView tvSkilled;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_expirence)
    TextView tvExpirence;
    @BindView(R.id.tv_honor_result)
    TextView tvHonorResult;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    private Doctor doctor;
    @BindView(R.id.ll_wrapper)
    LinearLayout llWrapper;
    private LoginBean loginBean;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    private LoadingDialog loadingDialog;
    private HornorBean honorBean;
    @BindView(R.id.read_disscuss)
    ZebraLayout readDisscuss;
    /**
     * Read from the extras with getInt, so it is 0 when the key is absent.
     */
    private int fromSelect;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_show_price)
    TextView tvShowPrice;
    @BindView(R.id.price_linear)
    LinearLayout priceLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        // Binding must come before loadData because loadData writes into the bound views.
        ButterKnife.bind(this);
        loadData();
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar.setOnTitleBarListener(this);
    }

    private void loadData() {
        loginBean = AcacheManager.getInstance(this).getModel(LoginBean.class);
        loadingDialog = new LoadingDialog(this, "加载中...", true);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            doctor = (Doctor) extras.getSerializable("BUNDEL_DOCTOR");
            fromSelect = extras.getInt("BUNDEL_FROM_SELECT");
            // Compares the logged-in doctorId string with the viewed doctor's int id turned into
            // text, so 57 matches "57" and hides the bottom actions for one's own profile.
            if (loginBean.getDoctorId().equals(doctor.getDoctorId() + "")) {
                llBottom.setVisibility(View.GONE);
            }
            if (fromSelect == 2) {
                llBottom.setVisibility(View.GONE);
            }
        }
        if (null != doctor) {
            ImageLoader.loadImage(this, doctor.getThumbnailIcon(), R.drawable.head_portrait_boy100, R.drawable.head_portrait_boy100, ivPortrait);
            tvName.setText(doctor.getTrueName() != null ? doctor.getTrueName() : "未填写");
            tvPosition.setText(doctor.getPositionalTitlesName() != null ? doctor.getPositionalTitlesName() : "未填写");
            tvHospital.setText(doctor.getHospitalName() != null ? doctor.getHospitalName() : "未填写");
            tvDepartment.setText(doctor.getDepartmentsName() != null ? doctor.getDepartmentsName() : "未填写");
            // The struck-through list price appears only when showTriagePrice exceeds triagePrice:
            // with 80 and 50 it shows "80" struck out, while with equal prices or a lower show
            // price the row is hidden.
            if (CommonUtils.parseDoubleSafe(doctor.getShowTriagePrice()) <= CommonUtils.parseDoubleSafe(doctor.getTriagePrice())) {
                priceLinear.setVisibility(View.GONE);
            } else {
                priceLinear.setVisibility(View.VISIBLE);
                tvShowPrice.setText(doctor.getShowTriagePrice() + "");
                tvShowPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // A null triage price is shown as 0 followed by the per-visit unit.
            tvPrice.setText((doctor.getTriagePrice() == null ? 0 : doctor.getTriagePrice()) + "元/次");

            // Role 1 gets the expert title and either one consult button (isUserChat 0) or chat
            // plus consult (isUserChat 1), with no buttons for any other flag value. Role 2 always
            // gets both buttons. Any other role keeps the default title and gets no buttons.
            if (doctor.getDoctorRole() == 1) {
                titleBar.setTitle("专家详情");
                if (doctor.getIsUserChat() == 0) {
                    //显示一个开始咨询的按钮
                    bottomView = LayoutInflater.from(this).inflate(R.layout.doctor_detail_bottom_layout1, llWrapper);
                    consultButton = (Button) bottomView.findViewById(R.id.btnStartConsult);
                    consultButton.setOnClickListener(this);
                } else if (1 == doctor.getIsUserChat()) {
                    //显示两个按钮，一个开始聊天，一个开始咨询
                    bottomView = LayoutInflater.from(this).inflate(R.layout.doctor_detail_bottom_layout2, llWrapper);
                    chatButton = (Button) bottomView.findViewById(R.id.btnStartChat);
                    consultButton = (Button) bottomView.findViewById(R.id.btnStartConsult);
                    chatButton.setOnClickListener(this);
                    consultButton.setOnClickListener(this);
                }
            } else if (doctor.getDoctorRole() == 2) {
                titleBar.setTitle("医生详情");
                //显示两个按钮，一个开始聊天，一个开始咨询
                bottomView = LayoutInflater.from(this).inflate(R.layout.doctor_detail_bottom_layout2, llWrapper);
                chatButton = (Button) bottomView.findViewById(R.id.btnStartChat);
                consultButton = (Button) bottomView.findViewById(R.id.btnStartConsult);
                chatButton.setOnClickListener(this);
                consultButton.setOnClickListener(this);
            }
        }
        // Starts the honors request after the header is filled.
        loadHonors(doctor.getDoctorId());
    }

    /**
     * Fetches honors text for the given doctor id. The loading dialog is shown in onBefore and
     * dismissed in onAfter, and network errors are otherwise ignored. On code "200" the data
     * object is parsed into honorBean and its four texts are copied into the views. Any other code
     * toasts the server message.
     */
    public void loadHonors(int doctorId) {
        OkHttpUtils
                .post()
                .url("https://api.example/doctor/doctorProfile/honorsInfo")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", doctorId + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        LogUtils.log("展示资料", response);
                        try {
                            jsonObject = new JSONObject(response);

                            String resultCode = jsonObject.getString("code");
                            // A missing "message" key throws here even for a successful code, and
                            // the catch below only prints it, so the honors fields stay empty.
                            String message = jsonObject.getString("message");

                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                honorBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<HornorBean>() {
                                }.getType());

                                tvSkilled.setText(honorBean.getSkilled());
                                tvReason.setText(honorBean.getReasons());
                                tvExpirence.setText(honorBean.getExperience());
                                tvHonorResult.setText(honorBean.getHonorResults());

                            } else {
                                ToastUtils.show(DoctorDetailActivity.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    /**
     * Consult passes the shown doctor on to the patient list. Chat opens a private conversation
     * only if the chat connection flag is set. Both require status "2" and otherwise show the
     * certification prompt.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStartConsult:
                if ("2".equals(loginBean.getStatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDEL_DOCTOR", doctor);
                    go(PatientListActivity.class, bundle);
                } else {
                    ToastUtils.show(this, "请先完成医生认证");
                }
                break;
            case R.id.btnStartChat:
                if ("2".equals(loginBean.getStatus())) {
                    // When not connected, this only toasts and registers a conversation-list
                    // listener whose every callback returns false; no chat is opened.
                    if (!loginBean.isConnectedRong) {
                        toast("暂未连接到融云服务器...");

                        RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
                            @Override
                            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                                return false;
                            }

                            @Override
                            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                                return false;
                            }

                            @Override
                            public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                                return false;
                            }

                            @Override
                            public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
                                return false;
                            }
                        });
                    } else {
                        // Both the IM user id and the name must be non-empty; otherwise the tap
                        // does nothing and shows no message.
                        if ((!TextUtils.isEmpty(doctor.getImUserId())) && (!TextUtils.isEmpty(doctor.getTrueName()))) {
                            RongIM.getInstance().startPrivateChat(this, doctor.getImUserId(), doctor.getTrueName());
                        }
                    }
                } else {
                    ToastUtils.show(this, "请先完成医生认证");
                }
                break;
        }
    }

    /**
     * Bound to the read_disscuss area, it opens the evaluations screen with this doctor's id and
     * the FROM_TYPE value passed along.
     */
    @OnClick(R.id.read_disscuss)
    public void onClick() {
        Bundle bun = new Bundle();
        bun.putInt("doctorId", doctor.getDoctorId());
        bun.putInt("FROM_TYPE", 0x123);
        go(ReadEvaluationActivity.class, bun);
    }
}
