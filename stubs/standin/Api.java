/*
 * Stand-in for the app's backend: the handlers of the /xp and /v1 endpoints that the app's jobs call
 * (com.ixrador.app.api.*, com.lorvatix.app.api.Common2Api, com.ixrador.app.http.MyOkHttpUtil). Each one works
 * on the in-memory State; field names and types follow the models the screens parse. Billing answers unpaid:
 * a pay order turns paid only when a test sets State.PayOrder.paid (the wallet balance can pay by itself).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.BackendServer.Fail;
import standin.BackendServer.Handler;
import standin.BackendServer.Req;
import standin.State.Task;
import standin.State.User;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.State.*;

class Api {

    static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final SecureRandom RND = new SecureRandom();
    private static final long CODE_TTL = 10 * 60 * 1000L;

    private static void on(String path, Handler h) {
        ROUTES.put(path, h);
    }

    // ---------------------------------------------------------------- 账号
    static {
        on("/xp/code/send", r -> {
            String account = r.p("account");
            if (!account.matches("\\+?\\d{5,15}")) throw new Fail(400, "手机号格式不正确");
            SmsCode c = new SmsCode();
            c.code = String.format("%04d", RND.nextInt(10000));
            c.time = System.currentTimeMillis();
            if (!r.p("from").isEmpty()) c.from = r.p("from");
            r.st.codes.put(account, c);
            // 替代短信：验证码打印在服务端控制台
            System.out.println("[standin] SMS code for " + account + ": " + c.code
                    + (r.p("from").isEmpty() ? "" : " (" + r.p("from") + ")"));
            return "验证码已发送";
        });
        on("/xp/user/login_code", r -> {
            String account = r.p("account");
            checkCode(r.st, account, r.p("code"));
            User u = r.st.userFor(account);
            Oauth o = r.st.oauths.get(r.p("oauth2_id"));
            if (o != null && o.uid == null) bindOauth(r.st, u, o.platform, o.openId);
            return auth(r.st, u);
        });
        on("/xp/user/login_pwd", r -> {
            User u = r.st.userByMobile(r.p("account"));
            if (u == null || u.password.isEmpty()) throw new Fail(400, "该账号未设置密码，请用验证码登录");
            if (!u.password.equals(r.p("password"))) throw new Fail(400, "账号或密码错误");
            return auth(r.st, u);
        });
        on("/xp/user/reset_pwd", r -> {
            User u = r.st.userByMobile(r.p("account"));
            if (u == null) throw new Fail(400, "该手机号未注册");
            if (r.p("password").isEmpty()) throw new Fail(400, "请输入密码");
            checkCode(r.st, u.mobile, r.p("code"), "reset_password");
            u.password = r.p("password");
            return "密码已重置";
        });
        on("/xp/user/login_3rd", r -> {
            String platform = r.p("platform"), openId = r.p("openId");
            if (platform.isEmpty() || openId.isEmpty()) throw new Fail(400, "缺少第三方账号");
            Oauth o = oauth(r.st, platform, openId);
            if (o.uid == null) {
                Long cur = r.st.tokens.get(r.p("token"));
                if (cur != null) bindOauth(r.st, r.st.user(cur), platform, openId);
            }
            Map<String, Object> m = obj("oauth2_id", o.id, "binded", o.uid == null ? "0" : "1", "login", null);
            if (o.uid != null) m.put("login", auth(r.st, r.st.user(o.uid)));
            return m;
        });
        on("/xp/user/logout", r -> {
            r.st.tokens.remove(r.token);
            return "已退出登录";
        });
        on("/xp/user/update/location", r -> {
            User u = r.need();
            u.lat = r.p("lat");
            u.lon = r.p("lon");
            if (!r.p("areaCode").isEmpty()) u.areaCode = r.p("areaCode");
            return "ok";
        });
        on("/xp/user/update/push", r -> {
            r.need().registrationId = r.p("registrationId");
            return "ok";
        });
        on("/xp/user/bind/oauth", r -> {
            User u = r.need();
            Oauth o = oauth(r.st, r.p("platform"), r.p("openId"));
            if (o.uid != null && o.uid != u.uid) throw new Fail(400, "该账号已绑定其他用户");
            bindOauth(r.st, u, o.platform, o.openId);
            return "绑定成功";
        });
        on("/xp/user/profile/mine", r -> profile(r.st, r.need()));
        on("/xp/user/profile/update", r -> {
            User u = r.need();
            for (String k : new String[]{"nickname", "headIcon", "address", "addressDetail", "lon", "lat", "signature",
                    "gender", "email", "age", "birth"}) {
                if (!r.params.containsKey(k)) continue;
                String v = r.p(k);
                try {
                    User.class.getField(k).set(u, v);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return "修改成功";
        });
        on("/xp/user/center", r -> {
            User u = r.need();
            boolean worker = r.p("master").equals("1");
            List<Task> mine = filter(r.st, t -> worker ? t.masterId == u.uid : t.userId == u.uid);
            return obj("uid", "" + u.uid, "headIcon", u.headIcon, "nickname", u.nickname,
                    "isBlueVip", "1".equals(u.blueMaster) ? 1 : 0,
                    "orderWaitingRob", "" + count(mine, t -> inTab("1", t)),
                    "orderWaitingHome", "" + count(mine, t -> inTab("2", t)),
                    "orderWaitingComment", "" + count(mine, t -> t.status.equals(TASK_DONE)),
                    "orderFinished", "" + count(mine, t -> inTab("3", t)),
                    "orderCancellation", "" + count(mine, t -> inTab("4", t)),
                    "orderAssignToMe", "" + count(mine, t -> t.masterId == u.uid && "1".equals(t.assignType) && inTab("1", t)),
                    "wallet", money(u.money));
        });
        on("/xp/user/firm/detail", r -> obj("nickname", r.need().nickname));
        on("/xp/common/version", r -> {
            Version v = r.st.version;
            return obj("versionName", v.versionName, "versionCode", v.versionCode, "url", v.url,
                    "changeLog", v.changeLog, "isForce", v.isForce, "platform", v.platform);
        });

        // /v1：换绑手机与支付密码（MyOkHttpUtil，Gson 读 {code, message, data}）
        on("/v1/user/checkPhoneCode", r -> {
            if (!r.need().mobile.equals(r.p("phone"))) throw new Fail(400, "请输入本账号绑定的手机号");
            checkCode(r.st, r.p("phone"), r.p("code"));
            return "验证通过";
        });
        on("/v1/user/updatePhone", r -> {
            User u = r.need();
            String phone = r.p("newPhone");
            checkCode(r.st, phone, r.p("code"));
            User other = r.st.userByMobile(phone);
            if (other != null && other != u) throw new Fail(400, "该手机号已被使用");
            u.mobile = phone;
            return "换绑成功";
        });
        on("/v1/user/savePayPassword", r -> {
            User u = r.need();
            if (r.p("payPassword").isEmpty()) throw new Fail(400, "请输入支付密码");
            u.payPassword = r.p("payPassword");
            return "设置成功";
        });
        on("/v1/user/updatePayPassword", r -> {
            User u = r.need();
            if (u.payPassword.isEmpty() || !u.payPassword.equals(r.p("pastPayPassword")))
                throw new Fail(400, "原支付密码错误");
            if (r.p("newPayPassword").isEmpty()) throw new Fail(400, "请输入新支付密码");
            u.payPassword = r.p("newPayPassword");
            return "修改成功";
        });
    }

    // ---------------------------------------------------------------- 服务类目、搜索、师傅
    static {
        on("/xp/service/list", r -> {
            List<Object> stuff = new ArrayList<>(), action = new ArrayList<>(), combine = new ArrayList<>();
            for (Object[] o : r.st.stuffs)
                stuff.add(obj("stuffName", o[1], "bg1", icon("stuff", o[0], 1), "bg2", icon("stuff", o[0], 2), "id", o[0], "select", false));
            for (Object[] o : r.st.actions)
                action.add(obj("id", o[0], "bg1", icon("action", o[0], 1), "bg2", icon("action", o[0], 2), "actionName", o[1], "select", false));
            for (Object[] o : r.st.combines)
                combine.add(obj("id", o[0], "shortName", o[1], "actionId", o[2], "stuffId", o[3], "select", false));
            return obj("stuff", stuff, "action", action, "combine", combine);
        });
        on("/xp/service/setup", r -> {
            User u = r.need();
            if (!(r.json instanceof JSONArray) || ((JSONArray) r.json).isEmpty()) throw new Fail(400, "请选择擅长服务");
            u.services.clear();
            for (Object o : (JSONArray) r.json) {
                JSONObject j = (JSONObject) o;
                u.services.add(new long[]{j.getLongValue("combineId"), j.getLongValue("stuffId"), j.getLongValue("actionId")});
            }
            u.role = "1";
            return "设置成功";
        });
        on("/xp/search/hot", r -> {
            List<Map.Entry<String, Long>> es = new ArrayList<>(r.st.searchCounts.entrySet());
            es.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Long> e : es.subList(0, Math.min(10, es.size())))
                out.add(obj("keyword", e.getKey(), "searchCount", e.getValue()));
            return out;
        });
        on("/xp/master/search", r -> {
            String kw = r.p("keyword");
            if (!kw.isEmpty()) r.st.searchCounts.merge(kw, 1L, Long::sum);
            List<Object> services = new ArrayList<>(), masters = new ArrayList<>();
            java.util.Set<Object> listed = new java.util.HashSet<>(); // 组合简称与类目+动作同名时只列一次
            for (Object[] c : r.st.combines)
                if (((String) c[1]).contains(kw) && listed.add(c[1]))
                    services.add(obj("name", c[1], "combineId", "" + c[0], "actionId", "" + c[2], "stuffId", "" + c[3], "tag", "combine"));
            for (Object[] s : r.st.stuffs)
                for (Object[] a : r.st.actions) {
                    String name = (String) s[1] + a[1];
                    if (name.contains(kw) && services.size() < 20 && listed.add(name))
                        services.add(obj("name", name, "combineId", "0", "actionId", "" + a[0], "stuffId", "" + s[0], "tag", "stuff"));
                }
            User me = r.me();
            for (User m : masters(r.st))
                if (m.nickname.contains(kw) || serviceText(r.st, m).contains(kw)) masters.add(profileVo(r.st, m, me));
            return obj("services", services, "masters", masters);
        });
        on("/xp/master/list", r -> {
            String kw = r.p("keyword");
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (User m : masters(r.st))
                if (kw.isEmpty() || m.nickname.contains(kw) || m.mobile.contains(kw) || serviceText(r.st, m).contains(kw))
                    out.add(obj("uid", "" + m.uid, "headIcon", m.headIcon, "nickname", m.nickname, "mobile", m.mobile,
                            "score", "" + score(r.st, m.uid), "sueTimes", "" + sueTimes(r.st, m.uid),
                            "orderFinished", "" + finished(r.st, m.uid), "service", serviceText(r.st, m),
                            "isFav", fav(me, m) ? "1" : "0", "inTime", m.inTime, "id", "" + m.uid));
            return slice(out, r);
        });
        on("/xp/master/detail", r -> masterInfo(r.st, master(r.st, r.p("uid")), r.me()));
        on("/xp/master/grablist", r -> {
            User me = r.need();
            List<String> mine = names(r.st, me);
            List<Object> same = new ArrayList<>(), all = new ArrayList<>();
            for (User m : masters(r.st)) {
                if (m == me) continue;
                all.add(robMaster(m));
                for (String n : names(r.st, m)) if (mine.contains(n)) {
                    same.add(robMaster(m));
                    break;
                }
            }
            return same.isEmpty() ? all : same;
        });
        on("/xp/master/areaMaster", r -> {
            List<Object> out = new ArrayList<>();
            for (User m : masters(r.st))
                if (!m.areaCode.isEmpty() && m.areaCode.equals(r.p("areaCode")) && !m.lat.isEmpty() && !m.lon.isEmpty())
                    out.add(robMaster(m));
            return out;
        });
        on("/xp/collect/add", r -> {
            User u = r.need();
            u.favs.add(master(r.st, r.p("mid")).uid);
            return "收藏成功";
        });
        on("/xp/collect/delete", r -> {
            r.need().favs.remove(parseLong(r.p("mid")));
            return "已取消收藏";
        });
        on("/xp/task/master/commentList", r -> {
            long uid = parseLong(r.p("uid"));
            List<Object> out = new ArrayList<>();
            for (Task t : filter(r.st, t -> t.masterId == uid && t.status.equals(TASK_COMMENTED)))
                out.add(obj("id", "" + t.id, "commentScore", t.commentScore, "commentContent", t.commentContent));
            return page(out, r);
        });
    }

    // ---------------------------------------------------------------- 联系人、订单
    static {
        on("/xp/contact/list", r -> {
            User u = r.need();
            List<Object> out = new ArrayList<>();
            for (Contact c : r.st.contacts.values())
                if (c.userId == u.uid)
                    out.add(0, obj("gender", c.gender, "name", c.name, "mobile", c.mobile, "id", "" + c.id, "userId", "" + c.userId, "select", false));
            Map<String, Object> p = page(out, r);
            p.remove("totalPage");
            return p;
        });
        on("/xp/contact/save", r -> {
            User u = r.need();
            if (r.p("name").isEmpty() || r.p("mobile").isEmpty()) throw new Fail(400, "请填写联系人和电话");
            Contact c = r.st.contacts.get(parseLong(r.p("id")));
            if (c == null || c.userId != u.uid) {
                c = new Contact();
                c.id = r.st.id();
                c.userId = u.uid;
                r.st.contacts.put(c.id, c);
            }
            c.name = r.p("name");
            c.mobile = r.p("mobile");
            if (!r.p("gender").isEmpty()) c.gender = r.p("gender");
            return obj("id", "" + c.id);
        });
        on("/xp/contact/delete", r -> {
            User u = r.need();
            int n = 0;
            for (String id : r.p("id").split(",")) {
                Contact c = r.st.contacts.get(parseLong(id));
                if (c != null && c.userId == u.uid && r.st.contacts.remove(c.id) != null) n++;
            }
            if (n == 0) throw new Fail(400, "联系人不存在");
            return "已删除" + n + "个联系人";
        });
        on("/xp/task/add", r -> {
            User u = r.need();
            Task t = new Task();
            t.id = r.st.id();
            t.userId = u.uid;
            t.orderId = "XP" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + t.id;
            t.lat = r.p("lat");
            t.lon = r.p("lon");
            t.addressTitle = r.p("addressTitle");
            t.addressDetail = r.p("addressDetail");
            t.contactId = r.p("contactId");
            t.combineId = "" + parseLong(r.p("combineId"));
            t.stuffId = "" + parseLong(r.p("stuffId"));
            t.actionId = "" + parseLong(r.p("actionId"));
            String stop = r.p("stopTime");
            t.unlimitTime = stop.isEmpty() || stop.equals("不限时间") ? "1" : "0";
            t.endTime = stop.isEmpty() ? "不限时间" : stop;
            t.stuffInfo = r.p("stuffInfo");
            t.content = r.p("content");
            t.mediaImage = r.p("mediaImage");
            t.mediaVideo = r.p("mediaVideo");
            t.realFirm = r.p("realFirm").isEmpty() ? "0" : r.p("realFirm");
            t.price = r.p("price").isEmpty() ? "0" : r.p("price");
            t.demandName = !r.p("demandName").isEmpty() ? r.p("demandName")
                    : r.st.serviceName(parseLong(t.combineId), parseLong(t.stuffId), parseLong(t.actionId));
            if (t.demandName.isEmpty()) t.demandName = "维修服务";
            t.createTime = now();
            long masterId = parseLong(r.p("masterId"));
            if (masterId != 0) assign(r.st, t, master(r.st, "" + masterId));
            r.st.tasks.put(t.id, t);
            return obj("id", "" + t.id);
        });
        on("/xp/task/list", r -> {
            User u = r.need();
            String at = r.p("assignType");
            return orders(r, filter(r.st, t -> t.userId == u.uid && inTab(r.p("status"), t)
                    && (at.isEmpty() || at.equals("0") || at.equals(t.assignType))));
        });
        on("/xp/task/masterInfo", r -> {
            User u = r.need();
            return orders(r, filter(r.st, t -> t.masterId == u.uid && inTab(r.p("status"), t)));
        });
        on("/xp/task/firmList", r -> {
            User u = r.need();
            String at = r.p("assignType"), st = r.p("status");
            return orders(r, filter(r.st, t -> t.userId == u.uid && "1".equals(t.realFirm)
                    && (st.equals("0") ? t.status.equals(TASK_OPEN) && !t.paid : inTab(st, t))
                    && (at.isEmpty() || at.equals(t.assignType))));
        });
        on("/xp/task/detail", r -> {
            r.need();
            return orderInfo(r.st, task(r.st, r.p("id")));
        });
        on("/xp/task/real/detail", r -> {
            r.need();
            return JSON.toJSONString(orderInfo(r.st, task(r.st, r.p("id"))));
        });
        on("/xp/task/grab/detail", r -> {
            r.need();
            Task t = task(r.st, r.p("id"));
            User m = r.st.user(t.masterId);
            boolean loc = m != null && !m.lat.isEmpty() && !m.lon.isEmpty();
            return obj("taskLon", t.lon, "endTime", t.endTime, "taskLat", t.lat,
                    "masterLat", loc ? m.lat : t.lat, "masterLon", loc ? m.lon : t.lon, "status", t.status,
                    "unlimitTime", t.unlimitTime, "account", m == null ? "" : m.mobile, "demandName", t.demandName,
                    "uid", m == null ? "" : "" + m.uid);
        });
        on("/xp/task/cancel", r -> {
            User u = r.need();
            Task t = task(r.st, r.p("id"));
            if (t.userId != u.uid) throw new Fail(403, "无权操作该订单");
            if (!t.status.equals(TASK_OPEN) && !t.status.equals(TASK_TAKEN)) throw new Fail(400, "当前状态不能取消订单");
            t.status = TASK_CANCELLED;
            if (t.masterId != 0)
                r.st.notify(t.masterId, "cancel", "task", "" + t.id, "订单已取消", "用户取消了订单：" + t.demandName);
            return "订单已取消";
        });
        on("/xp/task/delete", r -> {
            User u = r.need();
            int n = 0;
            for (Task t : filter(r.st, t -> t.userId == u.uid
                    && (r.p("id").isEmpty() ? t.status.equals(TASK_CANCELLED) : ("" + t.id).equals(r.p("id"))))) {
                if (!t.status.equals(TASK_CANCELLED) && !t.status.equals(TASK_OPEN)) throw new Fail(400, "进行中的订单不能删除");
                r.st.tasks.remove(t.id);
                n++;
            }
            return "已删除" + n + "个订单";
        });
        on("/xp/task/comment", r -> {
            User u = r.need();
            Task t = task(r.st, r.p("id"));
            if (t.userId != u.uid) throw new Fail(403, "无权操作该订单");
            if (!t.status.equals(TASK_DONE)) throw new Fail(400, "订单完成后才能评价");
            int score = (int) parseLong(r.p("commentScore"));
            if (score <= 0 || score > 100) throw new Fail(400, "请对师傅服务进行评分");
            t.commentScore = "" + score;
            t.commentContent = r.p("commentContent");
            t.status = TASK_COMMENTED;
            return "评价成功";
        });
        on("/xp/task/grabbing", r -> {
            User u = r.need();
            double lat = parseDouble(r.p("lat")), lon = parseDouble(r.p("lon"));
            List<Task> ts = filter(r.st, t -> t.status.equals(TASK_OPEN) && (t.masterId == u.uid
                    || t.masterId == 0 && t.userId != u.uid && !t.refusedBy.contains(u.uid) && distance(lat, lon, t) <= 50_000));
            ts.sort((a, b) -> Double.compare(distance(lat, lon, a), distance(lat, lon, b)));
            List<Object> out = new ArrayList<>();
            for (Task t : ts) out.add(robInfo(t));
            return out;
        });
        on("/xp/task/changeGrabbing", r -> {
            User u = r.need();
            Task t = task(r.st, r.p("id"));
            if (t.userId == u.uid) throw new Fail(400, "不能接自己发布的订单");
            if (!t.status.equals(TASK_OPEN) || t.masterId != 0 && t.masterId != u.uid) throw new Fail(400, "订单已被抢");
            t.masterId = u.uid;
            t.status = TASK_TAKEN;
            r.st.notify(t.userId, "rob", "task", "" + t.id, "师傅已接单", u.nickname + "接了您的订单：" + t.demandName);
            return "抢单成功";
        });
        on("/xp/task/refuse", r -> {
            User u = r.need();
            Task t = task(r.st, r.p("id"));
            if (t.masterId != u.uid || !t.status.equals(TASK_OPEN)) throw new Fail(400, "该订单不是指派给您的待接订单");
            release(r.st, t, u, "transfer_fail", "师傅拒绝了指派，订单已进入抢单池");
            return "已拒绝";
        });
        on("/xp/task/transfer/help", r -> {
            User u = r.need();
            Task t = task(r.st, r.p("id"));
            if (t.masterId != u.uid || !t.status.equals(TASK_TAKEN)) throw new Fail(400, "当前订单不能转单");
            release(r.st, t, u, "transfer_ok", "师傅发起转单，订单已重新进入抢单池");
            return "转单成功";
        });
        on("/xp/task/arrived", r -> {
            User u = r.need();
            Task t = task(r.st, r.p("id"));
            if (t.userId != u.uid && t.masterId != u.uid) throw new Fail(403, "无权操作该订单");
            if (!t.status.equals(TASK_TAKEN)) throw new Fail(400, "当前状态不能确认到达");
            t.status = TASK_ARRIVED;
            return "师傅已到达";
        });
        on("/xp/task/completion", r -> {
            User u = r.need();
            Task t = task(r.st, r.p("id"));
            if (t.userId != u.uid && t.masterId != u.uid) throw new Fail(403, "无权操作该订单");
            if (!t.status.equals(TASK_ARRIVED)) throw new Fail(400, "师傅到达后才能完成订单");
            t.status = TASK_DONE;
            t.finishTime = now();
            User m = r.st.user(t.masterId);
            if (t.paid && m != null) { // 已付款的订单，人工费进师傅钱包
                double p = price(r.st, t);
                m.money += p;
                m.moneyProfit += p;
                r.st.trade(m.uid, money(p), "service", "订单收入：" + t.demandName);
            }
            return "订单完成";
        });
        on("/xp/task/assign/master", r -> {
            User u = r.need();
            Task t = task(r.st, r.p("taskId"));
            if (t.userId != u.uid) throw new Fail(403, "无权操作该订单");
            if (!t.status.equals(TASK_OPEN)) throw new Fail(400, "订单已被接单");
            assign(r.st, t, master(r.st, r.p("masterId")));
            return "指派成功";
        });
        on("/v1/order/price/addPrice", r -> {
            r.need();
            Task t = taskByNo(r.st, r.p("orderId"));
            if (!t.status.equals(TASK_OPEN)) throw new Fail(400, "订单已被接单");
            if (parseDouble(r.p("price")) <= 0) throw new Fail(400, "请输入报价");
            t.price = r.p("price");
            return "报价成功";
        });
        on("/v1/order/commonDetail", r -> { // 报价页的订单详情，路径 /v1/order/commonDetail/{id}
            r.need();
            Task t = taskByNo(r.st, r.p("id"));
            Map<String, Object> o = orderInfo(r.st, t);
            List<String> imgs = new ArrayList<>(), files = new ArrayList<>();
            for (String s : t.mediaImage.split(",")) if (!s.isEmpty()) imgs.add(s);
            for (String s : t.mediaVideo.split(",")) if (!s.isEmpty()) files.add(s);
            return obj("address", t.addressTitle + t.addressDetail, "contact", o.get("name"), "contactWay", o.get("mobile"),
                    "orderTime", t.endTime, "serviceType", t.demandName, "goods", t.stuffInfo, "details", t.content,
                    "detailsUrl", obj("imageUrl", imgs, "fileUrl", files));
        });
        on("/v1/order/findOrderByType", r -> {
            User u = r.need();
            String type = r.p("type");
            List<Object> out = new ArrayList<>();
            for (Task t : filter(r.st, t -> t.status.equals(TASK_OPEN) && (type.equals("3") ? t.masterId == u.uid
                    : t.masterId == 0 && t.userId != u.uid && t.unlimitTime.equals(type.equals("1") ? "1" : "0")))) {
                List<String> imgs = new ArrayList<>();
                for (String s : t.mediaImage.split(",")) if (!s.isEmpty()) imgs.add(s);
                out.add(obj("serviceType", t.demandName, "goods", t.stuffInfo, "details", t.content,
                        "address", t.addressTitle + t.addressDetail, "detailsUrl", obj("imageUrl", imgs),
                        "order_latitude", t.lat, "order_longitude", t.lon));
            }
            return out;
        });
    }

    // ---------------------------------------------------------------- 投诉、申诉、反馈、消息、认证
    static {
        on("/xp/court/report/reasons", r -> r.st.reportReasons);
        on("/xp/court/report", r -> {
            User u = r.need();
            if (r.p("reason").isEmpty()) throw new Fail(400, "请选择投诉原因");
            Task t = task(r.st, r.p("taskId"));
            Rec rec = record(r, r.st.complaints, "reason", "detail", "img", "taskId");
            rec.fields.put("masterUid", "" + t.masterId);
            return "投诉已提交";
        });
        on("/xp/court/beg", r -> {
            r.need();
            if (r.p("detail").isEmpty()) throw new Fail(400, "请填写申诉内容");
            record(r, r.st.appeals, "detail", "img", "caseId");
            return "申诉已提交";
        });
        // 举报（ReportBadUI、SueDialog 经 Common2Api.report）：被举报的内容、类别、说明、图片视频
        on("/xp/report/add", r -> {
            r.need();
            if (r.p("what").isEmpty() || r.p("which").isEmpty()) throw new Fail(400, "缺少举报对象");
            record(r, r.st.reports, "what", "which", "userId", "type", "content", "medias");
            return "举报已提交";
        });
        on("/xp/feedback/type/list", r -> {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < r.st.feedbackTypes.size(); i++) out.add(obj("id", "" + (i + 1), "title", r.st.feedbackTypes.get(i)));
            return out;
        });
        on("/xp/feedback/add", r -> {
            r.need();
            if (r.p("content").isEmpty()) throw new Fail(400, "请填写反馈内容");
            record(r, r.st.feedbacks, "type", "content", "medias");
            return "反馈成功";
        });
        on("/xp/notify/list", r -> {
            User u = r.need();
            List<Object> out = new ArrayList<>();
            for (Message m : r.st.messages)
                if (m.uid == u.uid && (r.p("type").isEmpty() || r.p("type").equals(m.type)))
                    out.add(obj("content", m.content, "createTime", m.createTime, "mid", m.mid, "id", "" + m.id,
                            "title", m.title, "type", m.type, "m", m.m));
            Map<String, Object> p = page(out, r);
            p.put("serverTime", now());
            return p;
        });
        on("/xp/apply/get_ali_token", r -> {
            User u = r.need();
            String token = UUID.randomUUID().toString().replace("-", "");
            r.st.aliTokens.put(token, u.uid);
            return obj("token", token);
        });
        on("/xp/apply/report_ali_finish", r -> {
            User u = r.need();
            // 实人认证结果由认证 SDK 判定；这里只接受本服务发出过、尚未用掉的认证 token
            String token = null;
            for (Map.Entry<String, Long> e : r.st.aliTokens.entrySet())
                if (e.getValue() == u.uid && !r.st.aliFinished.contains(e.getKey())) token = e.getKey();
            if (token == null) throw new Fail(400, "未发起实名认证");
            r.st.aliFinished.add(token);
            u.realPerson = "1";
            identify(r.st, u);
            return "认证完成";
        });
        on("/v1/sys/getRealInfo", r -> { // RealUserInfoUI（MyOkHttpUtil.getRealUserInfo）
            User u = r.need();
            if (u.realInfo.isEmpty()) throw new Fail(400, "未实名认证");
            return u.realInfo;
        });
        on("/xp/apply/master/cert/upload", r -> {
            User u = r.need();
            if (r.p("cert1").isEmpty()) throw new Fail(400, "请上传资质证书");
            Rec rec = record(r, null, "cert1", "cert2", "cert3", "cert4");
            r.st.masterCerts.put(u.uid, rec);
            u.realMaster = review(r.st, rec);
            return "已提交审核";
        });
        on("/xp/apply/master/cert/get", r -> {
            Rec rec = r.st.masterCerts.get(r.need().uid);
            return rec == null ? "" : JSON.toJSONString(rec.fields);
        });
        on("/xp/apply/company/apply", r -> {
            User u = r.need();
            if (r.p("companyPhoto").isEmpty()) throw new Fail(400, "请上传营业执照");
            Rec rec = record(r, null, "isBoss", "companyPhoto");
            r.st.companyApplies.put(u.uid, rec);
            u.realCompany = review(r.st, rec);
            return "已提交审核";
        });
        on("/xp/apply/company/detail", r -> {
            Rec rec = r.st.companyApplies.get(r.need().uid);
            return rec == null ? null : rec.fields;
        });
    }

    // ---------------------------------------------------------------- 钱包、支付
    static {
        on("/xp/wallet/mine", r -> {
            User u = r.need();
            // coin、safeCoin 以分计（MasterVerifyUI：safeCoin > 20000 即 200 元），money、safeMoney 以元计
            return obj("coin", Math.round(u.money * 100), "safeCoin", Math.round(u.safeMoney * 100), "money", money(u.money), "safeMoney", money(u.safeMoney),
                    "id", "" + u.uid, "userId", "" + u.uid, "moneyWaiting", money(u.moneyWaiting), "moneyProfit", money(u.moneyProfit));
        });
        on("/xp/trade/list", r -> {
            User u = r.need();
            List<Object> out = new ArrayList<>();
            // 不带 type 是余额的账单；type=safe_coin 是信用金的
            boolean safe = r.p("type").equals("safe_coin");
            String kind = r.p("expendType"); // 1 只要支出（负数），2 只要收入
            for (Trade t : r.st.trades)
                if (t.uid == u.uid && safe == "safe_coin".equals(t.moneyType) && !kind.equals(t.money.startsWith("-") ? "2" : "1"))
                    out.add(obj("headIcon", t.headIcon, "money", t.money, "createTime", t.createTime, "moneyType", t.moneyType,
                            "id", "" + t.id, "content", t.content));
            return page(out, r);
        });
        on("/xp/wallet/withdraw", r -> {
            User u = r.need();
            double amount = parseDouble(r.p("amount"));
            if (amount < 1) throw new Fail(400, "提现金额不能少于1元");
            if (r.p("type").equals("safe_coin")) {
                if (amount > u.safeMoney + 1e-9) throw new Fail(400, "信用金余额不足");
                u.safeMoney -= amount;
            } else if (r.p("type").equals("coin")) {
                if (amount > u.moneyProfit + 1e-9) throw new Fail(400, "可提现金额不足");
                u.moneyProfit -= amount;
                u.money -= amount;
            } else throw new Fail(400, "提现类型错误");
            Rec rec = record(r, r.st.withdrawals, "type", "amount");
            rec.fields.put("status", "0"); // 待审核
            r.st.trade(u.uid, "-" + money(amount), r.p("type"), "提现申请");
            return "提交成功，请等待审核";
        });
        on("/xp/pay/order/recharge", r -> {
            double amount = parseDouble(r.p("amountYuan"));
            if (amount <= 0) throw new Fail(400, "金额有误");
            return payOrder(r, "recharge", amount, money(amount));
        });
        on("/xp/pay/order/safe_coin", r -> {
            double amount = parseDouble(r.p("amountYuan"));
            if (amount <= 0) throw new Fail(400, "金额有误");
            return payOrder(r, "safe_coin", amount, money(amount));
        });
        on("/xp/pay/order/service", r -> {
            User u = r.need();
            double sum = 0;
            List<String> ids = new ArrayList<>();
            for (String id : r.p("taskId").split(",")) {
                if (id.trim().isEmpty()) continue;
                Task t = task(r.st, id.trim());
                if (t.userId != u.uid) throw new Fail(403, "无权支付该订单");
                if (t.paid || t.status.equals(TASK_CANCELLED)) continue;
                sum += price(r.st, t);
                ids.add("" + t.id);
            }
            if (ids.isEmpty()) throw new Fail(400, "没有待支付的订单");
            return payOrder(r, "service", sum, String.join(",", ids));
        });
        on("/xp/pay/order/union", r -> {
            Union un = r.st.unions.get(parseLong(r.p("unionId")));
            if (un == null) throw new Fail(404, "工会不存在");
            return payOrder(r, "union", parseDouble(un.price), "" + un.id);
        });
        on("/xp/pay/order/query", r -> {
            r.need();
            PayOrder po = r.st.payOrders.get(r.p("orderNo"));
            if (po == null) throw new Fail(404, "支付订单不存在");
            if (!po.paid) throw new Fail(402, "订单未支付");
            settle(r.st, po);
            return "支付成功";
        });
    }

    // ---------------------------------------------------------------- 工会
    static {
        on("/xp/union/mine/detail", r -> {
            User u = r.need();
            Union un = unionOf(r.st, u.uid);
            if (un == null) return null;
            return obj("id", "" + un.id, "type", un.type, "owner", un.owner == u.uid ? 1 : 0, "userId", "" + un.owner,
                    "headIcon", un.headIcon, "price", un.price, "name", un.name, "summary", un.summary, "seller", un.seller,
                    "startTime", un.startTime, "dismissTime", un.dismissTime, "status", un.status);
        });
        on("/xp/union/create", r -> {
            User u = r.need();
            if (unionOf(r.st, u.uid) != null) throw new Fail(400, "您已加入工会");
            if (r.p("name").isEmpty()) throw new Fail(400, "请填写工会名称");
            Union un = new Union();
            un.id = r.st.id();
            un.owner = u.uid;
            un.type = r.p("type").isEmpty() ? "1" : r.p("type");
            un.headIcon = r.p("headIcon");
            un.name = r.p("name");
            un.summary = r.p("summary");
            un.seller = r.p("seller");
            un.price = money(r.st.unionPrices.getOrDefault(un.type, r.st.unionPrices.get("1")));
            un.startTime = now();
            un.dismissTime = un.startTime; // 付费后才生效
            r.st.unions.put(un.id, un);
            return obj("r", "" + un.id);
        });
        on("/xp/union/update", r -> {
            Union un = ownUnion(r, r.p("id"));
            if (!r.p("headIcon").isEmpty()) un.headIcon = r.p("headIcon");
            if (!r.p("name").isEmpty()) un.name = r.p("name");
            if (r.params.containsKey("summary")) un.summary = r.p("summary");
            return "修改成功";
        });
        on("/xp/union/member/list", r -> {
            User me = r.need();
            Union un = r.st.unions.get(parseLong(r.p("id")));
            if (un == null) throw new Fail(404, "工会不存在");
            List<Object> out = new ArrayList<>();
            for (Long uid : un.members.keySet()) out.add(masterInfo(r.st, r.st.user(uid), me));
            return page(out, r);
        });
        on("/xp/union/member/detail", r -> {
            User me = r.need();
            User m = master(r.st, r.p("uid"));
            Union un = unionOf(r.st, m.uid);
            String inTime = un == null ? m.inTime : un.owner == m.uid ? un.startTime : un.members.get(m.uid);
            return obj("service", serviceText(r.st, m), "score", "" + score(r.st, m.uid), "mobile", m.mobile,
                    "headIcon", m.headIcon, "nickname", m.nickname, "uid", "" + m.uid, "owner", un == null ? "" : "" + un.owner,
                    "inTime", inTime, "sueTimes", "" + sueTimes(r.st, m.uid), "orderFinished", "" + finished(r.st, m.uid),
                    "isFav", fav(me, m) ? "1" : "0", "realMaster", m.realMaster, "commentList", JSON.toJSONString(comments(r.st, m.uid)));
        });
        on("/xp/union/member/taskdetail", r -> {
            r.need();
            long uid = master(r.st, r.p("uid")).uid;
            return obj("memberDayTask", profit(r.st, uid, Calendar.DAY_OF_MONTH),
                    "memberMonthTask", profit(r.st, uid, Calendar.MONTH),
                    "memberQuarterTask", profit(r.st, uid, -1),
                    "memberYearTask", profit(r.st, uid, Calendar.YEAR));
        });
        on("/xp/union/join", r -> {
            User u = r.need();
            Union un = r.st.unions.get(parseLong(r.p("unionId")));
            if (un == null) throw new Fail(404, "工会不存在");
            if (unionOf(r.st, u.uid) != null) throw new Fail(400, "您已加入工会");
            un.members.put(u.uid, now());
            r.st.notify(un.owner, "union_in", "union", "" + un.id, "新成员加入", u.nickname + "加入了工会" + un.name);
            return "加入成功";
        });
        on("/xp/union/quit", r -> {
            User u = r.need();
            Union un = r.st.unions.get(parseLong(r.p("unionId")));
            if (un == null || un.members.remove(u.uid) == null) throw new Fail(400, "您不是该工会成员");
            return "已退出工会";
        });
        on("/xp/union/kick", r -> {
            Union un = ownUnion(r, r.p("unionId"));
            if (un.members.remove(parseLong(r.p("uid"))) == null) throw new Fail(400, "该师傅不是工会成员");
            return "已解约";
        });
    }

    // ================================================================ 辅助

    /** 启动时放入可下载的安装包和类目图标（存在上传区，GET 可取） */
    static void seedFiles(State st) {
        seedApk(st);
        for (String kind : new String[]{"stuff", "action"})
            for (int id = 1; id <= 10; id++) {
                put(st, "/xp/service/" + kind + "_" + id + "_1.png", png(new Color(0xB0BEC5)), "image/png");
                put(st, "/xp/service/" + kind + "_" + id + "_2.png", png(new Color(0x0096FF)), "image/png");
            }
    }

    /**
     * A passed real-person check: the person's record as the identity service reports it (st.identity) and
     * the two ID-card pictures it took, plain placeholders that are served.
     */
    static void identify(State st, User u) {
        u.realInfo.putAll(st.identity);
        put(st, "/xp/real/" + u.uid + "_1.png", png(new Color(0x90CAF9)), "image/png");
        put(st, "/xp/real/" + u.uid + "_2.png", png(new Color(0xFFCC80)), "image/png");
        String pic = "https://static.media.example/xp/real/" + u.uid;
        u.realInfo.put("realPic", pic + "_1.png," + pic + "_2.png");
    }

    /** The apk of the published version (st.version). */
    static void seedApk(State st) {
        try {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(apk)) {
                z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                z.write(("Manifest-Version: 1.0\nVersion-Name: " + st.version.versionName + "\n").getBytes("UTF-8"));
                z.closeEntry();
            }
            put(st, "/apk/xiupai.apk", apk.toByteArray(), "application/vnd.android.package-archive");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(State st, String path, byte[] b, String type) {
        Upload up = new Upload();
        up.bytes = b;
        up.contentType = type;
        st.uploads.put(path, up);
    }

    private static byte[] png(Color c) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String icon(String kind, Object id, int n) {
        return "https://static.media.example/xp/service/" + kind + "_" + id + "_" + n + ".png";
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static long parseLong(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double parseDouble(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void checkCode(State st, String account, String code) {
        checkCode(st, account, code, "login");
    }

    /** 验证码只对发送时的用途（from）有效 */
    private static void checkCode(State st, String account, String code, String from) {
        SmsCode c = st.codes.get(account);
        if (account.isEmpty() || c == null || !c.code.equals(code) || !c.from.equals(from)) throw new Fail(400, "验证码错误");
        st.codes.remove(account);
        if (System.currentTimeMillis() - c.time > CODE_TTL) throw new Fail(400, "验证码已过期");
    }

    private static Map<String, Object> auth(State st, User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.uid);
        return obj("uid", "" + u.uid, "token", token, "tokenType", "Bearer", "userInfo", userInfo(st, u));
    }

    private static Oauth oauth(State st, String platform, String openId) {
        for (Oauth o : st.oauths.values()) if (o.platform.equals(platform) && o.openId.equals(openId)) return o;
        Oauth o = new Oauth();
        o.id = "" + st.id();
        o.platform = platform;
        o.openId = openId;
        st.oauths.put(o.id, o);
        return o;
    }

    private static void bindOauth(State st, User u, String platform, String openId) {
        oauth(st, platform, openId).uid = u.uid;
        if (platform.equals("wx")) u.authWX = "1";
        else if (platform.equals("qq")) u.authQQ = "1";
        else if (platform.equals("wb")) u.authWB = "1";
        else throw new Fail(400, "不支持的平台");
    }

    static Map<String, Object> userInfo(State st, User u) {
        return obj("headIcon", u.headIcon, "role", u.role, "goodMaster", u.goodMaster, "gender", u.gender,
                "signature", u.signature, "lon", u.lon, "hasPassword", u.password.isEmpty() ? "0" : "1",
                "addressDetail", u.addressDetail, "nickname", u.nickname, "personType", u.personType, "email", u.email,
                "lat", u.lat, "realCompany", u.realCompany, "address", u.address, "safeMoney", money(u.safeMoney),
                "mobile", u.mobile, "birth", u.birth, "realname", u.realname, "blueMaster", u.blueMaster,
                "service", serviceText(st, u), "realMaster", u.realMaster, "realPerson", u.realPerson, "age", u.age,
                "uid", "" + u.uid, "sid", "" + u.uid);
    }

    private static Map<String, Object> profile(State st, User u) {
        Map<String, Object> m = userInfo(st, u);
        m.put("authWX", u.authWX);
        m.put("authQQ", u.authQQ);
        m.put("authWB", u.authWB);
        m.put("jail", obj("reason", u.jail.reason, "isInJail", u.jail.isInJail, "caseId", u.jail.caseId,
                "endTime", u.jail.endTime, "isDead", u.jail.isDead));
        return m;
    }

    private static List<String> names(State st, User u) {
        List<String> out = new ArrayList<>();
        for (long[] s : u.services) out.add(st.serviceName(s[0], s[1], s[2]));
        return out;
    }

    static String serviceText(State st, User u) {
        return String.join("、", names(st, u));
    }

    /** 师傅：设置过擅长服务的用户 */
    private static List<User> masters(State st) {
        List<User> out = new ArrayList<>();
        for (User u : st.users.values()) if (!u.services.isEmpty()) out.add(u);
        return out;
    }

    private static User master(State st, String uid) {
        User m = st.user(parseLong(uid));
        if (m == null) throw new Fail(404, "师傅不存在");
        return m;
    }

    private static boolean fav(User me, User m) {
        return me != null && me.favs.contains(m.uid);
    }

    private static int score(State st, long uid) {
        int n = 0, sum = 0;
        for (Task t : st.tasks.values())
            if (t.masterId == uid && t.status.equals(TASK_COMMENTED)) {
                n++;
                sum += (int) parseLong(t.commentScore);
            }
        return n == 0 ? 0 : sum / n;
    }

    private static int finished(State st, long uid) {
        return count(new ArrayList<>(st.tasks.values()), t -> t.masterId == uid && inTab("3", t));
    }

    private static int sueTimes(State st, long uid) {
        int n = 0;
        for (Rec r : st.complaints) if (("" + uid).equals(r.fields.get("masterUid"))) n++;
        return n;
    }

    private static List<Object> comments(State st, long uid) {
        List<Object> out = new ArrayList<>();
        for (Task t : filter(st, t -> t.masterId == uid && t.status.equals(TASK_COMMENTED)))
            if (out.size() < 10) out.add(obj("id", "" + t.id, "commentScore", t.commentScore, "commentContent", t.commentContent));
        return out;
    }

    private static Map<String, Object> masterInfo(State st, User m, User me) {
        Union un = unionOf(st, m.uid);
        return obj("nickname", m.nickname, "headIcon", m.headIcon, "service", serviceText(st, m), "score", score(st, m.uid),
                "mobile", m.mobile, "uid", "" + m.uid, "inTime", m.inTime, "owner", un == null ? "" : "" + un.owner,
                "orderFinished", "" + finished(st, m.uid), "commentList", comments(st, m.uid),
                "sueTimes", "" + sueTimes(st, m.uid), "isFav", fav(me, m) ? "1" : "0");
    }

    private static Map<String, Object> profileVo(State st, User m, User me) {
        Union un = unionOf(st, m.uid);
        return obj("userId", m.uid, "nickname", m.nickname, "headIcon", m.headIcon, "service", serviceText(st, m),
                "score", "" + score(st, m.uid), "mobile", m.mobile, "uid", "" + m.uid, "inTime", m.inTime,
                "owner", un == null ? 0L : un.owner, "lat", parseDouble(m.lat), "lon", parseDouble(m.lon),
                "orderFinished", "" + finished(st, m.uid), "sueTimes", "" + sueTimes(st, m.uid),
                "isFav", fav(me, m) ? 1 : 0, "realMaster", "1".equals(m.realMaster) ? 1 : 0);
    }

    private static Map<String, Object> robMaster(User m) {
        return obj("nickname", m.nickname, "uid", "" + m.uid, "headIcon", m.headIcon,
                "lat", "" + parseDouble(m.lat), "lon", "" + parseDouble(m.lon), "blueMaster", m.blueMaster);
    }

    private static Task task(State st, String id) {
        Task t = st.tasks.get(parseLong(id));
        if (t == null) throw new Fail(404, "订单不存在");
        return t;
    }

    private static Task taskByNo(State st, String no) {
        for (Task t : st.tasks.values()) if (t.orderId.equals(no)) return t;
        return task(st, no);
    }

    private static List<Task> filter(State st, Predicate<Task> p) {
        List<Task> out = new ArrayList<>();
        for (Task t : st.tasks.values()) if (p.test(t)) out.add(0, t); // 新的在前
        return out;
    }

    private static int count(List<Task> ts, Predicate<Task> p) {
        int n = 0;
        for (Task t : ts) if (p.test(t)) n++;
        return n;
    }

    /** 列表页签：1 待接单，2 待上门/服务中，3 已完成，4 已取消；空为全部 */
    static boolean inTab(String tab, Task t) {
        switch (tab) {
            case "1": return t.status.equals(TASK_OPEN);
            case "2": return t.status.equals(TASK_TAKEN) || t.status.equals(TASK_ARRIVED);
            case "3": return t.status.equals(TASK_DONE) || t.status.equals(TASK_COMMENTED);
            case "4": return t.status.equals(TASK_CANCELLED);
            default: return true;
        }
    }

    private static void assign(State st, Task t, User m) {
        if (m.uid == t.userId) throw new Fail(400, "不能指派给自己");
        t.masterId = m.uid;
        t.assignType = "1";
        st.notify(m.uid, "other", "task", "" + t.id, "新的指派订单", "您有一个指派订单：" + t.demandName);
    }

    /** 拒单/转单：订单回到抢单池，这位师傅不再看到它 */
    private static void release(State st, Task t, User m, String type, String text) {
        t.masterId = 0;
        t.assignType = "0";
        t.status = TASK_OPEN;
        t.refusedBy.add(m.uid);
        st.notify(t.userId, type, "task", "" + t.id, "订单状态变更", text + "：" + t.demandName);
    }

    private static double price(State st, Task t) {
        double p = parseDouble(t.price);
        return p > 0 ? p : st.visitFee;
    }

    private static double distance(double lat, double lon, Task t) {
        if (t.lat.isEmpty() || t.lon.isEmpty()) return Double.MAX_VALUE;
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(parseDouble(t.lat));
        double dLa = la2 - la1, dLo = Math.toRadians(parseDouble(t.lon) - lon);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, Object> orderInfo(State st, Task t) {
        User m = st.user(t.masterId), owner = st.user(t.userId);
        Contact c = st.contacts.get(parseLong(t.contactId));
        Map<String, Object> o = robInfo(t);
        o.put("name", c != null ? c.name : owner == null ? "" : owner.nickname);
        o.put("mobile", c != null ? c.mobile : owner == null ? "" : owner.mobile);
        o.put("masterName", m == null ? "" : m.nickname);
        o.put("score", m == null ? "0" : "" + score(st, m.uid));
        o.put("headIcon", m == null ? "" : m.headIcon);
        o.put("completedNumber", m == null ? "0" : "" + finished(st, m.uid));
        o.put("complaintNumber", m == null ? "0" : "" + sueTimes(st, m.uid));
        o.put("realMaster", m == null ? "0" : m.realMaster);
        o.put("realFirm", t.realFirm);
        return o;
    }

    private static Map<String, Object> robInfo(Task t) {
        return obj("id", "" + t.id, "userId", "" + t.userId, "masterId", t.masterId == 0 ? "" : "" + t.masterId,
                "assignType", t.assignType, "orderId", t.orderId, "addressTitle", t.addressTitle, "addressDetail", t.addressDetail,
                "lat", t.lat, "lon", t.lon, "contactId", t.contactId, "combineId", t.combineId, "stuffId", t.stuffId,
                "actionId", t.actionId, "unlimitTime", t.unlimitTime, "endTime", t.endTime, "stuffInfo", t.stuffInfo,
                "content", t.content, "price", t.price, "mediaImage", t.mediaImage, "mediaVideo", t.mediaVideo,
                "commentScore", t.commentScore, "commentContent", t.commentContent, "status", t.status, "demandName", t.demandName);
    }

    private static Map<String, Object> orders(Req r, List<Task> ts) {
        List<Object> out = new ArrayList<>();
        for (Task t : ts) out.add(orderInfo(r.st, t));
        Map<String, Object> p = page(out, r);
        p.remove("totalPage");
        return p;
    }

    /** 分页（page 从 1 起）：{total, totalPage, pageSize, currentPage, list} */
    private static Map<String, Object> page(List<Object> all, Req r) {
        int count = (int) Math.max(1, parseLong(r.p("count").isEmpty() ? "30" : r.p("count")));
        int page = (int) Math.max(1, parseLong(r.p("page")));
        return obj("total", all.size(), "totalPage", (all.size() + count - 1) / count, "pageSize", count,
                "currentPage", page, "list", slice(all, r));
    }

    private static List<Object> slice(List<Object> all, Req r) {
        int count = (int) Math.max(1, parseLong(r.p("count").isEmpty() ? "30" : r.p("count")));
        int page = (int) Math.max(1, parseLong(r.p("page")));
        int from = Math.min(all.size(), (page - 1) * count);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private static Rec record(Req r, List<Rec> into, String... keys) {
        Rec rec = new Rec();
        rec.id = r.st.id();
        rec.uid = r.need().uid;
        rec.createTime = now();
        for (String k : keys) rec.fields.put(k, r.p(k));
        if (into != null) into.add(rec);
        return rec;
    }

    /** 平台的审核（State.review）：通过 "1"，审核中 "2"，驳回 "3" 并附原因；返回该状态 */
    private static String review(State st, Rec rec) {
        String status = st.review.equals("pass") ? "1" : st.review.equals("reject") ? "3" : "2";
        rec.fields.put("rejectReason", status.equals("3") ? "资料不清晰，请重新上传" : "");
        rec.fields.put("status", status);
        return status;
    }

    private static Union unionOf(State st, long uid) {
        for (Union un : st.unions.values()) if (un.owner == uid || un.members.containsKey(uid)) return un;
        return null;
    }

    private static Union ownUnion(Req r, String id) {
        User u = r.need();
        Union un = r.st.unions.get(parseLong(id));
        if (un == null) throw new Fail(404, "工会不存在");
        if (un.owner != u.uid) throw new Fail(403, "只有工会创建者可以操作");
        return un;
    }

    /** 成员在本日/本月/本季/本年完成的订单数与人工费 */
    private static Map<String, Object> profit(State st, long uid, int field) {
        Calendar now = Calendar.getInstance();
        int n = 0;
        double sum = 0;
        for (Task t : st.tasks.values()) {
            if (t.masterId != uid || !inTab("3", t) || t.finishTime.isEmpty()) continue;
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t.finishTime));
            } catch (java.text.ParseException e) {
                continue;
            }
            boolean year = c.get(Calendar.YEAR) == now.get(Calendar.YEAR);
            boolean in = field == Calendar.YEAR ? year
                    : field == -1 ? year && c.get(Calendar.MONTH) / 3 == now.get(Calendar.MONTH) / 3
                    : field == Calendar.MONTH ? year && c.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                    : c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) && year;
            if (in) {
                n++;
                sum += t.paid ? price(st, t) : 0;
            }
        }
        return obj("price", (int) sum, "orderFinished", "" + n);
    }

    /**
     * 支付单。calculatePrice "1" 只报价；否则建一张未支付的支付单。微信/支付宝渠道返回调起参数，
     * 状态留在未支付（计费服务替身）；余额渠道 "coin" 由本服务从钱包扣款。
     */
    private static Map<String, Object> payOrder(Req r, String kind, double amount, String target) {
        User u = r.need();
        Map<String, Object> m = obj("orderNo", null, "totalPrice", money(amount), "payStatus", "0",
                "ret_wxpay_app", null, "ret_alipay_app", null);
        if (r.p("calculatePrice").equals("1")) return m;
        String payType = r.p("payType");
        if (payType.isEmpty() && !kind.equals("union")) throw new Fail(400, "请选择支付方式");
        PayOrder po = new PayOrder();
        po.orderNo = "P" + System.currentTimeMillis() + r.st.id();
        po.kind = kind;
        po.payType = payType;
        po.target = target;
        po.uid = u.uid;
        po.amount = amount;
        po.createTime = now();
        r.st.payOrders.put(po.orderNo, po);
        m.put("orderNo", po.orderNo);
        if (payType.equals("coin")) {
            if (kind.equals("recharge")) throw new Fail(400, "余额不能用于充值");
            if (u.money + 1e-9 < amount) throw new Fail(400, "余额不足");
            u.money -= amount;
            u.moneyProfit = Math.min(u.moneyProfit, u.money);
            r.st.trade(u.uid, "-" + money(amount), "coin", "余额支付：" + kind);
            po.paid = true;
            settle(r.st, po);
            m.put("payStatus", "1");
        } else if (payType.equals("wxpay_app") || payType.equals("alipay_app")) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String ts = "" + System.currentTimeMillis() / 1000;
            String prepay = "wx" + po.orderNo;
            String sign = Integer.toHexString(Arrays.hashCode(new String[]{r.st.wxAppId, prepay, nonce, ts})).toUpperCase();
            m.put(payType.equals("wxpay_app") ? "ret_wxpay_app" : "ret_alipay_app", obj("appid", r.st.wxAppId,
                    "partnerid", "standin", "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "pkg", "Sign=WXPay", "sign", sign));
        }
        return m;
    }

    /** 已支付的支付单入账一次 */
    static void settle(State st, PayOrder po) {
        if (!po.paid || po.settled) return;
        po.settled = true;
        User u = st.user(po.uid);
        switch (po.kind) {
            case "recharge":
                u.money += po.amount;
                st.trade(u.uid, money(po.amount), "recharge", "余额充值");
                break;
            case "safe_coin":
                u.safeMoney += po.amount;
                st.trade(u.uid, money(po.amount), "safe_coin", "信用金充值");
                break;
            case "service":
                for (String id : po.target.split(",")) {
                    Task t = st.tasks.get(parseLong(id));
                    if (t != null) t.paid = true;
                }
                break;
            case "union":
                Union un = st.unions.get(parseLong(po.target));
                if (un == null) break;
                Calendar c = Calendar.getInstance();
                try {
                    java.util.Date end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(un.dismissTime);
                    if (end.after(c.getTime())) c.setTime(end);
                } catch (java.text.ParseException ignored) {
                }
                c.add(Calendar.YEAR, 1);
                un.dismissTime = State.time(c.getTimeInMillis());
                un.status = "1";
                st.notify(un.owner, "union_recharge", "union", "" + un.id, "工会续费成功", "工会" + un.name + "有效期至" + un.dismissTime);
                break;
        }
    }
}
