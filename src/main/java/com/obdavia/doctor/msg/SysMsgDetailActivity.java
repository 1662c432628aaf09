/*
 * Shows one system notice: its title in the title bar, plus its content and time. The launch
 * bundle picks the source. Type 1 carries the SysNotice object itself and shows it at once. Type 2
 * carries only an id, which is posted with the user's token to the notice details endpoint, and a
 * reply with code 200 is turned into a SysNotice by Gson and shown the same way. Views are bound
 * by ButterKnife before either path runs.
 */
package com.obdavia.doctor.msg;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.greendao.bean.SysNotice;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMsgDetailActivity extends AppActivity
{
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.activity_sys_msg_detail)
    LinearLayout activitySysMsgDetail;

    /**
     * Read from BUNDEL_TYPE; any value other than 1 or 2, including the 0 returned when the key is
     * absent, leaves the screen empty.
     */
    private int bundleType;
    /**
     * Holds the notice on screen, taken either from the bundle or from the server reply.
     */
    private SysNotice notice;
    private int noticeId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg_detail);

        // Must come after setContentView and before the title bar or showNotice is used, since the
        // bound fields are null until then.
        ButterKnife.bind(this);
        titleBar.setOnTitleBarListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            bundleType = bundle.getInt("BUNDEL_TYPE");
            if(bundleType == 2){
                noticeId = bundle.getInt("BUNDEL_NOTICE_ID");
                loadNoticeById(noticeId);
            }else if(bundleType == 1){
                notice = (SysNotice) bundle.getSerializable("BUNDEL_NOTICE");
                showNotice(notice);
            }

        }
    }

    /**
     * 通过id加载公告
     */
    private void loadNoticeById(int id) {
        OkHttpUtils
                .post()
                .url("https://api.example/user/userProfile/noticeDetails")
                .addParams("token", AcacheManager.getInstance(SysMsgDetailActivity.this).getUserToken())
                .addParams("noticeId",id+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response,id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    public void parseResponse(String response, int id) {
                        try {
                            JSONObject res = new JSONObject(response);
                            // Both code and message must be present, or getString throws and the
                            // reply is only logged.
                            String code = res.getString("code");
                            String message = res.getString("message");

                            // Only code "200" counts as success; any other code shows the server's
                            // message as a toast.
                            if ("200".equals(res.getString("code"))) {
                                // Fields declared protected in SysNotice are skipped during
                                // parsing, so only the remaining fields are filled from the data
                                // object.
                                Gson gson = new GsonBuilder()
                                        .excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();

                                notice = gson.fromJson(
                                        res.getJSONObject("data").toString(),
                                        new TypeToken<SysNotice>() {
                                        }.getType()
                                );
                                showNotice(notice);
                            } else {
                                ToastUtils.show(SysMsgDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onTitleBarRightClick()
    {
        super.onTitleBarRightClick();
        finish();
    }

    /**
     * 显示公告相关
     */
    private void showNotice(SysNotice notice) {
        // Appending "" turns a null value into the text "null" instead of throwing, so a missing
        // time shows as null.
        titleBar.setTitle(notice.getTitle()+"");
        tvContent.setText(notice.getContent()+"");
        tvTime.setText(notice.getCreatTime()+"");
    }
}
