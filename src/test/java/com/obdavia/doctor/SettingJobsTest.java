/*
 * Drives SettingActivity and the screens it opens, checking both what the UI shows and the server
 * records the app writes. Each test signs in, opens a screen with settings or start, taps and
 * types into views, and then waits with waitUntil or waitForToast for asynchronous answers before
 * asserting. The update test acts as the system download service itself. It takes the queued
 * request from the shadow DownloadManager, fetches its URL, writes the file and marks it
 * successful, so that the app's progress and install steps run. record and table are read after
 * each action to confirm what the server stored.
 */
package com.obdavia.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.obdavia.doctor.acitvity.ChangePwdActivity;
import com.obdavia.doctor.acitvity.CustomerServiceActivity;
import com.obdavia.doctor.acitvity.FeedBackActivity;
import com.obdavia.doctor.acitvity.LoginActivity;
import com.obdavia.doctor.acitvity.MainActivity;
import com.obdavia.doctor.acitvity.SettingActivity;
import com.obdavia.doctor.acitvity.WebActivity;
import com.obdavia.doctor.fragment.MyCenterFragment;
import com.obdavia.doctor.utils.SpUtils;
import com.obdavia.uicore.utils.AcacheManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: settings (online chat switch, update, about, customer service, logout), password change, feedback. */
public class SettingJobsTest extends AppTestBase {
    /** Logs in, then opens SettingActivity as MyCenterFragment does (no extras). */
    private static SettingActivity settings(String mobile) {
        signIn(mobile);
        return start(SettingActivity.class);
    }

    /**
     * Taps check-for-update and waits until a dialog is showing, then returns its confirm button.
     * The first tap on that button starts the download; after the file exists, a fresh check's
     * button installs it instead.
     */
    private static View checkUpdate(SettingActivity s) {
        click(s, R.id.zl_checkUpdate);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog stays null until the update answer arrives, so the null check
                // must come before isShowing.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure);
    }

    @Test
    public void userChatSwitchIsSavedOnServerAndHere() throws Exception {
        SettingActivity s = settings(DOCTOR);
        SwitchView sw = (SwitchView) s.findViewById(R.id.switchView);
        assertFalse(sw.isChecked());
        // With a listener set, SwitchView.toggle asks toggleToOn instead of flipping itself.
        // isChecked becoming true therefore shows that the app accepted the change and called
        // toggleSwitch.
        sw.performClick();
        waitForToast("已开启在线咨询");
        assertTrue(sw.isChecked());
        assertEquals(1, SpUtils.get(s, "IS_USER_CHAT", 0));
        assertEquals(1, record("doctors", "mobile", DOCTOR).getInt("isUserChat"));
        sw.performClick();
        waitForToast("已关闭在线咨询");
        assertFalse(sw.isChecked());
        // The default here is 1, the opposite of the expected 0, so a key that was never written
        // fails instead of passing by accident.
        assertEquals(0, SpUtils.get(s, "IS_USER_CHAT", 1));
        assertEquals(0, record("doctors", "mobile", DOCTOR).getInt("isUserChat"));
    }

    @Test
    public void updateDownloadsTheApkThenInstallsIt() throws Exception {
        SettingActivity s = settings(DOCTOR);
        View sure = checkUpdate(s);
        assertEquals("医生助手 v1.1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ProgressBar bar = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.pb);
        sure.performClick();
        assertEquals("正在下载，请稍后..", ShadowToast.getTextOfLatestToast());
        // the system's download service: fetch the request's URL into its destination and report it
        long id = SpUtils.get(s, "APK_DOWNLOAD_ID");
        DownloadManager.Request request = shadowOf((DownloadManager) s.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        byte[] apk;
        // Whatever the request's URI serves becomes the file. Its byte count is used below as both
        // the total size and the bytes downloaded.
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            apk = in.readAllBytes();
        }
        File file = new File(download.getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), apk);
        download.setTotalSize(apk.length);
        download.setBytesSoFar(apk.length);
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Notifying this download row's uri and then idling the main looper runs whatever reacts
        // to the change. The bar must then hold the full byte count, e.g. 5 000 of 5 000.
        s.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(apk.length, bar.getProgress());

        // Android 7+ refuses to hand a file:// uri to another app (FileUriExposedException)
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        try {
            checkUpdate(s).performClick();
        } finally {
            // LAX is restored in finally so that the death penalty cannot leak into later tests.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
        Intent install = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install uri must use the app's fileprovider authority under the downloads path,
        // followed by the file's name.
        assertEquals("content://com.obdavia.doctor.fileprovider/downloads/" + file.getName(), install.getDataString());
        // Masking isolates the read-grant bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    // the stand-in's 1.1.0 against 1.1.0 and 1.1 (the same version written shorter)
    @Test
    public void updateCheckOnTheLatestVersionSaysSo() {
        for (String installed : new String[] {"1.1.0", "1.1"}) {
            // Setting the package's versionName before each settings() call makes it the installed
            // version that gets compared. Both spellings must count as current.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = installed;
            SettingActivity s = settings(DOCTOR);
            // Clearing earlier toasts keeps the previous round's message from satisfying this
            // round's waitForToast.
            ShadowToast.reset();
            click(s, R.id.zl_checkUpdate);
            waitForToast("已是最新版");
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void aboutOpensThePageInWebActivity() {
        click(settings(DOCTOR), R.id.zl_about_dxyy);
        WebActivity web = next(WebActivity.class);
        assertEquals("http://admin.example//admin/uploadhtml/57d875cd-8c86-4705-a9eb-de5bc99d9f29.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("关于示例应用", text(web, R.id.tb_title));
    }

    @Test
    public void customerServiceShowsAndDialsTheHotline() {
        click(settings(DOCTOR), R.id.zl_customerService);
        final CustomerServiceActivity cs = next(CustomerServiceActivity.class);
        // The hotline arrives only after the screen opens, so the test waits for it before tapping
        // call. Otherwise the dial intent could carry no number.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "4008001234".equals(text(cs, R.id.tv_phone));
            }
        });
        click(cs, R.id.bt_call);
        Intent dial = shadowOf(cs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void logoutFromMyTabEndsTheSessionAndOpensLogin() throws Exception {
        // signIn's result serves as MainActivity's start intent. Settings is then reached through
        // the My tab, as a user would reach it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, signIn(DOCTOR)).setup();
        click(main.get(), R.id.tab_my);
        hosted(main.get(), MyCenterFragment.class).getView().findViewById(R.id.zl_setting).performClick();
        SettingActivity s = next(SettingActivity.class);
        // Destroying MainActivity before the logout leaves SettingActivity as the only live
        // screen.
        main.pause().stop().destroy();
        // IS_USER_CHAT is seeded so the test can prove that logout removes it, while phoneNum must
        // survive the logout.
        SpUtils.put(s, "IS_USER_CHAT", 1);
        click(s, R.id.bt_login_out);
        Intent next = waitForStarted(LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The server drops the token asynchronously, so the test polls until the stored
                // doctor row has no token.
                return !record("doctors", "mobile", DOCTOR).has("token");
            }
        });
        assertNull(AcacheManager.getInstance(s).getUserToken());
        assertFalse(SpUtils.contains(s, "IS_USER_CHAT"));
        assertEquals(DOCTOR, SpUtils.get(s, "phoneNum", ""));
        boolean aliasCleared = false;
        // JPushInterface.setAlias reports code 0 on the main thread. Finding this message under
        // the doctor tag shows that the alias callback ran during logout.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("doctor")) aliasCleared |= item.msg.equals("设置alias成功");
        assertTrue(aliasCleared);
    }

    @Test
    public void changePasswordWithSmsCode() throws Exception {
        click(settings(DOCTOR), R.id.zl_reset_password);
        final ChangePwdActivity c = next(ChangePwdActivity.class);
        type(c, R.id.et_phone, DOCTOR);
        click(c, R.id.tv_send_code);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The send-code button is disabled once the code request is made. Waiting for that
                // ensures the server has issued a code before it is read back.
                return !c.findViewById(R.id.tv_send_code).isEnabled();
            }
        });
        // stub returns the code issued to this number in its data field, so the test types exactly
        // that code.
        type(c, R.id.et_code, stub("sms?mobile=" + DOCTOR).getString("data"));
        type(c, R.id.et_password, "xyz987");
        type(c, R.id.et_re_password, "xyz987");
        click(c, R.id.tb_tv_right);
        waitForToast("修改成功");
        assertTrue(c.isFinishing());
        assertEquals("xyz987", record("doctors", "mobile", DOCTOR).getString("password"));
    }

    @Test
    public void changePasswordChecksItsInputs() throws Exception {
        signIn(DOCTOR);
        ChangePwdActivity c = start(ChangePwdActivity.class);
        // Each row holds phone, password, repeat, code and the expected toast, with one bad field
        // per row. For example, the five-character "xyz98" must trigger the minimum-length
        // message.
        String[][] cases = {
                {"", "xyz987", "xyz987", "123456", c.getString(R.string.mobile_num_not_null)},
                {DOCTOR, "xyz987", "xyz988", "123456", c.getString(R.string.pwd_not_equals)},
                {DOCTOR, "xyz98", "xyz98", "123456", "密码最少6位"},
                {DOCTOR, "xyz987", "xyz987", "", "验证码不能为空"}};
        for (String[] k : cases) {
            type(c, R.id.et_phone, k[0]);
            type(c, R.id.et_password, k[1]);
            type(c, R.id.et_re_password, k[2]);
            type(c, R.id.et_code, k[3]);
            click(c, R.id.tb_tv_right);
            // The toast is read immediately because these checks run on the tap itself, without
            // any network round trip.
            assertEquals(k[4], ShadowToast.getTextOfLatestToast());
        }
        type(c, R.id.et_code, "000000");  // no code was sent: the stand-in refuses
        click(c, R.id.tb_tv_right);
        waitForToast("修改失败,请稍后再试");
        assertFalse(c.isFinishing());
        // The refused code must leave the stored password at its signed-in value.
        assertEquals(PASSWORD, record("doctors", "mobile", DOCTOR).getString("password"));
    }

    @Test
    public void feedbackWithTextPhoneAndImagesIsStored() throws Exception {
        click(settings(DOCTOR), R.id.zl_back);
        final FeedBackActivity f = next(FeedBackActivity.class);
        RecyclerView rv = list(f);
        gallery(2);
        try {
            // Position 0 is the tile that opens the gallery. The two picked images plus that tile
            // make the 3 items asserted below.
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The finally block clears stub.gallery.dir, which gallery(2) leaves set, so later
            // tests see no gallery images.
            System.clearProperty("stub.gallery.dir");
        }
        assertEquals(3, rv.getAdapter().getItemCount());
        type(f, R.id.edit_feedback, "希望增加夜间模式");
        type(f, R.id.et_phone, "13900000009");
        click(f, R.id.bt_submit);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return f.isFinishing();
            }
        });
        JSONObject fb = record("feedbacks", "content", "希望增加夜间模式");
        // The feedback is tied to the signed-in doctor's id, and the phone typed on the screen is
        // stored with it.
        assertEquals("1001", fb.getString("doctorId"));
        assertEquals("13900000009", fb.getString("mobile"));
        JSONArray uploads = table("uploads");
        assertEquals(2, uploads.length());
        for (int i = 0; i < 2; i++) {
            assertEquals("feedback", uploads.getJSONObject(i).getString("feature"));
            // Every upload is linked to the new feedback, through sessionId, and tagged with the
            // feedback feature.
            assertEquals(fb.getString("feedbackId"), uploads.getJSONObject(i).getString("sessionId"));
        }
    }

    // without text nothing is sent; text without images is stored and the screen closes
    @Test
    public void feedbackNeedsText() throws Exception {
        signIn(DOCTOR);
        FeedBackActivity f = start(FeedBackActivity.class);
        type(f, R.id.et_phone, "13900000009");
        click(f, R.id.bt_submit);
        assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());
        // The empty-text check runs before any request is made, so the feedbacks table must still
        // be empty.
        assertEquals(0, table("feedbacks").length());
        type(f, R.id.edit_feedback, "希望增加夜间模式");
        click(f, R.id.bt_submit);
        waitUntil(f::isFinishing);
        assertEquals("13900000009", record("feedbacks", "content", "希望增加夜间模式").getString("mobile"));
    }
}
