// Stand-in for the shop's server, which can't be had here: categories, products, stores, feeds and help.
package com.calratec.customer.server;

import static com.calratec.customer.server.Json.*;
import static com.calratec.customer.server.ShopServer.err;

import com.calratec.customer.server.ShopServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class CatalogueApi {
    private CatalogueApi() {
    }

    static void routes(ShopServer sv) {
        Shop shop = sv.shop;
        sv.on("GET", "categories", r -> {
            int seller = r.num("seller_id", 0), zone = r.num("seller_zone_id", 0);
            Set<Integer> used = seller > 0 || zone > 0 ? usedCategories(shop, p -> seller > 0
                    ? i(p, "seller_id") == seller : i(shop.sellers.get(i(p, "seller_id")), "seller_zone_id") == zone) : null;
            return o("categories", tree(shop, 0, used));
        });
        sv.on("GET", "seller_zones/{}/categories", r -> {
            int zone = i(shop.zone(r.pid(0)), "seller_zone_id");
            return o("categories", tree(shop, 0, usedCategories(shop, p -> i(shop.sellers.get(i(p, "seller_id")), "seller_zone_id") == zone)));
        });
        sv.on("GET", "sellers/{}/custom_categories", r -> o("categories", a(objs(arr(shop.seller(r.pid(0)), "custom_categories"))
                .stream().map(c -> o("category_id", i(c, "category_id"), "parent_id", 0, "name", s(c, "name"), "children", new JsonArray())))));
        sv.on("GET", "categories/parents", r -> o("categories", a(shop.categories.values().stream().filter(c -> i(c, "parent_id") == 0)
                .map(c -> o("category_id", i(c, "category_id"), "name", s(c, "name"), "image", shop.img(s(c, "image")))))));

        sv.on("GET", "products", r -> products(shop, r));
        sv.on("GET", "products/{}", r -> detail(shop, r, shop.product(r.pid(0))));
        sv.on("GET", "products/{}/reviews", r -> {
            int id = i(shop.product(r.pid(0)), "product_id");
            return o("data", page(shop.reviews.stream().filter(x -> i(x, "product_id") == id)
                    .sorted(Comparator.comparing((JsonObject x) -> s(x, "date_added")).reversed()).map(x -> review(shop, x)).toList(),
                    r.num("page", 1), r.num("per_page", 20)));
        });

        sv.on("GET", "sellers", r -> {
            int zone = r.num("seller_zone_id", 0), category = r.num("category_id", 0);
            String keyword = r.str("keyword").toLowerCase();
            Set<Integer> labels = ids(r.str("seller_label_ids"));
            Set<Integer> inCategory = category > 0 ? descendants(shop, category) : null;
            List<JsonObject> found = shop.sellers.values().stream()
                    .filter(s -> zone == 0 || i(s, "seller_zone_id") == zone)
                    .filter(s -> keyword.isEmpty()
                            || (s(s, "store_name") + " " + s(s, "company") + " " + s(s, "description")).toLowerCase().contains(keyword))
                    .filter(s -> ints(arr(s, "labels")).containsAll(labels))
                    .filter(s -> inCategory == null
                            || shop.sellerProducts(i(s, "seller_id")).stream().anyMatch(p -> inCategory.contains(i(p, "category_id"))))
                    .toList();
            return o("data", page(found, r.num("page", 1), r.num("per_page", 10)).stream().map(s -> sellerItem(shop, r, s)).toList());
        });
        sv.on("GET", "sellers/{}", r -> sellerDetail(shop, r, shop.seller(r.pid(0)), false));
        sv.on("GET", "sellers/{}/details", r -> sellerDetail(shop, r, shop.seller(r.pid(0)), true));
        sv.on("GET", "seller_zones", r -> o("data", a(shop.zones.values().stream()
                .map(z -> o("seller_zone_id", i(z, "seller_zone_id"), "name", s(z, "name"))))));
        sv.on("GET", "seller_zones/{}", r -> {
            JsonObject z = shop.zone(r.pid(0));
            int id = i(z, "seller_zone_id");
            List<JsonObject> members = shop.sellers.values().stream().filter(s -> i(s, "seller_zone_id") == id).toList();
            return o("seller_zone_id", id, "name", s(z, "name"), "image", shop.img(s(z, "image")),
                    "background_image", shop.img(s(z, "background_image")), "description", s(z, "description"),
                    "im_account", s(z, "im_account"),
                    "products_count", String.valueOf(members.stream().mapToLong(s -> shop.sellerProducts(i(s, "seller_id")).size()).sum()),
                    "minimum_subtotal_format", d(z, "minimum_subtotal") > 0 ? shop.fmt(r, d(z, "minimum_subtotal")) : "",
                    "stats", o("order", members.stream().mapToInt(s -> orders(shop, s)).sum(), "contact", i(z, "reply_rate"), "violation", 0),
                    "campaigns", shop.campaigns(r, z));
        });
        sv.on("GET", "seller_labels", r -> o("seller_label_groups", shop.seed.get("seller_labels")));
        sv.on("GET", "manufacturers", r -> o("data", page(objs(shop.seed.getAsJsonArray("manufacturers")), r.num("page", 1),
                r.num("per_page", 20)).stream().map(m -> o("manufacturer_id", s(m, "manufacturer_id"), "name", s(m, "name"),
                "image", shop.img(s(m, "image")))).toList()));

        sv.on("GET", "feeds", r -> {
            JsonObject c = shop.customerOf(r.token());
            int seller = r.num("seller_id", 0);
            List<JsonObject> list = shop.feeds.stream().filter(f -> seller == 0 || i(f, "seller_id") == seller)
                    .filter(f -> c == null || !arr(c, "reported_feeds").contains(el(i(f, "id"))))
                    .sorted(Comparator.comparing((JsonObject f) -> s(f, "created_at")).reversed()).toList();
            return o("data", page(list, r.num("page", 1), r.num("per_page", 20)).stream().map(f -> feed(shop, r, f)).toList());
        });
        sv.on("POST", "feeds/{}/abuse", r -> {
            JsonObject c = r.me();
            int id = r.pid(0);
            if (shop.feeds.stream().noneMatch(f -> i(f, "id") == id)) throw err(404, "Post not found");
            if (!arr(c, "reported_feeds").contains(el(id))) arr(c, "reported_feeds").add(id);
            return o("message", "Thank you, the post was reported");
        });

        sv.on("GET", "faq_categories", r -> {
            JsonObject faq = shop.seed.getAsJsonObject("faq");
            return o("title", s(faq, "title"), "data", a(objs(faq.getAsJsonArray("categories")).stream()
                    .map(c -> o("id", i(c, "id"), "name", s(c, "name"), "im_account", s(faq, "im_account")))));
        });
        sv.on("GET", "faq_categories/{}/faqs", r -> {
            JsonObject faq = shop.seed.getAsJsonObject("faq");
            JsonObject cat = objs(faq.getAsJsonArray("categories")).stream().filter(c -> i(c, "id") == r.pid(0)).findFirst()
                    .orElseThrow(() -> err(404, "Help topic not found"));
            return o("title", s(cat, "name"), "data", a(objs(cat.getAsJsonArray("faqs")).stream()
                    .map(q -> o("id", i(q, "id"), "name", s(q, "name"), "content", s(q, "content"), "im_account", s(faq, "im_account"),
                            "chat_text", s(faq, "chat_text"), "chat_button", s(faq, "chat_button")))));
        });
        // No translation service stands behind this: the text comes back unchanged for the target language
        // (to_language_id 0: for every language but the source).
        sv.on("POST", "translate/single", r -> {
            String text = r.need("text");
            int from = r.num("from_language_id", 0), to = r.num("to_language_id", 0);
            return o("results", a(objs(shop.seed.getAsJsonArray("languages")).stream().map(l -> i(l, "language_id"))
                    .filter(id -> id != from && (to == 0 || id == to)).map(id -> o("language_id", id, "text", text)).toList()));
        });
    }

    /** The ids in a list such as "3|7", "3,7" or "[3, 7]". */
    static Set<Integer> ids(String list) {
        return Pattern.compile("\\d+").matcher(list).results().map(m -> Integer.parseInt(m.group()))
                .filter(x -> x > 0).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private static Set<Integer> descendants(Shop shop, int id) {
        Set<Integer> out = new HashSet<>(List.of(id));
        shop.categories.values().stream().filter(c -> i(c, "parent_id") == id).forEach(c -> out.addAll(descendants(shop, i(c, "category_id"))));
        return out;
    }

    private static Set<Integer> usedCategories(Shop shop, Predicate<JsonObject> products) {
        Set<Integer> used = new HashSet<>();
        shop.products.values().stream().filter(products).forEach(p -> {
            for (int c = i(p, "category_id"); c != 0 && used.add(c); c = i(shop.categories.get(c), "parent_id")) ;
        });
        return used;
    }

    private static JsonArray tree(Shop shop, int parent, Set<Integer> only) {
        return a(shop.categories.values().stream().filter(c -> i(c, "parent_id") == parent)
                .filter(c -> only == null || only.contains(i(c, "category_id")))
                .map(c -> o("category_id", i(c, "category_id"), "parent_id", parent, "name", s(c, "name"),
                        "image", shop.img(s(c, "image")), "original_image", shop.img(s(c, "image")),
                        "children", tree(shop, i(c, "category_id"), only))));
    }

    private static JsonObject products(Shop shop, Req r) {
        Set<Integer> categories = ids(r.str("category_id")).stream().flatMap(c -> descendants(shop, c).stream()).collect(Collectors.toSet());
        String keyword = r.str("keyword").toLowerCase();
        if (!keyword.isEmpty()) shop.searches.merge(keyword, 1, Integer::sum);
        List<JsonObject> base = shop.products.values().stream().filter(p -> !has(p, "master_id"))
                .filter(p -> categories.isEmpty() || categories.contains(i(p, "category_id")))
                .filter(p -> keyword.isEmpty() || (s(p, "name") + " " + s(p, "model")).toLowerCase().contains(keyword))
                .filter(p -> !r.str("group_sale").equals("1") || b(p, "group_sale"))
                .filter(p -> r.num("manufacturer_id", 0) == 0 || i(p, "manufacturer_id") == r.num("manufacturer_id", 0))
                .filter(p -> !"special".equals(r.f("sort")) || shop.specialSeconds(p) > 0).toList();
        Set<Integer> sellers = ids(r.str("seller_id")), suppliers = ids(r.str("supplier_id")), zones = ids(r.str("seller_zone_id"));
        Set<Integer> custom = ids(r.str("custom_category_id"));
        List<JsonObject> found = base.stream().filter(p -> {
            JsonObject s = shop.sellers.get(i(p, "seller_id"));
            return (sellers.isEmpty() && suppliers.isEmpty() || sellers.contains(i(s, "seller_id")) || suppliers.contains(i(s, "seller_id")))
                    && (zones.isEmpty() || zones.contains(i(s, "seller_zone_id")))
                    && (custom.isEmpty() || custom.contains(i(p, "custom_category_id")));
        }).sorted(order(shop, r)).toList();
        int per = Math.max(1, r.num("per_page", 20)), pageNo = Math.max(1, r.num("page", 1));
        List<JsonObject> baseSellers = base.stream().map(p -> shop.sellers.get(i(p, "seller_id"))).distinct().toList();
        JsonObject filters = o("seller_zones", a(baseSellers.stream().map(s -> i(s, "seller_zone_id")).filter(z -> z > 0).distinct()
                        .map(z -> o("seller_zone_id", z, "name", s(shop.zones.get(z), "name")))),
                "merchants", sellerOptions(baseSellers, "merchant"), "suppliers", sellerOptions(baseSellers, "supplier"),
                "categories", a(base.stream().map(p -> i(p, "category_id")).distinct()
                        .map(c -> o("category_id", c, "name", s(shop.categories.get(c), "name")))),
                "custom_categories", a(sellers.stream().flatMap(s -> objs(arr(shop.seller(s), "custom_categories")).stream())
                        .map(c -> o("id", i(c, "category_id"), "name", s(c, "name")))));
        return o("current_page", pageNo, "last_page", Math.max(1, (found.size() + per - 1) / per), "total", found.size(),
                "data", page(found, pageNo, per).stream().map(p -> shop.listItem(r, p)).toList(), "filters", filters);
    }

    private static JsonArray sellerOptions(List<JsonObject> sellers, String type) {
        return a(sellers.stream().filter(s -> s(s, "type").equals(type)).map(s -> o("seller_id", i(s, "seller_id"), "company", s(s, "company"))));
    }

    private static Comparator<JsonObject> order(Shop shop, Req r) {
        Comparator<JsonObject> by = switch (r.str("sort")) {
            case "price" -> Comparator.comparingDouble(shop::price);
            case "date_added" -> Comparator.comparing(p -> s(p, "date_added"));
            case "sales" -> Comparator.comparingInt(p -> i(p, "sales"));
            case "viewed" -> Comparator.comparingInt(p -> i(p, "viewed"));
            case "rating" -> Comparator.comparingDouble(p -> shop.reviews.stream().filter(x -> i(x, "product_id") == i(p, "product_id"))
                    .mapToInt(x -> i(x, "rating")).average().orElse(0));
            default -> Comparator.comparingInt(p -> -i(p, "sort_order"));
        };
        return r.str("order").equalsIgnoreCase("asc") ? by : by.reversed();
    }

    private static JsonObject detail(Shop shop, Req r, JsonObject p) {
        JsonObject master = has(p, "master_id") ? shop.product(i(p, "master_id")) : p;
        int id = i(master, "product_id");
        master.addProperty("viewed", i(master, "viewed") + 1);
        List<Integer> recent = shop.recent.computeIfAbsent(shop.owner(r), k -> new ArrayList<>());
        recent.remove((Integer) id);
        recent.add(0, id);
        JsonObject s = shop.seller(i(p, "seller_id"));
        JsonObject c = shop.customerOf(r.token());
        String owner = shop.owner(r);
        List<JsonObject> skus = shop.variants(master);
        JsonObject zone = shop.zones.get(i(s, "seller_zone_id"));
        double minimum = zone != null ? d(zone, "minimum_subtotal") : d(s, "minimum_subtotal");
        return o("product_id", i(p, "product_id"), "name", s(p, "name"), "model", s(p, "model"), "image", shop.img(s(p, "image")),
                "tracking_url", shop.origin + "/p/" + id, "specifications", s(master, "specifications"),
                "price", shop.val(r, shop.price(p)), "price_format", shop.fmt(r, shop.price(p)),
                "origin_price", shop.val(r, d(p, "price")), "origin_price_format", shop.fmt(r, d(p, "price")),
                "minimum", String.valueOf(Math.max(1, i(p, "minimum"))), "quantity", shop.stock(p),
                "cart_quantity", shop.cartQty(owner, i(p, "product_id")), "special_seconds", shop.specialSeconds(p),
                "tax_type", b(p, "tax_type"), "added_wishlist", c != null && arr(c, "wishlist").contains(el(id)),
                "group_sale_status", b(p, "group_sale"),
                "seller", o("seller_id", i(s, "seller_id"), "seller_zone_id", i(s, "seller_zone_id"), "seller_zone_name", shop.zoneName(s),
                        "company", s(s, "company"), "avatar", shop.img(s(s, "avatar")), "description", s(s, "description"),
                        "notes", s(s, "notes"), "shipping", s(s, "shipping"), "share_url", shop.origin + "/s/" + i(s, "seller_id"),
                        "minimum_subtotal", minimum > 0 ? shop.fmt(r, minimum) : "",
                        "wishlist", c != null && arr(c, "wishlist_sellers").contains(el(i(s, "seller_id"))),
                        "stats", stats(shop, s), "products", shop.sellerProducts(i(s, "seller_id")).stream()
                                .filter(x -> i(x, "product_id") != id).limit(6).map(x -> shop.smallProduct(r, x)).toList()),
                "variant_data", skus.isEmpty() ? null : o("skus", skus.stream().map(v -> o("product_id", i(v, "product_id"),
                        "variant_labels", s(v, "labels"), "price", shop.val(r, shop.price(v)), "price_format", shop.fmt(r, shop.price(v)),
                        "quantity", i(v, "quantity"), "minimum", Math.max(1, i(v, "minimum")), "select", 0,
                        "cart_quantity", shop.cartQty(owner, i(v, "product_id")), "key", String.valueOf(i(v, "product_id")))).toList()),
                "images", Stream.concat(Stream.of(s(master, "image")), strs(arr(master, "images")).stream())
                        .map(x -> o("large", shop.img(x))).toList(),
                "discounts", objs(master.getAsJsonArray("discounts")).stream()
                        .map(x -> o("quantity", String.valueOf(i(x, "quantity")), "price_format", shop.fmt(r, d(x, "price")))).toList(),
                "campaigns", shop.campaigns(r, zone != null ? zone : s),
                "reviews", shop.reviews.stream().filter(x -> i(x, "product_id") == id)
                        .sorted(Comparator.comparing((JsonObject x) -> s(x, "date_added")).reversed()).limit(3).map(x -> review(shop, x)).toList(),
                "featured_products", shop.products.values().stream().filter(x -> !has(x, "master_id") && i(x, "product_id") != id
                        && i(x, "category_id") == i(master, "category_id")).limit(6).map(x -> {
                            JsonObject xs = shop.sellers.get(i(x, "seller_id"));
                            return o("product_id", i(x, "product_id"), "name", s(x, "name"), "model", s(x, "model"),
                                    "image", shop.img(s(x, "image")), "price", shop.val(r, shop.price(x)), "price_format", shop.fmt(r, shop.price(x)),
                                    "origin_price", shop.val(r, d(x, "price")), "origin_price_format", shop.fmt(r, d(x, "price")),
                                    "tax_type", b(x, "tax_type"), "is_new", b(x, "is_new"), "minimum", Math.max(1, i(x, "minimum")),
                                    "cart_quantity", shop.cartQty(owner, i(x, "product_id")),
                                    "seller", o("seller_id", i(xs, "seller_id"), "seller_zone_id", i(xs, "seller_zone_id"),
                                            "seller_zone_name", shop.zoneName(xs), "company", s(xs, "company")));
                        }).toList());
    }

    /** A review with its seeded image paths as URLs. */
    static JsonObject review(Shop shop, JsonObject x) {
        JsonObject v = x.deepCopy();
        v.add("images", a(objs(arr(v, "images")).stream().map(m -> o("thumb", shop.img(s(m, "thumb")), "src", shop.img(s(m, "src")),
                "is_video", b(m, "is_video")))));
        return v;
    }

    static int orders(Shop shop, JsonObject seller) {
        int id = i(seller, "seller_id");
        return i(seller, "orders") + (int) shop.orders.stream().filter(x -> objs(x.getAsJsonArray("products")).stream()
                .anyMatch(p -> i(p, "seller_id") == id)).count();
    }

    static JsonObject stats(Shop shop, JsonObject s) {
        return o("order", orders(shop, s), "contact", i(s, "reply_rate"), "violation", i(s, "violations"));
    }

    static JsonObject sellerItem(Shop shop, Req r, JsonObject s) {
        JsonObject c = shop.customerOf(r.token());
        int id = i(s, "seller_id");
        boolean inZone = i(s, "seller_zone_id") > 0;
        return o("seller_id", id, "seller_zone_id", i(s, "seller_zone_id"), "seller_zone_name", shop.zoneName(s),
                "store_name", s(s, "store_name"), "company", s(s, "company"), "avatar", shop.img(s(s, "avatar")),
                "description", s(s, "description"), "notes", s(s, "notes"), "shipping", s(s, "shipping"),
                "share_url", shop.origin + "/s/" + id, "products_count", String.valueOf(shop.sellerProducts(id).size()),
                "minimum_subtotal_format", !inZone && d(s, "minimum_subtotal") > 0 ? shop.fmt(r, d(s, "minimum_subtotal")) : "",
                "open", b(s, "open"), "member_exclusive", b(s, "member_exclusive"),
                "wishlist", c != null && arr(c, "wishlist_sellers").contains(el(id)), "stats", stats(shop, s),
                "products", shop.sellerProducts(id).stream().limit(4).map(p -> shop.smallProduct(r, p)).toList(),
                "campaigns", shop.campaigns(r, inZone ? shop.zones.get(i(s, "seller_zone_id")) : s));
    }

    private static JsonObject sellerDetail(Shop shop, Req r, JsonObject s, boolean details) {
        JsonObject v = sellerItem(shop, r, s);
        v.remove("products");
        int id = i(s, "seller_id");
        for (String k : List.of("company_address", "date_created", "telephone_format", "wechat", "whatsapp", "im_account"))
            v.addProperty(k, s(s, k));
        v.addProperty("banner", shop.img(s(s, "banner")));
        v.add("images", a(strs(arr(s, "images")).stream().map(x -> o("small", shop.img(x), "large", shop.img(x)))));
        v.add("labels", a(objs(shop.seed.getAsJsonArray("seller_labels")).stream().flatMap(g -> objs(g.getAsJsonArray("seller_labels")).stream())
                .filter(l -> ints(arr(s, "labels")).contains(i(l, "id")))));
        if (details) v.add("feeds", a(shop.feeds.stream().filter(f -> i(f, "seller_id") == id).map(f -> feed(shop, r, f))));
        return v;
    }

    private static JsonObject feed(Shop shop, Req r, JsonObject f) {
        JsonObject s = shop.sellers.get(i(f, "seller_id"));
        return o("id", i(f, "id"), "text", s(f, "text"), "created_at", s(f, "created_at"),
                "seller", o("seller_id", i(s, "seller_id"), "name", s(s, "store_name"), "avatar", shop.img(s(s, "avatar")), "stats", stats(shop, s)),
                "images", strs(arr(f, "images")).stream().map(x -> o("small", shop.img(x), "full", shop.img(x))).toList(),
                "products", ints(arr(f, "product_ids")).stream().map(shop::product).map(p -> o("product_id", i(p, "product_id"),
                        "image", shop.img(s(p, "image")), "price_format", shop.fmt(r, shop.price(p)),
                        "origin_price_format", shop.fmt(r, d(p, "price")))).toList());
    }
}
