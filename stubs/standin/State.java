/*
 * Stand-in for the app's backend (the /xp API on 203.0.113.10:9001 and 203.0.113.1:9001,
 * the /v1 API on api.repair.example and the media hosts). That backend can't be had here.
 * This file is its in-memory state: users, tokens, SMS codes, orders, contacts, wallet, pay orders, unions,
 * verification records, messages, uploads. Tests reach it through BackendServer.state() and may read or set
 * any field (for example a user's realPerson flag, or a pay order's paid flag).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

    // 订单状态
    public static final String TASK_OPEN = "1";      // 待接单（抢单池或已指派待接受）
    public static final String TASK_TAKEN = "4";     // 已接单，待上门
    public static final String TASK_ARRIVED = "6";   // 师傅已到达，服务中
    public static final String TASK_DONE = "7";      // 已完成，待评价
    public static final String TASK_COMMENTED = "8"; // 已评价
    public static final String TASK_CANCELLED = "9"; // 已取消

    public static class User {
        public long uid;
        public String mobile = "", nickname = "", headIcon = "", signature = "", realname = "", gender = "0";
        public String email = "", age = "", birth = "", address = "", addressDetail = "";
        public String lat = "", lon = "", areaCode = "", role = "0", personType = "1";
        public String password = "";          // 登录密码（login_pwd 校验）
        public String payPassword = "";       // 支付密码（/v1/user/savePayPassword）
        public String realPerson = "0", realMaster = "0", blueMaster = "0", goodMaster = "0", realCompany = "0";
        public String authWX = "", authQQ = "", authWB = ""; // 未绑定为空（ZhangHaoUI 以非空为已绑定）
        public String registrationId = "";
        public double money, moneyProfit, moneyWaiting, safeMoney;
        public final List<long[]> services = new ArrayList<>(); // {combineId, stuffId, actionId}
        public final Set<Long> favs = new LinkedHashSet<>();    // 收藏的师傅
        public final Jail jail = new Jail();
        public final Map<String, String> realInfo = new LinkedHashMap<>(); // 实人认证通过时认证服务报来的身份证信息
        public String inTime;
    }

    public static class Jail {
        public String reason = "", isInJail = "0", caseId = "0", endTime = "", isDead = "0";
    }

    public static class SmsCode {
        public String code;
        public String from = "login"; // 发送时的用途：不带 from 的（登录、换绑、支付密码）是 login
        public long time;
    }

    public static class Oauth {
        public String id, platform, openId;
        public Long uid;
    }

    public static class Task {
        public long id, userId, masterId;
        public String orderId = "", assignType = "0", addressTitle = "", addressDetail = "", lat = "", lon = "";
        public String contactId = "", combineId = "0", stuffId = "0", actionId = "0", unlimitTime = "0", endTime = "";
        public String stuffInfo = "", content = "", price = "0", mediaImage = "", mediaVideo = "", demandName = "";
        public String realFirm = "0", status = TASK_OPEN, commentScore = "", commentContent = "";
        public String createTime = "", finishTime = "";
        public boolean paid;
        public final Set<Long> refusedBy = new LinkedHashSet<>();
    }

    public static class Contact {
        public long id, userId;
        public String name = "", mobile = "", gender = "1";
    }

    public static class Union {
        public long id, owner;
        public String type = "1", headIcon = "", name = "", summary = "", seller = "", price = "0";
        public String startTime = "", dismissTime = "", status = "0"; // status "1" = 已付费生效
        public final Map<Long, String> members = new LinkedHashMap<>(); // uid → 加入时间
    }

    public static class PayOrder {
        public String orderNo, kind, payType, target, createTime;  // kind: recharge / safe_coin / service / union
        public long uid;
        public double amount;
        public boolean paid;      // 计费服务的替身：永远不会自己变成已支付，只有测试可以设置
        public boolean settled;   // 已支付后入账一次
    }

    public static class Trade {
        public long id, uid;
        public String money, moneyType, content, createTime, headIcon = "";
    }

    public static class Message {
        public long id, uid;
        public String type, m, mid, title, content, createTime;
    }

    public static class Rec {  // 意见反馈、投诉、申诉、提现申请、资质、厂商认证等
        public long id, uid;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public String createTime;
    }

    public static class Version {
        public String versionName = "1.0", url = "https://static.media.example/apk/xiupai.apk";
        public int versionCode = 1;
        public String changeLog = "", isForce = "0", platform = "android";
    }

    public static class Upload {
        public byte[] bytes;
        public String contentType;
    }

    public long nextUid = 10001, nextId = 1;
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<String, SmsCode> codes = new HashMap<>();
    public final Map<String, Oauth> oauths = new LinkedHashMap<>();
    public final Map<Long, Task> tasks = new LinkedHashMap<>();
    public final Map<Long, Contact> contacts = new LinkedHashMap<>();
    public final Map<Long, Union> unions = new LinkedHashMap<>();
    public final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    public final List<Trade> trades = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Rec> feedbacks = new ArrayList<>(), complaints = new ArrayList<>(), appeals = new ArrayList<>();
    public final List<Rec> withdrawals = new ArrayList<>(), pushReports = new ArrayList<>();
    public final List<Rec> reports = new ArrayList<>();
    public final Map<Long, Rec> companyApplies = new LinkedHashMap<>(), masterCerts = new LinkedHashMap<>();
    public final Map<String, Long> aliTokens = new HashMap<>();
    public final Set<String> aliFinished = new LinkedHashSet<>();
    public final Map<String, Long> searchCounts = new LinkedHashMap<>();
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    public final Version version = new Version();
    public final Map<String, String> identity = new LinkedHashMap<>(); // 认证服务对通过的实人认证报来的身份证信息（platform.properties 的 identity.*）
    public String review = "wait";                               // 平台审核：pass 通过，wait 留在审核中，reject 驳回
    public double visitFee = 30;                                 // 上门费（订单未填价格时）
    public final Map<String, Double> unionPrices = new HashMap<>(); // 工会类型 → 年费
    public String wxAppId = "YOUR_WX_PAY_APP_ID";

    // 服务类目：{id, 名称}；组合：{id, 简称, actionId, stuffId}
    public final List<Object[]> stuffs = new ArrayList<>(), actions = new ArrayList<>(), combines = new ArrayList<>();
    public final List<String> feedbackTypes = new ArrayList<>(), reportReasons = new ArrayList<>();

    public State() {
        String[] s = {"空调", "洗衣机", "冰箱", "热水器", "电视", "燃气灶", "油烟机", "水管", "电路", "门锁"};
        for (int i = 0; i < s.length; i++) stuffs.add(new Object[]{i + 1, s[i]});
        String[] a = {"维修", "安装", "清洗", "拆卸", "保养"};
        for (int i = 0; i < a.length; i++) actions.add(new Object[]{i + 1, a[i]});
        combines.add(new Object[]{1, "空调清洗", 3, 1});
        combines.add(new Object[]{2, "洗衣机维修", 1, 2});
        combines.add(new Object[]{3, "热水器安装", 2, 4});
        combines.add(new Object[]{4, "水管维修", 1, 8});
        combines.add(new Object[]{5, "电路维修", 1, 9});
        combines.add(new Object[]{6, "门锁安装", 2, 10});
        feedbackTypes.add("功能异常");
        feedbackTypes.add("体验问题");
        feedbackTypes.add("新功能建议");
        feedbackTypes.add("其他");
        reportReasons.add("服务态度差");
        reportReasons.add("未按时上门");
        reportReasons.add("乱收费");
        reportReasons.add("维修质量差");
        reportReasons.add("其他");
        unionPrices.put("1", 365.0);
        unionPrices.put("2", 999.0);
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    public long id() {
        return nextId++;
    }

    public User user(long uid) {
        return users.get(uid);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    /** 找到或新建该手机号的用户 */
    public User userFor(String mobile) {
        User u = userByMobile(mobile);
        if (u == null) {
            u = new User();
            u.uid = nextUid++;
            u.mobile = mobile;
            u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            u.inTime = now();
            users.put(u.uid, u);
        }
        return u;
    }

    public String stuffName(long id) {
        for (Object[] o : stuffs) if (((Integer) o[0]) == id) return (String) o[1];
        return "";
    }

    public String actionName(long id) {
        for (Object[] o : actions) if (((Integer) o[0]) == id) return (String) o[1];
        return "";
    }

    public Object[] combine(long id) {
        for (Object[] o : combines) if (((Integer) o[0]) == id) return o;
        return null;
    }

    /** 服务名：组合取简称，否则类目名+动作名 */
    public String serviceName(long combineId, long stuffId, long actionId) {
        Object[] c = combine(combineId);
        if (c != null) return (String) c[1];
        return stuffName(stuffId) + actionName(actionId);
    }

    public void notify(long uid, String type, String m, String mid, String title, String content) {
        Message msg = new Message();
        msg.id = id();
        msg.uid = uid;
        msg.type = type;
        msg.m = m;
        msg.mid = mid;
        msg.title = title;
        msg.content = content;
        msg.createTime = now();
        messages.add(0, msg);
    }

    /** money: 支出带 "-"，收入不带符号（账单行自己加 "+"） */
    public Trade trade(long uid, String money, String moneyType, String content) {
        Trade t = new Trade();
        t.id = id();
        t.uid = uid;
        t.money = money;
        t.moneyType = moneyType;
        t.content = content;
        t.createTime = now();
        trades.add(0, t);
        return t;
    }
}
