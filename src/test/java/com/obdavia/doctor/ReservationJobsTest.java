/*
 * Tests the reservation screens: the activity and surgery lists, an activity's detail and booked
 * patients, the medical record, opinions and requests for more data. Each test reaches its screen
 * through open(), which logs in once and keeps the MainActivity in main. It then waits for lists
 * to fill and checks the extras passed on or the rows written to tables. After each test,
 * release() unregisters main and its fragments from EventBus, reading main, which every test sets
 * through open() or login().
 */
package com.obdavia.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.obdavia.doctor.acitvity.*;
import com.obdavia.doctor.bean.ActBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 83-93: reservation activities and surgery requests, their patients' records, opinions and requests for more data. */
public class ReservationJobsTest extends AppTestBase {
    /**
     * Set by the first open() or by a direct login. release() reads it unconditionally, so each
     * test must set it.
     */
    private MainActivity main;

    @After
    public void release() {
        // login() leaves MainActivity and its fragments registered on EventBus
        for (Object o : new ArrayList<Object>(main.getSupportFragmentManager().getFragments())) {
            if (o != null && EventBus.getDefault().isRegistered(o)) EventBus.getDefault().unregister(o);
        }
        if (EventBus.getDefault().isRegistered(main)) EventBus.getDefault().unregister(main);
    }

    private <T extends Activity> T open(Class<T> screen, Object... extras) {
        // Logs in only on the first call, so a test that opens two screens keeps a single
        // MainActivity and release() cleans that one.
        if (main == null) main = login(DOCTOR);
        // extras are passed to start() as alternating keys and values, as in open(X.class,
        // "RDUID", 401, "FROMTYPE", 291).
        return start(screen, extras);
    }

    /** Row i of the list once the stand-in's reply has filled it, laid out. */
    private static View row(RecyclerView rv, int i) {
        // Waits until at least i + 1 rows exist, so that row i can be laid out and read.
        waitUntil(() -> rv.getAdapter().getItemCount() > i);
        return laidOut(rv, i);
    }

    @Test
    public void j83_switchesBetweenActivityAndSurgeryLists() {
        main = login(DOCTOR);
        click(main, R.id.my_reservation);
        MyReservationActivity a = next(MyReservationActivity.class);
        ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
        ViewGroup sb = (ViewGroup) a.findViewById(R.id.switch_btn);
        // Tapping the second switch button moves the pager to page 1, and setting page 0 moves the
        // selection back, so the buttons and the pager follow each other in both directions.
        sb.getChildAt(1).performClick();
        assertEquals(1, vp.getCurrentItem());
        vp.setCurrentItem(0);
        assertTrue(sb.getChildAt(0).isSelected());
        assertFalse(sb.getChildAt(1).isSelected());
        java.util.List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        // Waiting for row 1 on both pages makes sure each list has loaded before the counts of two
        // are checked.
        row(list(pages.get(0)), 1);
        row(list(pages.get(1)), 1);
        assertEquals(2, list(pages.get(0)).getAdapter().getItemCount());
        assertEquals(2, list(pages.get(1)).getAdapter().getItemCount());
    }

    @Test
    public void j84_activityListOpensActivityDetail() {
        MyReservationActivity a = open(MyReservationActivity.class);
        RecyclerView rv = list(a.getSupportFragmentManager().getFragments().get(0));
        assertEquals("高血压义诊", text(row(rv, 0), R.id.tv_title));
        assertEquals("2030年05月18日", text(row(rv, 0), R.id.tv_time));
        // Row 1 is activity 302, which is passed on as the serialized ActBean.
        row(rv, 1).performClick();
        ActBean act = (ActBean) waitForStarted(ActDetailActivity.class).getSerializableExtra("BUNDLE_ACT");
        assertEquals("302", act.getActivityId());
    }

    @Test
    public void j85_surgeryListOpensRecordAsSurgery() {
        MyReservationActivity a = open(MyReservationActivity.class);
        View r = row(list(a.getSupportFragmentManager().getFragments().get(1)), 0);
        assertEquals("孙伟", text(r, R.id.tv_name));
        assertEquals("2025-02-20", text(r, R.id.tv_date));
        r.performClick();
        Intent i = waitForStarted(ResMedicalRecordActivity.class);
        // Surgery rows open the record with FROMTYPE 292 and a SURGERYID; booked-patient rows use
        // 291 with an RDUID, as j88 checks.
        assertEquals(292, i.getIntExtra("FROMTYPE", 0));
        assertEquals(501, i.getIntExtra("SURGERYID", 0));
    }

    @Test
    public void j86_activityDetailShowsBookedCount() {
        // The ActBean holds only activityId, so every other field shown must come from the
        // screen's own load; the wait on the quota marks its end.
        ActDetailActivity a = open(ActDetailActivity.class, "BUNDLE_ACT", new Gson().fromJson("{activityId:'301'}", ActBean.class));
        waitUntil(() -> text(a, R.id.tv_appointmentQuota).equals("20"));
        assertEquals("高血压义诊", text(a, R.id.tv_title));
        assertEquals("2030年05月18日", text(a, R.id.tv_date));
        assertEquals("20元", text(a, R.id.tv_visitCost));
        assertEquals("2", text(a, R.id.tv_remaining));
        assertEquals("2030年05月10日", text(a, R.id.tv_endTime));
    }

    @Test
    public void j87_myPatientButtonOpensBookedPatients() {
        ActDetailActivity a = open(ActDetailActivity.class, "BUNDLE_ACT", new Gson().fromJson("{activityId:'301'}", ActBean.class));
        click(a, R.id.myPatientBtn);
        Intent i = waitForStarted(MyResUserListActivity.class);
        assertEquals("301", i.getStringExtra("activityId"));
        assertEquals("1001", i.getStringExtra("doctorId"));
    }

    @Test
    public void j88_bookedPatientsOpenTheirRecord() {
        // Both ids are passed as strings, matching the extras j87 expects.
        MyResUserListActivity a = open(MyResUserListActivity.class, "activityId", "301", "doctorId", "1001");
        RecyclerView rv = list(a);
        assertEquals("刘强", text(row(rv, 1), R.id.tv_name));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("性别:女", text(row(rv, 0), R.id.tv_gender));
        row(rv, 0).performClick();
        Intent i = waitForStarted(ResMedicalRecordActivity.class);
        assertEquals(291, i.getIntExtra("FROMTYPE", 0));
        assertEquals(401, i.getIntExtra("RDUID", 0));
    }

    @Test
    public void j89_recordShowsPatientAndImages() {
        ResMedicalRecordActivity a = open(ResMedicalRecordActivity.class, "RDUID", 401, "FROMTYPE", 291);
        waitUntil(() -> "王芳".equals(right(a, R.id.zl_name)));
        assertEquals("女", right(a, R.id.zl_sex));
        assertEquals("13900000011", right(a, R.id.zl_mobile));
        assertEquals("原发性高血压", text(a, R.id.tv_cbhz));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_fz)).getAdapter().getItemCount());
        // Tapping image row 1 opens the photo viewer at position 1 with the full list of URLs.
        row((RecyclerView) a.findViewById(R.id.rv_bl), 1).findViewById(R.id.iv).performClick();
        Intent photo = waitForStarted(PhotoActivity.class);
        assertEquals(1, photo.getIntExtra("POSITION", -1));
        assertEquals(Arrays.asList("http://api.example/files/r401_bl1.png", "http://api.example/files/r401_bl2.png"),
                photo.getSerializableExtra("PHOTO_URLS"));

        // The same screen is opened in surgery mode within the same test, and it loads the
        // surgery's patient instead.
        ResMedicalRecordActivity s = open(ResMedicalRecordActivity.class, "SURGERYID", 501, "FROMTYPE", 292);
        waitUntil(() -> "孙伟".equals(right(s, R.id.zl_name)));
        assertEquals("冠状动脉狭窄", text(s, R.id.tv_cbhz));
    }

    @Test
    public void j90_needDataOpensSupplyRequest() {
        ResMedicalRecordActivity a = open(ResMedicalRecordActivity.class, "RDUID", 401, "FROMTYPE", 291);
        click(a, R.id.btn_need_data);
        Intent i = waitForStarted(SupplyMedRecordActivity.class);
        assertEquals(291, i.getIntExtra("FROMTYPE", 0));
        assertEquals(401, i.getIntExtra("RDUID", 0));
    }

    @Test
    public void j91_writePaperOpensSurgeryOpinion() {
        ResMedicalRecordActivity a = open(ResMedicalRecordActivity.class, "SURGERYID", 501, "FROMTYPE", 292);
        click(a, R.id.btn_write_paper);
        Intent i = waitForStarted(ResConstltSuggestionActivity.class);
        assertEquals(292, i.getIntExtra("FROMTYPE", 0));
        assertEquals(501, i.getIntExtra("SURGERYID", 0));
    }

    @Test
    public void j92_opinionWithImagesIsStoredAndShownAgain() throws Exception {
        gallery(2);
        // gallery(2) supplies two pictures. Tapping the add tile adds both, so row 2 (the tile
        // after them) exists once they are in.
        ResConstltSuggestionActivity a = open(ResConstltSuggestionActivity.class, "RDUID", 401, "FROMTYPE", 291);
        // The title follows FROMTYPE: 291 shows "诊断意见" here, and 292 shows "手术意见" in
        // j92_emptySurgeryOpinionIsSentAsNotFilled.
        assertEquals("诊断意见", text(a.findViewById(R.id.title_bar), R.id.tb_title));
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.rv_suggestion);
        row(grid, 0).findViewById(R.id.iv).performClick();
        row(grid, 2);
        type(a, R.id.et_suggestion, "建议低盐饮食，复查血压");
        click(a, R.id.bt_submit);
        waitUntil(a::isFinishing);
        JSONObject opinion = table("reservationOpinions").getJSONObject(0);
        assertEquals("401", opinion.getString("rduId"));
        assertEquals("建议低盐饮食，复查血压", opinion.getString("information"));
        JSONArray uploads = table("uploads");
        assertEquals(2, uploads.length());
        assertEquals("reservationConsultation", uploads.getJSONObject(1).getString("feature"));
        // Uploads are tied to the opinion through its rcId as sessionId, under the feature
        // "reservationConsultation".
        assertEquals(opinion.getString("rcId"), uploads.getJSONObject(1).getString("sessionId"));

        // Reopening the screen loads the saved opinion: its text and two images plus the tile.
        ResConstltSuggestionActivity again = open(ResConstltSuggestionActivity.class, "RDUID", 401, "FROMTYPE", 291);
        RecyclerView grid2 = (RecyclerView) again.findViewById(R.id.rv_suggestion);
        row(grid2, 2);
        assertEquals("建议低盐饮食，复查血压", text(again, R.id.et_suggestion));
    }

    // a picture gone from the phone before the submit: its upload fails and the opinion stays open
    @Test
    public void j92_opinionStaysWhenAnImageUploadFails() throws Exception {
        File dir = gallery(1);
        ResConstltSuggestionActivity a = open(ResConstltSuggestionActivity.class, "SURGERYID", 502, "FROMTYPE", 292);
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.rv_suggestion);
        row(grid, 0).findViewById(R.id.iv).performClick();
        row(grid, 1);
        // assertTrue makes sure the picture really was removed, so that the upload fails.
        assertTrue(new File(dir, "p0.png").delete());
        click(a, R.id.bt_submit);
        waitForToast("图片上传失败");
        assertFalse(a.isFinishing());
    }

    @Test
    public void j92_emptySurgeryOpinionIsSentAsNotFilled() throws Exception {
        ResConstltSuggestionActivity a = open(ResConstltSuggestionActivity.class, "SURGERYID", 502, "FROMTYPE", 292);
        assertEquals("手术意见", text(a.findViewById(R.id.title_bar), R.id.tb_title));
        click(a, R.id.bt_submit);
        waitUntil(a::isFinishing);
        JSONObject opinion = table("surgeryOpinions").getJSONObject(0);
        assertEquals("502", opinion.getString("surgeryId"));
        // An empty surgery opinion is not refused; it is stored with the text "未填写".
        assertEquals("未填写", opinion.getString("information"));
    }

    @Test
    public void j93_supplyRequestNeedsTextAndIsRecorded() throws Exception {
        SupplyMedRecordActivity a = open(SupplyMedRecordActivity.class, "RDUID", 401, "FROMTYPE", 291);
        click(a, R.id.bt_submit);
        // The empty text is refused before any request, so the toast is read at once without
        // waiting.
        assertEquals("请填写需要补充的资料", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_info, "请补充近三个月的血压记录");
        click(a, R.id.bt_submit);
        waitForToast("已通知患者补充资料");
        assertTrue(a.isFinishing());
        JSONObject s = table("reservationSupplies").getJSONObject(0);
        assertEquals("401", s.getString("rduId"));
        assertEquals("请补充近三个月的血压记录", s.getString("information"));
    }

    @Test
    public void anotherDoctorsBookingsAreRefused() {
        // Booking 404 and activity 303 are not this doctor's: each screen shows only a toast, and
        // the record's image list stays empty.
        ResMedicalRecordActivity a = open(ResMedicalRecordActivity.class, "RDUID", 404, "FROMTYPE", 291);
        waitForToast("预约不存在");
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_bl)).getAdapter().getItemCount());
        open(MyResUserListActivity.class, "activityId", "303", "doctorId", "1001");
        waitForToast("活动不存在");
    }
}
