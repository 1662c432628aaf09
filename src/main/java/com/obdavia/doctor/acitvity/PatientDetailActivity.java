/*
 * Shows one patient's details and offers three actions: writing a medical record, chatting, and
 * starting a consultation. onCreate binds the views, reads the logged-in user from AcacheManager
 * and the PatientBean passed under the "Patient" extra. It shows the chat button only when the
 * patient has a non-empty IM token, and fills the info rows. The patient and login user set there
 * are later used by the click handler. For the record and consult actions it forwards the patient
 * in a Bundle to the next screen. For chat it opens a RongIM private chat when the login user is
 * connected.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.ImageLoader;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.ImageText;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Date;

/**
 * 患者信息详情界面
 */

public class PatientDetailActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.rl_portrait)
    RelativeLayout rlPortrait;
    @BindView(R.id.medical_record_btn)
    ImageText medicalRecordBtn;
    @BindView(R.id.chat_btn)
    ImageText chatBtn;
    @BindView(R.id.start_consult_btn)
    ImageText startConsultBtn;
    @BindView(R.id.zl_name)
    ZebraLayout zlName;
    @BindView(R.id.zl_gender)
    ZebraLayout zlGender;
    @BindView(R.id.zl_age)
    ZebraLayout zlAge;
    @BindView(R.id.zl_phone)
    ZebraLayout zlPhone;

    /**
     * Set from the "Patient" extra in onCreate and forwarded unchanged by each of the three
     * actions.
     */
    private PatientBean patient;
    /**
     * Cached login user. startChat reads its isConnectedRong flag and its IM id, name and
     * thumbnail.
     */
    private LoginBean loginUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);
        ButterKnife.bind(this);
        // The activity itself receives title bar events, and onTitleBarLeftClick closes the
        // screen.
        titleBar.setOnTitleBarListener(this);

        Bundle bundle = getIntent().getExtras();

        loginUser = AcacheManager.getInstance(this).getModel(LoginBean.class);

        if (bundle != null) {
            patient = (PatientBean) bundle.getSerializable("Patient");
            // The chat button is revealed only for a token that is both non-null and non-empty.
            // Otherwise it keeps whatever visibility the layout gives it.
            if (patient.getImToken() != null && !"".equals(patient.getImToken())) {
                chatBtn.setVisibility(View.VISIBLE);
            }
            showPatientInfo(patient);
        }

    }


    /**
     * The view binding attaches this single handler to all three action buttons, so it dispatches
     * on the clicked view's id.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.medical_record_btn:   //填写病历
                Bundle bdl = new Bundle();
                bdl.putSerializable("BUNDLE_PATIENT", patient);
                go(EditMedicalRecordActivity.class, bdl);

                break;

            case R.id.chat_btn: //聊天
                startChat(patient);
                break;
            case R.id.start_consult_btn:    //开始会诊
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_PATIENT", patient);
                // Unlike the medical record action, the consult action also tags the Bundle with
                // FROM_TYPE 291.
                bundle.putInt("FROM_TYPE", 291);
                go(StartConsultActivity.class, bundle);
                break;

            default:
                break;
        }


    }

    private void showPatientInfo(PatientBean patient) {
        zlName.setRightInfo(patient.getTrueName());     //名字


        // A birthday of 0 leaves the age row untouched. Any other value is passed to
        // java.util.Date as milliseconds since the epoch, and CommonUtils.getAge turns it into
        // years, shown with the 岁 suffix.
        if (patient.getBirthday() != 0) {     //年龄
            Date birthday = new Date(patient.getBirthday());
            int age = CommonUtils.getAge(birthday);
            zlAge.setRightInfo(age + "岁");
        }


        // Gender accepts either the codes "1" and "2" or the characters 男 and 女. Any other value,
        // including null, leaves the gender row unset, because the constant is always the receiver
        // of equals.
        if ("1".equals(patient.getGender()) || "男".equals(patient.getGender())) {  //性别
            zlGender.setRightInfo("男");
        } else if ("2".equals(patient.getGender()) || "女".equals(patient.getGender())) {
            zlGender.setRightInfo("女");
        }

        zlPhone.setRightInfo(patient.getMobile());


        ImageLoader.loadImage(this, patient.getThumbnailIcon(), R.drawable.head_portrait_boy, R.drawable.head_portrait_boy, ivPortrait);

    }


    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    private void startChat(PatientBean patientBean) {
        // When connected, it first registers the doctor's IM id, name and avatar as the current
        // RongIM user. It then opens a private chat keyed by the patient's IM user id, with the
        // patient's name as the title.
        if (loginUser.isConnectedRong) {
            RongIM.getInstance().setCurrentUserInfo(
                    new UserInfo(loginUser.getImUserId(),
                            loginUser.getTrueName(), Uri.parse(loginUser.getThumbnailIcon())));

            RongIM.getInstance().startPrivateChat(PatientDetailActivity.this, patientBean.getImUserId(), patientBean.getTrueName());
        } else {
            // No chat is opened on this path. The user only sees the toast, and the conversation
            // list listener is installed.
            toast("暂未连接到融云服务器...");
            //设置会话列表行为监听，各事件均不拦截
            RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
                @Override
                public boolean onConversationPortraitClick(
                        Context context,
                        Conversation.ConversationType conversationType,
                        String s) {
                    return false;
                }

                @Override
                public boolean onConversationPortraitLongClick(
                        Context context,
                        Conversation.ConversationType conversationType,
                        String s) {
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
        }
    }

}
