/*
 * Stand-in for the app's own backend (the app.php/ calls of repository/api/ApiService.kt and
 * http/ApiService.java), which is not in this repository: a small working server on the JDK's
 * HttpServer and Gson. State lives in memory; catalogue data is read from stub-backend/seed.json.
 * Every answer has the app's shape {"code":0,"msg":"...","data":...}.
 */
package com.soltador.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubBackend {

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    final Map<String, Route> routes = new HashMap<>();
    final JsonObject seed;
    private final Random random = new Random();
    /** Users by phone, and by the token of their session. */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone (the SMS gateway's part). */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Wallet.Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The feedback users sent (Message/online). */
    public final List<Map<String, String>> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer server;
    private int port;
    /** The orders, with the merchant's operator calls (ship, decide a refund). */
    public final Orders orders;
    private final Wallet wallet;
    private final Catalogue catalogue;

    /** A user account and its profile; the field names are the JSON keys of User/getUserMsg. */
    static class User {
        String uid;
        String phone;
        String password;
        String nickname;
        /** 男 or 女, as the app shows it (GenderEnum); edited by index 1 or 2. */
        String sex = "";
        String logo = "";
        String register_time;
        String auth_code;
        String referrer = "";
        String group_name = "普通会员";
        String app_download_url;
        transient String old_account;
        /** The phone of the user whose invite code this user registered with. */
        transient String inviter;
        final transient List<String> searches = new java.util.concurrent.CopyOnWriteArrayList<>();
        final transient List<String> collections = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The goods the user opened, newest first: the app's own, and Taobao/Tmall's. */
        final transient List<String> selfVisits = new java.util.concurrent.CopyOnWriteArrayList<>();
        final transient List<String> guideVisits = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The Taobao channel id, set once the user passes the auth page. */
        transient String tb_rid;
        final transient List<Map<String, String>> addresses = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    interface Route {
        Object answer(Request request) throws Refusal;
    }

    /** A call's form fields (form-urlencoded or the text parts of a multipart body). */
    static class Request {
        final Map<String, String> fields = new LinkedHashMap<>();
        /** The URLs of the files uploaded with the call, by part name. */
        final Map<String, List<String>> files = new LinkedHashMap<>();

        String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    /** A success that says something of its own. */
    static class Said {
        final String msg;
        final Object data;

        Said(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** Ends a call with this code and message; the app shows the message. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public StubBackend() {
        try (InputStream in = StubBackend.class.getResourceAsStream("/stub-backend/seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (User user : gson.fromJson(seed.get("users"), User[].class)) {
            users.put(user.phone, user);
        }
        routes.put("Debug/getType", request -> {
            Map<String, String> type = new LinkedHashMap<>();
            type.put("api_url", url());
            type.put("dg_order_url", url() + "wap.php/");
            return type;
        });
        accountRoutes();
        catalogue = new Catalogue(this);
        wallet = new Wallet(this);
        addressRoutes();
        orders = new Orders(this, catalogue);
    }

    private void accountRoutes() {
        routes.put("Sms/sendUserRegister", request -> {
            if (users.containsKey(phone(request))) {
                throw new Refusal(1, "该手机号已注册");
            }
            return sendSms(request.get("phone"));
        });
        routes.put("Sms/sendUserLogin", request -> sendSms(registered(phone(request)).phone));
        routes.put("UserAccount/register", request -> {
            String phone = phone(request);
            checkSms(phone, request.get("code"));
            User inviter = users.values().stream().filter(u -> u.auth_code.equalsIgnoreCase(request.get("auth_code")))
                    .findFirst().orElseThrow(() -> new Refusal(1, "邀请码不存在"));
            if (users.containsKey(phone)) {
                throw new Refusal(1, "该手机号已注册");
            }
            User user = new User();
            user.uid = String.valueOf(1000 + users.size());
            user.phone = phone;
            user.nickname = "用户" + phone.substring(phone.length() - 4);
            user.register_time = now();
            user.auth_code = "V" + user.uid;
            user.referrer = inviter.nickname;
            user.inviter = inviter.phone;
            user.app_download_url = inviter.app_download_url;
            users.put(phone, user);
            return session(user);
        });
        routes.put("UserAccount/login", request -> {
            User user = users.get(request.get("account"));
            if (user == null || user.password == null || !user.password.equals(request.get("pwd"))) {
                throw new Refusal(1, "账号或密码错误");
            }
            return session(user);
        });
        routes.put("UserAccount/loginBySms", request -> {
            User user = registered(phone(request));
            checkSms(user.phone, request.get("code"));
            return session(user);
        });
        routes.put("User/loginout", request -> {
            user(request);
            sessions.remove(request.get("token"));
            return new Said("已退出登录", null);
        });
        routes.put("UserInfo/editNickname", request -> {
            User user = user(request);
            if (request.get("nickname").trim().isEmpty()) {
                throw new Refusal(1, "昵称不能为空");
            }
            user.nickname = request.get("nickname").trim();
            return new Said("昵称修改成功", null);
        });
        routes.put("UserInfo/editSex", request -> {
            User user = user(request);
            if (!request.get("sex").matches("[12]")) {
                throw new Refusal(1, "性别有误");
            }
            user.sex = request.get("sex").equals("1") ? "男" : "女";
            return new Said("性别修改成功", null);
        });
        routes.put("User/editUserAvatar", request -> {
            User user = user(request);
            List<String> avatar = request.files.get("user_avatar");
            if (avatar == null) {
                throw new Refusal(1, "请选择头像");
            }
            user.logo = avatar.get(0);
            return null;
        });
        routes.put("Sms/sendUserFindpwd", request -> sendSms(registered(phone(request)).phone));
        routes.put("UserInfo/saveUserPwd", request -> {
            User user = registered(phone(request));
            checkSms(user.phone, request.get("code"));
            if (request.get("pwd").length() < 6) {
                throw new Refusal(1, "密码至少6位");
            }
            if (!request.get("pwd").equals(request.get("repwd"))) {
                throw new Refusal(1, "两次密码输入不一致");
            }
            user.password = request.get("pwd");
            return null;
        });
        routes.put("User/oldUserIsBind", request -> Map.of("is_bind", user(request).old_account == null ? "0" : "1"));
        routes.put("User/oldUserBind", request -> {
            User user = user(request);
            String account = request.get("account");
            boolean known = false;
            for (JsonElement old : seed.getAsJsonArray("old_users")) {
                known |= old.getAsJsonObject().get("account").getAsString().equals(account)
                        && old.getAsJsonObject().get("pwd").getAsString().equals(request.get("pwd"));
            }
            if (!known) {
                throw new Refusal(1, "旧账号或密码错误");
            }
            if (users.values().stream().anyMatch(u -> account.equals(u.old_account))) {
                throw new Refusal(1, "该账号已被绑定");
            }
            user.old_account = account;
            return new Said("绑定成功", null);
        });
        routes.put("User/getOldUserInfo", request -> {
            User user = user(request);
            if (user.old_account == null) {
                throw new Refusal(1, "尚未绑定旧账号");
            }
            return Map.of("account", user.old_account, "kefu_mobile", seed.getAsJsonObject("about").get("kefu_mobile").getAsString());
        });
        routes.put("User/aboutUs", request -> {
            JsonObject about = seed.getAsJsonObject("about").deepCopy();
            about.addProperty("article_id", url() + "wap.php/System/article1/id/33");
            return about;
        });
        routes.put("Message/cat", request -> Map.of("list", seed.getAsJsonArray("feedback_types")));
        routes.put("Message/online", request -> {
            User user = user(request);
            if (request.get("cat_id").isEmpty()) {
                throw new Refusal(1, "请选择问题类型");
            }
            feedback.add(Map.of("uid", user.uid, "cat_id", request.get("cat_id"), "content", request.get("content")));
            return new Said("感谢您的反馈", null);
        });
        routes.put("User/getTeamList", request -> {
            User user = user(request);
            User inviter = user.inviter == null ? null : users.get(user.inviter);
            String today = today();
            List<JsonObject> team = new ArrayList<>();
            for (User member : users.values()) {
                if (user.phone.equals(member.inviter)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", member.uid);
                    row.addProperty("nickname", member.nickname);
                    row.addProperty("logo", member.logo);
                    row.addProperty("group_id", member.group_name);
                    row.addProperty("register_time", member.register_time);
                    team.add(row);
                }
            }
            // In the order they registered.
            team.sort(java.util.Comparator.comparingInt(row -> Integer.parseInt(row.get("uid").getAsString())));
            JsonObject data = new JsonObject();
            data.addProperty("referrer_name", inviter == null ? "" : inviter.nickname);
            data.addProperty("referrer_mobile", inviter == null ? "" : inviter.phone.substring(0, 3) + "****" + inviter.phone.substring(7));
            data.addProperty("referrer_level", inviter == null ? "" : inviter.group_name);
            data.addProperty("referrer_num", String.valueOf(team.size()));
            data.addProperty("referrer_num_today", String.valueOf(team.stream().filter(row -> row.get("register_time").getAsString().startsWith(today)).count()));
            JsonObject list = Catalogue.page(team, request);
            list.addProperty("total_count", String.valueOf(team.size()));
            data.add("teamlist", list);
            return data;
        });
        routes.put("User/getUserMsg", request -> {
            User user = user(request);
            Wallet.Account account = account(user.phone);
            JsonObject profile = gson.toJsonTree(user).getAsJsonObject();
            profile.remove("password");
            profile.addProperty("balance", account.balance.toPlainString());
            // The app shows balance_user as today's earnings.
            String today = Wallet.today(account).toPlainString();
            profile.addProperty("balance_user", today);
            profile.addProperty("today_profit", today);
            profile.addProperty("point", String.valueOf(account.points));
            return profile;
        });
    }

    /** The address book: one default per user, regions named from the seed's region ids. */
    private void addressRoutes() {
        // The default address comes first: the order screen takes the first as the user's.
        routes.put("ConsigneeAddress/getAddressList", request -> Map.of("list", user(request).addresses.stream()
                .sorted(java.util.Comparator.comparing(a -> !a.get("is_default").equals("Y"))).collect(java.util.stream.Collectors.toList())));
        Route save = request -> {
            User user = user(request);
            if (request.get("consignee").trim().isEmpty() || request.get("detail_address").trim().isEmpty()) {
                throw new Refusal(1, "请填写收货人和详细地址");
            }
            if (!request.get("contact_number").matches("1\\d{10}")) {
                throw new Refusal(1, "请输入正确的手机号码");
            }
            Map<String, String> address = request.fields.containsKey("address_id") ? address(user, request.get("address_id")) : new LinkedHashMap<>();
            if (address.isEmpty()) {
                address.put("id", String.valueOf(1 + user.addresses.stream().mapToInt(a -> Integer.parseInt(a.get("id"))).max().orElse(0)));
                address.put("user_id", user.uid);
                user.addresses.add(address);
            }
            address.put("consignee", request.get("consignee").trim());
            address.put("contact_number", request.get("contact_number"));
            address.put("province", regionName(request.get("province")));
            address.put("city", regionName(request.get("city")));
            address.put("county", regionName(request.get("county")));
            address.put("detail_address", request.get("detail_address").trim());
            address.put("is_default", "N");
            if (request.get("is_default").equals("Y") || user.addresses.size() == 1) {
                makeDefault(user, address);
            }
            return new Said("保存成功", null);
        };
        routes.put("ConsigneeAddress/addAddress", save);
        routes.put("ConsigneeAddress/editAddress", save);
        routes.put("ConsigneeAddress/changeDefault", request -> {
            User user = user(request);
            makeDefault(user, address(user, request.get("address_id")));
            return new Said("已设为默认地址", null);
        });
        routes.put("ConsigneeAddress/delAddress", request -> {
            User user = user(request);
            user.addresses.remove(address(user, request.get("address_id")));
            return new Said("删除成功", null);
        });
    }

    private static Map<String, String> address(User user, String id) throws Refusal {
        return user.addresses.stream().filter(a -> a.get("id").equals(id)).findFirst()
                .orElseThrow(() -> new Refusal(1, "地址不存在"));
    }

    private static void makeDefault(User user, Map<String, String> address) {
        user.addresses.forEach(a -> a.put("is_default", "N"));
        address.put("is_default", "Y");
    }

    /** The name of the province, city or district with this id. */
    private String regionName(String id) throws Refusal {
        List<JsonElement> regions = new ArrayList<>();
        seed.getAsJsonArray("regions").forEach(regions::add);
        while (!regions.isEmpty()) {
            JsonObject region = regions.remove(0).getAsJsonObject();
            if (region.get("id").getAsString().equals(id)) {
                return region.get("name").getAsString();
            }
            region.getAsJsonArray("sub").forEach(regions::add);
        }
        throw new Refusal(1, "请选择所在地区");
    }

    private static String phone(Request request) throws Refusal {
        if (!request.get("phone").matches("1\\d{10}")) {
            throw new Refusal(1, "请输入正确的手机号码");
        }
        return request.get("phone");
    }

    private User registered(String phone) throws Refusal {
        User user = users.get(phone);
        if (user == null) {
            throw new Refusal(1, "该手机号未注册");
        }
        return user;
    }

    private Object sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return null;
    }

    /** The money of the user with this phone. */
    Wallet.Account account(String phone) {
        return accounts.computeIfAbsent(phone, p -> new Wallet.Account());
    }

    void checkSms(String phone, String code) throws Refusal {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Refusal(1, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private Map<String, String> session(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return Map.of("token", token);
    }

    /** The user of the call's token; code 105 when it is missing or unknown. */
    User user(Request request) throws Refusal {
        User user = sessions.get(request.get("token"));
        if (user == null) {
            throw new Refusal(105, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The user of the call's token, or null for a visitor. */
    User userOrNull(Request request) {
        return sessions.get(request.get("token"));
    }

    /** The last SMS code sent to this phone, as the phone's owner would read it. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The time now, as the app shows times. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Today's date, as the app's times begin. */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Listens on 127.0.0.1:port (0 picks a free port); a second start after stop reuses the port. */
    public synchronized StubBackend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app.php/", this::handle);
        server.createContext("/wap.php/System/article1/id/", this::page);
        server.createContext("/wap.php/Goods/content/num_iid/", this::goodsPage);
        server.createContext("/uploads/", this::upload);
        server.createContext("/img/", this::picture);
        server.createContext("/auth/taobao", this::taobaoAuth);
        server.createContext("/operator/", this::operator);
        server.start();
        this.port = server.getAddress().getPort();
        return this;
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** Listens again on the port it had, after stop. */
    public StubBackend restart() throws IOException {
        return start(port);
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Route route = routes.get(exchange.getRequestURI().getPath().substring("/app.php/".length()));
            if (route == null) {
                throw new Refusal(404, "接口不存在");
            }
            Request request = new Request();
            readForm(exchange, request);
            Object data = route.answer(request);
            reply.put("code", 0);
            reply.put("msg", data instanceof Said ? ((Said) data).msg : "操作成功");
            reply.put("data", data instanceof Said ? ((Said) data).data : data);
        } catch (Refusal refusal) {
            reply.put("code", refusal.code);
            reply.put("msg", refusal.getMessage());
            reply.put("data", null);
        }
        byte[] body = gson.toJson(reply).replace("{host}", url()).replace("{hostless}", url().substring("http:".length())).getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=utf-8", body);
    }

    /** An article as a web page (the agreements and the pages the app shares). */
    private void page(HttpExchange exchange) throws IOException {
        JsonObject article = article(exchange.getRequestURI().getPath().replaceAll(".*/", ""));
        byte[] body = (article == null ? "<html><body>404</body></html>"
                : "<html><head><meta charset=\"utf-8\"><title>" + article.get("title").getAsString() + "</title></head><body>"
                + article.get("content").getAsString() + "</body></html>").getBytes(StandardCharsets.UTF_8);
        send(exchange, article == null ? 404 : 200, "text/html; charset=utf-8", body);
    }

    /** A Taobao goods' description page: its detail pictures. */
    private void goodsPage(HttpExchange exchange) throws IOException {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        int status = 200;
        try {
            JsonObject goods = catalogue.guideGoods("tb_goods", "num_iid", exchange.getRequestURI().getPath().replaceAll(".*/", ""));
            for (JsonElement picture : goods.getAsJsonObject("small_images").getAsJsonArray("string")) {
                html.append("<img style=\"width:100%\" src=\"").append(picture.getAsString().replace("{host}", url())).append("\">");
            }
        } catch (Refusal gone) {
            status = 404;
            html.append(gone.getMessage());
        }
        send(exchange, status, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    JsonObject article(String id) {
        for (JsonElement article : seed.getAsJsonArray("articles")) {
            if (article.getAsJsonObject().get("id").getAsString().equals(id)) {
                return article.getAsJsonObject();
            }
        }
        return null;
    }

    private void readForm(HttpExchange exchange, Request request) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            readParts(body, "--" + type.replaceAll(".*boundary=", ""), request);
            return;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A multipart body: text parts become fields, file parts uploads kept in memory. */
    private void readParts(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                String id = String.valueOf(uploads.size() + 1);
                uploads.put(id, content.getBytes(StandardCharsets.ISO_8859_1));
                request.files.computeIfAbsent(name, k -> new ArrayList<>()).add(url() + "uploads/" + id);
            } else {
                request.fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The catalogue's pictures: one plain blue-grey square for every name (the art is not here). */
    private void picture(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = StubBackend.class.getResourceAsStream("/stub-backend/picture.png")) {
            body = in.readAllBytes();
        }
        send(exchange, 200, "image/png", body);
    }

    /** The Taobao auth page of Tbk/getAuthUrl: the user who opens it is bound to the channel. */
    private void taobaoAuth(HttpExchange exchange) throws IOException {
        User user = sessions.get(exchange.getRequestURI().getQuery().replace("token=", ""));
        if (user != null) {
            user.tb_rid = "rid" + user.uid;
        }
        byte[] body = ("<html><head><meta charset=\"utf-8\"></head><body>" + (user == null ? "授权失败，请重新登录" : "授权成功")
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "text/html; charset=utf-8", body);
    }

    /**
     * The merchant's side: /operator/ship?order_num=N, /operator/refund?order_num=N&agree=1|0&reason=R;
     * the bank's review of a card: /operator/card?phone=P&agree=1|0.
     */
    private void operator(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String answer = "ok";
        try {
            if (exchange.getRequestURI().getPath().endsWith("/ship")) {
                orders.ship(query.getOrDefault("order_num", ""));
            } else if (exchange.getRequestURI().getPath().endsWith("/card")) {
                wallet.reviewCard(query.getOrDefault("phone", ""), "1".equals(query.get("agree")));
            } else {
                orders.decideRefund(query.getOrDefault("order_num", ""), "1".equals(query.get("agree")), query.getOrDefault("reason", ""));
            }
        } catch (Refusal refusal) {
            answer = refusal.getMessage();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "text/plain; charset=utf-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves an uploaded file back. */
    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = uploads.get(exchange.getRequestURI().getPath().replaceAll(".*/", ""));
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** Starts the backend alone, for a person trying the app: port from the first argument, or 8080. */
    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub backend at " + backend.url() + "app.php/");
    }
}
