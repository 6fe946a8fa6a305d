// Stand-in for the shop's server, which can't be had here: its in-memory state, seeded from shop-seed.json.
package com.calratec.customer.server;

import static com.calratec.customer.server.Json.*;
import static com.calratec.customer.server.ShopServer.err;

import com.calratec.customer.server.ShopServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Shop {
    static final Map<String, String> STATUS = Map.of(
            "online_unpaid", "Unpaid", "online_paid", "Paid", "offline_paid", "Paid by bank transfer",
            "to_be_confirmed", "Awaiting confirmation", "shipped", "Shipped", "completed", "Completed",
            "cancelled", "Cancelled");

    final String origin;
    final JsonObject seed;
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> sellers = new LinkedHashMap<>();
    final Map<Integer, JsonObject> zones = new LinkedHashMap<>();
    final List<JsonObject> customers = new ArrayList<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, JsonObject> wechatUsers = new HashMap<>();
    final Map<String, String> wechatCodes = new HashMap<>();
    final Map<String, String> wechatTokens = new HashMap<>();
    final Map<String, List<JsonObject>> carts = new HashMap<>();
    final Map<String, JsonObject> checkouts = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> returns = new ArrayList<>();
    final List<JsonObject> reviews;
    final List<JsonObject> feeds;
    final List<JsonObject> rfqs = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Set<String> uploadTokens = new HashSet<>();
    final Set<String> usedVouchers = new HashSet<>();
    final Map<String, Integer> searches = new LinkedHashMap<>();
    final Map<String, List<Integer>> recent = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    final long started = System.currentTimeMillis();
    boolean paymentsAccepted;
    private int seq = 1000;

    Shop(String origin) {
        this.origin = origin;
        try (InputStream in = Shop.class.getResourceAsStream("/shop-seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("shop-seed.json is not on the class path", e);
        }
        objs(seed.getAsJsonArray("categories")).forEach(c -> categories.put(i(c, "category_id"), c));
        objs(seed.getAsJsonArray("seller_zones")).forEach(z -> zones.put(i(z, "seller_zone_id"), z));
        objs(seed.getAsJsonArray("sellers")).forEach(s -> sellers.put(i(s, "seller_id"), s));
        for (JsonObject p : objs(seed.getAsJsonArray("products"))) {
            products.put(i(p, "product_id"), p);
            for (JsonObject v : objs(p.getAsJsonArray("variants"))) {
                JsonObject vp = p.deepCopy();
                vp.remove("variants");
                v.entrySet().forEach(e -> vp.add(e.getKey(), e.getValue()));
                vp.addProperty("master_id", i(p, "product_id"));
                products.put(i(v, "product_id"), vp);
            }
        }
        reviews = objs(seed.getAsJsonArray("reviews"));
        feeds = objs(seed.getAsJsonArray("feeds"));
        objs(seed.getAsJsonArray("customers")).forEach(this::addCustomer);
    }

    int next() {
        return ++seq;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String today() {
        return now().substring(0, 10);
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    String token() {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < 40; k++) b.append("0123456789abcdef".charAt(random.nextInt(16)));
        return b.toString();
    }

    String img(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : origin + "/image/" + path;
    }

    // ---- money: amounts are kept in the default currency and shown in the one the app asks for

    JsonObject currency(Req r) {
        for (JsonObject c : objs(seed.getAsJsonArray("currencies")))
            if (s(c, "code").equalsIgnoreCase(r.header("currency"))) return c;
        return objs(seed.getAsJsonArray("currencies")).get(0);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    double val(Req r, double amount) {
        return round(amount * d(currency(r), "value"));
    }

    String fmt(Req r, double amount) {
        return s(currency(r), "symbol") + String.format(Locale.ROOT, "%.2f", val(r, amount));
    }

    // ---- catalogue

    JsonObject product(int id) {
        JsonObject p = products.get(id);
        if (p == null) throw err(404, "Product not found");
        return p;
    }

    List<JsonObject> variants(JsonObject p) {
        return objs(p.getAsJsonArray("variants")).stream().map(v -> products.get(i(v, "product_id"))).toList();
    }

    int stock(JsonObject p) {
        List<JsonObject> vs = variants(p);
        return vs.isEmpty() ? i(p, "quantity") : vs.stream().mapToInt(v -> i(v, "quantity")).sum();
    }

    long specialSeconds(JsonObject p) {
        if (!has(p, "special")) return 0;
        long end = started + l(p, "special_hours") * 3_600_000L;
        return Math.max(0, (end - System.currentTimeMillis()) / 1000);
    }

    double price(JsonObject p) {
        return specialSeconds(p) > 0 ? d(p, "special") : d(p, "price");
    }

    /** Unit price for a quantity, after quantity discounts. */
    double unit(JsonObject p, int qty) {
        double u = price(p);
        for (JsonObject q : objs(p.getAsJsonArray("discounts")))
            if (qty >= i(q, "quantity")) u = Math.min(u, d(q, "price"));
        return u;
    }

    JsonObject seller(int id) {
        JsonObject s = sellers.get(id);
        if (s == null) throw err(404, "Store not found");
        return s;
    }

    JsonObject zone(int id) {
        JsonObject z = zones.get(id);
        if (z == null) throw err(404, "Seller zone not found");
        return z;
    }

    String zoneName(JsonObject seller) {
        return i(seller, "seller_zone_id") == 0 ? "" : s(zones.get(i(seller, "seller_zone_id")), "name");
    }

    List<JsonObject> sellerProducts(int sellerId) {
        return products.values().stream().filter(p -> i(p, "seller_id") == sellerId && !has(p, "master_id")).toList();
    }

    JsonArray campaigns(Req r, JsonObject sellerOrZone) {
        double over = d(sellerOrZone, "free_shipping_over");
        return over <= 0 ? new JsonArray()
                : a(List.of(o("text", "Free shipping", "content", "On orders over " + fmt(r, over))));
    }

    /** A product as the lists show it (ProductListBean.DataBean). */
    JsonObject listItem(Req r, JsonObject p) {
        JsonObject s = sellers.get(i(p, "seller_id"));
        return o("product_id", i(p, "product_id"), "name", s(p, "name"), "model", s(p, "model"),
                "image", img(s(p, "image")), "price", val(r, price(p)), "price_format", fmt(r, price(p)),
                "origin_price", val(r, d(p, "price")), "origin_price_format", fmt(r, d(p, "price")),
                "tax_type", b(p, "tax_type"), "is_new", b(p, "is_new"), "is_master", !variants(p).isEmpty(),
                "minimum", Math.max(1, i(p, "minimum")), "quantity", stock(p),
                "cart_quantity", cartQty(owner(r), i(p, "product_id")),
                "seller_id", i(s, "seller_id"), "seller_zone_id", i(s, "seller_zone_id"),
                "seller_zone_name", zoneName(s), "store_name", s(s, "store_name"), "company", s(s, "company"),
                "seller", o("store_name", s(s, "store_name"), "company", s(s, "company"), "seller_zone_name", zoneName(s)),
                "campaigns", campaigns(r, i(s, "seller_zone_id") > 0 ? zones.get(i(s, "seller_zone_id")) : s));
    }

    JsonObject smallProduct(Req r, JsonObject p) {
        return o("product_id", i(p, "product_id"), "name", s(p, "name"), "image", img(s(p, "image")),
                "price_format", fmt(r, price(p)));
    }

    // ---- carts belong to the signed-in customer, else to the access token

    String owner(Req r) {
        JsonObject c = customerOf(r.token());
        return c != null ? "c" + i(c, "customer_id") : "t" + r.token();
    }

    List<JsonObject> cart(String owner) {
        return carts.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    int cartQty(String owner, int productId) {
        return cart(owner).stream().filter(l -> {
            JsonObject p = products.get(i(l, "product_id"));
            return i(l, "product_id") == productId || i(p, "master_id") == productId;
        }).mapToInt(l -> i(l, "quantity")).sum();
    }

    /** Sets a product's quantity in a cart; 0 removes it. Checks stock and the minimum. */
    void setQuantity(String owner, int productId, int qty) {
        JsonObject p = product(productId);
        if (!variants(p).isEmpty()) throw err(403, "Choose an option of " + s(p, "name"));
        List<JsonObject> lines = cart(owner);
        JsonObject line = lines.stream().filter(l -> i(l, "product_id") == productId).findFirst().orElse(null);
        if (qty <= 0) {
            lines.remove(line);
            return;
        }
        if (qty < i(p, "minimum")) throw err(403, "The minimum quantity of " + s(p, "name") + " is " + i(p, "minimum"));
        if (qty > i(p, "quantity")) throw err(403, "Only " + i(p, "quantity") + " of " + s(p, "name") + " in stock");
        if (line == null) lines.add(line = o("cart_id", next(), "product_id", productId, "selected", true));
        line.addProperty("quantity", qty);
    }

    int cartTotal(String owner) {
        return cart(owner).stream().mapToInt(l -> i(l, "quantity")).sum();
    }

    // ---- customers and sessions

    JsonObject addCustomer(JsonObject c) {
        if (!has(c, "customer_id")) c.addProperty("customer_id", next());
        c.addProperty("im_account", "c" + i(c, "customer_id"));
        c.addProperty("im_token", token());
        c.add("stripe_cards", a(objs(seed.getAsJsonArray("stripe_cards")).stream()
                .map(t -> o("stripe_card_id", "card_" + i(c, "customer_id") + "_" + s(t, "last_four"),
                        "last_four", s(t, "last_four"), "exp_format", s(t, "exp_format")))));
        if (!has(c, "payment_method")) c.addProperty("payment_method", s(objs(seed.getAsJsonArray("payment_methods")).get(0), "code"));
        customers.add(c);
        return c;
    }

    JsonObject customerOf(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : customers.stream().filter(c -> i(c, "customer_id") == id).findFirst().orElse(null);
    }

    JsonObject findCustomer(String account) {
        String phone = digits(account);
        return customers.stream().filter(c -> (!phone.isEmpty() && (phone.equals(digits(s(c, "telephone")))
                        || phone.equals(s(c, "calling_code") + digits(s(c, "telephone")))))
                || (!account.isBlank() && account.equalsIgnoreCase(s(c, "email")))).findFirst().orElse(null);
    }

    String signIn(JsonObject c) {
        String t = token();
        sessions.put(t, i(c, "customer_id"));
        return t;
    }

    /** Checks and uses up the SMS code sent to a phone. */
    void checkSms(String phone, String code) {
        String sent = smsCodes.get(digits(phone));
        if (sent == null || !sent.equals(code == null ? "" : code.trim())) throw err(403, "The verification code is not valid");
        smsCodes.remove(digits(phone));
    }

    int points(JsonObject c) {
        return objs(arr(c, "rewards")).stream().mapToInt(x -> i(x, "points")).sum();
    }

    void addPoints(JsonObject c, int points, String description) {
        arr(c, "rewards").add(o("date_added", now(), "description", description, "points", points));
    }

    String paymentTitle(String code) {
        return objs(seed.getAsJsonArray("payment_methods")).stream().filter(m -> s(m, "code").equals(code))
                .map(m -> s(m, "title")).findFirst().orElse("");
    }

    /** The account as LoginBean carries it. */
    JsonObject account(Req r, JsonObject c, String token) {
        List<JsonObject> mine = ordersOf(c);
        long unreviewed = mine.stream().filter(x -> s(x, "status").equals("completed"))
                .flatMap(x -> objs(x.getAsJsonArray("products")).stream()).filter(p -> !b(p, "reviewed")).count();
        return o("customer_id", i(c, "customer_id"), "firstname", s(c, "firstname"), "lastname", s(c, "lastname"),
                "email", s(c, "email"), "telephone", s(c, "telephone"), "calling_code", s(c, "calling_code"),
                "telephone_with_calling_code", "+" + s(c, "calling_code") + " " + s(c, "telephone"),
                "avatar", s(c, "avatar"), "company", s(c, "company"), "newsletter", b(c, "newsletter"),
                "access_token", token, "im_account", s(c, "im_account"), "im_token", s(c, "im_token"),
                "cart_number", cartTotal("c" + i(c, "customer_id")),
                "unpaid_orders", mine.stream().filter(x -> statusGroup("unpaid").contains(s(x, "status"))).count(),
                "paid_orders", mine.stream().filter(x -> statusGroup("paid").contains(s(x, "status"))).count(),
                "shipped_orders", mine.stream().filter(x -> statusGroup("shipped").contains(s(x, "status"))).count(),
                "unreviewed_order_products", unreviewed,
                "wishlist_product", arr(c, "wishlist").size(), "wishlist_seller", arr(c, "wishlist_sellers").size(),
                "stats", o("shop", arr(c, "wishlist_sellers").size(), "order", mine.size(), "violation", 0),
                "business_type", s(c, "business_type"),
                "followed_categories", a(ints(arr(c, "followed_categories")).stream()
                        .filter(categories::containsKey).map(id -> o("category_id", id, "name", s(categories.get(id), "name")))),
                "store_count", s(c, "store_count"), "payment_method", s(c, "payment_method"),
                "payment_method_name", paymentTitle(s(c, "payment_method")),
                "cheque_payment_status", b(c, "cheque_payment_status"), "message", r.method.equals("GET") ? null : "Saved");
    }

    // ---- orders

    static List<String> statusGroup(String group) {
        return switch (group) {
            case "unpaid" -> List.of("online_unpaid");
            case "paid" -> List.of("online_paid", "offline_paid", "to_be_confirmed");
            case "shipped" -> List.of("shipped");
            default -> List.of();
        };
    }

    List<JsonObject> ordersOf(JsonObject c) {
        return orders.stream().filter(x -> i(x, "customer_id") == i(c, "customer_id")).toList();
    }

    JsonObject order(JsonObject c, String number) {
        return ordersOf(c).stream().filter(x -> s(x, "order_number").equals(number)).findFirst()
                .orElseThrow(() -> err(404, "Order not found"));
    }

    void status(JsonObject order, String code, String comment) {
        order.addProperty("status", code);
        arr(order, "histories").add(o("date_added", now(), "status", code, "comment", comment, "notify", true));
    }

    void ship(String number) {
        JsonObject order = orders.stream().filter(x -> s(x, "order_number").equals(number)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No order " + number));
        if (!statusGroup("paid").contains(s(order, "status"))) throw new IllegalStateException("Order " + number + " is not paid");
        String express = "EX" + number + "IT";
        arr(order, "tracks").add(o("company_code", "courier", "company_name", "Courier", "express_no", express,
                "message", null, "traces", a(List.of(o("station", "Picked up by the courier", "time", now())))));
        status(order, "shipped", "Shipped with tracking number " + express);
    }
}
