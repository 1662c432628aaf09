/*
 * Runs the account flows through real activities under Robolectric: logging in, being refused,
 * resetting a forgotten password and uploading the location from the splash screen. Each test
 * drives screens with type and click, waits with waitForStarted, waitForToast or waitUntil, then
 * checks what the app stored on the device against the records read back through record, table and
 * stub. assertLoggedIn is the shared check that a session was saved.
 */
package com.obdavia.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdavia.doctor.acitvity.ForgetPwdActivity;
import com.obdavia.doctor.acitvity.LoginActivity;
import com.obdavia.doctor.acitvity.MainActivity;
import com.obdavia.doctor.acitvity.SplashActivity;
import com.obdavia.doctor.utils.SpUtils;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: log in, forgot password and the splash screen's location upload, against the stand-in. */
public class AccountJobsTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, so the views exist before
     * type() fills the phone and password fields.
     */
    private static LoginActivity loginScreen(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, password);
        return login;
    }

    private static JSONObject doctor(String mobile) throws Exception {
        return record("doctors", "mobile", mobile);
    }

    /**
     * A login counts only if all four agree: the cached user token, the cached bean's doctorId and
     * token, and the phoneNum preference holding the mobile.
     */
    private static void assertLoggedIn(String mobile) throws Exception {
        AcacheManager cache = AcacheManager.getInstance(RuntimeEnvironment.getApplication());
        String token = doctor(mobile).getString("token");
        assertEquals(token, cache.getUserToken());
        assertEquals(doctor(mobile).getString("doctorId"), cache.getModel(LoginBean.class).getDoctorId());
        assertEquals(token, cache.getModel(LoginBean.class).getToken());
        assertEquals(mobile, SpUtils.get(RuntimeEnvironment.getApplication(), "phoneNum", ""));
    }

    @Test
    public void loginCachesTokenAndBeanThenOpensMain() throws Exception {
        LoginActivity login = loginScreen(DOCTOR, PASSWORD);
        click(login, R.id.bt_login);
        waitForStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        assertLoggedIn(DOCTOR);
    }

    @Test
    public void loginRefusedStays() {
        LoginActivity login = loginScreen(DOCTOR, "654321");
        click(login, R.id.bt_login);
        waitForToast("密码错误");
        // After the refusal the phone is cleared; the next toast is read right after the click
        // with no wait, so the empty-phone check runs synchronously.
        type(login, R.id.et_phone, "");
        click(login, R.id.bt_login);
        assertEquals(login.getString(R.string.mobile_num_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Neither attempt may start a screen or cache a bean.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AcacheManager.getInstance(login).getModel(LoginBean.class));
    }

    @Test
    public void forgotPasswordResetsAndLogsIn() throws Exception {
        LoginActivity login = loginScreen("", "");
        click(login, R.id.tv_forget_pwd);
        // Building ForgetPwdActivity from the intent the login screen started gives it the same
        // extras as a real launch.
        Intent intent = shadowOf(login).getNextStartedActivity();
        final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        type(forget, R.id.et_phone, UNCERTIFIED);
        click(forget, R.id.tv_send_code);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !forget.findViewById(R.id.tv_send_code).isEnabled();
            }
        });
        TextView sendCode = (TextView) forget.findViewById(R.id.tv_send_code);
        assertEquals("60秒", sendCode.getText().toString());
        // Advancing the main looper by one second ticks the countdown once, from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", sendCode.getText().toString());
        type(forget, R.id.et_code, stub("sms?mobile=" + UNCERTIFIED).getString("data"));
        type(forget, R.id.et_password, "abc789");
        type(forget, R.id.et_re_password, "abc789");
        click(forget, R.id.bt_sure);
        waitForStarted(MainActivity.class);
        // The reset must change the stored password and also log the account in.
        assertEquals("abc789", doctor(UNCERTIFIED).getString("password"));
        assertLoggedIn(UNCERTIFIED);
    }

    @Test
    public void forgotPasswordNeedsEqualPasswords() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_phone, DOCTOR);
        type(forget, R.id.et_code, "123456");
        type(forget, R.id.et_password, "abc789");
        type(forget, R.id.et_re_password, "abc780");
        click(forget, R.id.bt_sure);
        assertEquals(forget.getString(R.string.pwd_not_equals), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashUploadsLoginLocation() throws Exception {
        click(loginScreen(DOCTOR, PASSWORD), R.id.bt_login);
        waitForStarted(MainActivity.class);
        // The property is cleared as soon as setup() returns, so the location has to be read while
        // the splash screen is set up; finally clears it even if setup throws, so other tests
        // never see it.
        System.setProperty("stub.location", "112.93,28.23,湖南省,长沙市,岳麓区");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
        } finally {
            System.clearProperty("stub.location");
        }
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return table("locations").length() > 0;
            }
        });
        JSONObject at = table("locations").getJSONObject(0);
        // The row must carry the expected doctor id, the property's first two fields as longitude
        // and latitude, and its fourth field as city.
        assertEquals("1001", at.getString("doctorId"));
        assertEquals(112.93, at.getDouble("longitude"), 1e-9);
        assertEquals(28.23, at.getDouble("latitude"), 1e-9);
        assertEquals("长沙市", at.getString("city"));
        assertEquals("2", at.getString("type"));
    }
}
