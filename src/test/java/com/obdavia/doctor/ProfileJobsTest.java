/*
 * Drives the doctor app's "my" tab and profile screens under Robolectric, then checks both what
 * the screens show and what the app wrote, read back through doctor(...), table(...) and
 * loginBean(). Most tests log in as the DOCTOR or UNCERTIFIED account, start or reach a screen,
 * act through rows, dialogs and child activities, and then poll with waitUntil, because the
 * replies arrive asynchronously. The static helpers at the end find the my-tab fragment, bind list
 * rows, feed a scanned QR code back to MainActivity as an activity result, and decode QR bitmaps
 * with ZXing so their encoded text can be compared.
 */
package com.obdavia.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obdavia.doctor.acitvity.*;
import com.obdavia.doctor.bean.QrPatientBean;
import com.obdavia.doctor.fragment.MyCenterFragment;
import com.obdavia.doctor.msg.AlertMsgActivity;
import com.obdavia.uicore.utils.ACache;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the "my" tab and the profile screens (issue 12). */
public class ProfileJobsTest extends AppTestBase {

    @Test
    public void cardRefreshesWithTheNameChangedInPersonalInfo() throws Exception {
        // UNCERTIFIED is used because the name can be edited only before certification;
        // nameIsLockedOnceCertified checks the DOCTOR side.
        MainActivity main = login(UNCERTIFIED);
        View card = myTab(main).getView();
        assertEquals("李静", text(card, R.id.tv_doctor_name));
        assertEquals("未认证", text(card, R.id.tv_certification));
        tap(card.findViewById(R.id.ll_personal_info));
        EditPersonInfoActivity edit = next(EditPersonInfoActivity.class);
        click(edit, R.id.zl_name);
        input("李静怡");
        // The row's right-hand text is polled rather than read at once, since the save completes
        // asynchronously; the stored record is read only after the row shows the new name.
        waitUntil(() -> "李静怡".equals(right(edit, R.id.zl_name)));
        assertEquals("李静怡", doctor("1002").getString("trueName"));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) card.findViewById(R.id.swipeToRefresh);
        // The card is checked only after a pull-to-refresh, which reloads the doctor's data into
        // both the card and the cached login bean.
        pullToRefresh(swipe);
        waitUntil(() -> "李静怡".equals(text(card, R.id.tv_doctor_name)));
        assertEquals("李静怡", loginBean().getTrueName());
    }

    @Test
    public void nameIsLockedOnceCertified() {
        login(DOCTOR);
        EditPersonInfoActivity edit = start(EditPersonInfoActivity.class);
        click(edit, R.id.zl_name);
        // For a certified doctor, tapping the name row must open no input dialog, so the latest
        // dialog stays null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sexBirthdayAndAddressGoToTheStandIn() throws Exception {
        login(DOCTOR);
        EditPersonInfoActivity edit = start(EditPersonInfoActivity.class);
        click(edit, R.id.zl_gender);
        // Child 1 of the choice dialog's root is picked; the later asserts expect this to store
        // gender "2" and show it as "女".
        dialogRoot().getChildAt(1).performClick();
        click(edit, R.id.zl_birthday);
        ViewGroup picker = dialogRoot();
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(1990);
        picker.getChildAt(2).performClick();
        click(edit, R.id.zl_address);
        input("湖南省长沙市开福区");
        // The three fields are saved by separate requests, so the wait ends only when gender,
        // address and birthday have all reached the login bean; the birthday must no longer equal
        // the given millisecond value.
        waitUntil(() -> "2".equals(loginBean().getGender()) && "湖南省长沙市开福区".equals(loginBean().getAddress())
                && !"504892800000".equals(loginBean().getBirthday()));
        JSONObject d = doctor("1001");
        assertEquals("2", d.getString("gender"));
        Calendar birthday = Calendar.getInstance();
        // The stored birthday is epoch milliseconds kept as a string; only the year is compared,
        // since only the year picker was changed.
        birthday.setTimeInMillis(Long.parseLong(d.getString("birthday")));
        assertEquals(1990, birthday.get(Calendar.YEAR));
        assertEquals("女", right(edit, R.id.zl_gender));
        assertEquals(d.getString("birthday"), loginBean().getBirthday());
    }

    @Test
    public void departmentAndTitleArePickedFromTheStandInLists() throws Exception {
        login(UNCERTIFIED);
        EditPersonInfoActivity edit = start(EditPersonInfoActivity.class);
        ACache cache = ACache.get(edit);
        // The pickers are opened only after both lists are cached under "department" and
        // "positionalTitle"; before that they would have no choices to confirm.
        waitUntil(() -> cache.getAsJSONArray("department") != null && cache.getAsJSONArray("positionalTitle") != null);
        click(edit, R.id.zl_departments);
        dialogRoot().getChildAt(2).performClick();  // preselected: second department, its second child
        click(edit, R.id.zl_positional_titles);
        dialogRoot().getChildAt(2).performClick();
        waitUntil(() -> !loginBean().getDepartmentsName().isEmpty() && !loginBean().getPositionalTitlesName().isEmpty());
        assertEquals("骨科", doctor("1002").getString("departmentsName"));
        assertEquals("主任医师", doctor("1002").getString("positionalTitlesName"));
        assertEquals("骨科", loginBean().getDepartmentsName());
    }

    @Test
    public void avatarIsUploadedFromTheGallery() throws Exception {
        login(DOCTOR);
        // gallery(1) supplies one picture in the returned directory, named p0.png as the last
        // assert shows.
        File gallery = gallery(1);
        EditPersonInfoActivity edit = start(EditPersonInfoActivity.class);
        click(edit, R.id.rl_portrait);
        // The wait ends once thumbnailIcon no longer ends with avatar1001.png, that is, after the
        // uploaded picture's URL has replaced it in the record.
        waitUntil(() -> !doctor("1001").getString("thumbnailIcon").endsWith("avatar1001.png"));
        String icon = doctor("1001").getString("thumbnailIcon");
        // The login bean is updated after the record, so it is polled until it holds the same URL.
        waitUntil(() -> icon.equals(loginBean().getThumbnailIcon()));
        assertTrue(new File(gallery, "p0.png").exists());  // the user's photo stays
    }

    @Test
    public void myTabShowsMyQrCard() throws Exception {
        MyCenterFragment my = myTab(login(DOCTOR));
        tap(my.getView().findViewById(R.id.qrCode));
        assertQrCard("张明");
    }

    @Test
    public void personalInfoShowsMyQrCard() throws Exception {
        login(DOCTOR);
        click(start(EditPersonInfoActivity.class), R.id.my_qrcode);
        assertQrCard("张明");
    }

    @Test
    public void scanOpensANewPatientOrSaysItIsMine() throws Exception {
        MainActivity main = login(DOCTOR);
        // Camera permission is granted first so that tapping scan goes straight to CaptureActivity
        // instead of the permission request covered by scanNeedsTheCamera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // userId 2006 is a user this doctor has not added yet, so the scan opens the patient
        // detail with its bean; 2001 is already the doctor's patient and only produces a toast.
        scan(main, "dxyy://api.clinic.example/qrCode/userInfo?userId=2006");
        Intent detail = waitForStarted(QrPatientDetailActivity.class);
        assertEquals("周杰", ((QrPatientBean) detail.getSerializableExtra("BUNDLE_QR_PATIENT")).getTrueName());
        scan(main, "dxyy://api.clinic.example/qrCode/userInfo?userId=2001");
        waitForToast("你已经添加该患者");
    }

    @Test
    public void scanInvitesOnceAndOpensOtherLinks() throws Exception {
        MainActivity main = login(DOCTOR);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String invite = "https://api.clinic.example/membershipProfile/inviteCode?inviterCode=YQ5002";
        scan(main, invite);
        // The trailing space is part of the toast text and must match exactly.
        waitForToast("邀请成功 ");
        scan(main, invite);
        waitForToast("该用户已经被邀请,请勿重复添加");
        JSONArray invites = table("invites");
        // Only the newest invite row is checked, and it must carry membershipId 5001.
        assertEquals("5001", invites.getJSONObject(invites.length() - 1).getString("membershipId"));
        scan(main, "http://service.example/share/1.html");
        // A link that is neither a patient code nor an invite goes to the system as ACTION_VIEW
        // with the scanned URL unchanged.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://service.example/share/1.html", view.getDataString());
    }

    @Test
    public void scanNeedsTheCamera() {
        MainActivity main = login(DOCTOR);
        tap(myTab(main).getView().findViewById(R.id.zl_scan));
        // Without the camera permission, the tap starts the platform's permission-request intent
        // for CAMERA instead of the capture screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void messagesOpenFromTheTitle() {
        tap(myTab(login(DOCTOR)).getView().findViewById(R.id.tb_rl_right));
        waitForStarted(AlertMsgActivity.class);
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        View my = myTab(login(DOCTOR)).getView();
        // rows and screens are parallel arrays, so index i of each must match. Portrait and
        // personal info both lead to EditPersonInfoActivity.
        int[] rows = {R.id.iv_portrait, R.id.ll_personal_info, R.id.rl_my_income, R.id.rl_order_detail, R.id.zl_charge,
                R.id.add_bankcard, R.id.zl_invite_friend, R.id.zl_share, R.id.zl_show, R.id.zl_healthy_record, R.id.zl_setting};
        Class<?>[] screens = {EditPersonInfoActivity.class, EditPersonInfoActivity.class, MyIncomeActivity.class,
                OrderDetailActivity.class, ChargeSettingActivity.class, AddBankActivity.class, InviteFriendActivity.class,
                ShareActivity.class, ShowHonorActivity.class, ConsultRecordActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(my.findViewById(rows[i]));
            // Each tap is followed by popping the next started activity, so every assert sees only
            // the screen started by its own row.
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        // Coupon and evaluation are checked apart from the loop because their intents carry
        // extras: FROM_TYPE 1 for coupons, and FROM_TYPE 292 with doctorId 1001 for evaluations.
        tap(my.findViewById(R.id.zl_coupon));
        assertEquals(1, waitForStarted(CouponActivity.class).getIntExtra("FROM_TYPE", 0));
        tap(my.findViewById(R.id.zl_evaluation));
        Intent evaluation = waitForStarted(ReadEvaluationActivity.class);
        assertEquals(292, evaluation.getIntExtra("FROM_TYPE", 0));
        assertEquals(1001, evaluation.getIntExtra("doctorId", 0));
    }

    @Test
    public void certificationNeedsACompleteProfile() {
        login(UNCERTIFIED);
        click(start(EditPersonInfoActivity.class), R.id.zl_Doctor_certification);
        // UNCERTIFIED has no hospital, so certification is refused with a toast and no activity
        // starts; the complete DOCTOR profile then reaches DoctorCertificationActivity.
        assertEquals("请填写医院", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        login(DOCTOR);
        click(start(EditPersonInfoActivity.class), R.id.zl_Doctor_certification);
        waitForStarted(DoctorCertificationActivity.class);
    }

    @Test
    public void hospitalIsPickedThroughTheAreaTree() throws Exception {
        login(UNCERTIFIED);
        click(start(EditPersonInfoActivity.class), R.id.zl_hospital);
        ProvinceActivity province = next(ProvinceActivity.class);
        // The province list fills asynchronously. Row 0 then leads through a city list of three
        // rows and a county list to the hospital list for area 430104.
        waitUntil(() -> list(province).getAdapter().getItemCount() > 0);
        item(province, 0).findViewById(R.id.tv).performClick();
        CityActivity city = next(CityActivity.class);
        assertEquals(3, list(city).getAdapter().getItemCount());
        item(city, 0).findViewById(R.id.tv).performClick();
        CountyActivity county = next(CountyActivity.class);
        item(county, 0).findViewById(R.id.tv).performClick();
        Intent hospitals = waitForStarted(HospitalActivity.class);
        assertEquals(430104, hospitals.getIntExtra("AREAID", 0));
        // waitForStarted only returns the intent, so the hospital screen is built from that intent
        // to keep its AREAID extra.
        HospitalActivity hospital = start(HospitalActivity.class, hospitals);
        waitUntil(() -> list(hospital).getAdapter().getItemCount() == 2);
        item(hospital, 1).findViewById(R.id.tv).performClick();
        // Picking hospital row 1 returns to EditPersonInfoActivity with FLAG_ACTIVITY_CLEAR_TOP,
        // and the name is saved both to doctor 1002's record and to the login bean.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, waitForStarted(EditPersonInfoActivity.class).getFlags());
        assertEquals("岳麓山中医医院", doctor("1002").getString("hospitalName"));
        assertEquals("岳麓山中医医院", loginBean().getHospitalName());
    }

    @Test
    public void missingHospitalIsAddedAndBound() throws Exception {
        login(UNCERTIFIED);
        Intent intent = new Intent();
        // The area ids are passed directly, so the screen opens at area 430105 without going
        // through the province, city and county screens.
        intent.putExtra("PROVINCEID", 430000).putExtra("CITYID", 430100).putExtra("AREAID", 430105);
        HospitalActivity hospital = start(HospitalActivity.class, intent);
        click(hospital, R.id.btnStartConsult);
        input("开福区人民医院");
        waitForStarted(EditPersonInfoActivity.class);
        // The added hospital is the last row of the hospitals table; it must carry the area id and
        // be bound to doctor 1002.
        JSONArray all = table("hospitals");
        assertEquals("430105", all.getJSONObject(all.length() - 1).getString("areaId"));
        assertEquals("开福区人民医院", doctor("1002").getString("hospitalName"));
    }

    @Test
    public void hospitalIsFoundByNameFromTheAreaScreen() throws Exception {
        login(UNCERTIFIED);
        ProvinceActivity province = start(ProvinceActivity.class);
        click(province, R.id.iv_serarch);
        assertNull(shadowOf(province).getNextStartedActivity());  // empty box
        // The partial name "株洲" must match exactly one hospital, which is then bound to the
        // doctor.
        type(province, R.id.et_search, "株洲");
        click(province, R.id.iv_serarch);
        SearchHospitalActivity search = next(SearchHospitalActivity.class);
        waitUntil(() -> list(search).getAdapter().getItemCount() == 1);
        item(search, 0).findViewById(R.id.tv).performClick();
        waitForStarted(EditPersonInfoActivity.class);
        assertEquals("株洲市中心医院", doctor("1002").getString("hospitalName"));
    }

    @Test
    public void certificatesAreUploadedAtMostFour() throws Exception {
        login(DOCTOR);
        gallery(3);
        // The controller is kept so the screen can be destroyed before it is opened again at the
        // end of the test.
        ActivityController<DoctorCertificationActivity> c = Robolectric.buildActivity(DoctorCertificationActivity.class).setup();
        DoctorCertificationActivity cert = c.get();
        // Row 0 is the add tile, and tapping it adds the three gallery pictures. The tile then
        // sits at row 3, and a further pick is refused with the four-picture toast.
        item(cert, 0).findViewById(R.id.iv).performClick();
        waitUntil(() -> list(cert).getAdapter().getItemCount() == 4);  // 3 pictures and the add tile
        item(cert, 3).findViewById(R.id.iv).performClick();
        waitForToast("最多4张图片");
        // Submitting creates a certificate record; each of the three uploads carries its
        // certificateId as sessionId.
        click(cert, R.id.tb_tv_right);
        waitUntil(cert::isFinishing);
        JSONArray uploads = table("uploads");
        assertEquals(3, uploads.length());
        assertEquals(table("certificates").getJSONObject(0).getString("certificateId"),
                uploads.getJSONObject(0).getString("sessionId"));
        c.destroy();
        // Reopening the screen loads the saved pictures again, so it shows three pictures and the
        // add tile.
        DoctorCertificationActivity again = start(DoctorCertificationActivity.class);
        waitUntil(() -> list(again).getAdapter().getItemCount() == 4);
    }

    @Test
    public void failedCertificateUploadIsToldAndTheNextSubmitWaitsForAllPictures() throws Exception {
        login(DOCTOR);
        File gallery = gallery(1);
        DoctorCertificationActivity cert = start(DoctorCertificationActivity.class);
        item(cert, 0).findViewById(R.id.iv).performClick();
        waitUntil(() -> list(cert).getAdapter().getItemCount() == 2);
        new File(gallery, "p0.png").delete();  // the picture left the device before the submit
        click(cert, R.id.tb_tv_right);
        // The failed upload ends with a toast; the latest dialog must be dismissed and the screen
        // must stay open for a retry.
        waitForToast("上传失败,请稍后再试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cert.isFinishing());

        // dropped for a small and a large picture: the screen closes once both are in
        item(cert, 0).findViewById(R.id.delete_img).performClick();
        // Random pixels keep PNG compression from shrinking the image, so p1 is a large file and
        // p2 a tiny one.
        BufferedImage large = new BufferedImage(1600, 1600, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 1600 * 1600; i++) large.setRGB(i % 1600, i / 1600, (int) (Math.random() * 0xffffff));
        ImageIO.write(large, "png", new File(gallery, "p1.png"));
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(gallery, "p2.png"));
        // The deleted p0 is gone, so this pick adds p1 and p2, giving two pictures and the add
        // tile.
        item(cert, 0).findViewById(R.id.iv).performClick();
        waitUntil(() -> list(cert).getAdapter().getItemCount() == 3);
        click(cert, R.id.tb_tv_right);
        waitUntil(cert::isFinishing);
        // The second certificate row belongs to the retry. Exactly two uploads must carry its id,
        // one per picture, and the screen finishes only after both.
        String second = table("certificates").getJSONObject(1).getString("certificateId");
        JSONArray uploads = table("uploads");
        int sent = 0;
        for (int i = 0; i < uploads.length(); i++) {
            if (second.equals(uploads.getJSONObject(i).getString("sessionId"))) sent++;
        }
        assertEquals(2, sent);
    }

    @Test
    public void inviteScreenShowsMyCodeAndInvitees() throws Exception {
        login(DOCTOR);
        ActivityController<InviteFriendActivity> c = Robolectric.buildActivity(InviteFriendActivity.class).setup();
        InviteFriendActivity invite = c.get();
        View screen = invite.getWindow().getDecorView();
        // Both counts arrive asynchronously; the first fragment's list holds the invited doctors.
        waitUntil(() -> "2".equals(text(screen, R.id.tv_user_count)) && "1".equals(text(screen, R.id.tv_doctor_count)));
        RecyclerView doctors = list(invite.getSupportFragmentManager().getFragments().get(0));
        waitUntil(() -> doctors.getAdapter().getItemCount() == 1);
        assertEquals("YQ5001", text(screen, R.id.tv_inviteCode));
        // The QR image must decode to the invite URL built with the doctor's code.
        assertEquals("https://service.example/membershipProfile/inviteCode?inviterCode=YQ5001",
                decode((ImageView) invite.findViewById(R.id.img_inviteCode)));
        assertEquals("李静 注册了健康助手医生版", text(bind(doctors, 0), R.id.tv));
        // The expired-token refresh is run last, on the first fragment's swipe layout, and the
        // controller is destroyed afterwards.
        refreshFailsWithExpiredToken((SwipeRefreshLayout) invite.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.swipe_to_refresh));
        c.destroy();
    }

    @Test
    public void shareArticlesOpenAndGoToWeChat() throws Exception {
        login(DOCTOR);
        // lastReq is cleared so that the wait below sees only this test's share request.
        WXAPIFactory.lastReq = null;
        ShareActivity share = start(ShareActivity.class);
        waitUntil(() -> list(share).getAdapter().getItemCount() == 2);
        item(share, 0).performClick();
        Intent web = waitForStarted(WebActivity.class);
        assertEquals("http://service.example/share/1.html", web.getStringExtra("BUNDLE_URL"));
        assertEquals("高血压患者的日常管理", web.getStringExtra("BUNDLE_TITLE"));
        item(share, 1).findViewById(R.id.share_btn).performClick();
        RecyclerView targets = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        // The dialog's list is not laid out in the test, so it is measured and laid out at
        // 1080×400 to give its first child real coordinates. A down and an up event 10 px inside
        // that child then act as a tap.
        targets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 1080, 400);
        View friends = targets.getChildAt(0);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            targets.dispatchTouchEvent(MotionEvent.obtain(now, now, action, friends.getX() + 10, friends.getY() + 10, 0));
        }
        waitUntil(() -> WXAPIFactory.lastReq != null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        // The first target shares to a WeChat chat (WXSceneSession), sending article 2's URL with
        // a thumbnail.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://service.example/share/2.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void honoursAreEditedAndSaved() throws Exception {
        login(DOCTOR);
        ShowHonorActivity honor = start(ShowHonorActivity.class);
        waitUntil(() -> "高血压、冠心病的诊治".equals(text(honor, R.id.edit_good_at)));
        type(honor, R.id.edit_good_at, "心力衰竭");
        // The academic field is cleared, so the saved honorResults must be an empty string rather
        // than the old text.
        type(honor, R.id.edit_academic, "");
        click(honor, R.id.tb_tv_right);
        waitUntil(honor::isFinishing);
        JSONArray honors = table("honors");
        JSONObject mine = null;
        for (int i = 0; i < honors.length(); i++) {
            if ("1001".equals(honors.getJSONObject(i).getString("doctorId"))) {
                // The save must update the doctor's existing honor row rather than add a second
                // one; the loop fails as soon as a second row with doctorId 1001 appears.
                assertNull("one record per doctor", mine);
                mine = honors.getJSONObject(i);
            }
        }
        assertEquals("心力衰竭", mine.getString("skilled"));
        assertEquals("", mine.getString("honorResults"));
    }

    // --- helpers ---

    private static MyCenterFragment myTab(MainActivity main) {
        return hosted(main, MyCenterFragment.class);
    }

    private static JSONObject doctor(String id) throws Exception {
        // Returns the row of the doctors table whose doctorId equals id.
        return record("doctors", "doctorId", id);
    }

    /** A row of the screen's list, bound by its adapter. */
    private static View item(Activity a, int position) {
        return bind(list(a), position);
    }

    /** The camera sees a QR code of the text; the scan's result goes back to the my tab. */
    private static void scan(MainActivity main, String text) throws Exception {
        qrCode(text);
        tap(myTab(main).getView().findViewById(R.id.zl_scan));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        // CaptureActivity is only created, so that it produces its result. Its result code and
        // intent are then delivered to MainActivity as the reply to the scan request, where the my
        // tab handles them.
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, request.intent).create().get();
        shadowOf(main).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static void assertQrCard(String name) throws Exception {
        // The card dialog may appear only after an asynchronous load, so it is polled for.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) d.findViewById(R.id.qr_doctorName)).getText().toString());
        // The card URL carries doctorId 1001, so this check fits only a test logged in as DOCTOR.
        assertEquals("http://service.example/qrCode/doctorCard?doctorId=1001", decode((ImageView) d.findViewById(R.id.qr_image)));
    }

    private static String decode(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // The pixels are copied row by row, with a stride equal to the width, into the ARGB array
        // RGBLuminanceSource expects. HybridBinarizer turns them into black and white, and
        // QRCodeReader throws if no code is found.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }
}
