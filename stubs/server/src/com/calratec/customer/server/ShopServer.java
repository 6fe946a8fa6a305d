// Stand-in for the shop's REST API server, which can't be had here: JDK HTTP server on 127.0.0.1.
package com.calratec.customer.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app reaches this server through the system property {@code serverIP} = {@link #baseUrl()}.
 * Every answer is JSON in the shape the app's beans parse; errors carry an HTTP status and
 * {@code {"errorCode":status,"message":...}}.
 */
public final class ShopServer {
    interface Handler {
        Object handle(Req r);
    }

    record Route(String method, String[] segs, Handler handler) {
    }

    record Part(String filename, byte[] data) {
    }

    record Bytes(String type, byte[] data) {
    }

    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static ApiError err(int status, String message) {
        return new ApiError(status, message);
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    final Shop shop;

    private ShopServer(HttpServer http) {
        this.http = http;
        shop = new Shop("http://127.0.0.1:" + http.getAddress().getPort());
        AccountApi.routes(this);
        CatalogueApi.routes(this);
        OrderApi.routes(this);
        PersonalApi.routes(this);
        WechatApi.routes(this);
        http.createContext("/", this::exchange);
    }

    /** Binds 127.0.0.1 on a free port and returns the running server. */
    public static ShopServer start() {
        try {
            ShopServer s = new ShopServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base URL of the API, e.g. http://127.0.0.1:PORT/v1/ (the app's {@code serverIP}). */
    public String baseUrl() {
        return shop.origin + "/v1/";
    }

    /** Host that takes Qiniu-style uploads: POST {@code uploadHost() + "/qiniu/upload"}. */
    public String uploadHost() {
        return shop.origin;
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to this phone number, or null. For tests. */
    public String lastSmsCode(String phone) {
        synchronized (shop) {
            return shop.smsCodes.get(Shop.digits(phone));
        }
    }

    /** Plays a WeChat user (by nickname) agreeing to sign in: the code WeChat hands the app. For tests. */
    public String wechatCode(String nickname) {
        synchronized (shop) {
            return WechatApi.code(shop, nickname);
        }
    }

    /** Charges are refused until a test accepts them. For tests only. */
    public void setPaymentsAccepted(boolean accepted) {
        synchronized (shop) {
            shop.paymentsAccepted = accepted;
        }
    }

    /** Sets the oldest app version the shop accepts; older apps are asked to update (HTTP 426). For tests. */
    public void setMinimumVersion(String version) {
        synchronized (shop) {
            shop.seed.getAsJsonObject("app").addProperty("minimum_version", version);
        }
    }

    /** Marks a paid order as shipped by the seller, with a parcel track. For tests. */
    public void shipOrder(String orderNumber) {
        synchronized (shop) {
            shop.ship(orderNumber);
        }
    }

    void on(String method, String path, Handler h) {
        routes.add(new Route(method, ("v1/" + path).split("/"), h));
    }

    void onRoot(String method, String path, Handler h) {
        routes.add(new Route(method, path.split("/"), h));
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Req r = new Req(ex, shop);
            Route route = match(r);
            synchronized (shop) {
                out = route.handler.handle(r);
            }
        } catch (ApiError e) {
            status = e.status;
            out = Json.o("errorCode", e.status, "message", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = Json.o("errorCode", 500, "message", String.valueOf(e));
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (out instanceof Bytes b) {
            type = b.type;
            body = b.data;
        } else {
            body = Json.GSON.toJson(Json.el(out)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The route for the request; literal segments win over wildcards. */
    private Route match(Req r) {
        boolean pathKnown = false;
        Route best = null;
        List<String> bestParams = null;
        for (Route route : routes) {
            String[] segs = route.segs;
            boolean tail = segs[segs.length - 1].equals("**");
            if (tail ? r.segs.length < segs.length : r.segs.length != segs.length) continue;
            List<String> params = new ArrayList<>();
            boolean ok = true;
            for (int k = 0; k < segs.length && ok; k++) {
                if (segs[k].equals("**")) params.add(String.join("/", Arrays.copyOfRange(r.segs, k, r.segs.length)));
                else if (segs[k].equals("{}")) params.add(r.segs[k]);
                else ok = segs[k].equals(r.segs[k]);
            }
            if (!ok) continue;
            pathKnown = true;
            if (route.method.equals(r.method) && (best == null || params.size() < bestParams.size())) {
                best = route;
                bestParams = params;
            }
        }
        if (best == null) throw err(pathKnown ? 405 : 404, "No such endpoint: " + r.method + " " + String.join("/", r.segs));
        r.params = bestParams;
        return best;
    }

    /** One request: path parameters, query, form or JSON body, multipart parts and headers. */
    static final class Req {
        final String method;
        final String[] segs;
        final Shop shop;
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        JsonObject json;
        List<String> params;
        private final HttpExchange ex;

        Req(HttpExchange ex, Shop shop) throws IOException {
            this.ex = ex;
            this.shop = shop;
            method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            segs = Arrays.stream(path.split("/")).map(ShopServer::decode).toArray(String[]::new);
            parseForm(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            try (InputStream in = ex.getRequestBody()) {
                if (type.startsWith("multipart/")) parseMultipart(in.readAllBytes(), type);
                else if (type.contains("json")) {
                    JsonElement e = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } else parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                fields.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private void parseMultipart(byte[] body, String type) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!bm.find()) return;
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= body.length || body[start] == '-') break;
                int headEnd = indexOf(body, blank, start);
                int next = indexOf(body, delim, headEnd + 4);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = find(head, "(?<![a-z])name=\"([^\"]*)\"");
                String filename = find(head, "filename=\"([^\"]*)\"");
                if (filename != null) parts.put(name, new Part(filename, data));
                else fields.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String find(String s, String regex) {
            Matcher m = Pattern.compile(regex).matcher(s);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int k = Math.max(from, 0); k <= a.length - b.length; k++) {
                for (int j = 0; j < b.length; j++) if (a[k + j] != b[j]) continue outer;
                return k;
            }
            return -1;
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        String token() {
            return header("access-token");
        }

        /** The k-th wildcard of the route path. */
        String p(int k) {
            return params.get(k);
        }

        int pid(int k) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                throw err(404, "Not found: " + p(k));
            }
        }

        /** A form, query or JSON field; null when absent or sent as "null". */
        String f(String name) {
            String v = null;
            if (fields.containsKey(name)) v = fields.get(name).get(0);
            else if (json != null && Json.has(json, name) && json.get(name).isJsonPrimitive()) v = json.get(name).getAsString();
            return v == null || v.equals("null") ? null : v;
        }

        List<String> all(String name) {
            return fields.getOrDefault(name, List.of());
        }

        String str(String name) {
            String v = f(name);
            return v == null ? "" : v.trim();
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String need(String name) {
            String v = str(name);
            if (v.isEmpty()) throw err(403, name.replace('_', ' ') + " is required");
            return v;
        }

        /** The signed-in customer, or 401. */
        JsonObject me() {
            JsonObject c = shop.customerOf(token());
            if (c == null) throw err(401, "Please sign in");
            return c;
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
