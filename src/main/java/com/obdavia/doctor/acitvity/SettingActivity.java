/*
 * Runs the settings screen: it shows the installed version, mirrors a stored online-chat flag in a
 * switch and sends switch changes to the server, checks the server for a newer app version, opens
 * the about, password, support and feedback screens, and logs the user out. Update checking flows
 * from checkUpdate through its response parser into handleUpdate, which compares version strings
 * and builds an UpdateDialog whose confirm action starts or reuses an APK download. Download
 * progress comes back through downloadHandler, which writes into that same dialog, so the dialog
 * must exist before any progress message arrives. The chat flag lives both in userChatState and in
 * SharedPreferences under IS_USER_CHAT. Logout clears the server token, the local cache, the push
 * alias, the IM session and cookies, then starts the login screen in a fresh task.
 */
package com.obdavia.doctor.acitvity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.ApkDownloadData;
import com.obdavia.doctor.bean.ApkUpdate;
import com.obdavia.doctor.utils.ApkUtils;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.SpUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.doctor.widget.UpdateDialog;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the switch listener, so toggleToOn and toggleToOff below receive every user flip
 * of switchView.
 */
public class SettingActivity extends AppActivity implements SwitchView.OnStateChangedListener{
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.switchView)
    ch.ielse.view.SwitchView switchView;
    @BindView(R.id.zl_about_dxyy)
    ZebraLayout zlAboutDxyy;
    @BindView(R.id.zl_reset_password)
    ZebraLayout zlResetPassword;
    @BindView(R.id.zl_back)
    ZebraLayout zlBack;
    @BindView(R.id.bt_login_out)
    Button btLoginOut;
    @BindView(R.id.zl_checkUpdate)
    ZebraLayout zlCheckUpdate;
    @BindView(R.id.zl_customerService)
    ZebraLayout zlCustomerService;

    private Context context;
    /**
     * Derived from userChatState only in initView; a stored value other than 0 or 1 leaves it at
     * its default of false.
     */
    private boolean userChatEnabled;
    /**
     * Created anew by each handleUpdate call that finds a newer version; downloadHandler and the
     * dialog callbacks all use whichever instance is current.
     */
    private UpdateDialog updateDialog;
    /**
     * Set in initData, which runs after initView, and read by handleUpdate, so update handling
     * only works once onCreate has finished.
     */
    private String currentVersion;
    private int  userChatState;//0是关，1是开
    /**
     * Obtained once in initData and handed to ApkUtils.downloadApk on every download start.
     */
    private DownloadManager downloadManager;

    /**
     * The no-argument constructor binds this handler to the Looper of the thread that builds the
     * activity, the main thread, so progress updates reach the dialog on the UI thread. Each
     * message must carry an ApkDownloadData in obj. The handler is only passed to
     * ApkUtils.downloadApk from the dialog's confirm action, so updateDialog is already set when
     * messages arrive.
     */
    private Handler downloadHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            ApkDownloadData data = (ApkDownloadData)msg.obj;
            updateDialog.setMax(data.max);
            updateDialog.setProgress(data.progress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before initView, which reads the bound switchView, titleBar and
        // zlCheckUpdate.
        ButterKnife.bind(this);
        initView();
        // currentVersion is still null while initView runs, so initView fetches the version name
        // itself for the update row.
        initData();
    }
    private void initData() {
        currentVersion = ApkUtils.getVersionName(this);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    }
    /**
     * Decides whether info describes a newer version than the installed one and ignores null. It
     * is called from checkUpdate's parser after a 200 reply.
     */
    public void handleUpdate(ApkUpdate info) {
        if(info!=null) {
            final String url = info.url, code = info.code;
            //写入数据
            ApkUtils.cachedVersion = code;
            //版本比较: part by part as numbers (1.10.0 is newer than 1.9.0; 1.1 equals 1.1.0)
            String[] codeParts = code.split("\\."), currentParts = currentVersion.split("\\.");
            // compare stays 0 while parts match. The loop stops at the first differing part, and a
            // part missing from the shorter version counts as "0".
            int compare = 0;
            for (int i = 0; compare == 0 && i < Math.max(codeParts.length, currentParts.length); i++) {
                String part = i < codeParts.length ? codeParts[i] : "0", currentPart = i < currentParts.length ? currentParts[i] : "0";
                // A part with more digits counts as larger, and parts of equal length compare as
                // strings. For example, server 1.10.0 against installed 1.9.0 gives 0 for 1 vs 1,
                // then 10 vs 9 differ in length, 2 - 1 = 1, so the dialog is built. Server 1.1
                // against 1.1.0 pads the third part to "0" vs "0" and ends at 0.
                compare = part.length() != currentPart.length() ? part.length() - currentPart.length() : part.compareTo(currentPart);
            }
            //如果有新版本
            if (compare > 0) {
                updateDialog = new UpdateDialog(this);
                updateDialog.setTitleText(info.appName + " v" + code);
                //更新内容
                String[] contentStr = info.content.split("\\|");
                StringBuffer contentStrBuffer = new StringBuffer();
                for (int i = 0; i < contentStr.length; i++) {
                    contentStrBuffer.append(contentStr[i]);
                    if (i != contentStr.length - 1) {
                        contentStrBuffer.append("\n");
                    }
                }
                updateDialog.setInfoText(contentStrBuffer.toString());
                updateDialog.setListener(new UpdateDialog.UpdateActionListener() {
                    @Override
                    public void onSure() {
                        // A stored APK_DOWNLOAD_ID marks an earlier download. When none is stored,
                        // a fresh download starts and its progress flows to downloadHandler.
                        Object apkDownloadTag = SpUtils.get(SettingActivity.this,"APK_DOWNLOAD_ID");
                        if (apkDownloadTag == null) {
                            ApkUtils.downloadApk(downloadHandler, SettingActivity.this, downloadManager, url, code);
                            toast("正在下载，请稍后..");
                        } else {
                            //查找指定版本的文件 如果找到 执行安装
                            File apkFile = ApkUtils.getApkFile(SettingActivity.this, code);
                            if (apkFile != null) {
                                // 调用系统安装
                                ApkUtils.installApk(SettingActivity.this, code, Build.VERSION.SDK_INT);
                            } else {
                                toast("正在下载，请稍后..");
                                ApkUtils.downloadApk(downloadHandler, SettingActivity.this, downloadManager, url, code);
                            }
                        }
                        // The dialog closes in every branch, whether a download started or an
                        // install was launched.
                        updateDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        updateDialog.dismiss();

                    }
                });
            } else {
                toast("已是最新版");

            }
        }
    }

    /**
     * Wires the listeners and sets the switch from the stored flag. IS_USER_CHAT defaults to 0, so
     * a user with no stored value sees the switch off.
     */
    private void initView() {
        context = this;
        switchView.setOnStateChangedListener(this);
        titleBar.setOnTitleBarListener(this);
        zlCheckUpdate.setRightInfo("当前版本V"+ApkUtils.getVersionName(context));
        // updateUserChat writes this key with the int userChatState, which matches this cast.
        userChatState = (int) SpUtils.get(context,"IS_USER_CHAT", 0);
        if (userChatState==0){
            userChatEnabled = false;
        }else if (userChatState==1){
            userChatEnabled = true;
        }
        switchView.toggleSwitch(userChatEnabled);
    }

    /**
     * These six ids are routed here through the binding class's click listeners, and the switch on
     * the view id picks the action.
     */
    @OnClick({R.id.zl_checkUpdate, R.id.zl_about_dxyy, R.id.zl_reset_password, R.id.zl_customerService, R.id.zl_back, R.id.bt_login_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zl_checkUpdate:
                checkUpdate();
                break;
            case R.id.zl_about_dxyy:
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_URL","http://admin.example//admin/uploadhtml/57d875cd-8c86-4705-a9eb-de5bc99d9f29.html");
                bundle.putString("BUNDLE_TITLE","关于示例应用");
                go(WebActivity.class,bundle);
                break;
            case R.id.zl_reset_password:
                go(ChangePwdActivity.class);
                break;
            case R.id.zl_customerService:
                go(CustomerServiceActivity.class);
                break;
            case R.id.zl_back:
                go(FeedBackActivity.class);
                break;
            // Order matters on logout: deleteToken builds its request, reading the token from the
            // cache, before clearCache empties that cache. The push alias is then reset to an
            // empty string with aliasCallback reporting the result, and the IM session and WebView
            // cookies are cleared before navigation.
            case R.id.bt_login_out:
                //删除token
                deleteToken();
                //清空缓存
                AcacheManager.getInstance(context).clearCache();

                // 清空极光推送别名
                JPushInterface.setAlias(context, "", aliasCallback);
                RongIM.getInstance().logout();
                clearCookies();
                // CLEAR_TASK with NEW_TASK drops every activity in the task, so Back from the
                // login screen cannot return here.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Removing the chat flag means the next account starts with the switch off until
                // it changes it.
                if (SpUtils.contains(context, "IS_USER_CHAT")) {
                    SpUtils.remove(context, "IS_USER_CHAT");
                }
                break;
        }
    }
    /**
     * Only logs the result: code 0 means the alias was set, and 6002 logs a timeout plus a note
     * when no network is connected. Other codes are ignored.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    LogUtils.printInfo("设置alias成功");
                    break;
                case 6002:
                    LogUtils.printInfo("网络超时,60秒后重新设置");

                    if (!CommonUtils.isNetworkConnected(context)) {
                        LogUtils.printInfo("网络不可用");
                    }
                    break;
            }
        }
    };

    // 清空所用cookie
    public void clearCookies() {
        // Older platform versions need the sync manager created before CookieManager is used.
        // removeAllCookie then clears WebView cookies so the next login starts without the
        // previous session.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * Posts the user token and a fixed name to the update endpoint and handles the reply in the
     * callback. A failed request produces no message.
     */
    public void checkUpdate() {
        OkHttpUtils
                .post()
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("name",  "appDoctorUpdate")
                .url("https://api.example/membershipProfile/getAppUpdate")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    public void parseResponse(String response, int id) {
                        LogUtils.printDebug("app版本更新请求",response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String message = json.getString("message");
                            // code and message are read first, so a reply missing either throws
                            // JSONException, which is only printed. Only code "200" leads to
                            // reading data. Any other code shows the server's message.
                            if ("200".equals(json.getString("code"))) {
                                JSONObject jsonObject = json.getJSONObject("data");
                                // Only protected fields are skipped. This setting replaces Gson's
                                // default skipping of static and transient fields.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                ApkUpdate apkUpdate = gson.fromJson(jsonObject.toString(), new TypeToken<ApkUpdate>() {}.getType());
                                handleUpdate(apkUpdate);
                            } else {
                                ToastUtils.show(context,message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }



    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    /**
     * The switch turns on at once, before the server answers. The stored flag changes only on a
     * 200 reply in updateUserChat.
     */
    @Override
    public void toggleToOn(SwitchView view) {
        view.toggleSwitch(true);
        //更新用户在线资询状态
        updateUserChat(true,view);
    }

    /**
     * Sends the flag as "1" or "0" with the doctor id and token. On a 200 reply, the switch is set
     * to match and userChatState is updated and persisted under IS_USER_CHAT. The server's message
     * is shown for any reply that parses, success or not. The switchView parameter shadows the
     * bound field, so the view passed by the listener is the one updated.
     */
    private void updateUserChat(final boolean enabled, final SwitchView switchView) {
        String user_chat = "0";
        if (enabled){
            user_chat = "1";
        }else{
            user_chat = "0";
        }
        OkHttpUtils
                .post()
                .url("https://api.example/doctor/doctorProfile/doctorUpdateInfo ")
                .addParams("doctorId", AcacheManager.getInstance(context).getDoctorId())
                .addParams("isUserChat", user_chat)
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    public void parseResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String message = json.getString("message");
                            if ("200".equals(json.getString("code"))) {
                                switchView.toggleSwitch(enabled);
                                if (enabled){
                                    userChatState = 1;
                                }else{
                                    userChatState = 0;
                                }
                                SpUtils.put(context,"IS_USER_CHAT",userChatState);
                            }
                            ToastUtils.show(SettingActivity.this,message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Unlike toggleToOn, this does not change the switch directly. The switch moves to off through
     * updateUserChat only after a 200 reply.
     */
    @Override
    public void toggleToOff(SwitchView view) {
        updateUserChat(false,view);
    }

    //删除token
    private void deleteToken() {
        OkHttpUtils
                .post()
                .url("https://api.example/doctor/doctorUser/delToken")
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    public void parseResponse(String response, int id) {
                        LogUtils.printDebug("修改个人信息", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String message = json.getString("message");
                            if ("200".equals(json.getString("code"))) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
