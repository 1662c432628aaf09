/*
 * Exercises the home tab of MainActivity and the screens reached from it: banners, famous doctors,
 * articles, shortcuts, the info centre, web pages with WeChat sharing, the school page with its
 * file chooser, and the disease, drug and symptom encyclopedias. The home-tab tests start from
 * home(), which starts MainActivity and waits through until() for the articles, doctor pages,
 * banner and app config to be in place. until() moves the main looper clock forward 20 ms before
 * each check, so delayed work comes due while it waits. Lists that take taps through a gesture
 * detector are driven by tap or share, and results are read from started intents, toasts, the
 * greenDAO session and the last request WXAPIFactory recorded. The nested Media provider answers
 * the media store calls in the camera test.
 */
package com.obdavia.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdavia.doctor.acitvity.DiseaseSchoolActivity;
import com.obdavia.doctor.acitvity.DoctorDetailActivity;
import com.obdavia.doctor.acitvity.DrugSchoolActivity;
import com.obdavia.doctor.acitvity.InfoListActivity;
import com.obdavia.doctor.acitvity.MainActivity;
import com.obdavia.doctor.acitvity.MoreDiseaseInfoActivity;
import com.obdavia.doctor.acitvity.MyPatientActivity;
import com.obdavia.doctor.acitvity.MyReservationActivity;
import com.obdavia.doctor.acitvity.RecommendDoctorActivity;
import com.obdavia.doctor.acitvity.SchoolWebActivity;
import com.obdavia.doctor.acitvity.SchoolsActivity;
import com.obdavia.doctor.acitvity.SymptomSchoolActivity;
import com.obdavia.doctor.acitvity.WebActivity;
import com.obdavia.doctor.bean.AppConfigUrlResult;
import com.obdavia.doctor.bean.DiseaseDetail;
import com.obdavia.doctor.fragment.HomeFragment;
import com.obdavia.doctor.fragment.InfoListCategoryFragment;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.greendao.dao.DaoSession;
import com.obdavia.doctor.msg.AlertMsgActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the home tab, the info centre, the web pages, the school and its encyclopedias, the recommended doctors. */
public class HomeJobsTest extends AppTestBase {
    /**
     * The school page the app config is expected to hold; school() also opens it directly.
     */
    private static final String SCHOOL = "http://school.example/web/school?doctorId=1001";
    /**
     * Set by home(); also used as the context for AcacheManager.
     */
    private MainActivity main;

    /** Runs the main looper, frames included, until the condition holds. */
    private static void until(final Callable<Boolean> condition) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Moving the clock 20 ms per check makes delayed messages fall due, which a plain
                // idle would leave waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return condition.call();
            }
        });
    }

    /**
     * True once the adapter has exactly n items and at least one row is laid out, so a tap can
     * find a view; more or fewer items than n keep the wait going.
     */
    private static Callable<Boolean> rows(final RecyclerView rv, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.getChildCount() > 0;
            }
        };
    }

    /** Taps a list row: its text (the two-pane lists listen there) or the row itself. */
    private static void clickRow(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers wait with rows() first.
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        tap(row.findViewById(R.id.tv) != null ? row.findViewById(R.id.tv) : row);
    }

    /** Opens MainActivity and returns its home tab once banners, famous doctors and articles are shown. */
    private View home(Intent mainIntent) {
        main = start(MainActivity.class, mainIntent);
        final View v = hosted(main, HomeFragment.class).getView();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // All four must hold at once: five articles in rv_info, two famous-doctor pages,
                // the expected banner text and a cached app config.
                return rows((RecyclerView) v.findViewById(R.id.rv_info), 5).call()
                        && ((ViewPager) v.findViewById(R.id.doctor_viewpager)).getAdapter().getCount() == 2
                        && "基层医生培训计划启动".equals(text(v, R.id.viewGroup2))
                        && AcacheManager.getInstance(main).getModel(AppConfigUrlResult.class) != null;
            }
        });
        return v;
    }

    private static DaoSession dao() {
        // A short way to the application's greenDAO session, used to count and clear stored
        // tables.
        return MyApplication.getInstance().getDaoSession();
    }

    /** The share dialog's item at position, tapped (its list takes taps through a gesture detector). */
    private static void share(int position) {
        // The latest dialog is the share sheet; its two items are the friend target at 0 and
        // Moments at 1, as the share tests below use them.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.rv);
        until(rows(rv, 2));
        View item = rv.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, forming one tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The wait ends once WXAPIFactory has recorded a request, which shows the tap reached the
        // send.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WXAPIFactory.lastReq != null;
            }
        });
        // Sending also closes the share sheet.
        assertFalse(dialog.isShowing());
    }

    // job 9 (and 22: WebActivity loads the page)
    @Test
    public void bannerOpensItsPageInWebActivity() {
        View v = home(signIn(DOCTOR));
        // Two banners were stored from the home load.
        assertEquals(2, dao().getBannerDao().loadAll().size());
        ViewGroup pager = (ViewGroup) v.findViewById(R.id.adv_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each banner view carries its title as a tag under banner_id1; every view matching
            // the wanted title is tapped.
            if ("远程会诊服务上线".equals(pager.getChildAt(i).getTag(R.id.banner_id1))) tap(pager.getChildAt(i));
        }
        Intent web = waitForStarted(WebActivity.class);
        assertEquals("专家远程会诊，一键预约", web.getStringExtra("BUNDLE_SUMMARY"));
        // The captured intent is started as a real screen to check what the page loads.
        WebActivity page = start(WebActivity.class, web);
        assertEquals("http://admin.example/h5/banner/2.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("远程会诊服务上线", text(page, R.id.tb_title));
    }

    // job 10
    @Test
    public void famousDoctorPagesOpenDoctorDetail() {
        View v = home(signIn(DOCTOR));
        assertEquals(6, dao().getDoctorDao().loadAll().size());
        ViewPager pager = (ViewPager) v.findViewById(R.id.doctor_viewpager);
        // Moving to the second page gets it laid out so its rows can be found.
        pager.setCurrentItem(1);
        final RecyclerView[] page = new RecyclerView[1];
        final ViewGroup pages = pager;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Every pager child is scanned, since the order of ViewPager children need not
                // match page indexes; the page with two rows is the one kept.
                for (int i = 0; i < pages.getChildCount(); i++) {
                    RecyclerView rv = (RecyclerView) pages.getChildAt(i).findViewById(R.id.rv);
                    if (rows(rv, 2).call()) page[0] = rv;
                }
                return page[0] != null;
            }
        });
        // The first row of that page is the doctor with id 2005.
        clickRow(page[0], 0);
        Doctor doctor = (Doctor) waitForStarted(DoctorDetailActivity.class).getSerializableExtra("BUNDEL_DOCTOR");
        assertEquals(Integer.valueOf(2005), doctor.getDoctorId());
        assertEquals("孙伟", doctor.getTrueName());
        // Rebuilding with an empty list stands for a reload that returns no famous doctors.
        hosted(main, HomeFragment.class).buildRecomPages(new ArrayList<Doctor>());  // a reload with no famous doctor
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // An empty list leaves the pager with no pages.
        assertEquals(0, pager.getAdapter().getCount());
    }

    // job 11
    @Test
    public void articleOpensWebActivity() {
        View v = home(signIn(DOCTOR));
        assertEquals(5, dao().getArticleDao().loadAll().size());
        // Row 0 is the article whose URL, category title and summary become the WebActivity
        // extras.
        clickRow((RecyclerView) v.findViewById(R.id.rv_info), 0);
        Intent web = waitForStarted(WebActivity.class);
        assertEquals("http://admin.example/h5/article/107.html", web.getStringExtra("BUNDLE_URL"));
        assertEquals("行业动态", web.getStringExtra("BUNDLE_TITLE"));
        assertEquals("电子病历评级", web.getStringExtra("BUNDLE_SUMMARY"));
    }

    // job 12: the stored banners, doctors and articles come back; the spinner stops after 2 s
    @Test
    public void pullToRefreshReloadsHome() throws Exception {
        View v = home(signIn(DOCTOR));
        // The three tables are emptied so that refilled counts prove the pull reloaded them.
        dao().getBannerDao().deleteAll();
        dao().getDoctorDao().deleteAll();
        dao().getArticleDao().deleteAll();
        SwipeRefreshLayout srl = (SwipeRefreshLayout) v.findViewById(R.id.swipe_to_refresh);
        // The spinner is switched on first so its stopping can be checked afterwards.
        srl.setRefreshing(true);
        pullToRefresh(srl);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The counts match those after the first load: two banners, six doctors and five
                // articles.
                return dao().getBannerDao().count() == 2 && dao().getDoctorDao().count() == 6 && dao().getArticleDao().count() == 5;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(srl.isRefreshing());
    }

    // job 13: the shortcuts open the consultation tab on "mine" (0) or "received" (1)
    @Test
    public void consultShortcutsOpenConsultTab() {
        View v = home(signIn(DOCTOR));
        // The consult pager sits in MainActivity outside the home fragment, so it is looked up in
        // main.
        ViewPager consult = (ViewPager) main.findViewById(R.id.viewpager);
        tap(v.findViewById(R.id.receive_consult));
        assertEquals(View.VISIBLE, main.findViewById(R.id.consult_layout).getVisibility());
        assertEquals(1, consult.getCurrentItem());
        tap(v.findViewById(R.id.my_consult));
        assertEquals(0, consult.getCurrentItem());
    }

    // jobs 14, 15, 16, 18: shortcuts
    @Test
    public void homeShortcutsOpenTheirScreens() {
        View v = home(signIn(DOCTOR));
        // The ids and screens arrays are paired by index.
        int[] ids = {R.id.my_patient_btn, R.id.my_reservation, R.id.recommend_doctor_btn, R.id.zl_info};
        Class<?>[] screens = {MyPatientActivity.class, MyReservationActivity.class, RecommendDoctorActivity.class, InfoListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(v.findViewById(ids[i]));
            // The cast only narrows Class<?> for waitForStarted.
            waitForStarted((Class<? extends Activity>) screens[i]);
        }
    }

    // job 17 (and 23: the page loads; "saveOK" from its script closes it)
    @Test
    public void schoolOpensConfiguredPage() {
        View v = home(signIn(DOCTOR));
        tap(v.findViewById(R.id.btn_school));
        Intent school = waitForStarted(SchoolWebActivity.class);
        assertEquals("云医学院", school.getStringExtra("BUNDLE_TITLE"));
        SchoolWebActivity page = start(SchoolWebActivity.class, school);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(SCHOOL, shadowOf(web).getLastLoadedUrl());
        // Fetches the object the page registered for its script under the name java_obj, so the
        // test can call it as the page's script would.
        SchoolWebActivity.JsBridge bridge = (SchoolWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("java_obj");
        // Any other value leaves the page open; only "saveOK" toasts and finishes it.
        bridge.showDescription("");
        assertFalse(page.isFinishing());
        bridge.showDescription("saveOK");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    // rule of job 17: without a school page in the config nothing opens
    @Test
    public void schoolNeedsConfiguredPage() {
        View v = home(signIn(DOCTOR));
        // An empty config replaces the cached one, so there is no school page to open.
        AcacheManager.getInstance(main).putModel(new AppConfigUrlResult());
        tap(v.findViewById(R.id.btn_school));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // job 19, both sides of "needs name and avatar"
    @Test
    public void messagesNeedNameAndAvatar() {
        View v = home(signIn(DOCTOR));
        LoginBean bean = loginBean();
        // Clearing the avatar is enough to block the messages screen even with a name set.
        bean.setThumbnailIcon("");
        AcacheManager.getInstance(main).putModel(bean);
        tap(v.findViewById(R.id.tb_rl_right));
        assertEquals("请设置头像和姓名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        bean.setThumbnailIcon("http://api.example/files/avatar1001.png");
        AcacheManager.getInstance(main).putModel(bean);
        tap(v.findViewById(R.id.tb_rl_right));
        waitForStarted(AlertMsgActivity.class);
    }

    // job 20: connected with the login's IM token; the app config is stored
    @Test
    public void homeConnectsImAndLoadsConfig() {
        home(signIn(DOCTOR));
        // The connection flag is read back from the cached login.
        assertTrue(loginBean().isConnectedRong);
        // The school URL in the stored config is the one the page later loads.
        assertEquals(SCHOOL, AcacheManager.getInstance(main).getModel(AppConfigUrlResult.class).schoolUrl.service_url);
    }

    // job 20: a token the IM server refuses is fetched again, stored and used
    @Test
    public void refusedImTokenIsFetchedAgain() throws Exception {
        Intent mainIntent = signIn(DOCTOR);
        LoginBean bean = loginBean();
        // The empty token is cached before home starts, so the connection has to fetch a new one.
        bean.setImToken("");
        AcacheManager.getInstance(RuntimeEnvironment.getApplication()).putModel(bean);
        home(mainIntent);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginBean().isConnectedRong;
            }
        });
        JSONArray doctors = table("doctors");
        // The fetched token equals the imToken of the first row in the doctors table.
        assertEquals(doctors.getJSONObject(0).getString("imToken"), loginBean().getImToken());
        assertFalse(loginBean().getImToken().isEmpty());
    }

    // job 21: a tab per category, pages of articles, the end of the list, a row opens WebActivity
    @Test
    public void infoCentreBrowsesCategoriesByPage() throws Exception {
        signIn(DOCTOR);
        InfoListActivity info = start(InfoListActivity.class);
        final ViewPager vp = (ViewPager) info.findViewById(R.id.vp);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two categories give two pages and two tabs.
                return vp.getAdapter() != null && vp.getAdapter().getCount() == 2;
            }
        });
        TabLayout tabs = (TabLayout) info.findViewById(R.id.tl);
        assertEquals("医学前沿", tabs.getTabAt(1).getText().toString());
        List<RecyclerView> lists = new ArrayList<>();
        // Each category fragment holds its own list; they are collected in the fragment manager's
        // order, the first category at index 0.
        for (Object f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoListCategoryFragment) lists.add((RecyclerView) ((InfoListCategoryFragment) f).getView().findViewById(R.id.rv));
        }
        // The second category has one article.
        until(rows(lists.get(1), 1));
        RecyclerView first = lists.get(0);
        until(rows(first, 5));
        first.scrollBy(0, 5000);
        // The first category pages in fives; scrolling adds a second page of one, giving six.
        until(rows(first, 6));
        first.scrollBy(0, 5000);
        waitForToast("暂无更多数据...");
        // The count stays six once no more data is reported.
        assertEquals(6, first.getAdapter().getItemCount());
        // Row 5 is the last row, which came from the second page.
        clickRow(first, 5);
        assertEquals("http://admin.example/h5/article/101.html", waitForStarted(WebActivity.class).getStringExtra("BUNDLE_URL"));
        // The list's parent is its page's SwipeRefreshLayout.
        refreshFailsWithExpiredToken((SwipeRefreshLayout) ((View) first.getParent()));
    }

    // job 22: an agreement page (no image) has no share; an article shares to Moments with its summary and image
    @Test
    public void webPageSharesArticles() {
        Intent agreement = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("BUNDLE_URL", "http://admin.example/h5/agreement.html").putExtra("BUNDLE_TITLE", "医生服务协议");
        // A page opened without an image extra hides the share button.
        assertEquals(View.GONE, start(WebActivity.class, agreement).findViewById(R.id.tb_tv_right).getVisibility());
        // Copying the agreement intent keeps its extras; the URL is replaced and a summary and
        // image are added.
        Intent article = new Intent(agreement).putExtra("BUNDLE_URL", "http://admin.example/h5/article/102.html")
                .putExtra("BUNDLE_SUMMARY", "高血压用药新指南").putExtra("BUNDLE_IMAGE", "http://api.example/files/banner2.png");
        WebActivity page = start(WebActivity.class, article);
        click(page, R.id.tb_tv_right);
        // Before the support level is set, sharing is refused by toast.
        assertEquals("未安装微信或版本过低", ShadowToast.getTextOfLatestToast());
        // Sets the support level WXAPIFactory reports to the value used in both share tests, after
        // which the share sheet opens.
        WXAPIFactory.setWXAppSupportAPI(0x21020001);
        click(page, R.id.tb_tv_right);
        share(1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://admin.example/h5/article/102.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("高血压用药新指南", req.message.description);
        // The thumbnail data is filled from the image extra.
        assertNotNull(req.message.thumbData);
    }

    /**
     * Opens the school page directly with its title and URL, without the home tab.
     */
    private SchoolWebActivity school() {
        return start(SchoolWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), SchoolWebActivity.class)
                .putExtra("BUNDLE_TITLE", "云医学院").putExtra("BUNDLE_URL", SCHOOL));
    }

    /** Opens the page's file input and picks the chooser item (0 album, 1 camera); returns what the page receives. */
    private static Uri[][] chooseFile(SchoolWebActivity page, int item) {
        WebView web = (WebView) page.findViewById(R.id.webview);
        // A one-element holder the anonymous callback can write into.
        final Uri[][] got = new Uri[1][];
        // Calls the page's WebChromeClient as the WebView would for a file input; the callback
        // stores the result, turning null into an empty array so tests can check for length 0.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got[0] = value == null ? new Uri[0] : value;
            }
        }, null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser shows as the latest AlertDialog; clicking an item starts the album pick or
        // the camera.
        shadowOf(picker).clickOnItem(item);
        // got[0] stays null until the page answers, so callers read it only after sending the
        // activity result.
        return got;
    }

    // job 24: a file from the album, then a photo from the camera, goes into the page
    @Test
    public void schoolPageTakesFileFromAlbumOrCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        SchoolWebActivity page = school();
        Uri[][] got = chooseFile(page, 0);
        // The album item starts an ACTION_PICK for a result, which the test answers below.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = File.createTempFile("report", ".png");
        // The temp file is created then deleted, so the returned Uri points at nothing.
        assertTrue(picked.delete());  // a file that is gone: the page gets nothing and may ask again
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A missing file gives the page an empty array.
        assertEquals(0, got[0].length);
        got = chooseFile(page, 0);
        pick = shadowOf(page).getNextStartedActivityForResult();
        // Writing three bytes to the same path makes the file exist, so the second pick is passed
        // on.
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Uri.fromFile(picked), got[0][0]);

        // Registers Media under the media store's authority so the camera flow's calls reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        got = chooseFile(page, 1);
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes to the path Media recorded from the camera flow, so the output file exists when
        // the result arrives.
        Files.write(new File(Media.path).toPath(), new byte[] {4, 5, 6});
        // The camera result carries no data; the page reads its output file instead.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new File(Media.path)), got[0][0]);
    }

    /** The device's media store, which Robolectric has not: the platform hands it the camera's output file (scan_file) and reads its path back. */
    public static class Media extends ContentProvider {
        /**
         * Shared between call, query and the test: call records it, query and the test read it.
         */
        static String path;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The argument of the call is taken as the output file's path, and the returned bundle
            // gives a content Uri under EXTRA_STREAM.
            path = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row holding only the path, so the projection is expected to name a
            // single column.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {path});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready when Robolectric sets it up.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are not used by the camera flow and return empty results.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // rule of job 24: without the storage permission the page gets nothing and the permission is asked for
    @Test
    public void schoolPageFileNeedsPermission() {
        // No permissions are granted here, unlike the album test, so the album item fails the
        // check.
        SchoolWebActivity page = school();
        Uri[][] got = chooseFile(page, 0);
        assertEquals("请去\"设置\"中开启本应用的图片媒体访问权限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, got[0].length);
        // The request for the permission shows as an activity started for a result.
        assertEquals(101, shadowOf(page).getNextStartedActivityForResult().requestCode);
    }

    // job 25: no WeChat, a toast; with WeChat, the page goes to a friend
    @Test
    public void schoolPageSharesToWeChatFriend() {
        SchoolWebActivity page = school();
        click(page, R.id.tb_tv_right);
        assertEquals("未安装微信或版本过低", ShadowToast.getTextOfLatestToast());
        WXAPIFactory.setWXAppSupportAPI(0x21020001);
        click(page, R.id.tb_tv_right);
        // Item 0 sends to a friend, the session scene, unlike item 1 in the article test.
        share(0);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(SCHOOL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The message title is the page's title extra.
        assertEquals("云医学院", req.message.title);
    }

    // job 26: the school's three entries
    @Test
    public void schoolsOpensTheEncyclopedias() {
        SchoolsActivity schools = start(SchoolsActivity.class);
        // The ids and screens arrays are paired by index.
        int[] ids = {R.id.disease_linear, R.id.drug_linear, R.id.symptom_linear};
        Class<?>[] screens = {DiseaseSchoolActivity.class, DrugSchoolActivity.class, SymptomSchoolActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(schools, ids[i]);
            waitForStarted((Class<? extends Activity>) screens[i]);
        }
    }

    // job 26: departments and their diseases; a disease opens its detail; the list is kept and shown from the cache
    @Test
    public void diseaseEncyclopediaOpensDetail() {
        signIn(DOCTOR);
        DiseaseSchoolActivity diseases = start(DiseaseSchoolActivity.class);
        RecyclerView left = (RecyclerView) diseases.findViewById(R.id.rv_left), right = (RecyclerView) diseases.findViewById(R.id.rv_right);
        // At first the left list has two departments and the right list two diseases.
        until(rows(left, 2));
        until(rows(right, 2));
        // Picking the second department leaves one disease in the right list.
        clickRow(left, 1);
        until(rows(right, 1));
        // The disease row opens the detail with its name and its DiseaseDetail as extras.
        clickRow(right, 0);
        Intent more = waitForStarted(MoreDiseaseInfoActivity.class);
        assertEquals("腰椎间盘突出", more.getStringExtra("BUNDLE_NAME"));
        assertEquals("腰椎MRI", ((DiseaseDetail) more.getSerializableExtra("BUNDLE_DISEASE_DETAIL")).getChecks());
        // Reopened without a wait, the left list already has two rows, so it is filled from the
        // cache.
        diseases = start(DiseaseSchoolActivity.class);
        assertEquals(2, ((RecyclerView) diseases.findViewById(R.id.rv_left)).getAdapter().getItemCount());
    }

    // job 26: drug classes, their sub-classes, a sub-class's drugs
    @Test
    public void drugEncyclopediaListsDrugs() {
        signIn(DOCTOR);
        DrugSchoolActivity drugs = start(DrugSchoolActivity.class);
        RecyclerView right = (RecyclerView) drugs.findViewById(R.id.rv_right);
        until(rows(right, 2));
        // Tapping the first class loads its drugs into the same right list, so the wait checks for
        // drug rows.
        clickRow(right, 0);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return right.getChildAt(0) != null && right.getChildAt(0).findViewById(R.id.tv_drug_name) != null;
            }
        });
        assertEquals("阿莫西林胶囊", text(right.getChildAt(0), R.id.tv_drug_name));
        // The sub-class holds two drugs.
        assertEquals(2, right.getAdapter().getItemCount());
    }

    // job 26: body parts with their symptom counts; a symptom shows its detail
    @Test
    public void symptomEncyclopediaShowsDetail() {
        signIn(DOCTOR);
        SymptomSchoolActivity symptoms = start(SymptomSchoolActivity.class);
        RecyclerView left = (RecyclerView) symptoms.findViewById(R.id.rv_left), right = (RecyclerView) symptoms.findViewById(R.id.rv_right);
        until(rows(left, 2));
        // Each left row is itself a TextView showing the body part with its symptom count in
        // parentheses.
        assertEquals("皮肤（2）", ((TextView) left.getChildAt(0)).getText().toString());
        clickRow(left, 1);
        until(rows(right, 1));
        // The symptom opens an AlertDialog with its name as title and its checks in the message.
        clickRow(right, 0);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals("头痛", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("头颅CT"));
    }

    // job 27: one section open at a time; empty sections read "无内容"
    @Test
    public void diseaseSectionsExpandOneAtATime() {
        signIn(DOCTOR);
        DiseaseSchoolActivity diseases = start(DiseaseSchoolActivity.class);
        RecyclerView left = (RecyclerView) diseases.findViewById(R.id.rv_left), right = (RecyclerView) diseases.findViewById(R.id.rv_right);
        until(rows(left, 2));
        clickRow(left, 1);
        until(rows(right, 1));
        clickRow(right, 0);
        MoreDiseaseInfoActivity more = next(MoreDiseaseInfoActivity.class);
        ExpandableListView sections = (ExpandableListView) more.findViewById(R.id.exlv);
        // Eleven sections, so the prevention text at index 10 is the last.
        assertEquals(11, sections.getExpandableListAdapter().getGroupCount());
        sections.expandGroup(0);
        // Expanding section 3 collapses section 0, leaving one open.
        sections.expandGroup(3);
        assertFalse(sections.isGroupExpanded(0));
        assertTrue(sections.isGroupExpanded(3));
        // Child text is read from the adapter directly, so a collapsed section can still be
        // checked.
        assertEquals("椎间盘退变后髓核突出压迫神经根。", sections.getExpandableListAdapter().getChild(0, 0));
        assertEquals("无内容", sections.getExpandableListAdapter().getChild(3, 0));
        assertEquals("避免久坐，加强腰背肌锻炼。", sections.getExpandableListAdapter().getChild(10, 0));  // prevention
    }

    // job 72: the famous doctors; a tap opens the doctor's detail
    @Test
    public void recommendedDoctorsOpenDetail() {
        signIn(DOCTOR);
        RecommendDoctorActivity rec = start(RecommendDoctorActivity.class);
        RecyclerView rv = (RecyclerView) rec.findViewById(R.id.rv);
        until(rows(rv, 6));
        assertEquals("王建国", text(rv.getChildAt(0), R.id.tv_name));
        // A long press on a row starts no screen.
        longPress(rv.getChildAt(1));
        assertNull(shadowOf(rec).getNextStartedActivity());
        // Row 2 is the doctor whose name the detail's extra carries.
        clickRow(rv, 2);
        assertEquals("陈刚", ((Doctor) waitForStarted(DoctorDetailActivity.class).getSerializableExtra("BUNDEL_DOCTOR")).getTrueName());
    }
}
