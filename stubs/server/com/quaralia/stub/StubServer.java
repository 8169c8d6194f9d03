/*
 * Stand-in for the servers the app talks to (OA/ZXJG JSON interface, SOAP web services, platform files),
 * on 127.0.0.1. Data is held in memory, seeded from stubs/server/seed.json; each module registers its
 * methods in its own *Api class.
 */
package com.quaralia.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public interface JsonMethod { JsonObject call(JsonObject paras) throws Exception; }
    public interface SoapMethod { String call(Map<String, String> props) throws Exception; }
    public interface GetHandler { Reply get(String path, Map<String, String> query) throws Exception; }

    public static class BizError extends RuntimeException {
        public BizError(String message) { super(message); }
    }

    public static class Reply {
        final byte[] body; final String type;
        Reply(byte[] body, String type) { this.body = body; this.type = type; }
        public static Reply text(String s) { return bytes(s.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"); }
        public static Reply bytes(byte[] b, String type) { return new Reply(b, type); }
    }

    public final JsonObject seed;
    private final Map<String, JsonMethod> jsonMethods = new ConcurrentHashMap<>();
    private final Map<String, SoapMethod> soapMethods = new ConcurrentHashMap<>();
    private final Map<String, GetHandler> getHandlers = new ConcurrentHashMap<>();
    private HttpServer http;

    public StubServer() throws Exception {
        String file = System.getProperty("stub.seed", "stubs/server/seed.json");
        seed = new JsonParser().parse(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        FrameApi.register(this);
        OaApi.register(this);
        OaMoreApi.register(this);
        ImApi.register(this);
        CmpApi.register(this);
        NjjhApi.register(this);
    }

    public static StubServer start(int port) throws Exception {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public void json(String method, JsonMethod m) { jsonMethods.put(method, m); }
    public void soap(String method, SoapMethod m) { soapMethods.put(method, m); }
    public void get(String prefix, GetHandler h) { getHandlers.put(prefix, h); }

    /** Reads a small seed file of a module, e.g. "seed-im.json" beside seed.json. */
    public static JsonObject readSeed(String name) throws Exception {
        File f = new File(new File(System.getProperty("stub.seed", "stubs/server/seed.json")).getParentFile(), name);
        return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            Reply reply;
            if ("GET".equals(ex.getRequestMethod())) {
                reply = null;
                String best = null;
                for (String prefix : getHandlers.keySet()) {
                    if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
                }
                if (best != null) reply = getHandlers.get(best).get(path, query);
            } else {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                reply = body.trim().startsWith("<") ? soap(body) : Reply.bytes(envelope(path, body).toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
            send(ex, reply == null ? 404 : 200, reply == null ? Reply.text("not found") : reply);
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, Reply.text(String.valueOf(e))); } catch (Exception ignored) { }
        }
    }

    private JsonObject envelope(String path, String body) throws Exception {
        String method = path.substring(path.lastIndexOf('/') + 1);
        JsonObject ret = new JsonObject();
        JsonObject returnInfo = new JsonObject(), businessInfo = new JsonObject();
        ret.add("ReturnInfo", returnInfo);
        JsonMethod m = jsonMethods.get(method);
        if (m == null) {
            returnInfo.addProperty("Code", "0");
            returnInfo.addProperty("Description", "接口不存在：" + method);
            return ret;
        }
        returnInfo.addProperty("Code", "1");
        returnInfo.addProperty("Description", "");
        ret.add("BusinessInfo", businessInfo);
        JsonObject req = new JsonParser().parse(body).getAsJsonObject();
        JsonObject paras = req.has("paras") && req.get("paras").isJsonObject() ? req.getAsJsonObject("paras") : new JsonObject();
        try {
            JsonObject userArea = m.call(paras);
            businessInfo.addProperty("Code", "1");
            businessInfo.addProperty("Description", "");
            ret.add("UserArea", userArea == null ? new JsonObject() : userArea);
        } catch (BizError e) {
            businessInfo.addProperty("Code", "0");
            businessInfo.addProperty("Description", e.getMessage());
            ret.add("UserArea", new JsonObject());
        }
        return ret;
    }

    private Reply soap(String body) throws Exception {
        Matcher bodyTag = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)[^>]*?(/?)>(.*)", Pattern.DOTALL).matcher(body);
        if (!bodyTag.find()) return null;
        String method = bodyTag.group(1);
        Map<String, String> props = new LinkedHashMap<>();
        if (bodyTag.group(2).isEmpty()) {
            Matcher p = Pattern.compile("<(\\w+)[^>]*>(.*?)</\\1>", Pattern.DOTALL).matcher(bodyTag.group(3));
            while (p.find()) props.put(p.group(1), unescape(p.group(2)));
        }
        SoapMethod m = soapMethods.get(method);
        String result = m == null ? null : m.call(props);
        if (result == null) return null;
        return Reply.bytes(("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                + method + "Response><" + method + "Result>" + escape(result) + "</" + method + "Result></" + method
                + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static Map<String, String> parseQuery(String raw) throws Exception {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, Reply r) throws Exception {
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(code, r.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
    }
}
