package com.obdavia.doctor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdavia.doctor.acitvity.LoginActivity;
import com.obdavia.doctor.acitvity.MainActivity;
import com.obdavia.uicore.utils.AcacheManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the backend stand-in (started by the build) back at its seed data, a fresh
 * app cache, and helpers that drive the app's own screens and wait for the stand-in's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DOCTOR = "13800000001";
    protected static final String UNCERTIFIED = "13800000002";
    protected static final String PASSWORD = "123456";

    @Before
    public void resetStandInAndCache() throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                stub("reset");
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > deadline) throw e;
                Thread.sleep(200);
            }
        }
        // AcacheManager keeps the first context's files dir; each test has its own. A fresh EventBus
        // drops the subscriptions of the last test's screens.
        for (Class<?> c : new Class<?>[] {AcacheManager.class, EventBus.class}) {
            Field instance = c.getDeclaredField(c == EventBus.class ? "defaultInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** GET of a stand-in control path (/__stub/...), returning its JSON reply. */
    protected static JSONObject stub(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("standin.ip", "127.0.0.1") + "/__stub/" + pathAndQuery).openConnection();
        c.setConnectTimeout(2000);
        c.setReadTimeout(5000);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Runs the main looper until the condition holds (the stand-in answers on OkHttp's threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > deadline) fail("timed out waiting");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent waitForStarted(final Class<? extends Activity> target) {
        final Intent[] found = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                while (i != null && found[0] == null) {
                    if (target.getName().equals(i.getComponent().getClassName())) found[0] = i;
                    else i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    protected static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through LoginActivity and returns the MainActivity it opens. */
    protected static MainActivity login(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.bt_login);
        Intent main = waitForStarted(MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
