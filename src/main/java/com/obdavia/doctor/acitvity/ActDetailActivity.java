/*
 * Shows the details of one activity. onCreate binds the views and calls initPage, which reads the
 * ActBean passed under "BUNDLE_ACT" and posts its id with the cached token and doctor id.
 * handleResponse parses the reply, and on code "200" Gson maps the "data" object into
 * ActDetailBean, which showDetail writes into the text views. The loading dialog is shown before
 * the request and dismissed after it. The bottom button opens MyResUserListActivity with the
 * activity id and doctor id.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.ActBean;
import com.obdavia.doctor.bean.ActDetailBean;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.LoadingDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class ActDetailActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_visitCost)
    TextView tvVisitCost;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_instructions)
    TextView tvInstructions;
    @BindView(R.id.tv_remaining)
    TextView tvRemaining;
    @BindView(R.id.tv_appointmentQuota)
    TextView tvAppointmentQuota;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.tv_dxTelephone)
    TextView tvDxTelephone;
    @BindView(R.id.tv_hoTelephone)
    TextView tvHoTelephone;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.myPatientBtn)
    Button myPatientBtn;

    /**
     * Filled only by a successful detail response and null until then.
     */
    private ActDetailBean detailBean;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Taken from the intent extras; it stays null when there are no extras, and then onClick does
     * nothing.
     */
    private ActBean actBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_detail);
        // Binding must come before initPage, because initPage uses titleBar, and ButterKnife fills
        // it and the other @BindView fields here.
        ButterKnife.bind(this);
        initPage();
    }

    private void initPage() {
        context = this;
        loadingDialog = new LoadingDialog(context, "加载中...", true);
        titleBar.setOnTitleBarListener(this);

        Bundle extras = getIntent().getExtras();
        // Without extras no request is sent, and the views keep whatever the layout gives them.
        if (extras != null) {
            actBean = (ActBean) extras.getSerializable("BUNDLE_ACT");
            loadDetail(actBean);
        }
    }

    /**
     * 获取活动详情信息
     */
    private void loadDetail(ActBean actbean) {
        OkHttpUtils
                .post()
                .url("https://api.clinic.example/reservation/activityDetails")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .addParams("activityId", actbean.getActivityId() + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // onBefore and onAfter bracket the request, so the dialog is on screen
                        // only while the call is in flight.
                        loadingDialog.show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    // getString throws JSONException when "code" or "message" is missing or the
                    // body is not a JSON object; the catch only prints it, so the user sees
                    // nothing. Only the string "200" counts as success; any other code shows the
                    // server's message as a toast.
                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Gson skips protected fields of ActDetailBean when mapping the
                                // data object.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                Type type = new TypeToken<ActDetailBean>() {
                                }.getType();
                                detailBean = gson.fromJson(data.toString(), type);

                                showDetail(detailBean);
                            } else {
                                ToastUtils.show(context, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 显示详情信息
     */
    private void showDetail(ActDetailBean detailBean) {
        // Each text field falls back to "" when the value is null or empty, so the view is cleared
        // instead of showing "null".
        tvTitle.setText(TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
        tvContent.setText(TextUtils.isEmpty(detailBean.getContent()) ? "" : detailBean.getContent());
        // The detail time is formatted with a Chinese year-month-day pattern, and the end time
        // through formatChineseDate.
        tvDate.setText(CommonUtils.formatTime(detailBean.getTime(), "yyyy年MM月dd日"));
        tvTime.setText(TextUtils.isEmpty(detailBean.getTemps()) ? "" : detailBean.getTemps());
        tvAddress.setText(TextUtils.isEmpty(detailBean.getAddress()) ? "" : detailBean.getAddress());
        tvDxTelephone.setText(TextUtils.isEmpty(detailBean.getDxTelephone()) ? "" : detailBean.getDxTelephone());
        tvHoTelephone.setText(TextUtils.isEmpty(detailBean.getHoTelephone()) ? "" : detailBean.getHoTelephone());
        // The currency suffix is added only to a non-empty cost: "50" becomes "50元", and an empty
        // cost shows "".
        tvVisitCost.setText(TextUtils.isEmpty(detailBean.getVisitCost()) ? "" : detailBean.getVisitCost() + "元");
        tvInstructions.setText(TextUtils.isEmpty(detailBean.getInstructions()) ? "" : detailBean.getInstructions());
        // Shows the appointment quota minus getRRemaining: with a quota of 20 and getRRemaining 5,
        // the view reads "15".
        tvRemaining.setText((detailBean.getAppointmentQuota() - detailBean.getRRemaining()) + "");
        tvAppointmentQuota.setText(detailBean.getAppointmentQuota() + "");
        tvEndTime.setText(CommonUtils.formatChineseDate(detailBean.getEndTime()));
    }

    @OnClick(R.id.myPatientBtn)
    public void onClick() {
        // Needs the ActBean from the extras; the activity id goes as a string and the doctor id
        // comes from the cache.
        if (actBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("activityId", actBean.getActivityId() + "");
            bundle.putString("doctorId", AcacheManager.getInstance(this).getDoctorId());

            go(MyResUserListActivity.class, bundle);
        }
    }
}
