package com.obdavia.doctor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.security.NetworkSecurityPolicy;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdavia.doctor.acitvity.LoginActivity;
import com.obdavia.doctor.acitvity.MainActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.ZebraLayout;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
    /** The screens built by start(...), destroyed after the test. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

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
        // drops the subscriptions of the last test's screens; the alert flags start as in a new process.
        MyApplication.hasNewAlert = MyApplication.alertMsgShowing = false;
        // No cleartext, as on Android 9 and later: the app's calls carry the token and must go over TLS.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
        // The singletons are set back to null so the next getInstance builds them anew. The field
        // names must match the libraries' private fields, or every test fails here with
        // NoSuchFieldException.
        for (Class<?> c : new Class<?>[] {AcacheManager.class, EventBus.class}) {
            Field instance = c.getDeclaredField(c == EventBus.class ? "defaultInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Puts the devices and WeChat back and destroys the screens start(...) built. */
    @After
    public void destroyStartedScreens() {
        System.clearProperty("stub.qr.image");
        System.clearProperty("stub.gallery.dir");
        WXAPIFactory.setWXAppSupportAPI(0);
        WXAPIFactory.lastReq = null;
        // The list is static, so the finally block empties it even if one destroy throws;
        // otherwise the next test would tear the same screens down again.
        try {
            for (ActivityController<?> c : started) c.pause().stop().destroy();
        } finally {
            started.clear();
        }
    }

    /** GET of a stand-in control path (/__stub/...), returning its JSON reply. */
    protected static JSONObject stub(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/__stub/" + pathAndQuery).openConnection();
        c.setConnectTimeout(2000);
        c.setReadTimeout(5000);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // The "\A" delimiter makes the whole body one token; an empty body throws
            // NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Runs the main looper until the condition holds (the stand-in answers on OkHttp's threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 15 s. Each round runs the tasks queued on the main looper first, so
        // callbacks posted from OkHttp's threads have run before the condition is checked.
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                // fail throws AssertionError, an Error, so it passes the catch below unwrapped.
                if (System.currentTimeMillis() > deadline) fail("timed out waiting");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Checked exceptions from the condition (such as record(...)) and interruption become
            // test failures.
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent waitForStarted(final Class<? extends Activity> target) {
        // A one-element array lets the anonymous class hand back the result.
        final Intent[] found = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Intents of other classes are taken off the queue and dropped; once the target is
                // found, later intents stay queued for the next wait.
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
                // Only the latest toast is compared, so a matching toast left from earlier passes
                // at once; callers reset ShadowToast first when the text may repeat.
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

    /** Logs in through LoginActivity and returns the MainActivity intent it sends. */
    protected static Intent signIn(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.bt_login);
        return waitForStarted(MainActivity.class);
    }

    /** Logs in through LoginActivity and returns the MainActivity it opens. */
    protected static MainActivity login(String mobile) {
        // MainActivity is built from the intent LoginActivity sent, so it gets the same extras the
        // app passed.
        return Robolectric.buildActivity(MainActivity.class, signIn(mobile)).setup().get();
    }

    /** Builds the screen from the intent; it is destroyed after the test. */
    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() takes the screen through create, start and resume before the test touches it.
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** Builds the screen with extras given as name, value pairs (an int or a Serializable). */
    protected static <T extends Activity> T start(Class<T> c, Object... extras) {
        Bundle b = new Bundle();
        // Extras come in pairs: a String name at even indexes and its value at the next one. For
        // example, ("FROM_TYPE", 291) goes in by putInt, so getInt reads it. An odd count throws
        // ArrayIndexOutOfBoundsException, and a value that is neither an Integer nor Serializable
        // throws ClassCastException.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) b.putInt((String) extras[i], (Integer) extras[i + 1]);
            else b.putSerializable((String) extras[i], (Serializable) extras[i + 1]);
        }
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtras(b));
    }

    /** Builds the screen the app just started, from the intent it sent. */
    protected static <T extends Activity> T next(Class<T> c) {
        return start(c, waitForStarted(c));
    }

    /** A click, then the main looper run (ButterKnife's click listeners take no click until it has run). */
    protected static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on the view past the long-press time, then lifted; the main looper run. */
    protected static void longPress(View v) {
        // Both events share the down time, so they form one gesture. Idling 1 s advances the clock
        // past the long-press timeout before the finger lifts.
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The right-hand text of a ZebraLayout row. */
    protected static String right(Activity a, int id) {
        return ((ZebraLayout) a.findViewById(id)).getRightInfo();
    }

    protected static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv);
    }

    protected static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.rv);
    }

    /** A row of the list, bound by its adapter. */
    @SuppressWarnings("unchecked")
    protected static View bind(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The list's row at position, laid out. */
    protected static View laidOut(RecyclerView rv, int position) {
        // Without a measure and layout pass the RecyclerView has no children, and
        // findViewHolderForAdapterPosition returns null. Rows that fall below 4000 px stay unlaid,
        // and the call then throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen's fragment of the type (null if none). */
    protected static <T> T hosted(FragmentActivity a, Class<T> type) {
        // The first match is returned, in fragment manager order.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Pulls the SwipeRefreshLayout to refresh. */
    protected static void pullToRefresh(View swipeRefreshLayout) throws Exception {
        // The private listener is called directly, so the gesture is skipped and the spinner is
        // not turned on by this call.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
    }

    /** A pull to refresh with a token the stand-in doesn't know: the spinner stops and the reason shows. */
    protected static void refreshFailsWithExpiredToken(SwipeRefreshLayout srl) throws Exception {
        AcacheManager.getInstance(RuntimeEnvironment.getApplication()).saveUserToken("expired");
        // The toast is reset so the wait below cannot match a toast from earlier in the test.
        ShadowToast.reset();
        // The spinner is set on first, so assertFalse proves the failure path turned it off.
        srl.setRefreshing(true);
        pullToRefresh(srl);
        waitForToast("登录已失效，请重新登录");
        assertFalse(srl.isRefreshing());
    }

    /** The content of the dialog shown last. */
    protected static ViewGroup dialogRoot() {
        // The first child of the content frame is the dialog's own layout.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Types into the InputDialog shown last and confirms. */
    protected static void input(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_info)).setText(text);
        // The main looper is not run here; callers idle or wait afterwards.
        d.findViewById(R.id.tv_sure).performClick();
    }

    /** Fills a row's input dialog. */
    protected static void input(Activity a, int row, String text) {
        click(a, row);
        input(text);
    }

    protected static LoginBean loginBean() {
        return AcacheManager.getInstance(RuntimeEnvironment.getApplication()).getModel(LoginBean.class);
    }

    /** The stand-in's records of the table. */
    protected static JSONArray table(String name) throws Exception {
        return stub("state?name=" + name).getJSONArray("data");
    }

    /** The stand-in's record of the table whose field equals value (null if none). */
    protected static JSONObject record(String table, String field, String value) throws Exception {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            // Values are compared as strings, so a numeric field matches "3". The first matching
            // record wins.
            if (value.equals(rows.getJSONObject(i).optString(field))) return rows.getJSONObject(i);
        }
        return null;
    }

    /** A folder of n pictures (p0.png, p1.png ...) that the gallery offers. */
    protected static File gallery(int n) throws Exception {
        // These are blank 8×8 PNGs. The directory is not deleted afterwards; only the property is
        // cleared in @After.
        File dir = Files.createTempDirectory("gallery").toFile();
        for (int i = 0; i < n; i++) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "p" + i + ".png"));
        }
        System.setProperty("stub.gallery.dir", dir.getPath());
        return dir;
    }

    /** The camera sees a QR code of the text. */
    protected static void qrCode(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Here i % 200 is x and i / 200 is y; for example, i = 201 is pixel (1, 1). Set modules
        // are painted black (0) and the rest white.
        for (int i = 0; i < 200 * 200; i++) image.setRGB(i % 200, i / 200, m.get(i % 200, i / 200) ? 0 : 0xffffff);
        File png = Files.createTempFile("qr", ".png").toFile();
        ImageIO.write(image, "png", png);
        System.setProperty("stub.qr.image", png.getPath());
    }
}
