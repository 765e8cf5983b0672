package standin.sdkserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SDK's sign-in and billing server (and the WeChat OAuth endpoints the SDK calls),
 * for tests and local runs only. It keeps devices, SMS codes, accounts, real-name records and
 * orders in memory and answers each endpoint from its input. Billing answers unpaid: an order is
 * never paid here. The "sign" field of the requests is not checked.
 */
public class SdkServer {

    /** Server-side switches a test or run may change. */
    public static class Settings {
        public int isWxLogin = 1, isTapLogin = 1, isUmLogin = 1;
        /** 实名认证开关 (is_open_certity) */
        public int isRealName = 1;
        /** is_data_open and the sdk_notify flags */
        public int isDataOpen = 1, tt = 1, gdt = 1, ry = 1, ks = 1, bd = 1, uc = 1;
        public int communityOpen = 0;
        public String communityUrl = "";
        public int verifyOpen = 0;
        public String auditChannelId = "", auditPackageId = "";
        /** pay_config: 0 off, 1 app, 2 h5 */
        public int alipay = 1, wxpay = 1;
        /** /sdk/order and /sdk/pay answer this code with orderMsg when it is not 0 (e.g. 5 or 2805). */
        public int orderCode = 0, payCode = 0;
        public String orderMsg = "当前无法充值", payMsg = "当前无法支付";
        /** Product names by product_id; an unknown id is named by itself. */
        public final Map<String, String> productNames = new HashMap<>();
        /** Whether minors may play now (real-name result and login real_name_res). */
        public boolean minorPlayAllowed = false;
        /** /sdk/online_time result for minors (0 ok, 1 force logout, 2 stop) and their daily seconds. */
        public int minorOnlineResult = 0;
        public int minorDailySeconds = 90 * 60;
        public String wxPayAppId = "wxstandin0000001", wxPartnerId = "1900000001", wxPayKey = "standinkey";
        public String aliAppId = "2021000000000001";
    }

    private static class Account {
        String userId, userName, password, mobile, realName, cardId;
        LocalDate birth;
        int logins, pwdChanges;
    }

    private static class Order {
        String orderId, userId, productId, cpOrderId, payWay;
        int amount;
        boolean paid;
    }

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final long CODE_TTL_MS = 5 * 60 * 1000;

    public final Settings settings = new Settings();

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> requests = new HashMap<>();
    private final Set<String> devices = new HashSet<>();
    private final Map<String, String[]> codes = new HashMap<>();      // phone|purpose -> {code, expiry}
    private final Map<String, String> lastCodes = new HashMap<>();    // phone -> last code
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> thirdParty = new HashMap<>();  // "wx:"/"tap:"/"um:" + id
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> shownProducts = new HashSet<>();
    private final Map<String, String> wxTokens = new HashMap<>();     // access_token -> openid
    private int nextUserId = 100001, nextOrder = 1;

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code issued for this phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Bodies (or query parameters) received on this path, oldest first. */
    public synchronized List<JsonObject> requests(String path) {
        List<JsonObject> list = requests.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static void main(String[] args) throws IOException {
        SdkServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject in = new JsonObject();
            parseQuery(ex.getRequestURI().getRawQuery(), in);
            if (body.startsWith("{")) {
                JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> in.add(e.getKey(), e.getValue()));
            } else if (!body.isEmpty()) {
                parseQuery(body, in);
            }
            String html = null;
            JsonObject out;
            synchronized (this) {
                requests.computeIfAbsent(path, k -> new ArrayList<>()).add(in);
                if (path.equals("/referer/aliReferer") || path.startsWith("/h5pay/")) {
                    html = page(path, in);
                    out = null;
                } else {
                    out = answer(path, in);
                }
            }
            if (html == null && out == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = (html != null ? html : out.toString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", (html != null ? "text/html" : "application/json") + "; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, JsonObject in) {
        switch (path) {
            case "/sdk/initialization": {
                String id = hex(16);
                devices.add(id);
                JsonObject d = new JsonObject();
                d.addProperty("device_id", id);
                return ok(d);
            }
            case "/sdk/activation":
                if (!devices.contains(str(in, "device_id"))) return err(4000, "设备未注册");
                return ok(switches());
            case "/api/send":
                return sendCode(in);
            case "/sdk/reg":
                return register(in);
            case "/sdk/login_main/pwdlogin": {
                Account a = byName(str(in, "account_id"));
                if (a == null) a = byMobile(str(in, "account_id"));
                if (a == null || !a.password.equals(str(in, "password"))) return err(2006, "账号或密码错误");
                return login(a, "1");
            }
            case "/sdk/login_main/mblogin": {
                Account a = byMobile(str(in, "mobile"));
                if (a == null) return err(2007, "该手机号未注册");
                if (!useCode(str(in, "mobile"), "2", str(in, "verify_code"))) return err(2003, "验证码错误或已失效");
                return login(a, "2");
            }
            case "/sdk/login_main/wxlogin":
                return thirdLogin("wx:", str(in, "openid"), "3");
            case "/sdk/login_main/taplogin":
                return thirdLogin("tap:", str(in, "tap_user_id"), "5");
            case "/sdk/login_main/umlogin":
                return thirdLogin("um:", str(in, "um_token"), "4");
            case "/sdk/change_password": {
                Account a = byMobile(str(in, "mobile"));
                if (a == null) return err(2007, "该手机号未注册");
                if (str(in, "new_password").length() < 6) return err(2001, "密码不能少于6位");
                if (!useCode(a.mobile, "3", str(in, "verify_code"))) return err(2003, "验证码错误或已失效");
                a.password = str(in, "new_password");
                JsonObject d = user(a, "1");
                // 是否是第一次修改密码
                d.addProperty("is_first", a.pwdChanges++ == 0 ? 1 : 0);
                return ok(d);
            }
            case "/sdk/verify_id_card":
                return verifyIdCard(in);
            case "/sdk/order":
                return order(in);
            case "/sdk/pay":
                return pay(in);
            case "/order/query": {
                Order o = orders.get(str(in, "order_id"));
                if (o == null) return err(2009, "订单不存在");
                JsonObject d = new JsonObject();
                d.addProperty("order_id", o.orderId);
                d.addProperty("pay_state", o.paid ? 2 : 1);
                return ok(d);
            }
            case "/sdk/click_game":
                return ok(null);
            case "/sdk/show_game": {
                JsonObject r = ok(null);
                String key = LocalDate.now(ZONE) + "|" + str(in, "user_id") + "|" + str(in, "server_id") + "|"
                        + str(in, "player_id") + "|" + str(in, "product_id");
                r.addProperty("state", shownProducts.add(key) ? 1 : 0);
                return r;
            }
            case "/sdk/online_time":
                return onlineTime(in);
            case "/sns/oauth2/access_token":
                return wxAccessToken(in);
            case "/sns/userinfo": {
                String openid = wxTokens.get(str(in, "access_token"));
                JsonObject r = new JsonObject();
                if (openid == null || !openid.equals(str(in, "openid"))) {
                    r.addProperty("errcode", 40001);
                    r.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
                    return r;
                }
                // The profile is made up from the openid alone: a fixed nickname pattern, sex 0,
                // an empty headimgurl and a unionid on every answer. WeChat returns the user's own
                // profile with province, city, country and privilege, and gives a unionid only
                // when the app is bound to an open-platform account.
                r.addProperty("openid", openid);
                r.addProperty("nickname", "微信用户" + openid.substring(openid.length() - 4));
                r.addProperty("sex", 0);
                r.addProperty("headimgurl", "");
                r.addProperty("unionid", "o" + md5(openid).substring(0, 27));
                return r;
            }
            default:
                return null;
        }
    }

    private JsonObject switches() {
        Settings s = settings;
        JsonObject d = new JsonObject();
        d.addProperty("is_wx_login", s.isWxLogin);
        d.addProperty("is_tap_login", s.isTapLogin);
        d.addProperty("is_um_login", s.isUmLogin);
        d.addProperty("is_open_certity", s.isRealName);
        d.addProperty("is_data_open", s.isDataOpen);
        JsonObject n = new JsonObject();
        n.addProperty("tt", s.tt);
        n.addProperty("gdt", s.gdt);
        n.addProperty("ry", s.ry);
        n.addProperty("ks", s.ks);
        n.addProperty("bd", s.bd);
        n.addProperty("uc", s.uc);
        d.add("sdk_notify", n);
        JsonObject c = new JsonObject();
        c.addProperty("is_open", s.communityOpen);
        c.addProperty("url", s.communityUrl);
        d.add("community", c);
        JsonObject v = new JsonObject();
        v.addProperty("is_open", s.verifyOpen);
        v.addProperty("audit_channel_id", s.auditChannelId);
        v.addProperty("audit_package_id", s.auditPackageId);
        d.add("verify", v);
        return d;
    }

    private JsonObject sendCode(JsonObject in) {
        String phone = str(in, "phone"), purpose = str(in, "code");
        if (!phone.matches("1\\d{10}")) return err(2002, "手机号格式不正确");
        if (!purpose.matches("[123]")) return err(2001, "参数错误");
        boolean known = byMobile(phone) != null;
        if (purpose.equals("1") && known) return err(2005, "该手机号已注册");
        if (!purpose.equals("1") && !known) return err(2007, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + purpose, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS)});
        lastCodes.put(phone, code);
        System.out.println("[SdkServer] 验证码 phone=" + phone + " type=" + purpose + " code=" + code);
        JsonObject r = err(0, "success");
        r.addProperty("data", "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
        return r;
    }

    private boolean useCode(String phone, String purpose, String code) {
        String[] c = codes.get(phone + "|" + purpose);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) return false;
        codes.remove(phone + "|" + purpose);
        return true;
    }

    private JsonObject register(JsonObject in) {
        String name = str(in, "user_name"), pwd = str(in, "password"), mobile = str(in, "mobile");
        if (name.isEmpty() || pwd.isEmpty()) return err(2001, "账号或密码不能为空");
        if (!mobile.matches("1\\d{10}")) return err(2002, "手机号格式不正确");
        if (byName(name) != null) return err(2004, "该账号已被注册");
        if (byMobile(mobile) != null) return err(2005, "该手机号已注册");
        if (!useCode(mobile, "1", str(in, "verify_code"))) return err(2003, "验证码错误或已失效");
        Account a = newAccount(name, pwd, mobile);
        JsonObject d = new JsonObject();
        d.addProperty("user_id", a.userId);
        JsonObject r = ok(d);
        r.addProperty("msg", "注册成功");
        return r;
    }

    private JsonObject thirdLogin(String kind, String id, String type) {
        if (id.isEmpty()) return err(2001, "参数错误");
        Account a = thirdParty.get(kind + id);
        if (a == null) {
            // The one-click login token stands for a phone number; the stand-in derives one from it.
            String mobile = kind.equals("um:") ? String.format("19%09d", Long.parseLong(md5(id).substring(0, 12), 16) % 1_000_000_000L) : "";
            a = newAccount(null, hex(4), mobile);
            a.userName = kind.substring(0, kind.length() - 1) + a.userId;
            thirdParty.put(kind + id, a);
        }
        return login(a, type);
    }

    private Account newAccount(String name, String pwd, String mobile) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.userName = name;
        a.password = pwd;
        a.mobile = mobile;
        accounts.add(a);
        return a;
    }

    private JsonObject login(Account a, String type) {
        JsonObject d = user(a, type);
        d.addProperty("is_first", a.logins++ == 0 ? 1 : 0);
        d.addProperty("is_real_name", a.cardId != null ? 1 : 2);
        d.addProperty("token", hex(16));
        if (a.cardId != null) {
            JsonObject res = new JsonObject();
            res.addProperty("is_adult", adult(a) ? 1 : 0);
            res.addProperty("result", adult(a) || settings.minorPlayAllowed ? 0 : 1);
            d.add("real_name_res", res);
        }
        return ok(d);
    }

    private JsonObject user(Account a, String type) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", a.userId);
        d.addProperty("user_name", a.userName);
        d.addProperty("password", a.password);
        d.addProperty("mobile", a.mobile);
        d.addProperty("type", type);
        return d;
    }

    /** result: 0 verified now, 1 minor refused (not allowed to play now), 2 verified before, 3 bad input. */
    private JsonObject verifyIdCard(JsonObject in) {
        Account a = byId(str(in, "user_id"));
        if (a == null) return err(2008, "用户不存在");
        JsonObject d = new JsonObject();
        boolean before = a.cardId != null;
        if (!before) {
            String name = str(in, "real_name"), card = str(in, "card_id").toUpperCase();
            LocalDate birth = birthOf(card);
            String problem = name.isEmpty() ? "请输入真实姓名" : birth == null ? "身份证号码有误，请重新输入" : null;
            if (problem != null) {
                d.addProperty("result", 3);
                d.addProperty("is_adult", 0);
                d.addProperty("message", problem);
                return ok(d);
            }
            a.realName = name;
            a.cardId = card;
            a.birth = birth;
        }
        boolean adult = adult(a);
        int result = !adult && !settings.minorPlayAllowed ? 1 : before ? 2 : 0;
        d.addProperty("result", result);
        d.addProperty("is_adult", adult ? 1 : 0);
        d.addProperty("message", result == 1 ? "未成年人当前时段不可进入游戏" : before ? "已实名认证" : "认证成功");
        return ok(d);
    }

    /** Birth date of an 18-character id card (format, date and check digit), or null. */
    static LocalDate birthOf(String card) {
        if (!card.matches("\\d{17}[\\dX]")) return null;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != card.charAt(17)) return null;
        try {
            LocalDate birth = LocalDate.parse(card.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now(ZONE)) || birth.getYear() < 1900 ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private boolean adult(Account a) {
        return a.birth != null && Period.between(a.birth, LocalDate.now(ZONE)).getYears() >= 18;
    }

    private JsonObject order(JsonObject in) {
        if (settings.orderCode != 0) return err(settings.orderCode, settings.orderMsg);
        Account a = byId(str(in, "user_id"));
        if (a == null) return err(2008, "用户不存在");
        if (settings.isRealName == 1 && a.cardId == null) return err(2805, "请先完成实名认证");
        int amount;
        try {
            amount = Integer.parseInt(str(in, "order_amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (amount <= 0 || str(in, "product_id").isEmpty()) return err(2001, "订单参数错误");
        Order o = new Order();
        o.orderId = "SD" + LocalDate.now(ZONE).format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", nextOrder++);
        o.userId = a.userId;
        o.productId = str(in, "product_id");
        o.cpOrderId = str(in, "cp_order_id");
        o.amount = amount;
        orders.put(o.orderId, o);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", o.orderId);
        JsonObject pc = new JsonObject();
        pc.addProperty("alipay", settings.alipay);
        pc.addProperty("wxpay", settings.wxpay);
        d.add("pay_config", pc);
        JsonObject g = new JsonObject();
        g.addProperty("product_id", o.productId);
        g.addProperty("product_name", settings.productNames.getOrDefault(o.productId, o.productId));
        g.addProperty("product_price", o.amount);
        d.add("goods_info", g);
        return ok(d);
    }

    private JsonObject pay(JsonObject in) {
        if (settings.payCode != 0) return err(settings.payCode, settings.payMsg);
        Order o = orders.get(str(in, "order_id"));
        if (o == null) return err(2009, "订单不存在");
        if (o.paid) return err(5, "该订单已支付");
        String way = str(in, "pay_way"), type = str(in, "pay_type");
        int mode = way.equals("alipay") ? settings.alipay : way.equals("wxpay") ? settings.wxpay : 0;
        if (mode == 0 || !type.equals(mode == 1 ? "app" : "h5")) return err(2010, "该支付方式未开通");
        o.payWay = way;
        String subject = settings.productNames.getOrDefault(o.productId, o.productId);
        if (way.equals("alipay") && mode == 1) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", o.orderId);
            biz.addProperty("total_amount", String.format("%d.%02d", o.amount / 100, o.amount % 100));
            biz.addProperty("subject", subject);
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            String info = "app_id=" + settings.aliAppId + "&biz_content=" + enc(biz.toString())
                    + "&charset=utf-8&method=alipay.trade.app.pay&notify_url=" + enc(url() + "/notify/alipay")
                    + "&sign_type=RSA2&timestamp=" + enc(LocalDateTime.now(ZONE).withNano(0).toString().replace('T', ' '))
                    + "&version=1.0";
            JsonObject r = err(0, "success");
            // The sign here is the MD5 hex of the order string, though sign_type says RSA2; Alipay
            // expects a base64 RSA2 signature made with the merchant's private key in this place.
            r.addProperty("data", info + "&sign=" + md5(info));
            return r;
        }
        if (way.equals("alipay")) {
            JsonObject r = err(0, "success");
            r.addProperty("data", url() + "/h5pay/alipay?order_id=" + o.orderId);
            return r;
        }
        // The prepay id is random text made here; WeChat Pay issues it from its unified-order
        // call.
        String prepay = "wx" + hex(14);
        JsonObject d = new JsonObject();
        if (mode == 1) {
            d.addProperty("order_id", o.orderId);
            d.addProperty("appid", settings.wxPayAppId);
            d.addProperty("partnerid", settings.wxPartnerId);
            d.addProperty("prepayid", prepay);
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("noncestr", hex(16));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("sign", md5("appid=" + settings.wxPayAppId + "&noncestr=" + str(d, "noncestr") + "&package=Sign=WXPay&partnerid="
                    + settings.wxPartnerId + "&prepayid=" + prepay + "&timestamp=" + str(d, "timestamp") + "&key=" + settings.wxPayKey).toUpperCase());
        } else {
            d.addProperty("h5_url", enc(url() + "/h5pay/wxpay?order_id=" + o.orderId + "&prepay_id=" + prepay));
            d.addProperty("referer", url());
        }
        return ok(d);
    }

    private JsonObject onlineTime(JsonObject in) {
        Account a = byId(str(in, "user_id"));
        if (a == null) return err(2008, "用户不存在");
        int time;
        try {
            time = Integer.parseInt(str(in, "time"));
        } catch (NumberFormatException e) {
            return err(2001, "参数错误");
        }
        JsonObject d = new JsonObject();
        boolean adult = adult(a);
        // "time" is taken as the seconds played so far in this session.
        int left = adult ? 0 : Math.max(0, settings.minorDailySeconds - time);
        int result = adult ? 0 : settings.minorOnlineResult != 0 ? settings.minorOnlineResult : left == 0 ? 1 : 0;
        d.addProperty("result", result);
        d.addProperty("is_adult", adult ? 1 : 0);
        d.addProperty("over_time", left);
        return ok(d);
    }

    private JsonObject wxAccessToken(JsonObject in) {
        JsonObject r = new JsonObject();
        // Only presence is checked here, so any non-empty appid, secret and code succeed, and the
        // same code may be used again and again. WeChat instead checks the secret against the
        // appid and accepts each code only once, within five minutes of issue.
        if (str(in, "appid").isEmpty() || str(in, "secret").isEmpty() || str(in, "code").isEmpty()
                || !str(in, "grant_type").equals("authorization_code")) {
            r.addProperty("errcode", 40029);
            r.addProperty("errmsg", "invalid code");
            return r;
        }
        // The same appid and code stand for the same WeChat user.
        String openid = "o" + md5(str(in, "appid") + "|" + str(in, "code")).substring(0, 27);
        String token = hex(24);
        // Tokens stored here never expire, though expires_in says 7200 seconds; WeChat refuses an
        // access_token after that time.
        wxTokens.put(token, openid);
        r.addProperty("access_token", token);
        r.addProperty("expires_in", 7200);
        // This refresh_token is random, never stored, and no refresh path is served, whereas
        // WeChat lets it renew the access_token for about 30 days.
        r.addProperty("refresh_token", hex(24));
        r.addProperty("openid", openid);
        r.addProperty("scope", "snsapi_userinfo");
        return r;
    }

    private String page(String path, JsonObject in) {
        String link;
        if (path.equals("/referer/aliReferer")) {
            link = str(in, "h5_url");
            if (!link.startsWith("http://") && !link.startsWith("https://")) return null;
        } else {
            Order o = orders.get(str(in, "order_id"));
            if (o == null) return null;
            link = path.equals("/h5pay/alipay") ? "alipays://platformapi/startapp?appId=20000067&out_trade_no=" + o.orderId
                    : path.equals("/h5pay/wxpay") ? "weixin://wap/pay?prepayid=" + enc(str(in, "prepay_id")) + "&order_id=" + o.orderId : null;
            if (link == null) return null;
        }
        String l = link.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>"
                + "<meta http-equiv=\"refresh\" content=\"0;url=" + l + "\"/><title>支付</title></head>"
                + "<body><a href=\"" + l + "\">继续支付</a></body></html>";
    }

    private Account byId(String id) {
        for (Account a : accounts) if (a.userId.equals(id)) return a;
        return null;
    }

    private Account byName(String name) {
        for (Account a : accounts) if (name.equals(a.userName)) return a;
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts) if (!mobile.isEmpty() && mobile.equals(a.mobile)) return a;
        return null;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = err(0, "success");
        if (data != null) r.add("data", data);
        return r;
    }

    private static JsonObject err(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static void parseQuery(String raw, JsonObject into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            into.addProperty(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
