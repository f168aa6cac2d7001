/* Stand-in for the app's backend routes (stubs/server): account, profile, settings and certification.
 * SMS codes are the ones user/getVerfy "sent" (State.smsCode); passwords and pay passwords arrive as
 * the MD5 the app computes and are kept as such. authStatus: 1 未认证, 2 认证中, 3 已认证, 4 认证失败. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static server.State.s;

/**
 * Registers the account routes on the shared map when it is constructed. Registration checks the
 * phone and password, that the phone is still free, the SMS code and any invite code, which is
 * matched against marketCode ignoring case. It then adds a user with default fields; an inviter
 * gets an invitation row, INVITE_EDEN added to the wallet balance and a bill. register and
 * speedLogin answer with session, whose token comes from st.login. editUserInfo writes only the
 * fields present in the form.
 */
class AccountRoutes extends Area {

    /** E 币：邀请人每邀请一位新用户注册所得 */
    private static final long INVITE_EDEN = 100;

    AccountRoutes(Area routes) {
        super(routes.st, routes.routes);
        login();
        profile();
        certification();
        settings();
        payPassword();
    }

    private boolean codeOk(String phone, String code) {
        String sent = st.smsCode(phone);
        // An empty code fails even when State holds an empty code for that phone.
        return sent != null && !code.isEmpty() && sent.equals(code);
    }

    private JsonObject byPhone(String phone) {
        return first("users", u -> s(u, "phone").equals(phone));
    }

    /** What the login screens save: the same fields as user/login answers. */
    private JsonObject session(JsonObject u) {
        JsonObject level = level(u);
        return obj("token", st.login(s(u, "id")), "userId", s(u, "id"), "nickName", s(u, "nickName"),
                "photo", s(u, "photo"), "phone", s(u, "phone"), "levelName", s(level, "name"),
                "levelLogo", s(level, "logo"), "marketCode", s(u, "marketCode"),
                "growthValue", s(u, "growthValue"), "upgradeValue", s(level, "upTo"), "base64", s(u, "base64"));
    }

    // ---- register, SMS login, logout, reset the login password
    private void login() {
        on("user/register", c -> {
            String phone = c.p("loginName");
            if (phone.isEmpty() || c.p("password").isEmpty()) return fail("12000002", "用户名或者密码不能为空");
            if (byPhone(phone) != null) return fail("12000003", "手机号已经被注册");
            if (!codeOk(phone, c.p("smscode"))) return fail("12000004", "验证码错误");
            JsonObject inviter = c.p("marketCode").isEmpty() ? null
                    : first("users", u -> s(u, "marketCode").equalsIgnoreCase(c.p("marketCode")));
            if (!c.p("marketCode").isEmpty() && inviter == null) return fail("12000011", "无效的邀请码");
            String id = st.newId();
            JsonObject u = obj("id", id, "phone", phone, "passwordMd5", c.p("password"),
                    "base64", Base64.getEncoder().encodeToString(("jaltavik" + id).getBytes()),
                    "nickName", "伊甸" + phone.substring(Math.max(0, phone.length() - 4)), "photo", "gray.png",
                    "sex", "", "age", "", "birthday", "", "signature", "", "realName", "", "identity", "",
                    "school", "", "degree", "", "specialty", "", "entranceYear", "", "growthValue", "0",
                    "marketCode", "JX" + id, "authStatus", "1", "darenStatus", "", "darenClassId", "",
                    "payPassword", "", "source", c.p("source"), "inviterId", inviter == null ? "" : s(inviter, "id"),
                    "concerns", new JsonArray());
            st.rows("users").add(u);
            // 邀请人：多一条邀请记录（邀请记录和排行榜读它），邀请奖励进 E 币钱包和明细
            if (inviter != null) {
                st.rows("invitations").add(obj("id", st.newId(), "userId", s(inviter, "id"), "secUserId", id, "type", "已注册",
                        "isFriend", "0", "edenNum", str(INVITE_EDEN), "date", minute()));
                JsonObject w = wallet(s(inviter, "id"));
                w.addProperty("balance", num(s(w, "balance"), 0) + INVITE_EDEN);
                bill(s(inviter, "id"), "0", "1", INVITE_EDEN, "邀请好友");
            }
            return ok(session(u));
        });
        on("user/speedLogin", c -> {
            JsonObject u = byPhone(c.p("loginName"));
            if (u == null) return fail("12000005", "手机号或者验证码错误");
            if (!codeOk(c.p("loginName"), c.p("smscode"))) return fail("12000004", "无效的验证码");
            return ok(session(u));
        });
        // 退出登录：这个令牌作废（换发一个谁也没拿到的新令牌）
        onUser("user/loginOut", (c, u) -> {
            st.login(s(u, "id"));
            return ok(obj());
        });
        on("user/findPwd", c -> {
            JsonObject u = byPhone(c.p("loginName"));
            if (u == null) return fail("12000005", "用户名不存在");
            if (!codeOk(c.p("loginName"), c.p("smscode"))) return fail("12000004", "无效的验证码");
            if (c.p("password").isEmpty()) return fail("12000002", "密码不能为空");
            u.addProperty("passwordMd5", c.p("password"));
            return ok(obj());
        });
    }

    // ---- profile: complete after registering, edit, schools and majors, another user's card
    private void profile() {
        onUser("user/completeInfo", (c, u) -> {
            for (String f : new String[]{"identity", "school", "entranceYear", "degree", "sex", "specialty"}) {
                u.addProperty(f, c.p(f));
            }
            return ok(obj());
        });
        onUser("user/editUserInfo", (c, u) -> {
            if (c.p("nickName").trim().isEmpty()) return fail("12000002", "昵称不能为空");
            for (String f : new String[]{"photo", "nickName", "identity", "sex", "school", "degree", "specialty",
                    "entranceYear", "birthday", "signature"}) {
                if (c.form.containsKey(f)) u.addProperty(f, f.equals("nickName") ? c.p(f).trim() : c.p(f));
            }
            return ok(obj());
        });
        on("user/getSchoolName", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject sc : sorted("schools")) {
                if (s(sc, "name").contains(c.p("schoolName"))) found.add(obj("id", s(sc, "id"), "name", s(sc, "name")));
            }
            return found.isEmpty() ? fail("1", "没有找到学校") : ok(rows(found));
        });
        on("user/getMajor", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : where("majors", "schoolId", c.p("schoolId"))) {
                if (s(m, "name").contains(c.p("majorName"))) found.add(obj("id", s(m, "id"), "name", s(m, "name")));
            }
            return found.isEmpty() ? fail("1", "没有找到专业") : ok(rows(found));
        });
        on("user/otherUser", c -> {
            JsonObject u = st.find("users", c.p("otherUserId"));
            if (u == null) return fail("1", "用户不存在");
            JsonObject level = level(u);
            return ok(obj("userId", s(u, "id"), "nickName", s(u, "nickName"), "photo", s(u, "photo"),
                    "school", s(u, "school"), "specialty", s(u, "specialty"), "entranceYear", s(u, "entranceYear"),
                    "sex", s(u, "sex"), "signature", s(u, "signature"), "authStatus", s(u, "authStatus"), "upgradeValue", s(level, "upTo"),
                    "growthValue", s(u, "growthValue"), "levelName", s(level, "name")));
        });
    }

    // ---- 实名认证：学生带学校、专业、学生证号；非学生只有姓名、身份证号、性别和证件照
    private void certification() {
        onUser("user/commitCerfy", (c, u) -> {
            if (c.p("realName").isEmpty() || c.p("certificateNo").isEmpty()) return fail("12000002", "姓名和身份证号不能为空");
            if (c.p("certificateImg1").isEmpty()) return fail("12000002", "请上传证件照");
            // Only users at 未认证 or 认证失败 may submit. The user then moves to 2 (认证中), and school,
            // degree, entrance year and specialty are copied to the profile only for students.
            if ("2".equals(s(u, "authStatus")) || "3".equals(s(u, "authStatus"))) return fail("12000007", "认证信息已提交");
            boolean student = !c.p("studentCardNo").isEmpty();
            JsonObject cert = obj("id", st.newId(), "userId", s(u, "id"), "identity", student ? "1" : "2", "status", "2");
            for (String f : new String[]{"sex", "realName", "school", "degree", "entranceYear", "specialty",
                    "studentCardNo", "studentCardImg", "certificateNo", "certificateImg1", "certificateImg2"}) {
                cert.addProperty(f, c.p(f));
            }
            st.rows("certifications").add(cert);
            u.addProperty("realName", c.p("realName"));
            u.addProperty("sex", c.p("sex"));
            u.addProperty("identity", student ? "1" : "2");
            if (student) {
                for (String f : new String[]{"school", "degree", "entranceYear", "specialty"}) {
                    u.addProperty(f, c.p(f));
                }
            }
            u.addProperty("authStatus", "2");
            return ok(obj());
        });
    }

    // ---- settings: feedback
    private void settings() {
        onUser("user/feedback", (c, u) -> {
            if (c.p("content").trim().isEmpty()) return fail("12000002", "反馈的内容不能为空");
            st.rows("feedbacks").add(obj("id", st.newId(), "userId", s(u, "id"), "content", c.p("content")));
            return ok(obj());
        });
    }

    // ---- 支付密码：短信验证码设置，旧密码修改
    private void payPassword() {
        onUser("wallet/editPayPassword", (c, u) -> {
            if (!s(u, "phone").equals(c.p("loginName")) || !codeOk(c.p("loginName"), c.p("smscode"))) {
                return fail("12000004", "无效的验证码");
            }
            if (c.p("payPassword").isEmpty()) return fail("12000002", "支付密码不能为空");
            u.addProperty("payPassword", c.p("payPassword"));
            return ok(obj());
        });
        onUser("wallet/changePayPassword", (c, u) -> {
            // The comparison ignores case, so an MD5 sent in either hex case matches.
            if (s(u, "payPassword").isEmpty() || !s(u, "payPassword").equalsIgnoreCase(c.p("oldPwd"))) {
                return fail("12000006", "身份验证失败");
            }
            if (c.p("newPwd").isEmpty()) return fail("12000002", "支付密码不能为空");
            u.addProperty("payPassword", c.p("newPwd"));
            return ok(obj());
        });
    }
}
