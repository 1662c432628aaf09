package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the backend stand-in (see StandInServer): consultation orders, their payment, the hospital account,
 * coupons and the coupon shop, coupon orders, order list, payout bank card, service agreement and the price
 * fields of doctorUpdateInfo (catalog/api.md §5, §2.1, §2.2, §2.9, §2.10, §7.4). Tables (data/pay.json):
 * payOrders, couponOrders, coupons, couponShop, accounts (hospital account: balance and 6-digit pay password),
 * banks, bankCards, prompts, agreements. Amounts are the server's: an order keeps the amount it was created
 * with, less the coupons named when it is paid. A consultation sheet of ConsultRoutes (table singles) gets its
 * order's number, amount and state (1 unpaid, 2 paid).
 * Alipay, WeChat Pay and the JH bank are not here: an online payment stays unpaid until its provider's notice,
 * played by GET /__stub/pay?orderNumber=.. The JH bank's page (GET /jhpay?orderNumber=..) only shows the order.
 */
class PayRoutes {
    /** The key the app encrypts the pay password with (OrderPayingActivity, AES/ECB/PKCS5, Base64). */
    static final String AES_KEY = "YOUR_AES_KEY_16B";

    static void register() {
        StandInServer.post("/user/userProfile/creatPayOrder", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("paymentId", Store.nextId("payOrders", "paymentId"));
            o.addProperty("orderNumber", now("yyyyMMddHHmmss") + Store.str(o, "paymentId"));
            o.addProperty("singleId", r.need("singleId"));
            o.addProperty("userId", r.need("userId"));
            o.addProperty("doctorId", r.need("doctorId"));
            o.addProperty("startDoctorId", Store.str(r.doctor, "doctorId"));
            o.addProperty("payAmount", money(r.need("payAmount")).toPlainString());
            o.addProperty("payResults", 0);
            o.addProperty("diagnosisType", "1");
            o.addProperty("creatTime", now("yyyy-MM-dd HH:mm:ss"));
            JsonObject single = Store.find("singles", "singleId", r.need("singleId"));  // ConsultRoutes' sheet
            if (single != null) {
                o.add("trueName", single.get("name"));
                for (String k : new String[] {"orderNumber", "paymentId", "doctorId", "payAmount"}) {
                    single.add(k, o.get(k));
                }
                single.addProperty("state", "1");
            }
            Store.table("payOrders").add(o);
            return o;
        });
        StandInServer.post("/user/userProfile/payOrder", r -> {
            JsonObject o = order("payOrders", "startDoctorId", r);
            String type = r.need("type");
            BigDecimal due = lessCoupons(o, r);
            if (type.equals("5") && due.signum() > 0) {
                throw new Reply("400", "优惠券不足以抵扣订单金额");
            }
            o.addProperty("payType", type);
            o.addProperty("couponId", r.get("couponId") == null ? "" : r.get("couponId"));
            o.addProperty("due", due.toPlainString());
            if (type.equals("3") || type.equals("5")) {
                paid(o);
                return Reply.ok(null, "支付成功");
            }
            return payRequest(type, o, due, "问诊订单");
        });
        StandInServer.post("/payBack/wxBackState", r -> state(order("payOrders", "startDoctorId", r)));

        StandInServer.post("/account/verifyPassword", r -> {
            String pin;
            try {
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
                pin = new String(aes.doFinal(Base64.getDecoder().decode(r.need("password"))), StandardCharsets.UTF_8);
            } catch (Exception e) {
                pin = null;
            }
            if (!Store.str(account(r), "payPassword").equals(pin)) {
                throw new Reply("400", "支付密码错误");
            }
            return Reply.ok(null, "密码正确");
        });
        StandInServer.post("/account/queryAmount", r -> {
            JsonObject a = account(r);
            if (money(Store.str(a, "amount")).compareTo(money(r.need("amount"))) < 0) {
                throw new Reply("400", "医院账户余额不足");
            }
            JsonObject data = new JsonObject();
            for (String k : new String[] {"accountId", "amount", "hospitalId"}) {
                data.add(k, a.get(k));
            }
            return data;
        });
        StandInServer.post("/account/deductMoney", r -> {
            JsonObject o = order("payOrders", "startDoctorId", r), a = account(r);
            BigDecimal balance = money(Store.str(a, "amount")), due = lessCoupons(o, r);
            if (!Store.str(a, "accountId").equals(r.need("accountId")) || balance.compareTo(due) < 0) {
                throw new Reply("400", "医院账户余额不足");
            }
            a.addProperty("amount", balance.subtract(due).toPlainString());
            o.addProperty("payType", "6");
            o.addProperty("couponId", r.get("couponId") == null ? "" : r.get("couponId"));
            o.addProperty("due", due.toPlainString());
            paid(o);
            return Reply.ok(null, "支付成功");
        });

        StandInServer.post("/doctor/doctorUser/queryCoupon", r -> {
            List<String> states = Arrays.asList(r.need("state").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.table("coupons")) {
                if (mine(e.getAsJsonObject(), r) && states.contains(Store.str(e.getAsJsonObject(), "state"))) {
                    list.add(e);
                }
            }
            return list;
        });
        StandInServer.post("/doctor/doctorUser/delCoupon", r -> {
            JsonObject c = Store.find("coupons", "couponId", r.need("couponId"));
            if (c == null || !mine(c, r)) {
                throw new Reply("400", "优惠券不存在");
            }
            Store.table("coupons").remove(c);
            return Reply.ok(null, "删除成功");
        });
        StandInServer.post("/doctor/doctorUser/promptInfo", r -> {
            JsonObject p = Store.find("prompts", "info", r.need("info"));
            JsonObject data = new JsonObject();
            data.addProperty("promptInfo", p == null ? "" : Store.str(p, "promptInfo"));
            return data;
        });
        StandInServer.post("/doctor/doctorUser/buyCouponList", r -> {
            for (JsonElement e : Store.table("couponShop")) {
                e.getAsJsonObject().addProperty("overdue", Store.str(e.getAsJsonObject(), "couponEndTime").compareTo(now("yyyy-MM-dd")) < 0 ? "1" : "0");
            }
            return Store.table("couponShop");
        });
        StandInServer.post("/doctor/doctorUser/freeCoupon", r -> {
            issue(shopItem(r, "1"), Store.str(r.doctor, "doctorId"));
            return Reply.ok(null, "领取成功");
        });
        StandInServer.post("/doctor/doctorUser/buyCouponOrder", r -> {
            JsonObject item = shopItem(r, "0"), o = new JsonObject();
            o.addProperty("orderNumber", "Q" + now("yyyyMMddHHmmss") + (Store.table("couponOrders").size() + 1));
            o.addProperty("project", Store.str(item, "payProject"));
            o.addProperty("doctorId", Store.str(r.doctor, "doctorId"));
            o.addProperty("buyCouponId", Store.str(item, "buyCouponId"));
            o.addProperty("orderSum", Store.str(item, "bugSum"));
            o.addProperty("payResults", 0);
            Store.table("couponOrders").add(o);
            return o;
        });
        StandInServer.post("/pay/payWay", r -> {
            JsonObject o = order("couponOrders", "doctorId", r);
            String type = r.need("payType"), only = Store.str(Store.find("couponShop", "buyCouponId", Store.str(o, "buyCouponId")), "payMethod");
            if ((only.equals("1") || only.equals("2") || only.equals("3")) && !type.equals(only.equals("3") ? "7" : only)) {
                throw new Reply("400", "该优惠券不支持此支付方式");
            }
            o.addProperty("payType", type);
            return payRequest(type, o, money(Store.str(o, "orderSum")), "购买优惠券");
        });
        StandInServer.post("/pay/payState", r -> state(order("couponOrders", "doctorId", r)));

        StandInServer.post("/user/userProfile/queryOrder", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.table("payOrders")) {
                if (Store.str(e.getAsJsonObject(), "startDoctorId").equals(Store.str(r.doctor, "doctorId"))) {
                    list.add(e);
                }
            }
            return list;
        });

        StandInServer.post("/doctor/doctorUser/bankList", r -> Store.table("banks"));
        StandInServer.post("/doctor/doctorUser/bankInfo", r -> Store.find("bankCards", "doctorId", Store.str(r.doctor, "doctorId")));
        StandInServer.post("/doctor/doctorUser/bankAddUpdate", r -> {
            JsonObject bank = Store.find("banks", "bankId", r.need("bankId"));
            JsonObject card = Store.find("bankCards", "doctorId", Store.str(r.doctor, "doctorId"));
            if (bank == null) {
                throw new Reply("400", "请选择开户银行");
            } else if (!r.need("cardNumber").matches("\\d{19}")) {
                throw new Reply("400", "储蓄卡号格式错误");
            } else if (card == null) {
                card = new JsonObject();
                card.addProperty("cardId", Store.nextId("bankCards", "cardId"));
                card.addProperty("doctorId", Store.str(r.doctor, "doctorId"));
                card.addProperty("userId", Store.str(r.doctor, "membershipId"));
                Store.table("bankCards").add(card);
            }
            card.addProperty("bankId", r.need("bankId"));
            card.addProperty("openBankName", Store.str(bank, "name"));
            for (String k : new String[] {"address", "cardNumber", "openName"}) {
                card.addProperty(k, r.need(k));
            }
            return Reply.ok(card, "保存成功");
        });

        StandInServer.open("/cms/weChatShare", r -> {
            JsonObject share = Store.find("agreements", "info", r.need("info"));
            if (share == null) {
                throw new Reply("400", "没有该分享内容");
            }
            return share;
        });
    }

    /** The order's amount less the doctor's usable coupons named in couponId (comma separated). */
    static BigDecimal lessCoupons(JsonObject o, Request r) throws Reply {
        BigDecimal due = money(Store.str(o, "payAmount"));
        for (String id : r.get("couponId") == null || r.get("couponId").isEmpty() ? new String[0] : r.get("couponId").split(",")) {
            JsonObject c = Store.find("coupons", "couponId", id);
            if (c == null || !mine(c, r) || !Store.str(c, "state").equals("1")) {
                throw new Reply("400", "优惠券不可用: " + id);
            }
            due = due.subtract(money(Store.str(c, "couponSum"))).max(BigDecimal.ZERO);
        }
        return due;
    }

    /** The provider's notice (GET /__stub/pay): marks the consultation or coupon order paid. */
    static Reply pay(String orderNumber) throws Reply {
        paid(anyOrder(orderNumber));
        return Reply.ok(null, "已支付");
    }

    /** The consultation or coupon order with that number. */
    static JsonObject anyOrder(String orderNumber) throws Reply {
        JsonObject o = Store.find("payOrders", "orderNumber", orderNumber);
        if ((o = o != null ? o : Store.find("couponOrders", "orderNumber", orderNumber)) == null) {
            throw new Reply("404", "没有该订单");
        }
        return o;
    }

    /** The JH bank's page for the order (a stand-in: it shows the order and amount and pays nothing). */
    static String bankPage(String orderNumber) throws Reply {
        JsonObject o = anyOrder(orderNumber);
        return "<html><head><meta charset=\"utf-8\"><title>建设银行网上支付</title></head><body><h3>建设银行网上支付</h3><p>订单号: "
                + orderNumber + "</p><p>金额: " + Store.str(o, o.has("due") ? "due" : "orderSum") + "元</p></body></html>";
    }

    /** Marks the order paid: a consultation order uses up its coupons, a coupon order issues its coupon. */
    static void paid(JsonObject o) {
        if (Store.str(o, "payResults").equals("1")) {
            return;
        }
        o.addProperty("payResults", 1);
        JsonObject single = Store.find("singles", "orderNumber", Store.str(o, "orderNumber"));
        if (single != null) {
            single.addProperty("state", "2");
        }
        for (String id : Store.str(o, "couponId").split(",")) {
            JsonObject c = Store.find("coupons", "couponId", id);
            if (c != null) {
                c.addProperty("state", "2");
            }
        }
        if (o.has("buyCouponId")) {
            issue(Store.find("couponShop", "buyCouponId", Store.str(o, "buyCouponId")), Store.str(o, "doctorId"));
        }
    }

    /** A usable coupon from the shop item, for the doctor; one fewer left in the shop. */
    static void issue(JsonObject item, String doctorId) {
        JsonObject c = new JsonObject();
        c.addProperty("couponId", Store.nextId("coupons", "couponId"));
        c.addProperty("doctorId", doctorId);
        c.addProperty("couponSum", Store.str(item, "couponSum"));
        c.addProperty("state", "1");
        c.addProperty("couponEndTime", Store.str(item, "couponEndTime"));
        Store.table("coupons").add(c);
        item.addProperty("amount", Integer.parseInt(Store.str(item, "amount")) - 1);
        item.addProperty("receiveAmount", Integer.parseInt(Store.str(item, "receiveAmount")) + 1);
    }

    /** The shop item named by buyCouponId, free ("1") or for sale ("0"), still in stock and not expired. */
    static JsonObject shopItem(Request r, String isFree) throws Reply {
        JsonObject item = Store.find("couponShop", "buyCouponId", r.need("buyCouponId"));
        if (item == null || !Store.str(item, "isFree").equals(isFree)) {
            throw new Reply("400", "优惠券不存在");
        } else if (Integer.parseInt(Store.str(item, "amount")) <= 0) {
            throw new Reply("400", "优惠券已领完");
        } else if (Store.str(item, "couponEndTime").compareTo(now("yyyy-MM-dd")) < 0) {
            throw new Reply("400", "优惠券已过期");
        }
        return item;
    }

    /** The caller's unpaid order named by orderNumber (owner field: who pays it); payState reads paid ones too. */
    static JsonObject order(String table, String owner, Request r) throws Reply {
        JsonObject o = Store.find(table, "orderNumber", r.need("orderNumber"));
        if (o == null || !Store.str(o, owner).equals(Store.str(r.doctor, "doctorId"))) {
            throw new Reply("400", "订单不存在");
        } else if (Store.str(o, "payResults").equals("1") && !r.path.endsWith("State")) {
            throw new Reply("400", "订单已支付");
        }
        return o;
    }

    static JsonObject state(JsonObject o) {
        JsonObject data = new JsonObject();
        data.addProperty("state", Store.str(o, "payResults").equals("1") ? 1 : 0);
        return data;
    }

    /** What the app hands to the provider: Alipay's order string, WeChat's signed PayReq, or the JH bank page. */
    static JsonObject payRequest(String type, JsonObject o, BigDecimal due, String subject) throws Reply {
        String n = Store.str(o, "orderNumber");
        JsonObject req = new JsonObject();
        if (type.equals("1")) {
            // Alipay's app payment takes a signed order string from the merchant server, carrying
            // app_id, method, charset, sign_type, timestamp and version, with out_trade_no,
            // total_amount and subject inside biz_content, plus an RSA sign. This stub returns
            // only out_trade_no, total_amount and subject as plain pairs, with no signature.
            req.addProperty("payInfo", "out_trade_no=" + n + "&total_amount=" + due.toPlainString() + "&subject=" + subject);
        } else if (type.equals("7")) {
            req.addProperty("payInfo", "http://api.example/jhpay?orderNumber=" + n);  // the bank's page; /__stub/pay is its notice
        } else if (type.equals("2")) {
            req.addProperty("appId", "YOUR_WX_APP_ID");
            req.addProperty("partnerId", "1000000001");
            // WeChat Pay's prepay id comes from its unified-order API. This stub builds it locally
            // from the order number, so WeChat has no order behind it.
            req.addProperty("prepayId", "wx" + n);
            req.addProperty("nonceStr", Store.token());
            req.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.addProperty("packageValue", "Sign=WXPay");
            // WeChat Pay's app sign is an MD5, in upper-case hex, of the sorted key=value pairs
            // appid, noncestr, package, partnerid, prepayid and timestamp, joined by &, with &key=
            // and the merchant API key appended. This stub hashes the JSON text of req as built so
            // far, using its camelCase keys and no key.
            StringBuilder sign = new StringBuilder();
            try {
                for (byte b : MessageDigest.getInstance("MD5").digest(req.toString().getBytes(StandardCharsets.UTF_8))) {
                    sign.append(String.format("%02X", b));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            req.addProperty("sign", sign.toString());
        } else {
            throw new Reply("400", "不支持的支付方式");
        }
        return req;
    }

    static JsonObject account(Request r) throws Reply {
        JsonObject a = Store.find("accounts", "doctorId", Store.str(r.doctor, "doctorId"));
        if (a == null) {
            throw new Reply("400", "未开通医院账户");
        }
        return a;
    }

    static boolean mine(JsonObject record, Request r) {
        return Store.str(record, "doctorId").equals(Store.str(r.doctor, "doctorId"));
    }

    static BigDecimal money(String s) throws Reply {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw new Reply("400", "金额格式错误: " + s);
        }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
