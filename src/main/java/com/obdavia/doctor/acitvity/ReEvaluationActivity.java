/*
 * Shows one patient evaluation of the doctor, fetched by order number, and lets the doctor post a
 * reply to it. initView binds the title bar and inflates the reply button bar into llWrapper. When
 * the Intent has extras, it calls loadEvaluation with orderNumber and isConnectFamous. The
 * response is mapped to an EvaluationBean kept in mEvaluation, which showEvaluation renders and
 * which onClick and submitRevert read later. An evaluation with an empty id switches the screen to
 * the empty view instead. A reply is collected through a RevertDialog and sent by submitRevert,
 * but only while the evaluation is not yet flagged as replied.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.ImageAdapter;
import com.obdavia.doctor.adapter.PhotoAdapter;
import com.obdavia.doctor.bean.EvaluationBean;
import com.obdavia.doctor.utils.ImageLoader;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.widget.RevertDialog;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.ImageBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.LoadingDialog;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ReEvaluationActivity extends AppActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.type_img)
    ImageView typeImg;
    @BindView(R.id.ratingbar1)
    XLHRatingBar ratingbar1;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rv_ev)
    RecyclerView rvEv;
    @BindView(R.id.tv_revert_content)
    TextView tvRevertContent;
    @BindView(R.id.tv_revert_time)
    TextView tvRevertTime;
    @BindView(R.id.revertLayout)
    RelativeLayout revertLayout;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.ll_wrapper)
    LinearLayout llWrapper;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.emptyView)
    RelativeLayout emptyView;
    @BindView(R.id.activity_re_evaluation)
    LinearLayout activityReEvaluation;
    private View mBottomView;
    private Button revertBtn;
    /**
     * Set only after a successful load. onClick returns early while it is null, so the reply
     * button does nothing until data arrives.
     */
    private EvaluationBean mEvaluation;
    private Context mContext;
    /**
     * Created in initView and shown in onBefore of the load request. Every outcome of that request
     * dismisses it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_evaluation);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mContext = this;
        titleBar.setOnTitleBarListener(this);
        loadingDialog = new LoadingDialog(this, "加载中...", true);
        mBottomView = getLayoutInflater().inflate(R.layout.revert_bottom, llWrapper);
        revertBtn = (Button) mBottomView.findViewById(R.id.revertBtn);
        revertBtn.setOnClickListener(this);
        // Without extras nothing is loaded, and the screen keeps its layout defaults.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            String orderNumber = mBundle.getString("orderNumber");
            boolean isConnectFamous = mBundle.getBoolean("isConnectFamous");
            loadEvaluation(orderNumber, isConnectFamous);
        }

    }

    private void loadEvaluation(String orderNumber, boolean isConnectFamous) {

        Map<String, String> mParams = new HashMap<>();

        mParams.put("token", AcacheManager.getInstance(mContext).getUserToken());
        mParams.put("orderNumber", orderNumber);
        mParams.put("doctorId", AcacheManager.getInstance(mContext).getDoctorId());

        // experienceProject is sent as "6" when isConnectFamous is true and as "1" otherwise.
        // showEvaluation uses the same two codes to pick the type icon.
        if (isConnectFamous) {
            mParams.put("experienceProject", "6");
        } else {
            mParams.put("experienceProject", "1");
        }

        OkHttpUtils.post().url("https://app.example/doctor/doctorUser/evaluationDetails")
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {

                            JSONObject jb = new JSONObject(response);
                            String code = jb.getString("code");
                            String message = jb.getString("message");
                            // Dismissed after both keys are read. If either key is missing,
                            // getString throws and the catch block dismisses the dialog instead.
                            loadingDialog.dismiss();
                            if ("200".equals(code)) {

                                JSONObject data = jb.getJSONObject("data");
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                // Protected fields of EvaluationBean are excluded from the
                                // mapping.
                                mEvaluation = gson.fromJson(data.toString(), new TypeToken<EvaluationBean>() {
                                }.getType());

                                // An empty or missing evaluationId is treated as no evaluation for
                                // this order: the content is hidden and emptyView is shown instead
                                // of calling showEvaluation.
                                if (TextUtils.isEmpty(mEvaluation.getEvaluationId())) {
                                    content.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    showEvaluation(mEvaluation);
                                }

                            } else {
                                ToastUtils.show(mContext, message);
                            }


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            loadingDialog.dismiss();
                        }


                    }
                });


    }

    private void showEvaluation(EvaluationBean mEvaluation) {


        // auditRevert "1" greys the button and relabels it. The same flag below decides whether
        // the reply block is shown, and onClick uses it to refuse a second reply.
        if ("1".equals(mEvaluation.getAuditRevert()))  // 如果已回复
        {
            revertBtn.setBackgroundResource(R.drawable.consult_paper_gray);
            revertBtn.setText("已回复");
        }


        // The mobile number is passed through CommonUtils.maskSensitive before display. Without
        // one, a fixed label is shown.
        if (!TextUtils.isEmpty(mEvaluation.getMobile())) {
            tvName.setText(CommonUtils.maskSensitive(mEvaluation.getMobile()));
        } else {
            tvName.setText("匿名");
        }
        tvTime.setText(CommonUtils.formatTime(mEvaluation.getCreatTime(), "yyyy-MM-dd"));
        tvContent.setText(mEvaluation.getInfo());

        String experienceProject = mEvaluation.getExperienceProject();

        // Any experienceProject other than "1" or "6" leaves typeImg with its layout image.
        if ("1".equals(experienceProject)) {
            typeImg.setImageResource(R.drawable.interrogation_bat);
        } else if ("6".equals(experienceProject)) {  // 特邀名医
            typeImg.setImageResource(R.drawable.famous_doctor);
        }



        // The same parsed star level goes to both setCountNum and setCountSelected, so "4" passes
        // 4 to each. A non-numeric value throws NumberFormatException, and an empty value hides
        // the bar instead.
        if(!TextUtils.isEmpty(mEvaluation.getDoctorStarLevel())){
            ratingbar1.setCountNum(Integer.parseInt(mEvaluation.getDoctorStarLevel()));
            ratingbar1.setCountSelected(Integer.parseInt(mEvaluation.getDoctorStarLevel()));
        }else {
            ratingbar1.setVisibility(View.GONE);
        }




        if ("1".equals(mEvaluation.getAuditRevert())) // 如果审核回复
        {
            tvRevertContent.setText(mEvaluation.getRevert());
            tvRevertTime.setText(CommonUtils.formatTime(mEvaluation.getRevertTime(),"yyyy-MM-dd"));
        } else {
            revertLayout.setVisibility(View.GONE);
        }

        ImageLoader.loadImage(mContext,mEvaluation.getThumbnailIcon(), R.drawable.head_portrait_boy, R.drawable.head_portrait_boy, ivHead);
        // Only the access URLs are kept. The list is final because the click listener captures it
        // and passes it to PhotoActivity along with the tapped position.
        final ArrayList<String> imgs = new ArrayList<>();
        List<ImageBean> urls  = mEvaluation.getEvaluationList();
        for (ImageBean img:urls) {
            imgs.add(img.getAccessUrl());
        }
        final PhotoAdapter mAdapter = new PhotoAdapter(imgs, this);
        // Lays the photos out in a vertical grid three columns wide.
        rvEv.setLayoutManager(new android.support.v7.widget.GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        mAdapter.setListener(new ImageAdapter.ImageClickListener() {
            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemClick(int position) {

                Bundle mBundle = new Bundle();
                // The tapped index goes under POSITION and the full URL list under PHOTO_URLS.
                mBundle.putInt("POSITION", position);
                mBundle.putSerializable("PHOTO_URLS", imgs);
                go(PhotoActivity.class, mBundle);

            }
        });
        rvEv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

        // Clicks before a successful load are ignored.
        if (mEvaluation == null) {
            return;
        }

        // Only an evaluation not yet flagged "1" opens the reply dialog. Otherwise the click is
        // ignored.
        if (!"1".equals(mEvaluation.getAuditRevert())) { // 如果还没回复

            final RevertDialog mRevertDialog = new RevertDialog(mContext, R.style.CustomDialog) {
                @Override
                public String getTitle() {
                    return "回复";
                }

                @Override
                public boolean isRightFormart(String value) {
                    // Any entered text is accepted, including an empty one.
                    return true;
                }
            };
            mRevertDialog.setOnSimpleEditListener(new RevertDialog.OnSimpleEditListener() {
                @Override
                public void onSuccess(String value) {

                    // The dialog hands the entered text straight to submitRevert.
                    submitRevert(value);
                }
            });

            mRevertDialog.show();


        }


    }

    private void submitRevert(String value) {

        // Sends the token, the reply text and the loaded evaluation's id. mEvaluation is non-null
        // here because onClick returns early otherwise.
        OkHttpUtils.post().url("https://app.example/doctor/doctorUser/evaluationRevert")
                .addParams("token", AcacheManager.getInstance(mContext).getUserToken())
                .addParams("revert", value)
                .addParams("evaluationId", mEvaluation.getEvaluationId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            JSONObject jb = new JSONObject(response);
                            String code = jb.getString("code");
                            String message = jb.getString("message");
                            loadingDialog.dismiss();
                            // Success calls finishLayout, and any other code toasts the server
                            // message. A malformed reply is only printed.
                            if ("200".equals(code)) {
                                finishLayout();
                            } else {
                                ToastUtils.show(mContext, message);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                    }
                });
    }
}
