/*
 * Stand-in for the two servers the code calls, which cannot be had here: the SDK portal (the account and
 * payment service behind core/http/ApiUrl: accounts, guest and Facebook sign-in, profile, bound email,
 * orders, store receipts, the notice page and the web pay page) and the game's login server
 * (J8Constant.SERVER_URL, protocol 10037). Both are served on one loopback port; the code is pointed at it by
 * the system properties tsdk.api.base and j8.server.url (useAsServers). Every answer is computed from the
 * request and what was stored before, in memory. The init switches and the products come from
 * standin.properties beside this file, and set() overrides them. The web pay page and the order status stand
 * for a payment provider and leave every order unpaid; markPaid, called by tests alone, changes that.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jalvevo.j8sdk.util.DataTranslator;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Every request goes through handle. It merges the query and the form body into one parameter map,
 * where the body wins on a duplicate key because it is parsed second. Holding the server's lock,
 * it then routes by path, and a RuntimeException becomes a 500 carrying its text. Portal actions
 * answer JSON of ret (1 or 0), msg and data. Accounts are found by account name, uid, device or
 * Facebook id. Each portal sign-in adds a fresh token to the account, and gameLogin accepts only
 * such a token for that uid. Orders keep status 1 until deliver or markPaid sets 3.
 */
public final class StandInServer {
    private static final String[] TEXT_SWITCHES = {"game_name", "in_permission", "is_fanurl", "onestorekey",
            "v_content", "v_times", "v_url"};
    private static final String[] INT_SWITCHES = {"is_customer", "is_fan", "is_fb", "is_package", "is_recharge",
            "is_screenshot", "is_suspension", "is_user", "notice_show_type", "v_type"};
    private static final String[] PROFILE = {"gender", "birthday", "address", "tel", "third_name", "email", "area",
            "crea_num", "communication_type"};
    private static StandInServer shared;

    private final HttpServer http;
    private final Properties settings = new Properties();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> byUid = new HashMap<>();
    private final Map<String, Account> byDevice = new HashMap<>();
    private final Map<String, Account> byFacebook = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> gameUsers = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;
    private int nextOrder = 1;

    private static final class Account {
        String uid, account, pwd, name, facebookId, email = "";
        boolean guest;
        final Map<String, String> profile = new HashMap<>();
        final Set<String> tokens = new HashSet<>();
    }

    private static final class Order {
        String id, uid, productId, amount, currency, productName, sId, roleName;
        int type, status = 1;
    }

    private StandInServer(int port) throws IOException {
        resetSettings();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the given port (0: a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public static StandInServer start() throws IOException {
        return start(0);
    }

    /** The one server of this class loader, started and made the code's servers on the first call. */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = start();
            shared.useAsServers();
        }
        return shared;
    }

    public String portalBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String loginUrl() {
        return portalBase() + "/apis?data=";
    }

    /** Points the code at this server; takes effect for ApiUrl and J8Constant if set before they load. */
    public void useAsServers() {
        System.setProperty("tsdk.api.base", portalBase());
        System.setProperty("j8.server.url", loginUrl());
    }

    /** Overrides a key of standin.properties, e.g. set("in_permission", "google"). */
    public synchronized void set(String key, String value) {
        settings.setProperty(key, value);
    }

    /** The parameters of the last portal request of that action, or null. */
    public synchronized Map<String, String> lastRequest(String action) {
        return lastRequests.get(action);
    }

    /** Drops every set() override: the settings are the file's again. */
    public synchronized void resetSettings() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("standin.properties");
        if (in == null) {
            in = new FileInputStream("stubs/standin/standin.properties");
        }
        settings.clear();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
    }

    /** What the payment provider would report once an order is paid. For tests only. */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null) {
            order.status = 3;
        }
        return order != null;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            parseForm(body.toString(StandardCharsets.UTF_8), params);
            String path = exchange.getRequestURI().getPath();
            String[] reply;
            int code = 200;
            try {
                synchronized (this) {
                    if (path.equals("/index.php") && "Mobile_Appbase".equals(params.get("c"))) {
                        reply = portal(params);
                    } else if (path.equals("/apis") && "down".equals(setting("game_server"))) {
                        reply = new String[]{"text/plain", "the game's login server is down"};
                        code = 503;
                    } else if (path.equals("/apis")) {
                        reply = new String[]{"text/plain", gameLogin(params.getOrDefault("data", ""))};
                    } else if (path.startsWith("/pay/")) {
                        reply = payPage(path, params);
                    } else if (path.startsWith("/page/")) {
                        reply = html(path.substring(6), "A page of the server stand-in.", "");
                    } else {
                        reply = null;
                    }
                }
            } catch (RuntimeException e) {
                reply = new String[]{"text/plain", e.toString()};
                code = 500;
            }
            if (reply == null) {
                reply = new String[]{"text/plain", "not found"};
                code = 404;
            }
            byte[] bytes = reply[1].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply[0] + "; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private String setting(String key) {
        return settings.getProperty(key, "").replace("${base}", portalBase());
    }

    private String[] portal(Map<String, String> params) {
        String action = params.getOrDefault("a", "");
        lastRequests.put(action, new HashMap<>(params));
        String act = params.getOrDefault("act", "");
        Account acc = accounts.get(act);
        boolean knownProduct = Arrays.asList(setting("p_id").split(",")).contains(params.getOrDefault("p_id", ""));
        JsonObject data = new JsonObject();
        switch (action) {
            case "notice":
                return html(setting("game_name"), knownProduct ? setting("notice") : "There is no notice.", "");
            case "addInitialSwitch":
                if (!knownProduct) {
                    return fail("unknown p_id");
                }
                for (String key : TEXT_SWITCHES) {
                    data.addProperty(key, setting(key));
                }
                for (String key : INT_SWITCHES) {
                    data.addProperty(key, Integer.parseInt(setting(key).isEmpty() ? "0" : setting(key)));
                }
                return ok("init success", data);
            case "doRegister":
                if (act.isEmpty() || params.getOrDefault("pwd", "").isEmpty()) {
                    return fail("account and password are required");
                }
                if (acc != null) {
                    return fail("account already exists");
                }
                newAccount(act, params.get("pwd"), act);
                return ok("register success", data);
            case "doLoginServer":
                if (acc == null || !acc.pwd.equals(params.get("pwd"))) {
                    return fail("wrong account or password");
                }
                return ok("login success", session(acc, data));
            case "OnekeyLoginServer": {
                String device = params.getOrDefault("equipmentId", "");
                if (device.isEmpty()) {
                    return fail("equipmentId is required");
                }
                acc = byDevice.get(device);
                if (acc == null) {
                    // The guest password is the first 8 hex digits of a token. It is sent back
                    // only on the first sign-in from that device, because a later sign-in finds
                    // the account in byDevice.
                    acc = newAccount("guest" + nextUid, newToken().substring(0, 8), null);
                    acc.guest = true;
                    byDevice.put(device, acc);
                    data.addProperty("pwd", acc.pwd);
                }
                return ok("login success", session(acc, data));
            }
            case "FacebookBack": {
                String facebookId = params.getOrDefault("uid", "");
                if (facebookId.isEmpty()) {
                    return fail("facebook uid is required");
                }
                acc = byFacebook.get(facebookId);
                if (acc == null) {
                    acc = newAccount("fb" + facebookId, newToken(), params.get("name"));
                    acc.facebookId = facebookId;
                    acc.guest = true;
                    byFacebook.put(facebookId, acc);
                }
                return ok("login success", session(acc, data));
            }
            case "doActBang": {
                String newAct = params.getOrDefault("new_act", "");
                String newPwd = params.getOrDefault("new_pwd", "");
                if (acc == null) {
                    return fail("account not found");
                }
                if (!acc.guest) {
                    return fail("account is already bound");
                }
                if (newAct.isEmpty() || newPwd.isEmpty() || !newPwd.equals(params.get("confirm_pwd"))) {
                    return fail("new account or passwords are invalid");
                }
                if (accounts.containsKey(newAct)) {
                    return fail("account already exists");
                }
                accounts.remove(act);
                acc.account = newAct;
                acc.pwd = newPwd;
                acc.guest = false;
                accounts.put(newAct, acc);
                return ok("bind success", session(acc, data));
            }
            case "EmailState":
                if (acc == null) {
                    return fail("account not found");
                }
                data.addProperty("email", acc.email);
                data.addProperty("phone", acc.profile.getOrDefault("tel", ""));
                return ok("ok", data);
            case "BingDingEmail": {
                String email = params.getOrDefault("email", "");
                if (acc == null) {
                    return fail("account not found");
                }
                if (!email.matches("[^@\\s]+@[^@\\s]+")) {
                    return fail("invalid email");
                }
                if (!acc.email.isEmpty()) {
                    return fail("an email is already bound");
                }
                acc.email = email;
                return ok("bind success", data);
            }
            case "AppclearBindEmail":
                if (acc == null || acc.email.isEmpty() || !acc.email.equals(params.get("email"))) {
                    return fail("this email is not bound to the account");
                }
                acc.email = "";
                return ok("unbind success", data);
            case "doSelectInfo":
                if (acc == null) {
                    return fail("account not found");
                }
                data.addProperty("account", acc.account);
                data.addProperty("name", acc.name);
                for (String key : PROFILE) {
                    data.addProperty(key, acc.profile.getOrDefault(key, ""));
                }
                return ok("ok", data);
            case "doSetInfo":
                if (acc == null) {
                    return fail("account not found");
                }
                if (!params.getOrDefault("name", "").isEmpty()) {
                    acc.name = params.get("name");
                }
                for (String key : PROFILE) {
                    if (params.containsKey(key)) {
                        acc.profile.put(key, params.get(key));
                    }
                }
                return ok("saved", data);
            case "losePwdDoChange": {
                String newPwd = params.getOrDefault("new_pwd", "");
                if (acc == null || !acc.pwd.equals(params.get("pwd"))) {
                    return fail("wrong account or password");
                }
                if (newPwd.isEmpty() || !newPwd.equals(params.get("confirm_pwd"))) {
                    return fail("the new passwords do not match");
                }
                acc.pwd = newPwd;
                return ok("password changed", data);
            }
            case "addApiOrder":
                return addOrder(params, data);
            case "getOrderStatus": {
                Order order = orders.get(params.getOrDefault("order", ""));
                if (order == null || !order.uid.equals(params.get("uid"))) {
                    return fail("order not found");
                }
                data.addProperty("status", order.status);
                data.addProperty("cost", order.amount);
                data.addProperty("currency", order.currency);
                data.addProperty("s_id", order.sId);
                return ok("ok", data);
            }
            case "googleApp":
                return deliver(params, 2, data);
            case "onestoreApp":
                return deliver(params, 4, data);
            default:
                return fail("unknown action " + action);
        }
    }

    private String[] addOrder(Map<String, String> params, JsonObject data) {
        Account acc = accounts.get(params.getOrDefault("acc", ""));
        String productId = params.getOrDefault("productId", "");
        // A web order without a product (the float ball's top-up) gets its product on the pay page.
        boolean topUp = productId.isEmpty() && !"3".equals(params.get("index")) && !"4".equals(params.get("index"));
        String[] product = topUp ? new String[]{"", "", "Top-up"} : setting("product." + productId).split(",");
        if (acc == null) {
            return fail("account not found");
        }
        if (product.length < 2) {
            return fail("unknown product " + productId);
        }
        Order order = new Order();
        // With p_id 1001, the first order gets the id 1001S100001. index 3 gives type 2 and index
        // 4 gives type 4, and only googleApp or onestoreApp receipts of that type can deliver the
        // order. Every other index gives type 1, which only the pay page or markPaid settles.
        order.id = params.getOrDefault("p_id", "") + "S" + (100000 + nextOrder++);
        order.type = "3".equals(params.get("index")) ? 2 : "4".equals(params.get("index")) ? 4 : 1;
        order.uid = acc.uid;
        order.productId = productId;
        order.amount = product[0].trim();
        order.currency = product[1].trim();
        order.productName = product.length > 2 ? product[2].trim() : productId;
        order.sId = params.getOrDefault("s_id", "");
        order.roleName = params.getOrDefault("name", "");
        orders.put(order.id, order);
        data.addProperty("type", order.type);
        data.addProperty("order_id", order.id);
        data.addProperty("amount", order.amount);
        data.addProperty("currency", order.currency);
        data.addProperty("product_name", order.productName);
        data.addProperty("url", portalBase() + "/pay/order?order=" + order.id);
        data.addProperty("uid", order.uid);
        return ok("order created", data);
    }

    /** A store's receipt for an order: the order is delivered when it matches. */
    private String[] deliver(Map<String, String> params, int type, JsonObject data) {
        Order order = orders.get(params.getOrDefault("orderId", ""));
        if (order == null || order.type != type) {
            return fail("order not found");
        }
        if (!order.productId.equals(params.get("productId")) || !order.amount.equals(params.get("cost"))) {
            return fail("the purchase does not match the order");
        }
        if (params.getOrDefault("Signature", "").isEmpty() || params.getOrDefault("signatureData", "").isEmpty()) {
            return fail("the purchase is not signed");
        }
        order.status = 3;
        return ok("delivered", data);
    }

    private String[] payPage(String path, Map<String, String> params) {
        if (path.startsWith("/pay/return/")) {
            return html("Payment", "The payment window can be closed.", "");
        }
        Order order = path.equals("/pay/order") ? orders.get(params.getOrDefault("order", "")) : null;
        if (order == null) {
            return null;
        }
        String back = "/pay/return/s-" + order.sId + "/n-" + URLEncoder.encode(order.roleName, StandardCharsets.UTF_8) + "/";
        return html("Payment", "Order " + order.id + ": " + order.productName + ", " + order.amount + " "
                + order.currency + ", " + (order.status == 3 ? "paid" : "not paid"),
                "<p><a id=\"back\" href=\"" + back + "\">Back to the game</a></p>");
    }

    /** protocol 10037: checks the session token the portal issued and answers from that account. */
    private String gameLogin(String encoded) {
        JsonObject reply = new JsonObject();
        String msg;
        try {
            JsonObject request = JsonParser.parseString(DataTranslator.decode(encoded)).getAsJsonObject();
            Account acc = byUid.get(text(request, "sdkUserId"));
            if (!"10037".equals(text(request, "protocol"))) {
                msg = "unknown protocol";
            } else if (acc == null || !acc.tokens.contains(text(request, "sessionId"))) {
                msg = "the session is not valid, please log in again";
            } else {
                // Game user ids count up from 1 in the order that game and uid pairs first log in.
                // A later login of the same pair gets the same id again.
                String userId = gameUsers.computeIfAbsent(text(request, "gameId") + ":" + acc.uid,
                        key -> String.valueOf(gameUsers.size() + 1));
                JsonObject extension = new JsonObject();
                extension.addProperty("gameId", text(request, "gameId"));
                extension.addProperty("channelId", text(request, "channelId"));
                reply.addProperty("result", 1);
                reply.addProperty("userId", userId);
                reply.addProperty("sdkUserId", acc.uid);
                reply.addProperty("userName", acc.name);
                reply.addProperty("sdkUserName", acc.account);
                reply.addProperty("token", newToken());
                reply.addProperty("extension", extension.toString());
                return DataTranslator.encode(reply.toString());
            }
        } catch (RuntimeException e) {
            msg = "bad request";
        }
        reply.addProperty("result", 0);
        reply.addProperty("msg", msg);
        return DataTranslator.encode(reply.toString());
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private Account newAccount(String account, String pwd, String name) {
        Account acc = new Account();
        acc.uid = String.valueOf(nextUid++);
        acc.account = account;
        acc.pwd = pwd;
        acc.name = name == null || name.isEmpty() ? account : name;
        accounts.put(account, acc);
        byUid.put(acc.uid, acc);
        return acc;
    }

    private JsonObject session(Account acc, JsonObject data) {
        String token = newToken();
        acc.tokens.add(token);
        data.addProperty("uid", acc.uid);
        data.addProperty("account", acc.account);
        data.addProperty("token", token);
        data.addProperty("name", acc.name);
        // A Facebook sign-in creates a guest account, so fb_status is 1 only after doActBang has
        // bound that account.
        data.addProperty("fb_status", acc.facebookId != null && !acc.guest ? "1" : "0");
        return data;
    }

    private String newToken() {
        return String.format("%032x", new BigInteger(128, random));
    }

    private static String[] ok(String msg, JsonObject data) {
        return reply(1, msg, data);
    }

    private static String[] fail(String msg) {
        return reply(0, msg, new JsonObject());
    }

    private static String[] reply(int ret, String msg, JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("ret", ret);
        json.addProperty("msg", msg);
        json.add("data", data);
        return new String[]{"application/json", json.toString()};
    }

    private static String[] html(String title, String text, String extra) {
        return new String[]{"text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p>" + extra
                + "</body></html>"};
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
