package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

/**
 * Part of the backend stand-in (see StandInServer): account, login, password and session endpoints
 * (catalog/api.md §1). The SMS gateway is played by the store: the code "sent" to a mobile is kept in
 * table "sms" (read it at /__stub/sms?mobile=..). Location uploads go to table "locations".
 */
class AccountRoutes {
    /** The public key the app holds (ForgetPwdActivity, ChangePwdActivity). The stand-in has no private key. */
    static final RSAPublicKey KEY;

    static {
        try {
            KEY = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDhrb9VhaF9MM/T3uyZhCALCUbU7ShnumC92UCp04MPDU6/ddbLG+nZR80XqgQ4D3kWMH4X5MOb18tqhDTpDHLQt1E05tE0SGwfA0XgvppL7uYv+4qNYKEixZNvAHX/Z9rzh8jBTPswYDvL/EDTmTy+kZcqSypNRaFik8McNX4H8wIDAQAB")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register() {
        StandInServer.open("/membershipProfile/doctorLogin", r -> {
            JsonObject d = Store.find("doctors", "mobile", r.need("loginName"));
            if (d == null) {
                throw new Reply("400", "该账号不存在");
            } else if (!Store.str(d, "password").equals(r.need("password"))) {
                throw new Reply("400", "密码错误");
            }
            if (Store.str(d, "token").isEmpty()) {
                d.addProperty("token", Store.token());
            }
            if (Store.str(d, "imToken").isEmpty()) {
                d.addProperty("imToken", Store.token());
            }
            JsonObject bean = new JsonObject();
            for (Map.Entry<String, JsonElement> e : d.entrySet()) {
                if (!e.getKey().equals("password")) {
                    bean.add(e.getKey(), e.getValue());
                }
            }
            return Reply.ok(bean, "登录成功");
        });

        // A random block c goes out as data.identifying; the app turns it into c^e mod n with the public key
        // and keeps the bytes 0x02..0x7F. The stand-in does the same step and expects that text back.
        StandInServer.open("/membershipProfile/encryptRegister", r -> {
            byte[] c = new byte[126];  // 126 bytes: Base64 with no '=' (the app's Base64Util adds bytes after '=')
            byte[] m;
            do {
                Store.RANDOM.nextBytes(c);
                m = new BigInteger(1, c).modPow(KEY.getPublicExponent(), KEY.getModulus()).toByteArray();
            } while (m.length < 128);  // a leading zero byte could pass for padding: draw again
            StringBuilder expected = new StringBuilder();
            for (byte b : m) {
                if (b > 1) {
                    expected.append((char) b);
                }
            }
            JsonObject challenge = new JsonObject();
            challenge.addProperty("identifying", r.need("identifying"));
            challenge.addProperty("expected", expected.toString());
            Store.table("challenges").add(challenge);
            JsonObject data = new JsonObject();
            data.addProperty("identifying", Base64.getEncoder().encodeToString(c));
            return data;
        });

        StandInServer.open("/membershipProfile/verification", r -> {
            String mobile = r.need("mobile");
            JsonObject challenge = Store.find("challenges", "identifying", r.need("identifying"));
            if (challenge == null || !Store.str(challenge, "expected").equals(r.get("encrypted"))) {
                throw new Reply("400", "校验失败，请重新获取验证码");
            }
            Store.table("challenges").remove(challenge);
            if (Store.find("doctors", "mobile", mobile) == null) {
                throw new Reply("400", "该手机号未注册");
            }
            JsonObject sms = Store.find("sms", "mobile", mobile);
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("mobile", mobile);
                Store.table("sms").add(sms);
            }
            sms.addProperty("code", String.format("%06d", Store.RANDOM.nextInt(1000000)));
            System.out.println("SMS to " + mobile + ": " + Store.str(sms, "code"));
            return Reply.ok(null, "验证码已发送");
        });

        StandInServer.open("/membershipProfile/updatePassword", r -> {
            String mobile = r.need("mobile"), password = r.need("password");
            JsonObject d = Store.find("doctors", "mobile", mobile), sms = Store.find("sms", "mobile", mobile);
            if (d == null) {
                throw new Reply("400", "该手机号未注册");
            } else if (sms == null || !Store.str(sms, "code").equals(r.get("verificationCode"))) {
                throw new Reply("400", "验证码错误");
            } else if (password.length() < 6) {
                throw new Reply("400", "密码不能少于6位");
            }
            Store.table("sms").remove(sms);
            d.addProperty("password", password);
            return Reply.ok(null, "密码修改成功");
        });

        StandInServer.post("/membershipProfile/loginTime", r -> {
            JsonObject at = new JsonObject();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!e.getKey().equals("token")) {
                    at.addProperty(e.getKey(), e.getValue());
                }
            }
            at.addProperty("time", String.valueOf(System.currentTimeMillis()));
            Store.table("locations").add(at);
            r.doctor.addProperty("longitude", r.need("longitude"));
            r.doctor.addProperty("latitude", r.need("latitude"));
            return null;
        });

        StandInServer.post("/doctor/doctorUser/delToken", r -> {
            r.doctor.remove("token");
            return Reply.ok(null, "退出成功");
        });

        StandInServer.post("/membershipProfile/getImToken", r -> {
            r.need("name");
            r.doctor.addProperty("imToken", Store.token());
            JsonObject data = new JsonObject();
            data.addProperty("imToken", Store.str(r.doctor, "imToken"));
            data.addProperty("imUserId", Store.str(r.doctor, "imUserId"));
            return data;
        });
    }
}
