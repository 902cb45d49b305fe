/*
 * Stand-in for the game SDK's server (https://api.sdk.example/ in JDApplication), for the tests and the start:
 * a plain HTTP server on 127.0.0.1 with the endpoints of rx.ApiService, answering from what it is sent.
 * The tests point the app's Retrofit at url().
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {

    /** username -> {password, gameuserkey} */
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private int orders;
    private final HttpServer http;
    /** the last form that each endpoint got */
    public final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    public SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        byte[] reply = answer(exchange.getRequestURI().getPath().substring(1), form).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized String answer(String endpoint, Map<String, String> form) {
        received.put(endpoint, form);
        switch (endpoint) {
            case "init_sdk":
                return given(form, "game_id", "package_id") ? ok("{}") : refuse("game_id and package_id are needed");
            case "login_sdk":
                if (!given(form, "username", "password")) {
                    return refuse("username and password are needed");
                }
                String[] account = accounts.get(form.get("username"));
                if (account == null) {
                    if (!"true".equals(form.get("auto_register"))) {
                        return refuse("unknown user");
                    }
                    account = new String[]{form.get("password"), UUID.randomUUID().toString()};
                    accounts.put(form.get("username"), account);
                } else if (!account[0].equals(form.get("password"))) {
                    return refuse("wrong password");
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                return ok("{\"access_token\":\"" + token + "\",\"gameuserkey\":\"" + account[1] + "\"}");
            case "create_order_sdk":
                if (!tokens.contains(form.get("access_token"))) {
                    return refuse("not logged in");
                }
                return ok("{\"order_no\":\"JD" + (100000 + ++orders) + "\"}");
            case "role_sdk":
                if (!tokens.contains(form.get("access_token")) || !given(form, "sign")) {
                    return refuse("not logged in or not signed");
                }
                return ok("{}");
            case "chick_login_sdk":
                return given(form, "elat", "uid") ? ok("{}") : refuse("elat and uid are needed");
            default:
                return refuse("no such endpoint");
        }
    }

    private static boolean given(Map<String, String> form, String... names) {
        for (String name : names) {
            if (form.get(name) == null || form.get(name).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static String ok(String result) {
        return "{\"code\":1,\"msg\":\"ok\",\"result\":" + result + "}";
    }

    private static String refuse(String msg) {
        return "{\"code\":0,\"msg\":\"" + msg + "\"}";
    }
}
