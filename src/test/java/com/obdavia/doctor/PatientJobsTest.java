/*
 * Walks a doctor through the patient screens under Robolectric: the patient list and new requests,
 * patient detail, adding a patient by form, search or QR scan, and editing a medical record with
 * its images. Tests open My patients through myPatients, act by clicks, typed text and real touch
 * events, and wait on list sizes, toasts or started activities, since results arrive after the
 * action. Outcomes are checked both on screen and in the stored tables read back with record and
 * table. The views field collects text matches from the gender dialog; touch, scan, waitRows and
 * row are helpers the tests share.
 */
package com.obdavia.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obdavia.doctor.acitvity.AddExistsPatientActivity;
import com.obdavia.doctor.acitvity.EditMedicalRecordActivity;
import com.obdavia.doctor.acitvity.MyAddPatientActivity;
import com.obdavia.doctor.acitvity.MyPatientActivity;
import com.obdavia.doctor.acitvity.NewPatientActivity;
import com.obdavia.doctor.acitvity.PatientDetailActivity;
import com.obdavia.doctor.acitvity.PhotoActivity;
import com.obdavia.doctor.acitvity.QrPatientDetailActivity;
import com.obdavia.doctor.acitvity.StartConsultActivity;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.im.ConversationActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PatientJobsTest extends AppTestBase {
    /**
     * Filled by findViewsWithText in the add-patient test; JUnit makes a new instance for each
     * test method, so each test starts with it empty.
     */
    private final ArrayList<View> views = new ArrayList<>();

    /**
     * With DOCTOR the list starts at two rows; accepting one of the five requests must make it the
     * third row after a pull to refresh, while refusing another stores state 3 for that user.
     */
    @Test
    public void listsPatientsAcceptsARequestAndRefreshes() throws Exception {
        MyPatientActivity a = myPatients(DOCTOR, 2);
        assertEquals("王芳", text(row(a, R.id.rv_patient, 0), R.id.tv_name));
        assertEquals("女", text(row(a, R.id.rv_patient, 0), R.id.tv_sex));
        assertEquals("刘强", text(row(a, R.id.rv_patient, 1), R.id.tv_name));

        click(a, R.id.new_patient);
        final NewPatientActivity np = next(NewPatientActivity.class);
        waitRows(np, R.id.rv_patient, 5);
        assertEquals("赵敏", text(row(np, R.id.rv_patient, 2), R.id.tv_name));
        // Row 4 already shows the refused state before any button is tapped.
        assertEquals("已拒绝", text(row(np, R.id.rv_patient, 4), R.id.stateText));
        row(np, R.id.rv_patient, 2).findViewById(R.id.acceptBtn).performClick();
        waitForToast("已添加该患者");
        // The accept toast can come before the row rebinds, so the row's state text is polled on
        // its own.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "已添加".equals(text(row(np, R.id.rv_patient, 2), R.id.stateText));
            }
        });
        row(np, R.id.rv_patient, 3).findViewById(R.id.refuseBtn).performClick();
        waitForToast("已拒绝该患者");
        // Refusing stores state 3 on the link for user 2005; accepting and adding elsewhere in
        // these tests store 2.
        assertEquals("3", record("doctorUsers", "userId", "2005").getString("state"));

        // The accepted patient is expected in the list only after the refresh reloads it, as row
        // 2.
        pullToRefresh(a.findViewById(R.id.swipe_to_refresh));
        waitRows(a, R.id.rv_patient, 3);
        assertEquals("赵敏", text(row(a, R.id.rv_patient, 2), R.id.tv_name));
    }

    /**
     * A long press opens a confirm dialog, not the detail screen; confirming removes row 0, moves
     * the second patient up to position 0 and deletes the link for user 2001.
     */
    @Test
    public void deletesAPatientAfterConfirming() throws Exception {
        MyPatientActivity a = myPatients(DOCTOR, 2);
        longPress(row(a, R.id.rv_patient, 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());  // no detail screen
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitRows(a, R.id.rv_patient, 1);
        assertEquals("刘强", text(row(a, R.id.rv_patient, 0), R.id.tv_name));
        assertNull(record("doctorUsers", "userId", "2001"));
    }

    /**
     * The test waits for the cached login bean to report a chat connection before tapping a row,
     * because the chat button below behaves differently when that flag is false.
     */
    @Test
    public void patientDetailShowsThePatientAndOpensRecordConsultAndChat() throws Exception {
        MyPatientActivity a = myPatients(DOCTOR, 2);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return loginBean().isConnectedRong;
            }
        });
        row(a, R.id.rv_patient, 0).performClick();
        PatientDetailActivity d = next(PatientDetailActivity.class);
        assertEquals("王芳", right(d, R.id.zl_name));
        assertEquals("女", right(d, R.id.zl_gender));
        assertEquals("13900000001", right(d, R.id.zl_phone));
        // Only the suffix is checked, so the number itself may vary.
        assertTrue(right(d, R.id.zl_age).endsWith("岁"));

        click(d, R.id.medical_record_btn);
        // The record screen gets the tapped patient, user 2001, as a serialized PatientBean.
        assertEquals(2001, ((PatientBean) waitForStarted(EditMedicalRecordActivity.class).getSerializableExtra("BUNDLE_PATIENT")).getUserId());
        click(d, R.id.start_consult_btn);
        Intent consult = waitForStarted(StartConsultActivity.class);
        assertEquals(291, consult.getIntExtra("FROM_TYPE", 0));
        assertEquals("王芳", ((PatientBean) consult.getSerializableExtra("BUNDLE_PATIENT")).getTrueName());
        assertEquals(View.VISIBLE, d.findViewById(R.id.chat_btn).getVisibility());
        click(d, R.id.chat_btn);
        Intent chat = waitForStarted(ConversationActivity.class);
        // The chat target travels as a query parameter of the intent's data URI, built here as u
        // followed by the user id 2001.
        assertEquals("u2001", chat.getData().getQueryParameter("targetId"));
        // Setting up the conversation screen from that intent checks that it opens without
        // failing.
        Robolectric.buildActivity(ConversationActivity.class, chat).setup();

        // not connected to the chat service: a toast instead of the chat
        LoginBean bean = loginBean();
        bean.isConnectedRong = false;
        // The changed bean is put back in the cache before detail is started again, so the new
        // screen sees the disconnected state.
        AcacheManager.getInstance(d).putModel(bean);
        // The intent is copied so the new detail screen shows the same patient.
        d = start(PatientDetailActivity.class, new Intent(d.getIntent()));
        click(d, R.id.chat_btn);
        waitForToast("暂未连接到融云服务器...");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a patient without a chat account has no chat button
        row(a, R.id.rv_patient, 1).performClick();
        // assertNotEquals lets both GONE and INVISIBLE pass.
        assertNotEquals(View.VISIBLE, next(PatientDetailActivity.class).findViewById(R.id.chat_btn).getVisibility());
    }

    /**
     * An uncertified doctor still sees one own patient, but each of the four add paths must only
     * toast, and none may start an activity.
     */
    @Test
    public void uncertifiedDoctorSeesOwnPatientsButCannotAddThem() {
        MyPatientActivity a = myPatients(UNCERTIFIED, 1);
        assertEquals("陈晓", text(row(a, R.id.rv_patient, 0), R.id.tv_name));
        for (int id : new int[] {R.id.new_patient, R.id.add_patient, R.id.search_patient, R.id.qr_patient}) {
            // Resetting toasts per button makes each assertion see the toast from that click, not
            // from an earlier one.
            ShadowToast.reset();
            click(a, id);
            assertEquals("请先完成医生认证", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Submit checks fields in order, name first and then phone, so name, gender and age alone
     * still fail; a complete form leads to a confirm dialog and then the consult sheet.
     */
    @Test
    public void createsAPatientWithRecordAndImagesThenStartsAConsultation() throws Exception {
        // One picture is prepared before the screens open, for the image pickers tapped later in
        // this test.
        gallery(1);
        MyPatientActivity a = myPatients(DOCTOR, 2);
        click(a, R.id.add_patient);
        Intent i = waitForStarted(MyAddPatientActivity.class);
        assertEquals(291, i.getIntExtra("FROM_TYPE", 0));
        MyAddPatientActivity add = start(MyAddPatientActivity.class, i);
        click(add, R.id.btSubmit);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

        input(add, R.id.zl_name, "李雷");
        click(add, R.id.zl_sex);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).findViewsWithText(views, "女", View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        input(add, R.id.zl_age, "30");
        click(add, R.id.btSubmit);
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        input(add, R.id.zl_mobile, "13911112222");
        type(add, R.id.et_bz, "发热三天");
        type(add, R.id.et_cbhz, "上呼吸道感染");
        row(add, R.id.rv_bl, 0).findViewById(R.id.iv).performClick();
        row(add, R.id.rv_fz, 0).findViewById(R.id.iv).performClick();
        // Waiting for two examination rows confirms the pick is in the list before submitting.
        waitRows(add, R.id.rv_fz, 2);
        click(add, R.id.btSubmit);
        // The poll waits for a dialog that is showing and has a positive button, since the latest
        // dialog may be a different one at first.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog.isShowing() && dialog.findViewById(R.id.btn_pos) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();

        Intent consult = waitForStarted(StartConsultActivity.class);
        assertEquals(291, consult.getIntExtra("FROM_TYPE", 0));
        PatientBean p = (PatientBean) consult.getSerializableExtra("BUNDLE_PATIENT");
        assertEquals("李雷", p.getTrueName());
        // The add screen finishes as the consult screen starts.
        assertTrue(add.isFinishing());
        JSONObject user = record("users", "userId", "" + p.getUserId());
        assertEquals("13911112222", user.getString("mobile"));
        // Gender is stored as 2 for the choice picked above, and the new link gets state 2.
        assertEquals("2", user.getString("gender"));
        assertEquals("2", record("doctorUsers", "userId", "" + p.getUserId()).getString("state"));
        JSONObject record = record("medicalRecords", "userId", "" + p.getUserId());
        assertEquals("发热三天", record.getString("symptoms"));
        JSONArray uploads = table("uploads");
        assertEquals(2, uploads.length());
        // One upload per image list, told apart by name prefix; the upload at index 1 is tied to
        // the new record through sessionId.
        assertTrue(uploads.toString().contains("\"BL_") && uploads.toString().contains("\"FZ_"));
        assertEquals(record.getString("medicalRecordsId"), uploads.getJSONObject(1).getString("sessionId"));
        StartConsultActivity sheet = start(StartConsultActivity.class, consult);
        // The consult sheet shows the saved record once it loads, so its symptom field is polled.
        waitUntil(() -> "发热三天".equals(text(sheet, R.id.et_bz)));
        assertEquals("30", right(sheet, R.id.zl_age));  // born on today's date 30 years ago
    }

    /**
     * The picked file is removed before submit, so the upload must fail; the double tap must send
     * one request only, seen as no duplicate-phone toast and a submit button left disabled.
     */
    @Test
    public void addingAPatientTakesOneTapAndTellsOfAFailedUpload() throws Exception {
        File gallery = gallery(1);
        MyPatientActivity a = myPatients(DOCTOR, 2);
        click(a, R.id.add_patient);
        MyAddPatientActivity add = next(MyAddPatientActivity.class);
        input(add, R.id.zl_name, "韩梅");
        click(add, R.id.zl_sex);
        // Here the gender option is taken as child 1 of the dialog's root rather than matched by
        // its text.
        dialogRoot().getChildAt(1).performClick();
        input(add, R.id.zl_age, "40");
        input(add, R.id.zl_mobile, "13911113333");
        type(add, R.id.et_bz, "头痛一周");
        row(add, R.id.rv_fz, 0).findViewById(R.id.iv).performClick();
        waitRows(add, R.id.rv_fz, 2);
        new File(gallery, "p0.png").delete();  // the picture left the device before the submit
        View submit = add.findViewById(R.id.btSubmit);
        touch(submit);
        touch(submit);  // a double tap
        waitForToast("图片上传失败");
        assertFalse(ShadowToast.showedToast("该手机号的患者已存在，请搜索添加"));
        assertFalse(submit.isEnabled());
    }

    /**
     * Empty input is refused first; a phone prefix matches five users and a one-character name
     * one; adding stores state 2, and the same search then finds no one left to add.
     */
    @Test
    public void searchesExistingPatientsAndAddsOne() throws Exception {
        MyPatientActivity a = myPatients(DOCTOR, 2);
        click(a, R.id.search_patient);
        AddExistsPatientActivity s = next(AddExistsPatientActivity.class);
        click(s, R.id.bt_search);
        assertEquals("请输入患者姓名或手机号", ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_search, "1390000000");
        click(s, R.id.bt_search);
        waitRows(s, R.id.rv, 5);
        type(s, R.id.et_search, "周");
        click(s, R.id.bt_search);
        waitRows(s, R.id.rv, 1);
        assertEquals("13900000006", text(row(s, R.id.rv, 0), R.id.tv_phone));
        row(s, R.id.rv, 0).findViewById(R.id.tv_add).performClick();
        waitForToast("添加成功");
        assertEquals("2", record("doctorUsers", "userId", "2006").getString("state"));
        click(s, R.id.bt_search);
        waitForToast("未找到该患者");
    }

    /**
     * A code with a user id opens a review screen for that user; adding from it finishes the
     * screen and stores state 2 for the link.
     */
    @Test
    public void scansAPatientQrReviewsAndAddsThem() throws Exception {
        MyPatientActivity a = myPatients(DOCTOR, 2);
        scan(a, "dxyy://api.example/qrCode/userInfo?userId=2006");
        QrPatientDetailActivity q = next(QrPatientDetailActivity.class);
        assertEquals("周杰", text(q, R.id.tv_name));
        assertEquals("男", text(q, R.id.tv_gender));
        assertEquals("咳嗽两周", text(q, R.id.now_medical_history));
        assertEquals("哮喘", text(q, R.id.used_medical_history));
        click(q, R.id.add_patient);
        waitForToast("添加成功");
        assertTrue(q.isFinishing());
        assertEquals("2", record("doctorUsers", "userId", "2006").getString("state"));
    }

    /**
     * A user already linked gives a toast, a code from another host and a scan with nothing
     * decoded both fail to parse, and a plain web address is opened with ACTION_VIEW.
     */
    @Test
    public void qrScanBranches() throws Exception {
        MyPatientActivity a = myPatients(DOCTOR, 2);
        scan(a, "dxyy://api.example/qrCode/userInfo?userId=2001");
        waitForToast("您已添加该患者");
        scan(a, "dxyy://other.example/qrCode/userInfo?userId=2006");
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        scan(a, null);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        scan(a, "http://portal.example/page");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://portal.example/page", view.getDataString());
    }

    /**
     * Record 1 is loaded, save is checked against missing images and then missing text, and with a
     * new image in each list saving finishes the screen; reopening shows the saved images and
     * opens one in the viewer.
     */
    @Test
    public void editsTheRecordUploadsViewsAndDeletesImages() throws Exception {
        gallery(2);
        MyPatientActivity a = myPatients(DOCTOR, 2);
        row(a, R.id.rv_patient, 0).performClick();
        PatientDetailActivity d = next(PatientDetailActivity.class);
        click(d, R.id.medical_record_btn);
        Intent i = waitForStarted(EditMedicalRecordActivity.class);
        final EditMedicalRecordActivity e = start(EditMedicalRecordActivity.class, i);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "反复胸闷、气短3个月".equals(text(e, R.id.et_bz));
            }
        });
        assertEquals("冠心病", text(e, R.id.et_cbhz));
        click(e, R.id.bt_save);
        // Save first refuses for missing examination images even though the symptom field is
        // filled.
        assertEquals("请添加辅助检查图片", ShadowToast.getTextOfLatestToast());
        type(e, R.id.et_bz, "");
        click(e, R.id.bt_save);
        assertEquals("请填写病状和病史", ShadowToast.getTextOfLatestToast());

        type(e, R.id.et_bz, "胸闷加重一周");
        row(e, R.id.rv_bl, 0).findViewById(R.id.iv).performClick();
        row(e, R.id.rv_fz, 0).findViewById(R.id.iv).performClick();
        // Waiting for three rows confirms the pick is in the list before saving.
        waitRows(e, R.id.rv_fz, 3);
        click(e, R.id.bt_save);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return e.isFinishing();
            }
        });
        assertEquals("胸闷加重一周", record("medicalRecords", "medicalRecordsId", "1").getString("symptoms"));
        assertEquals(4, table("uploads").length());

        // The same intent opens the record again, now read back with its saved images.
        final EditMedicalRecordActivity again = start(EditMedicalRecordActivity.class, i);
        waitRows(again, R.id.rv_fz, 3);
        waitRows(again, R.id.rv_bl, 3);
        row(again, R.id.rv_bl, 1).findViewById(R.id.iv).performClick();
        Intent photos = waitForStarted(PhotoActivity.class);
        // The photo intent carries the tapped position and the full URL list, and the viewer opens
        // on that position.
        assertEquals(1, photos.getIntExtra("POSITION", -1));
        ArrayList<?> urls = (ArrayList<?>) photos.getSerializableExtra("PHOTO_URLS");
        assertTrue(urls.get(1).toString().startsWith("http://api.example/files/"));
        PhotoActivity p = start(PhotoActivity.class, photos);
        ViewPager vp = (ViewPager) p.findViewById(R.id.vp);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        // The wrapper holds as many children as the pager has pages.
        assertEquals(2, ((ViewGroup) p.findViewById(R.id.ll_wrapper)).getChildCount());
        vp.setCurrentItem(0);
        assertEquals(0, vp.getCurrentItem());

        // Deleting an examination image removes both its row and its stored upload.
        row(again, R.id.rv_fz, 0).findViewById(R.id.delete_img).performClick();
        waitRows(again, R.id.rv_fz, 2);
        assertEquals(3, table("uploads").length());
    }

    // a patient's first record, with an examination image gone from the phone before it is saved: its upload
    // fails and the record stays open; saving again updates the record that the first save made
    @Test
    public void recordStaysOpenWhenAnImageUploadFails() throws Exception {
        // gallery returns the folder whose p0.png is picked and then deleted below.
        File dir = gallery(1);
        // Row 1 is the second patient, user 2002, who has no record yet.
        row(myPatients(DOCTOR, 2), R.id.rv_patient, 1).performClick();
        click(next(PatientDetailActivity.class), R.id.medical_record_btn);
        EditMedicalRecordActivity e = next(EditMedicalRecordActivity.class);
        // Editing starts only after the loading dialog is gone.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(e, R.id.et_bz, "头痛");
        row(e, R.id.rv_fz, 0).findViewById(R.id.iv).performClick();
        waitRows(e, R.id.rv_fz, 2);
        assertTrue(new File(dir, "p0.png").delete());
        click(e, R.id.bt_save);
        waitForToast("图片上传失败");
        assertFalse(e.isFinishing());
        type(e, R.id.et_bz, "头痛一周");
        click(e, R.id.bt_save);
        waitUntil(() -> "头痛一周".equals(record("medicalRecords", "userId", "2002").getString("symptoms")));
        // Two records in all, the first patient's and this one, so the second save updated the row
        // the first save made rather than adding another.
        assertEquals(2, table("medicalRecords").length());
    }

    // the record fails to load: the screen says so and takes no save that would make a second record
    @Test
    public void recordThatFailsToLoadIsNotSaved() throws Exception {
        // The argument names the record details path as the request that fails in this test.
        stub("fail?path=/user/userProfile/userMedicalRecordsDetails");
        row(myPatients(DOCTOR, 2), R.id.rv_patient, 0).performClick();
        click(next(PatientDetailActivity.class), R.id.medical_record_btn);
        EditMedicalRecordActivity e = next(EditMedicalRecordActivity.class);
        waitForToast("获取病历失败,请稍后再试");
        assertFalse(e.findViewById(R.id.bt_save).isEnabled());
    }

    @Test
    public void recordEditsOutliveARotation() throws Exception {
        // c.recreate() below runs the destroy and create of a configuration change; the typed
        // symptoms and the picked picture must survive it.
        gallery(1);
        MyPatientActivity a = myPatients(DOCTOR, 2);
        row(a, R.id.rv_patient, 0).performClick();
        click(next(PatientDetailActivity.class), R.id.medical_record_btn);
        ActivityController<EditMedicalRecordActivity> c = Robolectric.buildActivity(EditMedicalRecordActivity.class,
                waitForStarted(EditMedicalRecordActivity.class)).setup();
        waitUntil(() -> "反复胸闷、气短3个月".equals(text(c.get(), R.id.et_bz)));
        type(c.get(), R.id.et_bz, "胸闷加重一周");
        row(c.get(), R.id.rv_fz, 0).findViewById(R.id.iv).performClick();
        waitRows(c.get(), R.id.rv_fz, 2);
        c.recreate();
        waitRows(c.get(), R.id.rv_fz, 2);  // the picked picture is back once the record is loaded again
        assertEquals("胸闷加重一周", text(c.get(), R.id.et_bz));
        c.pause().stop().destroy();
    }

    /** A finger's tap: unlike performClick, a disabled view takes none. */
    private static void touch(View v) {
        // Both events share one time, so together they form a single tap at point 1,1 that a
        // disabled view ignores.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // View posts its click after ACTION_UP, so the looper is idled to run the click before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, opens My patients from the home screen and waits for its list. */
    private MyPatientActivity myPatients(String mobile, int rows) {
        // rows is the list size to wait for, which differs per account: two for DOCTOR, one for
        // UNCERTIFIED.
        click(login(mobile), R.id.my_patient_btn);
        MyPatientActivity a = next(MyPatientActivity.class);
        waitRows(a, R.id.rv_patient, rows);
        return a;
    }

    /** Scans a QR code showing text (none: nothing to decode) from My patients. */
    private void scan(MyPatientActivity a, String text) throws Exception {
        if (text != null) {
            qrCode(text);
        } else {
            // Clearing this system property leaves the capture screen nothing to read.
            System.clearProperty("stub.qr.image");
        }
        click(a, R.id.qr_patient);
        Intent request = waitForStarted(CaptureActivity.class);
        // The capture screen is built from the same request, and its result code and data are
        // handed back to My patients as if it had returned them.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        shadowOf(a).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls until the list's adapter holds exactly n items, so a list that passes n without
     * stopping there keeps the poll waiting.
     */
    private static void waitRows(final Activity a, final int list, final int n) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount() == n;
            }
        });
    }

    /** The list's row at position, laid out. */
    private static View row(Activity a, int list, int position) {
        return laidOut((RecyclerView) a.findViewById(list), position);
    }
}
