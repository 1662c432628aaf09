/*
 * Drives the consultation-order payment screens, the coupon list and shop, the order list, price
 * settings and payout bank card through Robolectric. It checks what each screen shows and the rows
 * the server holds afterwards. Each test signs in, starts an activity with the extras its caller
 * would send, works its views by id, and hands results between activities itself with
 * receiveResult. Payment providers are scripted per test: PayTask's result, WXAPIFactory's support
 * level, and an executor that holds Alipay's AsyncTask until stub has told the server of the
 * payment. Outcomes are read back through lastOrder and assertPaid.
 */
package com.obdavia.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.obdavia.doctor.acitvity.*;
import com.obdavia.doctor.bean.MedicalRecordBean;
import com.obdavia.doctor.bean.MyOrderBean;
import com.obdavia.doctor.bean.PatientBankInfo;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.wxapi.WXPayEntryActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 49-59 and 111-117: consultation orders and their payment, coupons, orders, prices, payout bank card. */
public class PayJobsTest extends AppTestBase {
    /**
     * Runs after every test. It puts PayTask back to the cancel answer "6001" and drops any
     * executor override, so a "9000" or a held task queue from one test cannot reach the next.
     */
    @After
    public void resetProviders() {
        PayTask.setResult("6001", "", "用户取消");
        ShadowPausedAsyncTask.reset();
    }

    // J49: the order the stand-in records is the triage price the screens show
    @Test
    public void confirmsConsultationOrder() throws Exception {
        // The screen shows the expert's triage price from orderExtras (30), not the visit price
        // (50).
        CreatPayOrderActivity create = start(CreatPayOrderActivity.class, orderExtras(DOCTOR));
        assertEquals("30元", right(create, R.id.zl_pay_count));
        click(create, R.id.create_order_btn);
        Intent next = waitForStarted(OrderPayingActivity.class);
        JSONObject order = lastOrder();
        // The order passed on in CREATE_ORDER must be the one the server stored last, matched by
        // order number.
        assertEquals(order.getString("orderNumber"), ((MyOrderBean) next.getSerializableExtra("CREATE_ORDER")).getOrderNumber());
        // The ids trace back to orderExtras: sheet 9003, patient 7003 and expert 1002. The
        // starting doctor, 1001, is the signed-in DOCTOR, the same id that later owns DOCTOR's
        // coupons and card.
        assertEquals("30 9003 7003 1002 1001", order.getString("payAmount") + " " + order.getString("singleId") + " "
                + order.getString("userId") + " " + order.getString("doctorId") + " " + order.getString("startDoctorId"));
        assertEquals(1, next.getIntExtra("PAY_FROM_TYPE", 0));
        OrderPayingActivity paying = start(OrderPayingActivity.class, next);
        // The coupon count and the bank discount line arrive asynchronously, so both are awaited
        // together before the fixed fields are read.
        waitUntil(() -> "可用2张".equals(right(paying, R.id.zl_coupon)) && text(paying, R.id.tv_jhpay).equals("(建行龙卡支付立减5元)"));
        assertEquals("30元", right(paying, R.id.zl_payCount));
        assertEquals(order.getString("orderNumber"), right(paying, R.id.zl_order_number));
    }

    // J50
    @Test
    public void backFromOrderConfirmationReturnsToMain() {
        CreatPayOrderActivity create = start(CreatPayOrderActivity.class, orderExtras(DOCTOR));
        click(create, R.id.tb_rl_left);
        // The toolbar back and the hardware back key must both reach MainActivity with exactly
        // FLAG_ACTIVITY_CLEAR_TOP. onKeyDown returning true means the key was consumed.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, waitForStarted(MainActivity.class).getFlags());
        assertTrue(create.isFinishing());
        assertTrue(create.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, waitForStarted(MainActivity.class).getFlags());
    }

    // J51, J56, J52 type 5: coupons that cover the order hide the pay methods and pay it on the stand-in
    @Test
    public void paysFullyWithChosenCoupons() throws Exception {
        OrderPayingActivity paying = paying(DOCTOR);
        chooseCoupons(paying, 0, 1);
        // 30 less both coupons leaves 0元; with nothing due, the pay-method section is hidden.
        assertEquals("已用2张，剩余0张 0元", right(paying, R.id.zl_coupon) + " " + right(paying, R.id.zl_payCount));
        assertEquals(View.GONE, paying.findViewById(R.id.pay_linear).getVisibility());
        click(paying, R.id.bt_sure);
        waitForStarted(MainActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Type 5 with 0 due means the coupons alone settled the order, and both coupons are now in
        // state 2.
        assertPaid("5", "0");
        assertEquals("2 2", record("coupons", "couponId", "1").getString("state") + " " + record("coupons", "couponId", "2").getString("state"));
    }

    // J52 type 3 with a coupon that does not cover the order (chosen after coupons that did): the methods are back
    // and need a choice, and the stand-in takes the coupon off its amount
    @Test
    public void paysThroughPatientWithPartialCoupon() throws Exception {
        OrderPayingActivity paying = paying(DOCTOR);
        // With no method and no coupon chosen, bt_sure refuses with the choose-method toast.
        click(paying, R.id.bt_sure);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        chooseCoupons(paying, 0, 1);
        // A second pick replaces the first. Only row 0, the ¥20 coupon, remains, so 30 − 20 gives
        // 10.0元 and the methods come back.
        chooseCoupons(paying, 0);
        assertEquals("10.0元", right(paying, R.id.zl_payCount));
        assertEquals(View.VISIBLE, paying.findViewById(R.id.pay_linear).getVisibility());
        // Cleared so the next assert sees a toast raised by this click and not the one left from
        // the first refusal.
        ShadowToast.reset();
        click(paying, R.id.bt_sure);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(paying, R.id.zl_paint_pay);
        click(paying, R.id.bt_sure);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, waitForStarted(MainActivity.class).getFlags());
        // The zl_paint_pay method is recorded as type 3, with the 10 left after the coupon as due.
        assertPaid("3", "10");
        assertEquals("2", record("coupons", "couponId", "1").getString("state"));
    }

    // J52 Alipay, J54: "9000" makes the app ask the stand-in, which knows of the payment from Alipay's notice
    @Test
    public void paysByAlipayAndConfirmsWithServer() throws Exception {
        OrderPayingActivity paying = paying(DOCTOR);
        List<Runnable> alipay = new ArrayList<>();  // Alipay's answer waits until its notice has reached the stand-in
        // Every AsyncTask the screen starts is added to the list instead of running, which holds
        // back Alipay's "9000".
        ShadowPausedAsyncTask.overrideExecutor(alipay::add);
        PayTask.setResult("9000", "", "");
        click(paying, R.id.zl_alipay);
        click(paying, R.id.bt_sure);
        waitUntil(() -> !alipay.isEmpty());
        // Telling the server of this order's payment must come before the held task runs. The
        // success dialog awaited below depends on the server knowing of it when the app asks.
        stub("pay?orderNumber=" + lastOrder().getString("orderNumber"));
        // Runs the first held task on the test thread, which delivers Alipay's answer to the
        // screen.
        alipay.get(0).run();
        answerDialog("支付成功");
        waitForStarted(MainActivity.class);
        assertPaid("1", "30");
    }

    // J52 WeChat, J54: an old or missing WeChat stops it; WeChat's return through WXPayEntryActivity makes the app ask the stand-in
    @Test
    public void paysByWeChatWhenSupported() throws Exception {
        OrderPayingActivity paying = paying(DOCTOR);
        click(paying, R.id.zl_wechat_pay);
        click(paying, R.id.bt_sure);
        // At the default support level, the pay click is refused with this toast and no request is
        // sent.
        assertEquals("您的微信版本不支持支付，请下载最新的微信客户端", ShadowToast.getTextOfLatestToast());
        // Raises the reported support level so the same click goes through; the number is used as
        // it stands.
        WXAPIFactory.setWXAppSupportAPI(570425345);
        click(paying, R.id.bt_sure);
        waitUntil(() -> WXAPIFactory.lastReq != null);
        String number = lastOrder().getString("orderNumber");
        // The request carries the order number in extData and "wx" plus that number as prepayId.
        assertEquals(number + " wx" + number, ((PayReq) WXAPIFactory.lastReq).extData + " " + ((PayReq) WXAPIFactory.lastReq).prepayId);
        // This first return comes before stub, so the app's check answers failure. The second
        // return, after stub, answers success.
        returnFromWeChat();
        answerDialog("支付失败");
        stub("pay?orderNumber=" + number);
        returnFromWeChat();
        answerDialog("支付成功");
        waitForStarted(MainActivity.class);
        assertPaid("2", "30");
    }

    // J52 JH, J59, J54: leaving the bank page unpaid answers "支付失败"; paying on it answers "支付成功"
    @Test
    public void paysOnJhBankPage() throws Exception {
        OrderPayingActivity paying = paying(DOCTOR);
        click(paying, R.id.zl_jhpay);
        click(paying, R.id.bt_sure);
        JhPayWebActivity unpaid = next(JhPayWebActivity.class);
        // Fetches the page the WebView loaded and checks it names this order and its 30元 amount.
        String shown = bankPage(unpaid);
        assertTrue(shown, shown.contains("订单号: " + lastOrder().getString("orderNumber")) && shown.contains("金额: 30元"));
        // Leaving unpaid gives the failure dialog and leaves the paying screen ready for the retry
        // click.
        unpaid.onBackPressed();
        answerDialog("支付失败");
        click(paying, R.id.bt_sure);
        JhPayWebActivity page = next(JhPayWebActivity.class);
        // The payment notice is registered first, so leaving through the toolbar then answers
        // success.
        payOnBankPage(page);
        click(page, R.id.tb_rl_left);
        answerDialog("支付成功");
        waitForStarted(MainActivity.class);
        assertPaid("7", "30");
    }

    // J53: a short or wrong password stops it; the right one pays from the balance the stand-in keeps, less the coupon
    @Test
    public void paysFromHospitalAccount() throws Exception {
        OrderPayingActivity paying = paying(DOCTOR);
        // One ¥20 coupon leaves 10 due, which the hospital account is asked to pay.
        chooseCoupons(paying, 0);
        click(paying, R.id.zl_hospital_pay);
        // Four digits are refused on the device with the six-digit toast, before any request.
        enterPassword(paying, "2468");
        assertEquals("请输入6位密码", ShadowToast.getTextOfLatestToast());
        enterPassword(paying, "135790");
        // A wrong six-digit password goes to the server, and the toast comes back asynchronously,
        // so it is awaited.
        waitForToast("支付密码错误");
        enterPassword(paying, "246810");
        answerDialog("支付成功");
        waitForStarted(MainActivity.class);
        assertPaid("6", "10");
        // The balance has the 10 due taken off, and the one coupon used is in state 2.
        assertEquals("490.00", record("accounts", "accountId", "1").getString("amount"));
        assertEquals("2", record("coupons", "couponId", "1").getString("state"));
    }

    @Test
    public void hospitalAccountMustCoverTheOrder() throws Exception {
        // UNCERTIFIED's account holds 20.00, less than the 30 order. The refusal leaves both the
        // balance and the order's payResults of 0 as they were.
        OrderPayingActivity paying = paying(UNCERTIFIED);
        click(paying, R.id.zl_hospital_pay);
        enterPassword(paying, "135790");
        waitForToast("医院账户余额不足");
        assertEquals("20.00", record("accounts", "accountId", "2").getString("amount"));
        assertEquals("0", lastOrder().getString("payResults"));
    }

    // J55
    @Test
    public void listsDeletesAndBuysCoupons() throws Exception {
        signIn(DOCTOR);
        // FROM_TYPE 1 lists all four coupons for managing. chooseCoupons uses 2 for picking, where
        // only two rows show.
        CouponActivity coupons = start(CouponActivity.class, new Intent().putExtra("FROM_TYPE", 1));
        RecyclerView rv = list(coupons);
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("¥20", text(row(rv, 0), R.id.tv_amount));
        // A long press asks to delete; confirming removes coupon 1 from the server and the list
        // goes from 4 rows to 3.
        row(rv, 0).performLongClick();
        answerDialog("确定删除该优惠券?");
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertNull(record("coupons", "couponId", "1"));
        click(coupons, R.id.tb_tv_right);
        waitForStarted(BuyCouponActivity.class);
    }

    // J57: a sold-out free coupon can't be claimed; a free one is issued; a paid one becomes an order to pay
    @Test
    public void claimsFreeCouponAndOrdersPaidOne() throws Exception {
        signIn(DOCTOR);
        BuyCouponActivity shop = start(BuyCouponActivity.class);
        RecyclerView rv = list(shop);
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        // Row 3 is sold out and its button is not clickable. performClick still calls the
        // listener, so the failure toast is checked as well.
        assertFalse(row(rv, 3).findViewById(R.id.buyBtn).isClickable());
        row(rv, 3).findViewById(R.id.buyBtn).performClick();
        waitForToast("领取失败");
        row(rv, 0).findViewById(R.id.buyBtn).performClick();
        waitForToast("领取成功去我的优惠券里看看吧");
        // A free claim issues coupon 6 to doctor 1001 with sum 10 in state 1. Shop entry 1's
        // amount then reads 49.
        assertEquals("1001 10 1", record("coupons", "couponId", "6").getString("doctorId") + " "
                + record("coupons", "couponId", "6").getString("couponSum") + " " + record("coupons", "couponId", "6").getString("state"));
        assertEquals(49, record("couponShop", "buyCouponId", "1").getInt("amount"));
        // Row 1 is a paid coupon. Ordering it creates the first couponOrders row and opens the
        // paying screen with that order number.
        Intent order = orderCoupon(shop, 1);
        assertEquals(table("couponOrders").getJSONObject(0).getString("orderNumber"), order.getStringExtra("ORDERNUMBER"));
        // The extras are checked as given: PROJECT 4, ORDERSUM 45, PAYMETHOD 0.
        assertEquals("4 45 0", order.getStringExtra("PROJECT") + " " + order.getStringExtra("ORDERSUM") + " " + order.getStringExtra("PAYMETHOD"));
    }

    // J58: an Alipay-only coupon offers no other method; Alipay's "9000" and notice issue the coupon
    @Test
    public void paysCouponOrderByAlipay() throws Exception {
        OrderBuyCouponActivity pay = couponOrder(2);
        // Row 2 is priced at 25; once paid, it issues a coupon whose sum is 30.
        assertEquals("25元 购买优惠券", text(pay, R.id.tv_price) + " " + right(pay, R.id.zl_project));
        // WeChat is not offered for this coupon, so choosing it still counts as having no method.
        click(pay, R.id.zl_wechat_pay);
        click(pay, R.id.bt_sure);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        List<Runnable> alipay = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(alipay::add);
        PayTask.setResult("9000", "", "");
        click(pay, R.id.zl_alipay);
        click(pay, R.id.bt_sure);
        waitUntil(() -> !alipay.isEmpty());
        stub("pay?orderNumber=" + table("couponOrders").getJSONObject(0).getString("orderNumber"));
        alipay.get(0).run();
        answerDialog("支付成功");
        waitForStarted(MainActivity.class);
        assertEquals("30 1", record("coupons", "couponId", "6").getString("couponSum") + " " + record("coupons", "couponId", "6").getString("state"));
    }

    // J58 WeChat: the order stays unpaid until WeChat's notice; its return through WXPayEntryActivity asks the stand-in
    @Test
    public void paysCouponOrderByWeChat() throws Exception {
        OrderBuyCouponActivity pay = couponOrder(1);
        click(pay, R.id.zl_wechat_pay);
        click(pay, R.id.bt_sure);
        waitUntil(() -> WXAPIFactory.lastReq != null);
        String number = table("couponOrders").getJSONObject(0).getString("orderNumber");
        assertEquals(number, ((PayReq) WXAPIFactory.lastReq).extData);
        returnFromWeChat();
        answerDialog("支付失败");
        // After the failed return, no coupon has been issued yet.
        assertNull(record("coupons", "couponId", "6"));
        stub("pay?orderNumber=" + number);
        returnFromWeChat();
        answerDialog("支付成功");
        waitForStarted(MainActivity.class);
        assertEquals("50 1", record("coupons", "couponId", "6").getString("couponSum") + " " + record("coupons", "couponId", "6").getString("state"));
    }

    // J58 JH, J59
    @Test
    public void paysCouponOrderOnJhBankPage() throws Exception {
        OrderBuyCouponActivity pay = couponOrder(1);
        click(pay, R.id.zl_jhpay);
        click(pay, R.id.bt_sure);
        JhPayWebActivity page = next(JhPayWebActivity.class);
        payOnBankPage(page);
        // Here the hardware back leaves the bank page, and it answers success because the notice
        // was registered.
        page.onBackPressed();
        answerDialog("支付成功");
        waitForStarted(MainActivity.class);
        assertEquals("50 1001", record("coupons", "couponId", "6").getString("couponSum") + " " + record("coupons", "couponId", "6").getString("doctorId"));
        // Buying row 1, which is shop entry 2, leaves its amount at 19.
        assertEquals(19, record("couponShop", "buyCouponId", "2").getInt("amount"));
    }

    // J111
    @Test
    public void showsIncomePage() {
        MyIncomeActivity income = start(MyIncomeActivity.class);
        assertEquals("我的收入", text(income, R.id.tb_title));
        click(income, R.id.tb_rl_left);
        assertTrue(income.isFinishing());
    }

    // J112
    @Test
    public void listsMyOrders() {
        signIn(DOCTOR);
        OrderDetailActivity orders = start(OrderDetailActivity.class);
        RecyclerView rv = list(orders);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        // Row 0 is paid and row 1 is unpaid. Each shows date, time, name, amount, order number and
        // status text.
        View paid = row(rv, 0), unpaid = row(rv, 1);
        assertEquals("03-05 14:07 王芳 50元 202403051407001 已支付", text(paid, R.id.tv_date) + " " + text(paid, R.id.tv_time) + " "
                + text(paid, R.id.tv_name) + " " + text(paid, R.id.tv_payAmount) + " " + text(paid, R.id.tv_orderNumber) + " " + text(paid, R.id.tv_payResults));
        assertEquals("刘强 80元 未支付", text(unpaid, R.id.tv_name) + " " + text(unpaid, R.id.tv_payAmount) + " " + text(unpaid, R.id.tv_payResults));
    }

    // J113: an ordinary doctor (role 2) sees four prices; each opens ChargeActivity with its own code
    @Test
    public void showsMyPricesAndOpensOne() {
        signIn(DOCTOR);
        ChargeSettingActivity prices = start(ChargeSettingActivity.class);
        // The prices load asynchronously; the triage price reading 30 is the sign they are in.
        waitUntil(() -> "30".equals(text(prices, R.id.tv_wz)));
        assertEquals("50 60 80", text(prices, R.id.tv_fz) + " " + text(prices, R.id.tv_original_wz) + " " + text(prices, R.id.tv_original_fz));
        assertEquals(View.GONE, prices.findViewById(R.id.hzwz_line).getVisibility());
        click(prices, R.id.btn_fz);
        // btn_fz opens ChargeActivity with code 258, the code setsPriceAfterTickingAgreement
        // starts with.
        assertEquals(258, waitForStarted(ChargeActivity.class).getIntExtra("FROM_TYPE", 0));
    }

    // J114: the agreement must be ticked and a price typed
    @Test
    public void setsPriceAfterTickingAgreement() throws Exception {
        signIn(DOCTOR);
        ChargeActivity charge = start(ChargeActivity.class, new Intent().putExtra("FROM_TYPE", 258));
        // The checks run in order: the unticked agreement is refused even with a price typed.
        type(charge, R.id.et_price, "55");
        click(charge, R.id.bt_submit);
        assertEquals("请先同意服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) charge.findViewById(R.id.cb)).setChecked(true);
        // A lone space is treated as no price.
        type(charge, R.id.et_price, " ");
        click(charge, R.id.bt_submit);
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        type(charge, R.id.et_price, "55");
        click(charge, R.id.bt_submit);
        // A valid save finishes the screen, and the doctor's visitPrice becomes the typed 55.
        waitUntil(charge::isFinishing);
        assertEquals("55", record("doctors", "mobile", DOCTOR).getString("visitPrice"));
    }

    // J115: the link the stand-in gives for role 2, opened under its label
    @Test
    public void opensServiceAgreement() {
        signIn(DOCTOR);
        ChargeActivity charge = start(ChargeActivity.class, new Intent().putExtra("FROM_TYPE", 257));
        assertEquals("《医生服务协议》", text(charge, R.id.tv_xy));
        // Clicks again on each poll until an activity start is queued, since the link comes from
        // the server asynchronously and an early click may start nothing.
        waitUntil(() -> {
            charge.findViewById(R.id.tv_xy).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent web = waitForStarted(WebActivity.class);
        assertEquals("医生服务协议", web.getStringExtra("BUNDLE_TITLE"));
        WebActivity page = start(WebActivity.class, web);
        // WebActivity loads the link it was given into its WebView.
        assertEquals("http://admin.example/agreement/doctor.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // J116, J117: the stored card shows, a bank picked from the list and a new number are saved over it
    @Test
    public void changesPayoutCard() throws Exception {
        signIn(DOCTOR);
        AddBankActivity card = start(AddBankActivity.class);
        // The card number shows only once the stored card has loaded from the server.
        waitUntil(() -> "6217002920101234567".equals(right(card, R.id.zl_card_no)));
        assertEquals("中国建设银行 张明", right(card, R.id.zl_bank) + " " + right(card, R.id.zl_name));
        pickBank(card, 1);
        assertEquals("中国工商银行", right(card, R.id.zl_bank));
        // 17 digits are refused with the format toast; the 19-digit number that follows is
        // accepted.
        input(card, R.id.zl_card_no, "62220202001122334");
        assertEquals("储蓄卡号格式错误", ShadowToast.getTextOfLatestToast());
        input(card, R.id.zl_card_no, "6222020200112233445");
        click(card, R.id.tb_tv_right);
        waitForToast("保存成功");
        // The save writes over the existing card 1: row 1 of the bank list is bankId 2. The cached
        // PatientBankInfo is updated to match.
        JSONObject saved = record("bankCards", "doctorId", "1001");
        assertEquals("1 2 中国工商银行 6222020200112233445", saved.getString("cardId") + " " + saved.getString("bankId") + " "
                + saved.getString("openBankName") + " " + saved.getString("cardNumber"));
        assertEquals(2, AcacheManager.getInstance(card).getModel(PatientBankInfo.class).getBankId());
    }

    // J116 without a card: each field is asked for in turn, then a new card is stored
    @Test
    public void addsFirstPayoutCard() throws Exception {
        signIn(UNCERTIFIED);
        AddBankActivity card = start(AddBankActivity.class);
        // Missing fields are asked for one at a time: the bank first, then the address.
        click(card, R.id.tb_tv_right);
        assertEquals("请填写开户银行行", ShadowToast.getTextOfLatestToast());
        pickBank(card, 0);
        click(card, R.id.tb_tv_right);
        assertEquals("请填写开户所在地", ShadowToast.getTextOfLatestToast());
        input(card, R.id.zl_address, "湖南省株洲市");
        input(card, R.id.zl_card_no, "6217002920107654321");
        input(card, R.id.zl_name, "李静");
        click(card, R.id.tb_tv_right);
        waitForToast("保存成功");
        // Without a stored card, a new card 2 is created for doctor 1002 under user 5002.
        JSONObject saved = record("bankCards", "doctorId", "1002");
        assertEquals("2 5002 1 湖南省株洲市 李静", saved.getString("cardId") + " " + saved.getString("userId") + " "
                + saved.getString("bankId") + " " + saved.getString("address") + " " + saved.getString("openName"));
    }

    /** Signs in and sends what EditAndStartConsultActivity sends: the expert (triage 30, visit 50), the patient, the sheet. */
    private Intent orderExtras(String mobile) {
        // Signs in as the given mobile, so the order's starting doctor is that account.
        signIn(mobile);
        Gson gson = new Gson();
        // Gson parses these single-quoted, unquoted-key JSON texts leniently into the beans. The
        // key BUNDEL_DOCTOR is used as spelled.
        return new Intent()
                .putExtra("BUNDEL_DOCTOR", gson.fromJson("{doctorId:1002,trueName:'李静',hospitalName:'湘江人民医院',departmentsName:'神经内科',triagePrice:'30',visitPrice:'50'}", Doctor.class))
                .putExtra("Patient", gson.fromJson("{userId:7003,trueName:'赵敏'}", PatientBean.class))
                .putExtra("MedicalRecord", gson.fromJson("{singleId:'9003',userId:'7003'}", MedicalRecordBean.class));
    }

    /**
     * Creates the order and opens OrderPayingActivity. It returns only after the coupon count
     * shows, so callers can use coupons and methods at once.
     */
    private OrderPayingActivity paying(String mobile) {
        CreatPayOrderActivity create = start(CreatPayOrderActivity.class, orderExtras(mobile));
        click(create, R.id.create_order_btn);
        OrderPayingActivity paying = next(OrderPayingActivity.class);
        waitUntil(() -> right(paying, R.id.zl_coupon).startsWith("可用"));  // the coupon count is in
        return paying;
    }

    private void chooseCoupons(OrderPayingActivity paying, int... rows) {
        click(paying, R.id.zl_coupon);
        Intent pick = waitForStarted(CouponActivity.class);
        // FROM_TYPE 2 is the picking mode; the list then holds two coupons.
        assertEquals(2, pick.getIntExtra("FROM_TYPE", 0));
        CouponActivity coupons = start(CouponActivity.class, pick);
        RecyclerView rv = list(coupons);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);  // state 1 only
        // Taps each given row, then the toolbar's right action confirms the choice.
        for (int i : rows) row(rv, i).performClick();
        click(coupons, R.id.tb_tv_right);
        // The activities were started separately, so the picker's result is handed to the paying
        // screen by hand.
        shadowOf(paying).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
    }

    private void enterPassword(OrderPayingActivity paying, String pin) {
        // The first bt_sure click with the hospital method chosen opens the password dialog.
        click(paying, R.id.bt_sure);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) ((ViewGroup) d.findViewById(R.id.etPassword)).getChildAt(0)).setText(pin);
        d.findViewById(R.id.btn_pos).performClick();
    }

    /** Opens the shop as DOCTOR, orders its row-th coupon and opens the paying screen. */
    private OrderBuyCouponActivity couponOrder(int row) {
        signIn(DOCTOR);
        BuyCouponActivity shop = start(BuyCouponActivity.class);
        RecyclerView rv = list(shop);
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        return start(OrderBuyCouponActivity.class, orderCoupon(shop, row));
    }

    private Intent orderCoupon(BuyCouponActivity shop, int row) {
        // row scrolls the shop list so the wanted row is laid out before its button is clicked.
        row(list(shop), row).findViewById(R.id.buyBtn).performClick();
        answerDialog("生成订单成功是否立即支付?");
        return waitForStarted(OrderBuyCouponActivity.class);
    }

    /** WeChat opens the app's pay entry with its answer (0: the user paid); the entry closes. */
    private static void returnFromWeChat() {
        // Error code 0 is the WeChat answer the app gets; the outcome still depends on what the
        // server reports for the order.
        assertTrue(start(WXPayEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)).isFinishing());
    }

    /** The bank's page that the app loaded, as the bank serves it. */
    private static String bankPage(JhPayWebActivity page) throws Exception {
        // Opens a real HTTP connection to the loaded URL, so the text is whatever the server at
        // that address returns.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body. An empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The user pays on the bank's page (the page the app loaded): the bank's notice reaches the stand-in. */
    private static void payOnBankPage(JhPayWebActivity page) throws Exception {
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Keeps everything from "orderNumber=" to the end of the loaded URL and registers it under
        // pay?. If the URL lacks it, indexOf gives −1 and substring throws.
        stub("pay?" + url.substring(url.indexOf("orderNumber=")));
    }

    private void pickBank(AddBankActivity card, int row) {
        // Opens the bank list, which must hold three banks. A tap picks one and finishes the list,
        // and the result is passed back by hand.
        click(card, R.id.zl_bank);
        Intent pick = waitForStarted(BankListActivity.class);
        BankListActivity banks = start(BankListActivity.class, pick);
        RecyclerView rv = list(banks);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        row(rv, row).performClick();
        assertTrue(banks.isFinishing());
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
    }

    /** Waits for the dialog with this message and presses its positive button. */
    private static void answerDialog(String message) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked. It must be showing and carry exactly this
            // message, so an earlier dialog or one with other text keeps the wait going.
            return d != null && d.isShowing() && d.findViewById(R.id.txt_msg) != null && message.equals(text(d.findViewById(R.id.txt_msg)));
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Idles the main looper so the work the button posts runs before the caller's next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolls then idles the looper so the row is laid out. findViewByPosition returns null
        // for a position that is not laid out.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private void assertPaid(String type, String due) throws Exception {
        JSONObject order = lastOrder();
        // In these tests payResults 1 means paid and 0 unpaid. The payType codes are 1 Alipay, 2
        // WeChat, 3 zl_paint_pay, 5 coupons only, 6 hospital and 7 JH. The due is what remained
        // after coupons.
        assertEquals("1 " + type + " " + due, order.getString("payResults") + " " + order.getString("payType") + " " + order.getString("due"));
    }

    private static JSONObject lastOrder() throws Exception {
        JSONArray orders = table("payOrders");
        // Takes the last row as the newest order. On an empty table, index −1 makes getJSONObject
        // throw a JSONException.
        return orders.getJSONObject(orders.length() - 1);
    }
}
