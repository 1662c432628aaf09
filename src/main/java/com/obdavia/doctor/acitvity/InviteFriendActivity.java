/*
 * Shows the user's invitation code as text and as a QR image, along with counts of invited doctors
 * and users, over a two-page pager of InviteFragment. initView registers with EventBus, creates
 * the two fragments and wires the pager. The code and counts arrive later as an InviteBean posted
 * on the EventBus and are applied on the main thread in onEvent. Header taps and swipes both
 * change the page, and onPageSelected recolours the matching header through resetTabColors.
 * onDestroy unregisters from EventBus.
 */
package com.obdavia.doctor.acitvity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.InviteBean;
import com.obdavia.doctor.fragment.InviteFragment;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.pizidea.imagepicker.Util;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteFriendActivity extends AppActivity {
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.tv_inviteCode)
    TextView tvInviteCode;
    @BindView(R.id.img_inviteCode)
    ImageView imgInviteCode;
    @BindView(R.id.doctor_img)
    ImageView doctorImg;
    @BindView(R.id.user_img)
    ImageView userImg;
    @BindView(R.id.tv1)
    TextView tvDoctorLabel;
    @BindView(R.id.tv2)
    TextView tvDoctorUnit;
    @BindView(R.id.tv_doctor_count)
    TextView tvDoctorCount;
    @BindView(R.id.tv3)
    TextView tvUserLabel;
    @BindView(R.id.tv4)
    TextView tvUserUnit;
    @BindView(R.id.tv_user_count)
    TextView tvUserCount;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.doctor_linear)
    LinearLayout doctorLinear;
    @BindView(R.id.user_linear)
    LinearLayout userLinear;
    private List<InviteFragment> fragments;
    private LoginBean loginBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registration happens before the pager adapter is set and the fragments are created, so
        // an InviteBean posted after that point reaches onEvent.
        EventBus.getDefault().register(InviteFriendActivity.this);//注册eventBus广播
        titleBar.setOnTitleBarListener(this);
        loginBean = AcacheManager.getInstance(InviteFriendActivity.this).getModel(LoginBean.class);
        fragments = new ArrayList<>();
        // Two pages: page 0 gets role 1 and page 1 gets role 2 under the key "ACCOUNRT_ROLE".
        for (int i = 0; i < 2; i++) {
            InviteFragment fragment = new InviteFragment();
            Bundle data = new Bundle();
            data.putInt("ACCOUNRT_ROLE", i + 1);
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every header is first reset to the content colour, then only the selected one is
                // highlighted. Label and unit get the primary colour and the count gets the accent
                // colour; page 0 is the doctor header and page 1 the user header.
                resetTabColors();
                if (i == 0) {
                    tvDoctorLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvDoctorUnit.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvDoctorCount.setTextColor(getResources().getColor(R.color.colorAccent));
                } else if (i == 1) {
                    tvUserLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvUserUnit.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvUserCount.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // getCount follows the fragments list, which always holds two entries here.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    @OnClick({R.id.doctor_linear, R.id.user_linear})
    public void onClick(View view) {
        // Selecting a different page fires onPageSelected above, which redoes the header colours.
        switch (view.getId()) {
            case R.id.doctor_linear:
                vp.setCurrentItem(0);
                break;
            case R.id.user_linear:
                vp.setCurrentItem(1);
                break;
            default:
                break;
        }
    }


    private void resetTabColors() {
        tvDoctorLabel.setTextColor(getResources().getColor(R.color.colorTextContent));
        tvDoctorUnit.setTextColor(getResources().getColor(R.color.colorTextContent));
        tvDoctorCount.setTextColor(getResources().getColor(R.color.colorTextContent));
        tvUserLabel.setTextColor(getResources().getColor(R.color.colorTextContent));
        tvUserUnit.setTextColor(getResources().getColor(R.color.colorTextContent));
        tvUserCount.setTextColor(getResources().getColor(R.color.colorTextContent));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)//EventBus结果接收，在主线程执行
    public void onEvent(InviteBean event) {
        // Null or empty strings are shown as empty text, so a missing field clears the previous
        // value.
        String doctorCount = event.getDoctors();
        String inviterCode = event.getInviteCode();
        String userCount = event.getUsers();
        tvDoctorCount.setText(TextUtils.isEmpty(doctorCount) ? "" : doctorCount);
        tvInviteCode.setText(TextUtils.isEmpty(inviterCode) ? "" : inviterCode);
        tvUserCount.setText(TextUtils.isEmpty(userCount) ? "" : userCount);
        // 100 dp is turned into pixels, for example 300 px on a 3x density screen, and used for
        // both image sides.
        int size = Util.dp2px(InviteFriendActivity.this, 100);
        if (!TextUtils.isEmpty(inviterCode)) {
            // The QR code encodes a fixed link with the invite code appended, at size by size
            // pixels, with no centre logo because the last argument is null.
            Bitmap bitmap = CodeUtils.createImage("https://service.example/membershipProfile/inviteCode?inviterCode=" + inviterCode, size, size, null);
            imgInviteCode.setImageBitmap(bitmap);
        } else {
            // Without a code, a loading placeholder is shown and forced to the same square size,
            // so the layout keeps the QR code's footprint.
            imgInviteCode.setImageResource(R.drawable.img_loading);
            ViewGroup.LayoutParams params = imgInviteCode.getLayoutParams();
            params.height = size;
            params.width = size;
            imgInviteCode.setLayoutParams(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister runs only when the subscription is still in
        // place.
        if (EventBus.getDefault().isRegistered(InviteFriendActivity.this)) {//注销eventBus广播
            EventBus.getDefault().unregister(InviteFriendActivity.this);
        }
    }
}
