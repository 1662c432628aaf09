/*
 * Drives the Find tab of MainActivity under Robolectric, covering the expert and doctor lists, the
 * area, department and title filters, keyword search, messages and the doctor detail screen. Each
 * test calls openFind first, which logs in, switches to the tab and waits for the experts page to
 * show its three rows. The fields main and find are set there and are read by every helper that
 * reaches into the tab. A filter test opens a drop-down tab by its child index, taps a row of one
 * of the menu's lists with synthetic touch events, then uses waitNames to check the names the list
 * shows next. The EventBus default instance is cleared before and after each test.
 */
package com.obdavia.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obdavia.doctor.acitvity.ChargeActivity;
import com.obdavia.doctor.acitvity.DoctorDetailActivity;
import com.obdavia.doctor.acitvity.MainActivity;
import com.obdavia.doctor.acitvity.PatientListActivity;
import com.obdavia.doctor.acitvity.ReadEvaluationActivity;
import com.obdavia.doctor.acitvity.SplashActivity;
import com.obdavia.doctor.fragment.FindFragment;
import com.obdavia.doctor.greendao.bean.Area;
import com.obdavia.doctor.greendao.bean.DbVersion;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.greendao.manager.AreaManager;
import com.obdavia.doctor.greendao.manager.DbVersionManager;
import com.obdavia.doctor.im.ConversationActivity;
import com.obdavia.doctor.msg.AlertMsgActivity;
import com.obdavia.doctor.utils.SpUtils;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Find tab (area / department / title filters, search, messages), the doctor lists and the doctor detail. */
public class FindJobsTest extends AppTestBase {
    /**
     * The activity opened by the latest openFind; tests also pass it as the context for
     * AcacheManager when they rewrite the cached login.
     */
    private MainActivity main;
    /**
     * The Find tab's fragment hosted in main; it stays null until openFind runs, so every helper
     * that reads its view needs openFind first.
     */
    private FindFragment find;

    /** Subscribers of screens that other tests never destroyed must not get this test's filter events. */
    @Before
    @After
    public void freshEventBus() throws Exception {
        // The static field is not public, so setAccessible is needed before it can be written.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The first null stands for the missing instance because the field is static; with it
        // cleared, the next EventBus.getDefault() builds a new bus with no subscribers.
        bus.set(null, null);
    }

    @Test
    public void browsesExpertsAndDoctorsWithPagingAndRefresh() throws Exception {
        // The doctors list pages in fives: the first scroll adds a second page of two, making
        // seven rows, and a further scroll finds nothing more.
        openFind(DOCTOR);
        doctorsPage();
        RecyclerView list = list(1);
        // Scrolling far past the last row reaches the list's end, which loads the next page.
        list.scrollBy(0, 10000);
        waitNames(1, "张明", "赵丽", "孙伟", "周敏", "吴强", "郑洁", "黄磊");
        list.scrollBy(0, 10000);
        waitForToast("暂无更多数据...");
        pullToRefresh(page(1).getView());
        // After the refresh the list holds the first page of five again, not seven, so a refresh
        // replaces the rows instead of appending to them.
        waitNames(1, "张明", "赵丽", "孙伟", "周敏", "吴强");
        // The cast holds because the page's root view is its SwipeRefreshLayout.
        refreshFailsWithExpiredToken((SwipeRefreshLayout) page(1).getView());
    }

    @Test
    public void filtersByArea() {
        openFind(DOCTOR);
        tab(0);
        // Only the district list is waited on; the province and city lists are read right after,
        // so they are expected to be filled by then.
        waitUntil(() -> texts(R.id.rv_country).equals(Arrays.asList("岳麓区", "开福区")));
        assertEquals(Arrays.asList("湖南省", "全部"), texts(R.id.rv_province));
        assertEquals(Arrays.asList("长沙市", "株洲市", "湘潭市"), texts(R.id.rv_city));
        // Counts every stored area row at every level, which is more than the menu lists on
        // screen.
        assertEquals(8, MyApplication.getInstance().getDaoSession().getAreaDao().count());  // with "全部"
        tap(R.id.rv_country, "岳麓区");
        // Choosing a district narrows the experts to the one in that district.
        waitNames(0, "王建国");
        tab(0);
        tap(R.id.rv_city, "湘潭市");  // a city with no districts is chosen at once
        waitNames(0, "陈刚");
        tab(0);
        tap(R.id.rv_province, "全部");
        waitNames(0, "王建国", "刘芳", "陈刚");
        // The new top-level row goes straight into the local area table, so the next menu opening
        // reads it from there.
        new AreaManager().insert(new Area(99, "430000", "海外", 0));
        tab(0);
        tap(R.id.rv_province, "海外");  // a province with no cities is chosen at once
        // No expert matches the new province, so the empty result is reported by toast.
        waitForToast("暂无数据...");
    }

    @Test
    public void areaCacheIsReadUntilItsVersionNeedsUpdate() {
        openFind(DOCTOR);
        // Replaces the cached areas with one province and one city whose last argument, 9, is that
        // province's id.
        new AreaManager().replaceAll(Arrays.asList(new Area(9, "430000", "旧省", 0), new Area(91, "91", "旧市", 9)));
        tab(0);
        // Only the cached province shows, so the menu read the local table instead of fetching.
        assertEquals(Arrays.asList("旧省"), texts(R.id.rv_province));
        tab(0);
        // Marking version 1 as needing an update makes the next opening fetch the areas again and
        // replace the cached rows.
        new DbVersionManager().saveAll(Arrays.asList(new DbVersion(1, true)));
        tab(0);
        waitUntil(() -> texts(R.id.rv_province).equals(Arrays.asList("湖南省", "全部")));
        // The flag is cleared once the fresh areas are stored, so later openings read the cache
        // again.
        assertFalse(new DbVersionManager().findById(1).getNeedUpdate());
    }

    @Test
    public void filtersByDepartment() {
        openFind(DOCTOR);
        tab(2);
        waitUntil(() -> texts(R.id.rv_department).equals(Arrays.asList("全部科室", "内科", "外科")));
        // The stored count covers more rows than the three top-level entries shown, such as the
        // two sub-departments listed below.
        assertEquals(6, MyApplication.getInstance().getDaoSession().getDepartmentDao().count());
        tap(R.id.rv_department, "内科");
        // Picking a top-level department fills the sub-department list instead of filtering at
        // once; only the sub pick filters.
        assertEquals(Arrays.asList("心血管内科", "消化内科"), texts(R.id.rv_department_sub));
        tap(R.id.rv_department_sub, "消化内科");
        waitNames(0, "刘芳");
        tab(2);
        tap(R.id.rv_department, "全部科室");  // id 1: every department
        waitNames(0, "王建国", "刘芳", "陈刚");
    }

    @Test
    public void filtersByTitle() {
        openFind(DOCTOR);
        tab(4);
        waitUntil(() -> texts(R.id.rv_position).equals(Arrays.asList("全部职称", "主任医师", "副主任医师", "主治医师", "住院医师")));
        // Five stored titles match the five entries shown, the all entry included.
        assertEquals(5, MyApplication.getInstance().getDaoSession().getPositionDao().count());
        tap(R.id.rv_position, "主任医师");
        // Two of the three experts hold the chief title, in their list order.
        waitNames(0, "王建国", "陈刚");
        tab(4);
        tap(R.id.rv_position, "全部职称");  // id 12: every title
        waitNames(0, "王建国", "刘芳", "陈刚");
    }

    @Test
    public void searchesByKeyword() throws Exception {
        openFind(DOCTOR);
        EditText search = (EditText) find.getView().findViewById(R.id.et_search);
        search.setText("株洲");
        // The search icon is one way to run the query; the keyboard's search action below is the
        // other.
        find.getView().findViewById(R.id.iv_serarch).performClick();
        waitNames(0, "刘芳");
        search.setText("没有这个人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("暂无数据...");
        // The no-match search also empties the list, so rows from the earlier search do not stay.
        assertEquals(0, list(0).getAdapter().getItemCount());
    }

    @Test
    public void opensMessagesOnlyWithNameAndAvatar() {
        openFind(DOCTOR);
        // With the cached profile as signed in, the messages screen opens.
        find.getView().findViewById(R.id.alert).performClick();
        waitForStarted(AlertMsgActivity.class);
        LoginBean bean = loginBean();
        bean.setTrueName("");
        // The edited bean is written back through AcacheManager so the next tap sees the empty
        // name.
        AcacheManager.getInstance(main).putModel(bean);
        find.getView().findViewById(R.id.alert).performClick();
        assertEquals("请设置头像和姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsDistanceFromTheLocationFix() {
        // The property supplies a fix as longitude, latitude, province, city and district; the
        // finally block clears it so later tests do not receive it.
        System.setProperty("stub.location", "112.9388,28.2282,湖南省,长沙市,岳麓区");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Running the main looper lets the splash screen finish its pending work, which stores
            // the fix.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("stub.location");
        }
        // The latitude, the second field of the property, is read back under the key as the code
        // spells it.
        assertEquals("28.2282", SpUtils.get(RuntimeEnvironment.getApplication(), "LATIUDE", ""));
        openFind(DOCTOR);
        // Distances are measured from that fix and shown in km with two decimals.
        assertEquals("1.08km", text(row(0, 0), R.id.tv_distance));
        assertEquals("46.83km", text(row(0, 1), R.id.tv_distance));
        doctorsPage();
        list(1).scrollBy(0, 10000);
        waitNames(1, "张明", "赵丽", "孙伟", "周敏", "吴强", "郑洁", "黄磊");
        // Row index 6 is the last row of the second doctors page.
        assertEquals(View.GONE, row(1, 6).findViewById(R.id.tv_distance).getVisibility());  // no coordinates
    }

    // the expert's own price, saved in ChargeActivity, is what colleagues see
    @Test
    public void rowOpensDetailWithProfileAndHonours() {
        // Signs in as the expert whose own price is set below; openFind later signs in with a
        // different account, so the price is seen as a colleague sees it.
        signIn("13800000003");
        ChargeActivity charge = start(ChargeActivity.class, new Intent().putExtra("FROM_TYPE", 259));
        ((CheckBox) charge.findViewById(R.id.cb)).setChecked(true);
        type(charge, R.id.et_price, "130");
        click(charge, R.id.bt_submit);
        // The charge screen finishes once the price is submitted, which marks the save as done.
        waitUntil(charge::isFinishing);
        openFind(DOCTOR);
        assertEquals("130", text(row(0, 0), R.id.tv_price));
        DoctorDetailActivity detail = openDetail(0);
        // The detail gets the tapped row's Doctor object as an extra; 1003 is that expert's id.
        assertEquals(1003, ((Doctor) detail.getIntent().getSerializableExtra("BUNDEL_DOCTOR")).getDoctorId().intValue());
        // The skilled field fills after the screen opens, so it is waited on; the assertions below
        // rely on that wait having passed.
        waitUntil(() -> "冠心病介入治疗".equals(text(detail, R.id.tv_skilled)));
        View v = detail.getWindow().getDecorView();
        assertEquals("王建国", text(v, R.id.tv_name));
        assertEquals("专家详情", text(v.findViewById(R.id.title_bar), R.id.tb_title));
        assertEquals("主任医师", text(v, R.id.tv_position));
        assertEquals("湘江人民医院", text(v, R.id.tv_hospital));
        assertEquals("130元/次", text(v, R.id.tv_price));
        assertEquals("150.00", text(v, R.id.tv_show_price));
        assertEquals("省科技进步二等奖", text(v, R.id.tv_honor_result));
        assertNotNull(v.findViewById(R.id.btnStartChat));
    }

    @Test
    public void detailBottomBarFollowsRoleChatSwitchAndOwnProfile() {
        openFind(DOCTOR);
        // Index 1 on the experts page is the second expert.
        View expert = openDetail(1).getWindow().getDecorView();  // 刘芳: expert without chat
        assertNull(expert.findViewById(R.id.btnStartChat));
        assertNotNull(expert.findViewById(R.id.btnStartConsult));
        assertEquals(View.GONE, expert.findViewById(R.id.price_linear).getVisibility());
        doctorsPage();
        // Row 0 of the doctors page is the signed-in user's own profile, so the whole bottom bar
        // is hidden.
        View own = openDetail(1, 0).getWindow().getDecorView();
        assertEquals(View.GONE, own.findViewById(R.id.ll_bottom).getVisibility());
        View doctor = openDetail(1, 1).getWindow().getDecorView();
        // The title bar reads differently for a doctor than for an expert.
        assertEquals("医生详情", text(doctor.findViewById(R.id.title_bar), R.id.tb_title));
        assertNotNull(doctor.findViewById(R.id.btnStartChat));
    }

    @Test
    public void consultFromRowAndDetailWhenCertified() {
        openFind(DOCTOR);
        // The row's consult button hands that row's doctor, id 2002, to the patient list.
        row(0, 1).findViewById(R.id.consultBtn).performClick();
        assertEquals(2002, ((Doctor) waitForStarted(PatientListActivity.class).getSerializableExtra("BUNDEL_DOCTOR")).getDoctorId().intValue());
        DoctorDetailActivity detail = openDetail(0);
        detail.findViewById(R.id.btnStartConsult).performClick();
        assertEquals(1003, ((Doctor) waitForStarted(PatientListActivity.class).getSerializableExtra("BUNDEL_DOCTOR")).getDoctorId().intValue());
    }

    @Test
    public void consultAndChatNeedCertification() {
        openFind(UNCERTIFIED);
        row(0, 1).findViewById(R.id.consultBtn).performClick();
        assertEquals("请先完成医生认证", ShadowToast.getTextOfLatestToast());
        DoctorDetailActivity detail = openDetail(0);
        // Clearing the toasts before each click makes every assertion read the toast of that
        // click, not one left over.
        ShadowToast.reset();
        detail.findViewById(R.id.btnStartConsult).performClick();
        assertEquals("请先完成医生认证", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        detail.findViewById(R.id.btnStartChat).performClick();
        assertEquals("请先完成医生认证", ShadowToast.getTextOfLatestToast());
        // None of the three blocked taps started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chatsWithTheDoctorOnceConnected() {
        openFind(DOCTOR);
        LoginBean bean = loginBean();
        // The flag is cleared in the cached login so the chat tap finds no connection and only
        // toasts.
        bean.setConnectedRong(false);
        AcacheManager.getInstance(main).putModel(bean);
        openDetail(0).findViewById(R.id.btnStartChat).performClick();
        assertEquals("暂未连接到融云服务器...", ShadowToast.getTextOfLatestToast());
        bean.setConnectedRong(true);
        AcacheManager.getInstance(main).putModel(bean);
        openDetail(0).findViewById(R.id.btnStartChat).performClick();
        Intent chat = waitForStarted(ConversationActivity.class);
        // The chat target is the doctor id with a "d" prefix, passed with the doctor's name as
        // query parameters of the intent's data Uri.
        assertEquals("d1003", chat.getData().getQueryParameter("targetId"));
        assertEquals("王建国", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void readsTheDoctorsEvaluations() {
        openFind(DOCTOR);
        openDetail(0).findViewById(R.id.read_disscuss).performClick();
        Intent read = waitForStarted(ReadEvaluationActivity.class);
        assertEquals(1003, read.getIntExtra("doctorId", 0));
        assertEquals(291, read.getIntExtra("FROM_TYPE", 0));
    }

    // ---- helpers: the Find tab of MainActivity and its lists ----

    private void openFind(String mobile) {
        // Sets main and find, which later helpers read, and returns only after the experts list
        // shows its three rows, so tests begin from a loaded list.
        main = login(mobile);
        click(main, R.id.tab_find);
        find = hosted(main, FindFragment.class);
        waitNames(0, "王建国", "刘芳", "陈刚");  // the experts page
    }

    /** The switch's right side: the doctors page, first page of 5. */
    private void doctorsPage() {
        ((ViewGroup) find.getView().findViewById(R.id.sb)).getChildAt(1).performClick();
        // The second child of the sb switch is the doctors side; the wait makes sure its first
        // page is in place before the caller scrolls or taps.
        waitNames(1, "张明", "赵丽", "孙伟", "周敏", "吴强");
    }

    /**
     * Page 0 is the experts list and page 1 the doctors list, as the tests use them.
     */
    private Fragment page(int i) {
        ViewPager pager = (ViewPager) find.getView().findViewById(R.id.vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private RecyclerView list(int page) {
        return (RecyclerView) page(page).getView().findViewById(R.id.rv_doctor);
    }

    /** Row i of a doctor list, bound by the list's own adapter. */
    private View row(int page, int i) {
        return bind(list(page), i);
    }

    /**
     * Collects the name of every adapter position, not only laid-out rows, and compares it with
     * the expected list; the comparison checks order and length, so a missing or extra row keeps
     * the wait going.
     */
    private void waitNames(final int page, String... names) {
        final List<String> expected = Arrays.asList(names);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> got = new ArrayList<>();
                // While the page has no view yet the loop adds nothing, and the empty list fails
                // the comparison instead of throwing.
                for (int i = 0; page(page).getView() != null && i < list(page).getAdapter().getItemCount(); i++) {
                    got.add(text(row(page, i), R.id.tv_name));
                }
                return got.equals(expected);
            }
        });
    }

    /**
     * Defaults to the experts page.
     */
    private DoctorDetailActivity openDetail(int i) {
        return openDetail(0, i);
    }

    private DoctorDetailActivity openDetail(int page, int i) {
        row(page, i).performClick();
        return next(DoctorDetailActivity.class);
    }

    /** Clicks the drop-down tab at the menu's child index (0 area, 2 department, 4 title). */
    private void tab(int index) {
        ((ViewGroup) ((ViewGroup) find.getView().findViewById(R.id.dropDownMenu)).getChildAt(0)).getChildAt(index).performClick();
        // Runs the main looper's queued work so the menu's lists are in place before the caller
        // reads or taps them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> texts(int listId) {
        RecyclerView list = (RecyclerView) find.getView().findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Reads only laid-out children, so rows scrolled out of view are not included, unlike
        // waitNames.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), R.id.tv));
        }
        return texts;
    }

    /** Taps the row showing text, as a finger would (the menu lists see taps through a gesture detector). */
    private void tap(int listId, String text) {
        RecyclerView list = (RecyclerView) find.getView().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (text.equals(text(child, R.id.tv))) {
                SystemClock.sleep(400);  // not a double tap
                long now = SystemClock.uptimeMillis();
                // The centre of the row in the list's own coordinates, since getLeft and getTop
                // are relative to the parent.
                float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
                // A DOWN and an UP at the same time and place make a single tap for the detector.
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                // Runs any callbacks the gesture detector posted, so the pick takes effect before
                // the helper returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure message lists the texts that were shown, for diagnosis.
        fail(text + " not in " + texts(listId));
    }
}
