// Stand-in for the shop's server, which can't be had here: carts, checkout, orders, payments and returns.
package com.calratec.customer.server;

import static com.calratec.customer.server.Json.*;
import static com.calratec.customer.server.ShopServer.err;

import com.calratec.customer.server.ShopServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class OrderApi {
    private OrderApi() {
    }

    /** A cart line with its product, price and whether it can be bought now. */
    record Line(JsonObject row, JsonObject p, JsonObject seller, int qty, double unit, boolean can, boolean selected, String error) {
        double total() {
            return unit * qty;
        }
    }

    static void routes(ShopServer sv) {
        Shop shop = sv.shop;
        sv.on("GET", "carts", r -> cart(shop, r, r.num("seller_id", 0), r.num("seller_zone_id", 0),
                r.num("selected_only", 0) == 1, r.num("recent_products", 0) == 1));
        sv.on("POST", "carts", r -> {
            String owner = shop.owner(r);
            int id = r.num("product_id", 0);
            int add = r.num("quantity", 0);
            if (add <= 0) throw err(403, "quantity is required");
            shop.setQuantity(owner, id, shop.cart(owner).stream().filter(l -> i(l, "product_id") == id).mapToInt(l -> i(l, "quantity")).sum() + add);
            return o("total_quantity", shop.cartTotal(owner), "message", "Added to the cart");
        });
        sv.on("POST", "carts/batch_create", r -> {
            String owner = shop.owner(r);
            List<JsonObject> items = objs(JsonParser.parseString(r.need("cart_data")).getAsJsonArray());
            List<JsonObject> before = shop.cart(owner).stream().map(JsonObject::deepCopy).toList();
            try {
                for (JsonObject item : items) shop.setQuantity(owner, i(item, "product_id"), i(item, "quantity"));
            } catch (ShopServer.ApiError e) {
                shop.carts.put(owner, new ArrayList<>(before));
                throw e;
            }
            return o("total_quantity", shop.cartTotal(owner), "message", "The cart was updated");
        });
        sv.on("PUT", "carts/{}", r -> {
            JsonObject line = line(shop, r, r.pid(0));
            shop.setQuantity(shop.owner(r), i(line, "product_id"), r.num("quantity", 0));
            return cart(shop, r, r.num("seller_id", 0), r.num("seller_zone_id", 0), false, true);
        });
        sv.on("DELETE", "carts/{}", r -> {
            shop.cart(shop.owner(r)).remove(line(shop, r, r.pid(0)));
            return cart(shop, r, 0, 0, false, true);
        });
        sv.on("POST", "carts/batch_destroy", r -> {
            List<JsonObject> lines = CatalogueApi.ids(r.str("cart_ids")).stream().map(id -> line(shop, r, id)).toList();
            shop.cart(shop.owner(r)).removeAll(lines);
            return cart(shop, r, 0, 0, false, true);
        });
        sv.on("PUT", "carts/select", r -> select(shop, r, true));
        sv.on("PUT", "carts/unselect", r -> select(shop, r, false));

        sv.on("GET", "checkout", r -> checkout(shop, r));
        sv.on("PUT", "checkout", r -> {
            JsonObject c = r.me();
            JsonObject st = state(shop, r, c);
            String value = r.str("value");
            switch (r.need("type")) {
                case "shipping_address", "payment_address" -> st.addProperty(r.str("type") + "_id",
                        i(AccountApi.address(c, r.num("value", 0)), "address_id"));
                case "payment" -> {
                    if (shop.paymentTitle(value).isEmpty()) throw err(403, "Choose a payment method");
                    st.addProperty("payment", value);
                }
                case "shipping" -> st.addProperty("shipping", shipping(shop, value).get("code").getAsString());
                case "coupon" -> {
                    if (!value.isEmpty() && coupons(shop, c, subtotal(lines(shop, r, c))).stream().noneMatch(x -> s(x, "code").equals(value)))
                        throw err(403, "This coupon can't be used for this order");
                    st.addProperty("coupon", value);
                }
                case "voucher_code" -> {
                    if (!value.isEmpty() && voucher(shop, value) == null) throw err(403, "This gift card is not valid");
                    st.addProperty("voucher", value);
                }
                case "reward" -> {
                    int points = r.num("value", -1);
                    if (points < 0 || points > i(totals(shop, r, c, st), "max_points")) throw err(403, "You can't use that many points");
                    st.addProperty("reward", points);
                }
                case "comment" -> st.addProperty("comment", value);
                default -> throw err(403, "Unknown checkout field: " + r.str("type"));
            }
            return checkout(shop, r);
        });
        sv.on("POST", "checkout/confirm", r -> confirm(shop, r));

        sv.on("GET", "orders", r -> {
            JsonObject c = r.me();
            List<String> group = Shop.statusGroup(r.str("status"));
            List<JsonObject> list = shop.ordersOf(c).stream().filter(x -> group.isEmpty() || group.contains(s(x, "status")))
                    .sorted(Comparator.comparing((JsonObject x) -> i(x, "order_id")).reversed()).toList();
            return o("data", page(list, r.num("page", 1), r.num("per_page", 20)).stream().map(x -> listItem(shop, r, x)).toList());
        });
        sv.on("GET", "orders/{}", r -> detail(shop, r, shop.order(r.me(), r.p(0))));
        sv.on("POST", "orders/{}/pay", r -> {
            JsonObject order = shop.order(r.me(), r.p(0));
            if (!s(order, "status").equals("online_unpaid")) throw err(403, "This order can't be paid");
            return payment(shop, order, "Pay for order " + s(order, "order_number"));
        });
        sv.on("POST", "callbacks/stripe", r -> {
            JsonObject c = r.me();
            JsonObject order = shop.order(c, r.need("order_id"));
            String card = r.f("source") != null ? r.str("source") : r.str("card");
            JsonObject saved = objs(arr(c, "stripe_cards")).stream().filter(x -> s(x, "stripe_card_id").equals(card)).findFirst()
                    .orElseThrow(() -> err(403, "Choose a saved card"));
            return charge(shop, order, "online_paid", "Paid by card ending in " + s(saved, "last_four"));
        });
        sv.on("POST", "orders/{}/back_transfer_confirm", r ->
                charge(shop, shop.order(r.me(), r.p(0)), "offline_paid", "Bank transfer received"));
        sv.on("POST", "orders/{}/cancel", r -> {
            JsonObject c = r.me();
            JsonObject order = shop.order(c, r.p(0));
            if (!List.of("online_unpaid", "to_be_confirmed").contains(s(order, "status"))) throw err(403, "This order can't be cancelled any more");
            for (JsonObject p : objs(order.getAsJsonArray("products"))) {
                JsonObject item = shop.product(i(p, "product_id"));
                item.addProperty("quantity", i(item, "quantity") + i(p, "quantity"));
            }
            if (i(order, "reward") > 0) shop.addPoints(c, i(order, "reward"), "Refund for cancelled order " + s(order, "order_number"));
            shop.status(order, "cancelled", "Cancelled by the customer");
            return o("message", "The order was cancelled");
        });
        sv.on("POST", "orders/{}/complete", r -> {
            JsonObject c = r.me();
            JsonObject order = shop.order(c, r.p(0));
            if (!s(order, "status").equals("shipped")) throw err(403, "Only a shipped order can be confirmed as received");
            shop.status(order, "completed", "Received by the customer");
            shop.addPoints(c, (int) d(order, "total"), "Order " + s(order, "order_number"));
            return o("message", "Thank you, the order is complete");
        });
        sv.on("GET", "orders/{}/tracks", r -> o("tracks", arr(shop.order(r.me(), r.p(0)), "tracks")));
        sv.on("POST", "orders/{}/validation", r -> {
            JsonObject order = shop.order(r.me(), r.p(0));
            shop.checkSms(r.need("telephone"), r.str("code"));
            order.addProperty("validated", true);
            return o("message", "The order was verified");
        });
        sv.on("POST", "orders/{}/reorder", r -> {
            JsonObject order = shop.order(r.me(), r.p(0));
            int only = r.num("order_product_id", 0);
            for (JsonObject p : objs(order.getAsJsonArray("products")))
                if (only == 0 || i(p, "order_product_id") == only)
                    shop.setQuantity(shop.owner(r), i(p, "product_id"), shop.cartQty(shop.owner(r), i(p, "product_id")) + i(p, "quantity"));
            return o("message", "Added to the cart");
        });

        sv.on("GET", "settings/return_reasons", r -> o("reasons", shop.seed.get("return_reasons")));
        sv.on("POST", "order_returns", r -> {
            JsonObject c = r.me();
            int opId = r.num("order_product_id", 0);
            JsonObject order = shop.ordersOf(c).stream().filter(x -> objs(x.getAsJsonArray("products")).stream()
                    .anyMatch(p -> i(p, "order_product_id") == opId)).findFirst().orElseThrow(() -> err(404, "Order product not found"));
            if (List.of("online_unpaid", "cancelled").contains(s(order, "status"))) throw err(403, "This order can't be returned");
            JsonObject item = objs(order.getAsJsonArray("products")).stream().filter(p -> i(p, "order_product_id") == opId).findFirst().get();
            int returned = shop.returns.stream().filter(x -> i(x, "order_product_id") == opId).mapToInt(x -> i(x, "quantity")).sum();
            int qty = r.num("quantity", 0);
            if (qty < 1 || qty + returned > i(item, "quantity")) throw err(403, "You can return at most " + (i(item, "quantity") - returned));
            JsonObject reason = objs(shop.seed.getAsJsonArray("return_reasons")).stream()
                    .filter(x -> i(x, "return_reason_id") == r.num("return_reason_id", 0)).findFirst().orElseThrow(() -> err(403, "Choose a reason"));
            JsonObject ret = o("return_id", shop.next(), "customer_id", i(c, "customer_id"), "order_number", s(order, "order_number"),
                    "order_product_id", opId, "product", s(item, "name"), "quantity", qty, "opened", r.num("opened", 0) == 1,
                    "reason", s(reason, "name"), "telephone", r.need("telephone"), "comment", r.str("comment"),
                    "return_status_id", 1, "status_name", "Pending", "date_added", Shop.now(),
                    "histories", a(List.of(o("date_added", Shop.now(), "status_name", "Pending", "comment", r.str("comment")))));
            shop.returns.add(ret);
            return o("return_id", i(ret, "return_id"), "message", "Your return request was sent");
        });
        sv.on("GET", "order_returns", r -> {
            int me = i(r.me(), "customer_id");
            return o("order_returns", shop.returns.stream().filter(x -> i(x, "customer_id") == me).toList());
        });
        sv.on("GET", "order_returns/{}", r -> {
            int me = i(r.me(), "customer_id");
            return shop.returns.stream().filter(x -> i(x, "customer_id") == me && i(x, "return_id") == r.pid(0)).findFirst()
                    .orElseThrow(() -> err(404, "Return not found"));
        });
    }

    // ---- carts

    private static JsonObject line(Shop shop, Req r, int cartId) {
        return shop.cart(shop.owner(r)).stream().filter(l -> i(l, "cart_id") == cartId).findFirst()
                .orElseThrow(() -> err(404, "This product is no longer in the cart"));
    }

    private static JsonObject select(Shop shop, Req r, boolean on) {
        CatalogueApi.ids(r.str("cart_ids")).forEach(id -> line(shop, r, id).addProperty("selected", on));
        return cart(shop, r, 0, 0, false, r.num("recent_products", 0) == 1);
    }

    static Line eval(Shop shop, JsonObject row) {
        JsonObject p = shop.product(i(row, "product_id"));
        int qty = i(row, "quantity"), stock = i(p, "quantity");
        String error = qty <= stock ? "" : stock == 0 ? "Out of stock" : "Only " + stock + " left in stock";
        return new Line(row, p, shop.sellers.get(i(p, "seller_id")), qty, shop.unit(p, qty), error.isEmpty(),
                error.isEmpty() && b(row, "selected"), error);
    }

    static double subtotal(List<Line> lines) {
        return lines.stream().filter(Line::selected).mapToDouble(Line::total).sum();
    }

    private static int zoneOf(Line l) {
        return i(l.seller, "seller_zone_id");
    }

    /** The cart as CartMultiBean carries it: zones, their sellers, products and variants. */
    static JsonObject cart(Shop shop, Req r, int sellerId, int zoneId, boolean selectedOnly, boolean recent) {
        String owner = shop.owner(r);
        List<Line> lines = shop.cart(owner).stream().map(l -> eval(shop, l))
                .filter(l -> zoneId > 0 ? zoneOf(l) == zoneId : sellerId <= 0 || i(l.seller, "seller_id") == sellerId)
                .filter(l -> !selectedOnly || l.selected).toList();
        Map<Integer, List<Line>> byZone = new TreeMap<>(Comparator.comparingInt(z -> z == 0 ? Integer.MAX_VALUE : z));
        lines.forEach(l -> byZone.computeIfAbsent(zoneOf(l), k -> new ArrayList<>()).add(l));
        JsonArray zones = new JsonArray();
        byZone.forEach((zid, zl) -> {
            JsonObject z = shop.zones.get(zid);
            double sub = subtotal(zl), min = d(z, "minimum_subtotal"), goal = Math.max(0, min - sub);
            Map<Integer, List<Line>> bySeller = new LinkedHashMap<>();
            zl.forEach(l -> bySeller.computeIfAbsent(i(l.seller, "seller_id"), k -> new ArrayList<>()).add(l));
            JsonArray sellers = new JsonArray();
            bySeller.forEach((sid, sl) -> {
                JsonObject s = shop.sellers.get(sid);
                double ssub = subtotal(sl), smin = zid == 0 ? d(s, "minimum_subtotal") : 0;
                sellers.add(o("seller_id", sid, "seller_name", s(s, "store_name"), "selected", sl.stream().allMatch(Line::selected),
                        "seller_warning", zid == 0 ? warning(shop, r, ssub, smin) : "", "seller_total_format", shop.fmt(r, ssub),
                        "seller_minimum_subtotal", shop.val(r, smin), "seller_minimum_subtotal_format", shop.fmt(r, smin),
                        "seller_notes", s(s, "notes"), "seller_shipping", s(s, "shipping"), "campaigns", zid == 0 ? shop.campaigns(r, s) : null,
                        "products", products(shop, r, sl)));
            });
            zones.add(o("zone_id", zid, "zone_name", s(z, "name"), "selected", zl.stream().allMatch(Line::selected),
                    "zone_quantity", String.valueOf(zl.stream().mapToInt(Line::qty).sum()),
                    "zone_total_format", shop.fmt(r, sub), "zone_warning", zid == 0 ? "" : warning(shop, r, sub, min),
                    "zone_items_quantity_format", zl.stream().filter(Line::selected).count() + " items",
                    "goal_minimum_subtotal", shop.val(r, goal), "goal_minimum_subtotal_format", shop.fmt(r, goal),
                    "zone_minimum_subtotal", (int) shop.val(r, min), "zone_minimum_subtotal_format", shop.fmt(r, min),
                    "zone_notes", s(z, "notes"), "zone_shipping", s(z, "shipping"), "campaigns", zid == 0 ? null : shop.campaigns(r, z),
                    "sellers", sellers));
        });
        double total = subtotal(lines);
        return o("total_price", shop.val(r, total), "total_price_format", shop.fmt(r, total), "total_quantity", shop.cartTotal(owner),
                "zones", zones, "recent_products", !recent ? List.of() : shop.recent.getOrDefault(owner, List.of()).stream().limit(10)
                        .map(shop::product).map(p -> {
                            JsonObject s = shop.sellers.get(i(p, "seller_id"));
                            return o("product_id", i(p, "product_id"), "name", s(p, "name"), "model", s(p, "model"),
                                    "image", shop.img(s(p, "image")), "price", shop.val(r, shop.price(p)), "price_format", shop.fmt(r, shop.price(p)),
                                    "origin_price", shop.val(r, d(p, "price")), "origin_price_format", shop.fmt(r, d(p, "price")),
                                    "special", shop.specialSeconds(p) > 0 ? shop.val(r, d(p, "special")) : null,
                                    "special_format", shop.specialSeconds(p) > 0 ? shop.fmt(r, d(p, "special")) : "",
                                    "tax_type", b(p, "tax_type"), "is_new", b(p, "is_new"),
                                    "seller", o("seller_id", i(s, "seller_id"), "seller_zone_id", i(s, "seller_zone_id"),
                                            "seller_zone_name", shop.zoneName(s), "company", s(s, "company")));
                        }).toList());
    }

    private static String warning(Shop shop, Req r, double sub, double min) {
        if (sub <= 0) return "Select products to check out";
        return sub < min ? "Add " + shop.fmt(r, min - sub) + " more to reach the minimum order of " + shop.fmt(r, min) : "";
    }

    private static JsonArray products(Shop shop, Req r, List<Line> lines) {
        Map<Integer, List<Line>> byMaster = new LinkedHashMap<>();
        lines.forEach(l -> byMaster.computeIfAbsent(has(l.p, "master_id") ? i(l.p, "master_id") : i(l.p, "product_id"),
                k -> new ArrayList<>()).add(l));
        JsonArray out = new JsonArray();
        byMaster.forEach((id, group) -> {
            if (!has(group.get(0).p, "master_id")) {
                out.add(lineJson(shop, r, group.get(0)));
                return;
            }
            JsonObject m = shop.product(id);
            double sub = subtotal(group);
            out.add(o("cart_id", i(group.get(0).row, "cart_id"), "product_id", id, "seller_id", i(m, "seller_id"),
                    "name", s(m, "name"), "model", s(m, "model"), "image", shop.img(s(m, "image")), "minimum", Math.max(1, i(m, "minimum")),
                    "quantity", group.stream().mapToInt(Line::qty).sum(), "has_product", true,
                    "can_select", group.stream().anyMatch(Line::can), "selected", group.stream().allMatch(Line::selected),
                    "price_format", shop.fmt(r, shop.price(m)), "subtotal", shop.val(r, sub), "subtotal_format", shop.fmt(r, sub),
                    "variant_label", "", "variants", group.stream().map(l -> lineJson(shop, r, l)).toList()));
        });
        return out;
    }

    private static JsonObject lineJson(Shop shop, Req r, Line l) {
        String unit = shop.fmt(r, l.unit), total = shop.fmt(r, l.total());
        return o("cart_id", i(l.row, "cart_id"), "product_id", i(l.p, "product_id"), "master_id", i(l.p, "master_id"),
                "seller_id", i(l.seller, "seller_id"), "seller_zone_id", zoneOf(l), "quantity", l.qty,
                "selected", l.selected, "can_select", l.can, "error", l.error, "has_product", true, "type", "product",
                "name", s(l.p, "name"), "model", s(l.p, "model"), "image", shop.img(s(l.p, "image")),
                "minimum", Math.max(1, i(l.p, "minimum")), "is_group_sale", b(l.p, "group_sale"),
                "company", s(l.seller, "company"), "zone_name", shop.zoneName(l.seller), "variant_label", s(l.p, "labels"),
                "price", shop.val(r, l.unit), "price_format", unit, "seller_price", shop.val(r, l.unit), "seller_price_format", unit,
                "subtotal", shop.val(r, l.total()), "subtotal_format", total, "seller_total", shop.val(r, l.total()), "seller_total_format", total);
    }

    // ---- checkout: the selected lines of one seller zone, or of one independent seller

    private static String scope(Req r) {
        int zone = r.num("seller_zone_id", 0), seller = r.num("seller_id", 0);
        if (zone <= 0 && seller <= 0) throw err(403, "Choose a store to check out");
        return zone > 0 ? "z" + zone : "s" + seller;
    }

    private static List<Line> lines(Shop shop, Req r, JsonObject c) {
        String scope = scope(r);
        int id = Integer.parseInt(scope.substring(1));
        return shop.cart("c" + i(c, "customer_id")).stream().map(l -> eval(shop, l)).filter(Line::selected)
                .filter(l -> scope.startsWith("z") ? zoneOf(l) == id : zoneOf(l) == 0 && i(l.seller, "seller_id") == id).toList();
    }

    private static JsonObject state(Shop shop, Req r, JsonObject c) {
        JsonObject st = shop.checkouts.computeIfAbsent(i(c, "customer_id") + ":" + scope(r), k -> o("payment", s(c, "payment_method"),
                "shipping", s(objs(shop.seed.getAsJsonArray("shipping_methods")).get(0), "code"),
                "coupon", "", "voucher", "", "reward", 0, "comment", ""));
        for (String k : List.of("shipping_address_id", "payment_address_id"))
            if (address(c, i(st, k)) == null) st.addProperty(k, i(c, "default_address_id"));
        return st;
    }

    private static JsonObject shipping(Shop shop, String code) {
        return objs(shop.seed.getAsJsonArray("shipping_methods")).stream().filter(m -> s(m, "code").equals(code)).findFirst()
                .orElseThrow(() -> err(403, "Choose a shipping method"));
    }

    private static JsonObject voucher(Shop shop, String code) {
        return objs(shop.seed.getAsJsonArray("vouchers")).stream().filter(v -> s(v, "code").equalsIgnoreCase(code)
                && !shop.usedVouchers.contains(s(v, "code"))).findFirst().orElse(null);
    }

    /** The customer's coupons that this subtotal may use today. */
    private static List<JsonObject> coupons(Shop shop, JsonObject c, double subtotal) {
        String today = Shop.today();
        return PersonalApi.myCoupons(shop, c).stream().filter(x -> s(x, "date_start").compareTo(today) <= 0
                && s(x, "date_end").compareTo(today) >= 0 && subtotal >= d(x, "total")).toList();
    }

    /** Amounts of a checkout, in the default currency. */
    private static JsonObject totals(Shop shop, Req r, JsonObject c, JsonObject st) {
        List<Line> lines = lines(shop, r, c);
        double sub = subtotal(lines);
        JsonObject owner = scope(r).startsWith("z") ? shop.zone(r.num("seller_zone_id", 0)) : shop.seller(r.num("seller_id", 0));
        double over = d(owner, "free_shipping_over");
        JsonObject method = shipping(shop, s(st, "shipping"));
        double ship = over > 0 && sub >= over ? 0 : d(method, "cost");
        JsonObject coupon = coupons(shop, c, sub).stream().filter(x -> s(x, "code").equals(s(st, "coupon"))).findFirst().orElse(null);
        double couponOff = coupon == null ? 0 : Math.min(sub,
                s(coupon, "type").equals("P") ? Shop.round(sub * d(coupon, "discount") / 100) : d(coupon, "discount"));
        JsonObject v = s(st, "voucher").isEmpty() ? null : voucher(shop, s(st, "voucher"));
        double voucherOff = v == null ? 0 : Math.min(d(v, "amount"), sub + ship - couponOff);
        double pointValue = d(shop.seed, "point_value");
        int maxPoints = (int) Math.min(shop.points(c), Math.floor((sub - couponOff - voucherOff) / pointValue));
        int points = Math.min(i(st, "reward"), Math.max(0, maxPoints));
        double total = Math.max(0, sub + ship - couponOff - voucherOff - points * pointValue);
        List<Object[]> rows = new ArrayList<>();
        rows.add(new Object[]{"Sub-total", sub});
        rows.add(new Object[]{s(method, "title"), ship});
        if (coupon != null) rows.add(new Object[]{"Coupon (" + s(coupon, "code") + ")", -couponOff});
        if (v != null) rows.add(new Object[]{"Gift card (" + s(v, "code") + ")", -voucherOff});
        if (points > 0) rows.add(new Object[]{"Reward points (" + points + ")", -points * pointValue});
        rows.add(new Object[]{"Total", total});
        return o("lines", lines.size(), "subtotal", sub, "total", Shop.round(total), "reward", points, "max_points", Math.max(0, maxPoints),
                "coupon_id", coupon == null ? 0 : i(coupon, "coupon_id"), "voucher", v == null ? "" : s(v, "code"),
                "rows", a(rows.stream().map(x -> o("title", x[0], "value", Shop.round((Double) x[1])))),
                "minimum", d(owner, "minimum_subtotal"));
    }

    private static JsonObject checkout(Shop shop, Req r) {
        JsonObject c = r.me();
        JsonObject st = state(shop, r, c);
        JsonObject t = totals(shop, r, c, st);
        if (i(t, "lines") == 0) throw err(403, "Select products to check out");
        if (d(t, "subtotal") < d(t, "minimum")) throw err(403, warning(shop, r, d(t, "subtotal"), d(t, "minimum")));
        int zone = r.num("seller_zone_id", 0);
        JsonObject cart = cart(shop, r, zone > 0 ? 0 : r.num("seller_id", 0), zone, true, false);
        if (zone <= 0) cart.add("zones", a(objs(cart.getAsJsonArray("zones")).stream().filter(z -> i(z, "zone_id") == 0)));
        JsonObject shipTo = address(c, i(st, "shipping_address_id")), payFrom = address(c, i(st, "payment_address_id"));
        double sub = d(t, "subtotal");
        return o("products", cart, "total_format", shop.fmt(r, d(t, "total")),
                "order_totals", objs(t.getAsJsonArray("rows")).stream()
                        .map(x -> o("title", s(x, "title"), "value_format", shop.fmt(r, d(x, "value")))).toList(),
                "campaigns", shop.campaigns(r, zone > 0 ? shop.zone(zone) : shop.seller(r.num("seller_id", 0))),
                "shipping_address", shipTo, "payment_address", payFrom,
                "payment", s(st, "payment"), "payment_method_name", shop.paymentTitle(s(st, "payment")),
                "payment_methods", shop.seed.get("payment_methods"),
                "shipping", s(st, "shipping"), "shipping_method_name", s(shipping(shop, s(st, "shipping")), "title"),
                "shipping_methods", objs(shop.seed.getAsJsonArray("shipping_methods")).stream().map(m -> o("code", s(m, "code"),
                        "title", s(m, "title"), "cost_format", shop.fmt(r, d(m, "cost")), "selected", s(m, "code").equals(s(st, "shipping")))).toList(),
                "coupon", s(st, "coupon"), "valid_coupons", coupons(shop, c, sub).stream().map(x -> PersonalApi.coupon(shop, r, x)).toList(),
                "voucher", s(t, "voucher"), "reward", i(t, "reward"),
                "valid_rewards", o("max_points", i(t, "max_points"), "valid_points", shop.points(c)), "comment", s(st, "comment"));
    }

    private static JsonObject address(JsonObject c, int id) {
        JsonObject a = objs(arr(c, "addresses")).stream().filter(x -> i(x, "address_id") == id).findFirst().orElse(null);
        if (a == null) return null;
        JsonObject v = a.deepCopy();
        v.addProperty("is_default", i(c, "default_address_id") == id);
        return v;
    }

    private static JsonObject confirm(Shop shop, Req r) {
        JsonObject c = r.me();
        checkout(shop, r);
        JsonObject st = state(shop, r, c);
        JsonObject t = totals(shop, r, c, st);
        JsonObject shipTo = address(c, i(st, "shipping_address_id"));
        JsonObject payFrom = address(c, i(st, "payment_address_id"));
        if (shipTo == null) throw err(403, "Add a shipping address");
        if (payFrom == null) payFrom = shipTo;
        List<Line> lines = lines(shop, r, c);
        int zone = r.num("seller_zone_id", 0);
        JsonObject owner = zone > 0 ? shop.zone(zone) : shop.seller(r.num("seller_id", 0));
        int id = shop.next();
        JsonObject order = o("order_id", id, "order_number", String.valueOf(100000 + id), "customer_id", i(c, "customer_id"),
                "seller_zone_id", zone, "store_name", zone > 0 ? s(owner, "name") : s(owner, "store_name"), "date_added", Shop.now(),
                "payment_code", s(st, "payment"), "payment_method", shop.paymentTitle(s(st, "payment")),
                "shipping_method", s(shipping(shop, s(st, "shipping")), "title"), "comment", s(st, "comment"),
                "im_account", s(owner, "im_account"), "total", d(t, "total"), "totals", t.get("rows"),
                "coupon_id", i(t, "coupon_id"), "voucher", s(t, "voucher"), "reward", i(t, "reward"),
                "products", a(lines.stream().map(l -> o("order_product_id", shop.next(), "product_id", i(l.p, "product_id"),
                        "name", s(l.p, "name"), "model", has(l.p, "labels") ? s(l.p, "labels") : s(l.p, "model"),
                        "image", s(l.p, "image"), "quantity", l.qty, "price", l.unit, "seller_id", i(l.seller, "seller_id"),
                        "seller_name", s(l.seller, "store_name"), "company", s(l.seller, "company"), "reviewed", false))));
        for (String k : List.of("company", "telephone", "address_1", "address_2", "city", "postcode")) {
            order.addProperty("shipping_" + k, s(shipTo, k));
            order.addProperty("payment_" + k, s(payFrom, k));
        }
        for (String[] k : new String[][]{{"zone", "zone_name"}, {"country", "country_name"}}) {
            order.addProperty("shipping_" + k[0], s(shipTo, k[1]));
            order.addProperty("payment_" + k[0], s(payFrom, k[1]));
        }
        for (Line l : lines) {
            l.p.addProperty("quantity", i(l.p, "quantity") - l.qty);
            JsonObject m = has(l.p, "master_id") ? shop.product(i(l.p, "master_id")) : l.p;
            m.addProperty("sales", i(m, "sales") + l.qty);
            shop.cart("c" + i(c, "customer_id")).remove(l.row);
        }
        if (i(t, "coupon_id") > 0) arr(c, "used_coupons").add(i(t, "coupon_id"));
        if (!s(t, "voucher").isEmpty()) shop.usedVouchers.add(s(t, "voucher"));
        if (i(t, "reward") > 0) shop.addPoints(c, -i(t, "reward"), "Used for order " + s(order, "order_number"));
        shop.checkouts.remove(i(c, "customer_id") + ":" + scope(r));
        shop.orders.add(order);
        shop.status(order, "online_unpaid", "Order placed");
        return payment(shop, order, "Order placed");
    }

    private static JsonObject payment(Shop shop, JsonObject order, String message) {
        String code = s(order, "payment_code");
        JsonObject method = objs(shop.seed.getAsJsonArray("payment_methods")).stream().filter(m -> s(m, "code").equals(code))
                .findFirst().orElse(new JsonObject());
        return o("order_number", s(order, "order_number"), "payment_code", code, "payment_method", s(order, "payment_method"),
                "im_account", s(order, "im_account"), "payment_params", o("params_string",
                        s(method, "instructions").replace("{order}", s(order, "order_number"))), "message", message);
    }

    /** A charge: refused unless a test has switched payments on. */
    private static JsonObject charge(Shop shop, JsonObject order, String paid, String comment) {
        if (!s(order, "status").equals("online_unpaid")) throw err(403, "This order is not awaiting payment");
        if (!shop.paymentsAccepted) throw err(402, "The payment was declined; the order is still unpaid");
        shop.status(order, paid, comment);
        return o("message", "Payment successful");
    }

    // ---- order views

    private static JsonObject listItem(Shop shop, Req r, JsonObject x) {
        return o("order_number", s(x, "order_number"), "date_added", s(x, "date_added"), "order_status_code", s(x, "status"),
                "order_status_name", Shop.STATUS.get(s(x, "status")), "payment_code", s(x, "payment_code"),
                "total_format", shop.fmt(r, d(x, "total")), "store_name", s(x, "store_name"), "seller_zone_id", i(x, "seller_zone_id"),
                "has_tracks", !arr(x, "tracks").isEmpty(), "customer", o("member_exclusive", false),
                "order_products", objs(x.getAsJsonArray("products")).stream().map(p -> o("product_id", i(p, "product_id"),
                        "quantity", i(p, "quantity"), "name", s(p, "name"), "model", s(p, "model"), "image", shop.img(s(p, "image")),
                        "company", s(p, "company"), "seller_id", String.valueOf(i(p, "seller_id")),
                        "seller_price_format", shop.fmt(r, d(p, "price")), "seller_quantity", i(p, "quantity"))).toList());
    }

    private static JsonObject detail(Shop shop, Req r, JsonObject x) {
        JsonObject v = listItem(shop, r, x);
        v.remove("order_products");
        for (String k : List.of("payment_method", "shipping_method", "comment"))
            v.addProperty(k, s(x, k));
        x.entrySet().stream().filter(e -> e.getKey().startsWith("shipping_") || e.getKey().startsWith("payment_"))
                .forEach(e -> v.add(e.getKey(), e.getValue()));
        Map<Integer, List<JsonObject>> bySeller = new LinkedHashMap<>();
        objs(x.getAsJsonArray("products")).forEach(p -> bySeller.computeIfAbsent(i(p, "seller_id"), k -> new ArrayList<>()).add(p));
        v.add("order_products", a(List.of(o("sellers", bySeller.values().stream().map(ps -> o("seller_id", i(ps.get(0), "seller_id"),
                "seller_name", s(ps.get(0), "seller_name"), "products", ps.stream().map(p -> o("product_id", i(p, "product_id"),
                        "order_product_id", i(p, "order_product_id"), "name", s(p, "name"), "model", s(p, "model"),
                        "image", shop.img(s(p, "image")), "quantity", i(p, "quantity"), "seller_price_format", shop.fmt(r, d(p, "price")),
                        "seller_quantity", i(p, "quantity"), "store_name", s(p, "seller_name"))).toList())).toList()))));
        v.add("totals", a(objs(x.getAsJsonArray("totals")).stream().map(t -> o("title", s(t, "title"), "value_format", shop.fmt(r, d(t, "value"))))));
        v.add("histories", a(objs(x.getAsJsonArray("histories")).stream().map(h -> o("notify", b(h, "notify"),
                "date_added", s(h, "date_added"), "status_name", Shop.STATUS.get(s(h, "status")), "comment", s(h, "comment")))));
        return v;
    }
}
