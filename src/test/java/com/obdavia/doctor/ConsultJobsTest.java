/*
 * Drives the consultation screens end to end: filling and sending a consultation sheet, choosing a
 * doctor or patient, ordering and paying, listing and opening consultations, writing opinions, and
 * giving, reading and replying to evaluations. Each test signs in, builds screens from hand-made
 * extras or from intents the app itself started, and waits on the main looper until lists fill,
 * views appear or the loading dialog closes. Outcomes are checked both on screen and in the
 * backend's tables, read through record(...) and table(...). The private helpers at the end build
 * patient, doctor and order beans and the wait conditions shared by the tests.
 */
package com.obdavia.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.acitvity.*;
import com.obdavia.doctor.bean.MedicalRecordBean;
import com.obdavia.doctor.bean.OrderBean;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.utils.PushMessageHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 44-48 and 73-82: consultation sheets, doctor choice, consultation lists and details, opinions, evaluations. */
public class ConsultJobsTest extends AppTestBase {
    @Before
    public void examinationImage() throws Exception {
        // Every test gets a one-picture gallery, so tapping the first image cell of a sheet,
        // evaluation or opinion has a picture to pick; the base class clears the gallery property
        // after each test.
        gallery(1);
    }

    @Test
    public void startConsultSubmitsSheetAndImagesThenChoosesDoctor() throws Exception {
        // The returned main screen is unused; signing in first leaves the login in the app cache
        // that the screen's requests rely on.
        login(DOCTOR);
        StartConsultActivity a = start(StartConsultActivity.class, "BUNDLE_PATIENT", patient(), "FROM_TYPE", 291);
        waitUntil(idle());
        // Fills every field through its dialog and picks one examination image, so the click below
        // passes the sheet's checks.
        fillSheet(a, "胸闷气短两周", true);
        click(a, R.id.bt_start_consult);
        Bundle next = waitForStarted(SelectDoctorActivity.class).getExtras();
        MedicalRecordBean record = (MedicalRecordBean) next.getSerializable("MedicalRecord");
        assertEquals("2001", record.getUserId());
        assertEquals(2001, ((PatientBean) next.getSerializable("Patient")).getUserId());
        JSONObject single = record("singles", "singleId", record.getSingleId());
        // The four fields are joined into one string so that a mismatch shows them all at once;
        // the gender 2 comes from the second option of the sex dialog, which fillSheet's comment
        // calls female.
        assertEquals("胸闷气短两周|1001|32|2", single.getString("symptoms") + "|" + single.getString("startDoctorId") + "|"
                + single.getString("age") + "|" + single.getString("gender"));
        // The picked image is expected among the uploads keyed by the new sheet's id.
        assertNotNull(record("uploads", "sessionId", record.getSingleId()));
    }

    @Test
    public void startConsultNeedsSymptomsAndAnExaminationImage() throws Exception {
        login(DOCTOR);
        StartConsultActivity a = start(StartConsultActivity.class, "BUNDLE_PATIENT", patient(), "FROM_TYPE", 291);
        waitUntil(idle());
        fillSheet(a, "", false);
        click(a, R.id.bt_start_consult);
        // With symptoms empty, the first check stops the send with its toast before anything
        // reaches the backend.
        assertEquals("请填写病状和病史", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_bz, "胸闷");
        click(a, R.id.bt_start_consult);
        assertEquals("", ShadowToast.getTextOfLatestToast());  // the examination image's check (its text is hidden)
        // Neither click stored a sheet: the table is expected to hold only its 8 seeded records.
        assertEquals(8, table("singles").length());
    }

    @Test
    public void typedSymptomsOutliveARotation() {
        login(DOCTOR);
        Intent sheet = new Intent(RuntimeEnvironment.getApplication(), StartConsultActivity.class)
                .putExtra("BUNDLE_PATIENT", patient()).putExtra("FROM_TYPE", 291);
        // Built directly rather than through start(...), because the controller is needed for
        // recreate(); it is therefore not destroyed by the base class.
        ActivityController<StartConsultActivity> c = Robolectric.buildActivity(StartConsultActivity.class, sheet).setup();
        // The sheet comes up with the patient's earlier symptoms filled in; waiting for that text
        // ensures the load has finished before typing, or it could overwrite the typed text.
        waitUntil(() -> "反复胸闷、气短3个月".equals(text(c.get(), R.id.et_bz)));
        type(c.get(), R.id.et_bz, "胸闷加重一周");
        c.recreate();
        waitUntil(() -> !right(c.get(), R.id.zl_name).isEmpty());  // the record is loaded again
        // The typed symptoms must survive the rebuild even though the record is loaded a second
        // time.
        assertEquals("胸闷加重一周", text(c.get(), R.id.et_bz));
        // Torn down here by hand because this controller was never registered with start(...).
        c.pause().stop().destroy();
    }

    @Test
    public void selectDoctorGoesToTheOrderWithTheCheckedDoctor() throws Exception {
        login(DOCTOR);
        MedicalRecordBean record = new MedicalRecordBean();
        record.setSingleId("2");
        SelectDoctorActivity a = start(SelectDoctorActivity.class, "MedicalRecord", record, "Patient", patient());
        // Confirming before any doctor is checked must only show a toast and start nothing.
        a.findViewById(R.id.tb_tv_right).performClick();
        assertEquals("请选择医生", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_doctor);
        // rows(...) also waits for row 0 to be laid out, so the view holder lookups below do not
        // return null.
        waitUntil(rows(rv, 2));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check).performClick();
        a.findViewById(R.id.tb_tv_right).performClick();
        Bundle next = waitForStarted(CreatPayOrderActivity.class).getExtras();
        String name = text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name);
        // The doctor handed to the order is the one whose row was checked, compared by the name
        // that row shows.
        assertEquals(name, ((Doctor) next.getSerializable("BUNDEL_DOCTOR")).getTrueName());
        assertEquals("2", ((MedicalRecordBean) next.getSerializable("MedicalRecord")).getSingleId());
        assertEquals(2001, ((PatientBean) next.getSerializable("Patient")).getUserId());
        // Finally the doctor list's pull to refresh is checked with a token the backend rejects.
        refreshFailsWithExpiredToken((SwipeRefreshLayout) a.findViewById(R.id.srl));
    }

    @Test
    public void patientListChoosesThePatientOrAddsOne() throws Exception {
        login(DOCTOR);
        PatientListActivity a = start(PatientListActivity.class, "BUNDEL_DOCTOR", doctor());
        // The right-hand title button opens the add-patient screen with FROM_TYPE 292, passing the
        // doctor along.
        a.findViewById(R.id.tb_tv_right).performClick();
        Bundle add = waitForStarted(MyAddPatientActivity.class).getExtras();
        assertEquals(292, add.getInt("FROM_TYPE"));
        assertEquals(1003, (int) ((Doctor) add.getSerializable("BUNDEL_DOCTOR")).getDoctorId());
        click(a, R.id.submit_btn);
        // Submitting with no patient chosen starts nothing; the add-patient intent was already
        // taken off the queue by waitForStarted above.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_patient);
        waitUntil(rows(rv, 1));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(a, R.id.submit_btn);
        Bundle next = waitForStarted(EditAndStartConsultActivity.class).getExtras();
        assertEquals(((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText(),
                ((PatientBean) next.getSerializable("Patient")).getTrueName());
        assertEquals(1003, (int) ((Doctor) next.getSerializable("BUNDEL_DOCTOR")).getDoctorId());
    }

    @Test
    public void sheetForAChosenDoctorGoesToTheOrder() throws Exception {
        login(DOCTOR);
        // Pass 0 sends the sheet from StartConsultActivity with a chosen doctor, pass 1 from
        // EditAndStartConsultActivity; both must lead to the order screen.
        for (int i = 0; i < 2; i++) {
            Activity a = i == 0 ? start(StartConsultActivity.class, "BUNDLE_PATIENT", patient(), "FROM_TYPE", 292, "BUNDEL_DOCTOR", doctor())
                    : start(EditAndStartConsultActivity.class, "Patient", patient(), "BUNDEL_DOCTOR", doctor());
            waitUntil(idle());
            fillSheet(a, "头晕", true);
            click(a, R.id.bt_start_consult);
            Intent order = waitForStarted(CreatPayOrderActivity.class);
            assertEquals(1003, (int) ((Doctor) order.getSerializableExtra("BUNDEL_DOCTOR")).getDoctorId());
            String singleId = ((MedicalRecordBean) order.getSerializableExtra("MedicalRecord")).getSingleId();
            assertEquals("头晕", record("singles", "singleId", singleId).getString("symptoms"));
            // The sheet's image upload is filed under the sheet id with its own feature name.
            assertEquals("interrogationSingle", record("uploads", "sessionId", singleId).getString("feature"));
            // the ordered consultation is listed as unpaid
            click(start(CreatPayOrderActivity.class, order), R.id.create_order_btn);
            waitForStarted(OrderPayingActivity.class);
            // An empty intent suffices; the main screen is only used for its consultation tab.
            MainActivity main = start(MainActivity.class, new Intent());
            click(main, R.id.tab_consult);
            RecyclerView mine = list(main, 0);
            // The tab's first list shows 4 consultations to begin with (see the consult-tab test),
            // and each pass adds one unpaid order: 5 after pass 0, 6 after pass 1.
            waitUntil(rows(mine, 5 + i));
            assertEquals("1", record("singles", "singleId", singleId).getString("state"));
        }
    }

    // an examination image gone from the phone before the sheet is sent: its upload fails and the sheet stays
    @Test
    public void sheetStaysWhenAnImageUploadFails() throws Exception {
        login(DOCTOR);
        for (int i = 0; i < 2; i++) {
            // A fresh folder each pass, because the previous pass deleted its only picture.
            File dir = gallery(1);
            Activity a = i == 0 ? start(StartConsultActivity.class, "BUNDLE_PATIENT", patient(), "FROM_TYPE", 292, "BUNDEL_DOCTOR", doctor())
                    : start(EditAndStartConsultActivity.class, "Patient", patient(), "BUNDEL_DOCTOR", doctor());
            waitUntil(idle());
            fillSheet(a, "头晕", true);
            // The picture is removed after it was picked but before sending, so its upload fails.
            assertTrue(new File(dir, "p0.png").delete());
            // Clears older toasts so the wait below cannot match one left from an earlier step.
            ShadowToast.reset();
            click(a, R.id.bt_start_consult);
            waitForToast("图片上传失败");
            // No order screen follows a failed upload: the sheet stays open.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void readsAnotherDoctorsEvaluations() {
        login(DOCTOR);
        // Evaluations of doctor 1003 read from another doctor's account, with FROM_TYPE 291.
        ReadEvaluationActivity a = start(ReadEvaluationActivity.class, "doctorId", 1003, "FROM_TYPE", 291);
        RecyclerView rv = list(a);
        waitUntil(rows(rv, 2));
        View newest = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("耐心细致", text(newest, R.id.tv_content));
        // Another doctor's evaluation offers no reply area, unlike the signed-in doctor's own
        // unanswered one.
        assertNotEquals(View.VISIBLE, newest.findViewById(R.id.revert_layout1).getVisibility());
        assertEquals("不客气，随时联系", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tv_revert_content));
    }

    // a row holder reused for another evaluation shows that one's stars and no other row's reply
    @Test
    @SuppressWarnings("unchecked")
    public void reusedEvaluationRowShowsItsOwnStarsAndReply() {
        login(DOCTOR);
        EvaluationActivity ev = start(EvaluationActivity.class, "evaluateDoctorId", 1003, "orderNumber", "C1002");
        waitUntil(idle());
        // Text only, no stars, so this new evaluation is starless while the older ones have stars.
        type(ev, R.id.et, "很好");  // no stars
        click(ev, R.id.btn_submit);
        waitUntil(ev::isFinishing);
        RecyclerView rv = list(start(ReadEvaluationActivity.class, "doctorId", 1003, "FROM_TYPE", 291));
        // Waits for 3 rows: the 2 seeded evaluations plus the one just submitted.
        waitUntil(rows(rv, 3));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // One holder bound to several positions in turn imitates RecyclerView reusing a row, so
        // anything one bind leaves behind shows in the next.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        // Position 0 is the newest, the starless one; after rebinding to row 1 its stars must be
        // visible again.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ratingbar1).getVisibility());
        adapter.bindViewHolder(holder, 2);  // replied
        // Row 2 has a reply; rebinding to row 1, which has none, must hide the reply area again.
        adapter.bindViewHolder(holder, 1);
        assertNotEquals(View.VISIBLE, holder.itemView.findViewById(R.id.revert_layout2).getVisibility());
    }

    @Test
    public void repliesToMyEvaluationFromMyCentre() throws Exception {
        MainActivity main = login(DOCTOR);
        click(main, R.id.tab_my);
        click(main, R.id.zl_evaluation);
        // The evaluation screen opened from the personal centre is built from the intent the app
        // sent.
        ReadEvaluationActivity a = next(ReadEvaluationActivity.class);
        RecyclerView rv = list(a);
        waitUntil(rows(rv, 2));
        View unanswered = rv.findViewHolderForAdapterPosition(0).itemView;
        // The signed-in doctor's own unanswered evaluation shows the reply area, so its reply
        // button can be tapped.
        assertEquals(View.VISIBLE, unanswered.findViewById(R.id.revert_layout1).getVisibility());
        unanswered.findViewById(R.id.revertBtn).performClick();
        input("谢谢您的评价");
        // Waits until the backend marks evaluation 3 as replied before reading the stored reply
        // text.
        waitUntil(() -> "1".equals(record("evaluations", "evaluationId", "3").optString("auditRevert")));
        assertEquals("谢谢您的评价", record("evaluations", "evaluationId", "3").getString("revert"));
    }

    @Test
    public void consultRecordsListEvaluatedConsultationsOfBothKindsAndRefresh() throws Exception {
        MainActivity main = login(DOCTOR);
        click(main, R.id.tab_my);
        click(main, R.id.zl_healthy_record);
        ConsultRecordActivity a = next(ConsultRecordActivity.class);
        // The pager's first fragment lists my consultations and the second those sent to me.
        List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        RecyclerView mine = list(pages.get(0)), received = list(pages.get(1));
        waitUntil(rows(mine, 2));
        waitUntil(rows(received, 2));
        assertEquals("王芳", text(mine.findViewHolderForAdapterPosition(0).itemView, R.id.tv_patient_name));
        assertEquals("周杰", text(received.findViewHolderForAdapterPosition(0).itemView, R.id.tv_patient_name));
        ((ViewGroup) a.findViewById(R.id.switch_btn)).getChildAt(1).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        // Evaluating order C1002 should add one more evaluated consultation to the first list.
        EvaluationActivity ev = start(EvaluationActivity.class, "evaluateDoctorId", 1003, "orderNumber", "C1002");
        waitUntil(idle());
        type(ev, R.id.et, "很好");
        click(ev, R.id.btn_submit);
        waitUntil(ev::isFinishing);
        // The list's parent is its SwipeRefreshLayout; pulling it reloads the list.
        SwipeRefreshLayout srl = (SwipeRefreshLayout) mine.getParent();
        pullToRefresh(srl);
        waitUntil(rows(mine, 3));
    }

    @Test
    public void consultTabListsEveryStateAndPaysTheUnpaidOne() throws Exception {
        MainActivity main = login(DOCTOR);
        click(main, R.id.tab_consult);
        RecyclerView mine = list(main, 0), received = list(main, 1);
        waitUntil(rows(mine, 4));
        waitUntil(rows(received, 3));
        assertEquals(3, received.getAdapter().getItemCount());  // not the unpaid one sent to me
        mine.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first row opens the detail for order C1001.
        Intent detail = waitForStarted(WaitConsultActivity.class);
        assertEquals("C1001", ((OrderBean) detail.getSerializableExtra("OrderBean")).getOrderNumber());
        WaitConsultActivity a = start(WaitConsultActivity.class, detail);
        // The pay button appears once the detail has loaded; the chat button stays hidden for this
        // order.
        waitUntil(visible(a, R.id.btn_pay));
        assertEquals("王建国", right(a, R.id.zl_doctor));
        assertEquals(View.GONE, a.findViewById(R.id.btn_chat).getVisibility());
        click(a, R.id.btn_pay);
        Intent pay = waitForStarted(OrderPayingActivity.class);
        // Paying from the detail is marked with PAY_FROM_TYPE 2 and carries the loaded detail.
        assertEquals(2, pay.getIntExtra("PAY_FROM_TYPE", 0));
        assertEquals(2001, ((com.obdavia.doctor.bean.ConsultDetailBean) pay.getSerializableExtra("ConsultDetailBean")).getUserId());
        OrderPayingActivity paying = start(OrderPayingActivity.class, pay);
        assertEquals("120.00元", right(paying, R.id.zl_payCount));
        // Picks a payment option, then confirms; paying ends on the main screen.
        click(paying, R.id.zl_paint_pay);
        click(paying, R.id.bt_sure);
        waitForStarted(MainActivity.class);
        // The pay record shows the result flag and the amount due, and the sheet moves to state 2.
        assertEquals("1 120.00", record("payOrders", "orderNumber", "C1001").getString("payResults") + " "
                + record("payOrders", "orderNumber", "C1001").getString("due"));
        assertEquals("2", record("singles", "orderNumber", "C1001").getString("state"));
    }

    @Test
    public void waitConsultOffersEvaluationOpinionAndChatByKindAndState() {
        login(DOCTOR);
        OrderBean ended = order("C1002");
        // Kind 1 with an OrderBean opens my own consultation; the order is in state 3 and has a
        // chat id.
        WaitConsultActivity a = start(WaitConsultActivity.class, "BUNDEL_CONSULT_TYPE", 1, "OrderBean", ended);
        waitUntil(visible(a, R.id.btn_evaluate));
        click(a, R.id.btn_evaluate);
        Bundle ev = waitForStarted(EvaluationActivity.class).getExtras();
        // The evaluation screen gets the order number and doctor 1003 as the doctor to evaluate.
        assertEquals("C1002|1003", ev.getString("orderNumber") + "|" + ev.getInt("evaluateDoctorId"));
        click(a, R.id.btn_chat);
        // The chat opens with the target id taken from the order's imUserId.
        assertEquals("d1003", waitForStarted(com.obdavia.doctor.im.ConversationActivity.class).getData().getQueryParameter("targetId"));
        com.obdavia.doctor.bean.ConsultBean received = new com.google.gson.Gson().fromJson("{singleId:4,trueName:'王建国'}",
                com.obdavia.doctor.bean.ConsultBean.class);
        // Kind 2 with a ConsultBean is a consultation sent to me: it offers the opinion button and
        // no evaluation.
        WaitConsultActivity b = start(WaitConsultActivity.class, "BUNDEL_CONSULT_TYPE", 2, "ConsultBean", received);
        waitUntil(visible(b, R.id.btn_write_paper));
        assertEquals(View.GONE, b.findViewById(R.id.btn_evaluate).getVisibility());
        click(b, R.id.btn_write_paper);
        // The opinion screen receives the consultation's singleId, 4.
        assertEquals(4, waitForStarted(WriteConsultPaperActivity.class).getIntExtra("singleId", 0));
    }

    @Test
    public void evaluatesAnEndedConsultationWithAnImage() throws Exception {
        login(DOCTOR);
        EvaluationActivity a = start(EvaluationActivity.class, "evaluateDoctorId", 1003, "orderNumber", "C1002");
        waitUntil(idle());
        click(a, R.id.btn_submit);
        // Submitting with no stars and no text stops at this toast.
        assertEquals("请完善评价信息", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) a.findViewById(R.id.ratingbar1)).getChildAt(3).performClick();
        ((ViewGroup) a.findViewById(R.id.ratingbar2)).getChildAt(4).performClick();
        type(a, R.id.et, "分析透彻");
        // Tapping the first image cell picks the gallery picture; idling runs that pick before
        // submitting.
        list(a).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(a, R.id.btn_submit);
        waitUntil(a::isFinishing);
        JSONObject ev = record("evaluations", "orderNumber", "C1002");
        // Joined into one string so every mismatched field shows at once: text, both star levels,
        // and the two doctor ids as stored.
        assertEquals("分析透彻|4|5|1003|1001", ev.getString("info") + "|" + ev.getString("doctorStarLevel") + "|"
                + ev.getString("dxyyStarLevel") + "|" + ev.getString("doctorId") + "|" + ev.getString("evaluateDoctorId"));
        assertEquals("evaluation", record("uploads", "sessionId", ev.getString("evaluationId")).getString("feature"));
        // An evaluated consultation moves to state 4.
        assertEquals("4", record("singles", "orderNumber", "C1002").getString("state"));
    }

    @Test
    public void evaluatedOrderCannotBeEvaluatedAgain() throws Exception {
        login(DOCTOR);
        EvaluationActivity a = start(EvaluationActivity.class, "evaluateDoctorId", 1003, "orderNumber", "C1003");
        // Order C1003 already has an evaluation, so the submit button shows the evaluated text
        // once loaded.
        waitUntil(() -> "已评价".equals(text(a, R.id.btn_submit)));
        click(a, R.id.btn_submit);
        assertFalse(a.isFinishing());
        // The second submit neither closes the screen nor adds a record: still 4 evaluations.
        assertEquals(4, table("evaluations").length());
    }

    @Test
    public void pushedEvaluationIsReadAndReplied() throws Exception {
        login(DOCTOR);
        // A push constructed with 5000 and a payload naming order C1005 is expected to open the
        // screen for reading that evaluation.
        new PushMessageHandler(RuntimeEnvironment.getApplication(), 5000, new JSONObject("{json:'C1005'}")).handle();
        ReEvaluationActivity a = next(ReEvaluationActivity.class);
        waitUntil(idle());
        assertEquals("诊断明确，建议可行", text(a, R.id.tv_content));
        // The reply area stays hidden until a reply exists.
        assertEquals(View.GONE, a.findViewById(R.id.revertLayout).getVisibility());
        click(a, R.id.revertBtn);
        input("感谢");
        waitUntil(a::isFinishing);
        // The reply lands on evaluation 3, the record behind order C1005.
        assertEquals("感谢", record("evaluations", "evaluationId", "3").getString("revert"));
    }

    @Test
    public void reEvaluationShowsEmptyOrAnsweredEvaluation() {
        login(DOCTOR);
        ReEvaluationActivity none = start(ReEvaluationActivity.class, "orderNumber", "C1004");
        // Order C1004 has no evaluation, so the empty view is shown.
        waitUntil(visible(none, R.id.emptyView));
        ReEvaluationActivity answered = start(ReEvaluationActivity.class, "orderNumber", "C1007");
        waitUntil(idle());
        assertEquals("感谢信任", text(answered, R.id.tv_revert_content));
        Dialog before = ShadowDialog.getLatestDialog();
        click(answered, R.id.revertBtn);
        // An evaluation that already has a reply opens no new input dialog: the latest dialog is
        // still the one from before the tap.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void writesTheOpinionOnAPaidConsultationOnly() throws Exception {
        login(DOCTOR);
        // Consultation 6 is unpaid, so the upload is refused with a toast.
        WriteConsultPaperActivity unpaid = start(WriteConsultPaperActivity.class, "singleId", 6);
        click(unpaid, R.id.uploadBtn);
        waitForToast("该会诊尚未支付");
        WriteConsultPaperActivity a = start(WriteConsultPaperActivity.class, "singleId", 4);
        type(a, R.id.et_suggestion, "建议冠脉CTA检查");
        ((RecyclerView) a.findViewById(R.id.rv_suggestion)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(a, R.id.uploadBtn);
        waitUntil(a::isFinishing);
        JSONObject opinion = record("opinions", "singleId", "4");
        assertEquals("建议冠脉CTA检查", opinion.getString("information"));
        assertEquals("interrogationConsultation", record("uploads", "sessionId", opinion.getString("icId")).getString("feature"));
        // After the opinion is written the consultation moves to state 3.
        assertEquals("3", record("singles", "singleId", "4").getString("state"));
    }

    private static PatientBean patient() {
        // User id 2001 is the value the tests compare in the extras the app passes on.
        PatientBean p = new PatientBean();
        p.setUserId(2001);
        p.setTrueName("王芳");
        return p;
    }

    private static Doctor doctor() {
        // Doctor 1003, whose id the tests look for in the extras handed to later screens.
        Doctor d = new Doctor();
        d.setDoctorId(1003);
        d.setTrueName("王建国");
        d.setTriagePrice("120.00");
        d.setVisitPrice("200.00");
        return d;
    }

    private static OrderBean order(String orderNumber) {
        // The singleId is the order number from index 4 on: for C1002 it is 2.
        return new com.google.gson.Gson().fromJson("{singleId:" + orderNumber.substring(4) + ",orderNumber:'" + orderNumber
                + "',state:3,imUserId:'d1003',doctorName:'王建国'}", OrderBean.class);
    }

    /** Fills the sheet through its dialogs: name, sex (female), age, mobile, symptoms and, if asked, an examination image. */
    private static void fillSheet(Activity a, String symptoms, boolean image) {
        // Each row opens an input dialog, which input(...) fills and confirms.
        click(a, R.id.zl_name);
        input("王芳");
        click(a, R.id.zl_sex);
        // The second option of the sex dialog.
        dialogRoot().getChildAt(1).performClick();
        click(a, R.id.zl_age);
        input("32");
        click(a, R.id.zl_mobile);
        input("13900000001");
        type(a, R.id.et_bz, symptoms);
        if (image) {
            ((RecyclerView) a.findViewById(R.id.rv_fz)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();
        }
        // Runs the main looper so the image pick and the dialog confirmations take effect before
        // the caller taps send.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(MainActivity main, int page) {
        // Collects the main screen's consultation fragments in the fragment manager's order, so
        // page 0 is the first one found.
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.obdavia.doctor.fragment.ConsultFragment2) pages.add(f);
        }
        return list(pages.get(page));
    }

    private static Callable<Boolean> rows(RecyclerView rv, int n) {
        // Needs both enough items and row 0 laid out; the count alone can be reached before any
        // row view exists.
        return () -> rv.getAdapter().getItemCount() >= n && rv.findViewHolderForAdapterPosition(0) != null;
    }

    private static Callable<Boolean> visible(Activity a, int id) {
        return () -> a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The last screen's loading dialog is closed (its request answered). */
    private static Callable<Boolean> idle() {
        // Requires a dialog to have been shown at all, so the wait cannot pass before loading
        // starts; it relies on the loading dialog being the latest one.
        return () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
    }
}
