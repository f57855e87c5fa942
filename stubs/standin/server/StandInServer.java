/*
 * A small HTTP server on a free loopback port that answers the SDK's paths. Each request body is
 * read as a form. /web/ paths get HTML pages whose accounts live in memory. Any other path has its
 * base64 "data" field decoded to JSON and recorded per path for received(). reply() then answers
 * with {result: true, data}, {result: false, message}, or a 404 when the path is unknown; an
 * exception gives a 500. Order numbers count up from QG00000001 per server, and uids count up from
 * 100001 per distinct account. Google Play verification fails unless setGooglePlayVerified(true)
 * was called.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the game SDK's server and the ad SDK's server, which are not here: a small HTTP
 * server on this machine (the JDK's com.sun.net.httpserver) that answers the paths the jobs call
 * from the request it got. Each request's form carries {sv, data, sign}; data is decoded from
 * base64 and kept, per path, for received(). Users and orders live in memory. Google Play's
 * verification stands in for billing: it answers "not verified" unless setGooglePlayVerified(true).
 * The /web/ pages stand in for the tomato account pages that RedeemCode shows.
 */
public class StandInServer {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Map<String, String> uids = new HashMap<>();
    private final Map<String, String[]> webAccounts = new HashMap<>();
    private int orderCount = 0;
    private volatile boolean googlePlayVerified = false;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (Exception e) {
                    send(exchange, 500, "text/plain", String.valueOf(e));
                }
            }
        });
        server.setExecutor(executor);
    }

    /**
     * Starts a server on a free port of the loopback address.
     */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.server.start();
        System.out.println("[stand-in server] listening on " + standIn.url());
        return standIn;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The decoded data of every request that reached path, oldest first.
     */
    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> list = received.get(path);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    /**
     * For tests only: whether Google Play's purchases verify.
     */
    public void setGooglePlayVerified(boolean verified) {
        googlePlayVerified = verified;
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(readBody(exchange));
        if (path.startsWith("/web/")) {
            send(exchange, 200, "text/html; charset=utf-8", page(path.substring(5), form));
            return;
        }
        JSONObject data = new JSONObject(form.containsKey("data")
                ? new String(Base64.getMimeDecoder().decode(form.get("data")), "UTF-8") : "{}");
        synchronized (this) {
            if (!received.containsKey(path)) {
                received.put(path, new ArrayList<JSONObject>());
            }
            received.get(path).add(data);
        }
        System.out.println("[stand-in server] " + path + " " + data);
        JSONObject reply = reply(path, data);
        if (reply == null) {
            send(exchange, 404, "text/plain", "no such path");
        } else {
            send(exchange, 200, "application/json; charset=utf-8", reply.toString());
        }
    }

    private synchronized JSONObject reply(String path, JSONObject data) throws JSONException {
        switch (path) {
            case "/v1/system/init":
                if (data.optString("productCode").isEmpty()) {
                    return failed("productCode is missing");
                }
                return ok(new JSONObject().put("productCode", data.optString("productCode"))
                        .put("settings", new JSONObject().put("singlePlayer", false)));
            case "/v1/user/registerVisitor":
                if (data.optString("deviceId").isEmpty()) {
                    return failed("deviceId is missing");
                }
                String guestUid = uid("guest:" + data.optString("deviceId"));
                return ok(user(guestUid, "Guest" + guestUid, true));
            case "/v1/user/userLoginByOtherSdk":
                String openType = data.optString("openType");
                String openId = data.optString("openId");
                if (openType.isEmpty() || openId.isEmpty()) {
                    return failed("openType or openId is missing");
                }
                String name = openId;
                for (Map.Entry<String, String[]> account : webAccounts.entrySet()) {
                    if (account.getValue()[0].equals(openId)) {
                        name = account.getKey();
                    }
                }
                return ok(user(uid(openType + ":" + openId), name, false));
            case "/v1/auth/setGameRoleInfo":
                if (data.optString("roleId").isEmpty()) {
                    return failed("roleId is missing");
                }
                return ok(new JSONObject().put("roleId", data.optString("roleId")));
            case "/v1/auth/createOrder":
                if (data.optString("goodsId").isEmpty()) {
                    return failed("goodsId is missing");
                }
                orderCount++;
                return ok(new JSONObject().put("orderNum", String.format("QG%08d", orderCount))
                        .put("productOrderId", data.optString("productOrderId")));
            case "/v1/user/postGooglePlayVerify":
                if (!googlePlayVerified) {
                    return failed("not verified");
                }
                return ok(new JSONObject().put("message", "AsyRequestSuccess").put("orderNum", data.optString("orderNum")));
            case "/v1/api/init":
            case "/v1/user/register":
            case "/v1/user/login":
            case "/v1/user/updateGameRoleInfo":
            case "/v1/payment/paySuccess":
                return ok(new JSONObject());
            default:
                return null;
        }
    }

    /**
     * The tomato account pages: clause texts, and forms whose login and register answers hand the
     * account's mid and a new token to the app's "qgsdk" interface.
     */
    private synchronized String page(String type, Map<String, String> form) {
        String account = form.get("account");
        String password = form.get("password");
        switch (type) {
            case "tomato_clause1":
                return html("會員條款", "<p>會員條款</p>");
            case "tomato_clause2":
                return html("隱私權政策", "<p>隱私權政策</p>");
            case "tomato_login":
            case "tomato_register":
            case "tomato_reset_password":
                if (account == null || password == null) {
                    return html(type, "<form method='post'><input name='account'>"
                            + "<input name='password' type='password'><button>OK</button></form>");
                }
                String[] known = webAccounts.get(account);
                if (type.equals("tomato_register") && known == null) {
                    known = new String[]{"T" + (webAccounts.size() + 1), password};
                    webAccounts.put(account, known);
                } else if (type.equals("tomato_reset_password") && known != null) {
                    known[1] = password;
                    return html(type, "<p>OK</p>");
                } else if (known == null || !known[1].equals(password)) {
                    return html(type, "<p>wrong account or password</p>");
                }
                return html(type, "<script>qgsdk.onLogin('" + known[0] + "','" + UUID.randomUUID() + "');</script>");
            default:
                return html(type, "<p>no such page</p>");
        }
    }

    private String uid(String account) {
        if (!uids.containsKey(account)) {
            uids.put(account, String.valueOf(100000 + uids.size() + 1));
        }
        return uids.get(account);
    }

    private static JSONObject user(String uid, String userName, boolean guest) throws JSONException {
        return new JSONObject().put("uid", uid).put("userName", userName)
                .put("token", token()).put("isGuest", guest);
    }

    /**
     * A session token: 16 random bytes in base64, so it ends in "==".
     */
    private static String token() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("result", true).put("data", data);
    }

    private static JSONObject failed(String message) throws JSONException {
        return new JSONObject().put("result", false).put("message", message);
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        return body.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
