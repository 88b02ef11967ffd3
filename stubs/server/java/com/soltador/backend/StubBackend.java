/*
 * Stand-in for the app's own backend (the app.php/ calls of repository/api/ApiService.kt and
 * http/ApiService.java), which is not in this repository: a small working server on the JDK's
 * HttpServer and Gson. State lives in memory; catalogue data is read from stub-backend/seed.json.
 * Every answer has the app's shape {"code":0,"msg":"...","data":...}.
 */
package com.soltador.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubBackend {

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    final JsonObject seed;
    private HttpServer server;
    private int port;

    interface Route {
        Object answer(Request request) throws Refusal;
    }

    /** A call's form fields (form-urlencoded or the text parts of a multipart body). */
    static class Request {
        final Map<String, String> fields = new LinkedHashMap<>();

        String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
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
        routes.put("Debug/getType", request -> {
            Map<String, String> type = new LinkedHashMap<>();
            type.put("api_url", url());
            type.put("dg_order_url", url() + "wap.php/");
            return type;
        });
    }

    /** Listens on 127.0.0.1:port (0 picks a free port); a second start after stop reuses the port. */
    public synchronized StubBackend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app.php/", this::handle);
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
            reply.put("msg", "操作成功");
            reply.put("data", data);
        } catch (Refusal refusal) {
            reply.put("code", refusal.code);
            reply.put("msg", refusal.getMessage());
            reply.put("data", null);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readForm(HttpExchange exchange, Request request) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(bytes);
        String body = bytes.toString(StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Starts the backend alone, for a person trying the app: port from the first argument, or 8080. */
    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub backend at " + backend.url() + "app.php/");
    }
}
