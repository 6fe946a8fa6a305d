// Stand-in for the shop's server, which can't be had here: wish lists, coupons, reviews and RFQs.
package com.calratec.customer.server;

import static com.calratec.customer.server.Json.*;
import static com.calratec.customer.server.ShopServer.err;

import com.calratec.customer.server.ShopServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

final class PersonalApi {
    private PersonalApi() {
    }

    static void routes(ShopServer sv) {
        Shop shop = sv.shop;
        sv.on("GET", "coupons", r -> {
            JsonObject c = shop.customerOf(r.token());
            List<JsonObject> open = objs(shop.seed.getAsJsonArray("coupons")).stream()
                    .filter(x -> s(x, "date_end").compareTo(Shop.today()) >= 0)
                    .filter(x -> c == null || !arr(c, "coupons").contains(el(i(x, "coupon_id")))).toList();
            return o("data", page(open, r.num("page", 1), r.num("per_page", 20)).stream().map(x -> coupon(shop, r, x)).toList());
        });
        sv.on("POST", "coupons/{}/take", r -> {
            JsonObject c = r.me();
            int id = r.pid(0);
            if (objs(shop.seed.getAsJsonArray("coupons")).stream().noneMatch(x -> i(x, "coupon_id") == id)) throw err(404, "Coupon not found");
            if (arr(c, "coupons").contains(el(id))) throw err(403, "You already have this coupon");
            arr(c, "coupons").add(id);
            return o("message", "The coupon is yours");
        });
        sv.on("GET", "account/me/coupons", r -> o("coupons", myCoupons(shop, r.me()).stream().map(x -> coupon(shop, r, x)).toList()));

        sv.on("POST", "wishlist", r -> {
            JsonObject p = shop.product(r.num("product_id", 0));
            JsonArray list = arr(r.me(), "wishlist");
            int id = has(p, "master_id") ? i(p, "master_id") : i(p, "product_id");
            if (!list.contains(el(id))) list.add(id);
            return o("message", "Added to your wish list");
        });
        sv.on("DELETE", "wishlist/{}", r -> {
            if (!arr(r.me(), "wishlist").remove(el(r.pid(0)))) throw err(404, "This product is not in your wish list");
            return o("message", "Removed from your wish list");
        });
        sv.on("GET", "wishlist", r -> o("data", page(ints(arr(r.me(), "wishlist")), r.num("page", 1), r.num("per_page", 20)).stream()
                .map(shop::product).map(p -> o("product_id", i(p, "product_id"), "name", s(p, "name"), "model", s(p, "model"),
                        "image", shop.img(s(p, "image")), "price", shop.val(r, shop.price(p)), "price_format", shop.fmt(r, shop.price(p)),
                        "origin_price", shop.val(r, d(p, "price")), "origin_price_format", shop.fmt(r, d(p, "price")),
                        "is_new", b(p, "is_new"))).toList()));
        sv.on("POST", "wishlist_seller", r -> {
            int id = i(shop.seller(r.num("seller_id", 0)), "seller_id");
            JsonArray list = arr(r.me(), "wishlist_sellers");
            if (!list.contains(el(id))) list.add(id);
            return o("message", "You follow this store now");
        });
        sv.on("DELETE", "wishlist_seller/{}", r -> {
            if (!arr(r.me(), "wishlist_sellers").remove(el(r.pid(0)))) throw err(404, "You don't follow this store");
            return o("message", "You no longer follow this store");
        });
        sv.on("GET", "wishlist_seller", r -> o("data", page(ints(arr(r.me(), "wishlist_sellers")), r.num("page", 1),
                r.num("per_page", 20)).stream().map(shop::seller).map(s -> o("seller_id", i(s, "seller_id"),
                "seller_zone_id", i(s, "seller_zone_id"), "store_name", s(s, "store_name"), "company", s(s, "company"),
                "avatar", shop.img(s(s, "avatar")), "stats", CatalogueApi.stats(shop, s),
                "wishlist_count", shop.customers.stream().filter(c -> arr(c, "wishlist_sellers").contains(el(i(s, "seller_id")))).count()))
                .toList()));
        sv.on("GET", "account/me/store_updates", r -> o("data", page(ints(arr(r.me(), "wishlist_sellers")), r.num("page", 1),
                r.num("per_page", 20)).stream().map(id -> CatalogueApi.sellerItem(shop, r, shop.seller(id))).toList()));

        sv.on("POST", "products/{}/reviews", r -> {
            JsonObject c = r.me();
            int opId = r.num("order_product_id", 0);
            JsonObject item = shop.ordersOf(c).stream().filter(x -> s(x, "status").equals("completed"))
                    .flatMap(x -> objs(x.getAsJsonArray("products")).stream()).filter(p -> i(p, "order_product_id") == opId)
                    .findFirst().orElseThrow(() -> err(403, "Only products of completed orders can be reviewed"));
            JsonObject p = shop.product(i(item, "product_id"));
            int master = has(p, "master_id") ? i(p, "master_id") : i(p, "product_id");
            if (r.pid(0) != master && r.pid(0) != i(p, "product_id")) throw err(403, "This order product is another product");
            if (b(item, "reviewed")) throw err(403, "You have already reviewed this product");
            int rating = r.num("rating", 0);
            if (rating < 1 || rating > 5) throw err(403, "Give a rating from 1 to 5");
            JsonArray images = new JsonArray();
            for (String key : r.all("images[]")) {
                if (!shop.files.containsKey(key)) throw err(403, "Unknown image: " + key);
                String url = shop.origin + "/uploads/" + key;
                images.add(o("thumb", url, "src", url, "is_video", key.endsWith(".mp4")));
            }
            shop.reviews.add(o("product_id", master, "order_product_id", opId, "customer_id", i(c, "customer_id"),
                    "author", name(c), "customer_avatar", s(c, "avatar"),
                    "text", r.need("text"), "rating", rating, "date_added", Shop.now(), "images", images));
            item.addProperty("reviewed", true);
            return o("message", "Thank you for your review");
        });
        sv.on("GET", "products/{}/customer_reviews", r -> {
            int id = r.pid(0), op = r.num("order_product_id", 0);
            String level = r.str("filter_rating_level");
            return o("data", page(shop.reviews.stream().filter(x -> i(x, "product_id") == id)
                    .filter(x -> op == 0 || i(x, "order_product_id") == op)
                    .filter(x -> switch (level) {
                        case "good" -> i(x, "rating") >= 4;
                        case "fair" -> i(x, "rating") == 3;
                        case "poor" -> i(x, "rating") <= 2;
                        default -> true;
                    })
                    .filter(x -> !r.str("filter_has_image").equals("1") || !arr(x, "images").isEmpty())
                    .sorted(Comparator.comparing((JsonObject x) -> s(x, "date_added")).reversed()).toList(),
                    r.num("page", 1), r.num("per_page", 20)));
        });
        sv.on("GET", "account/me/order_products", r -> {
            boolean reviewed = r.str("type").equals("reviewed");
            return o("data", page(shop.ordersOf(r.me()).stream().filter(x -> s(x, "status").equals("completed"))
                    .flatMap(x -> objs(x.getAsJsonArray("products")).stream()).filter(p -> b(p, "reviewed") == reviewed).toList(),
                    r.num("page", 1), r.num("per_page", 20)).stream().map(p -> o("order_product_id", i(p, "order_product_id"),
                    "product_id", i(p, "product_id"), "name", s(p, "name"), "image", shop.img(s(p, "image")))).toList());
        });

        sv.on("GET", "quotation_requests", r -> {
            int me = i(r.me(), "customer_id");
            String status = r.str("status");
            return o("data", page(shop.rfqs.stream().filter(q -> i(q, "customer_id") == me)
                    .filter(q -> status.isEmpty() || s(q, "status").equals(status))
                    .sorted(Comparator.comparing((JsonObject q) -> i(q, "id")).reversed()).toList(), r.num("page", 1), r.num("per_page", 20))
                    .stream().map(q -> o("id", String.valueOf(i(q, "id")), "i18n", o("title", s(text(shop, r, q), "title")),
                            "created_at", s(q, "created_at"), "status_name", rfqStatus(s(q, "status")), "replies", "0")).toList());
        });
        sv.on("POST", "quotation_requests", r -> {
            JsonObject q = o("id", shop.next(), "customer_id", i(r.me(), "customer_id"), "created_at", Shop.now(),
                    "expired_at", LocalDate.now().plusDays(30).toString(), "comment", "");
            fill(shop, r, q);
            shop.rfqs.add(q);
            return rfq(shop, r, q, "Your request was sent");
        });
        sv.on("GET", "quotation_requests/{}", r -> rfq(shop, r, rfq(shop, r), null));
        sv.on("GET", "quotation_requests/{}/edit", r -> {
            JsonObject q = rfq(shop, r);
            return o("quantity", i(q, "quantity"), "descriptions", q.get("descriptions"), "images", strs(arr(q, "images")).stream()
                    .map(k -> o("image", k, "image_large", shop.origin + "/uploads/" + k)).toList());
        });
        sv.on("PUT", "quotation_requests/{}", r -> {
            JsonObject q = rfq(shop, r);
            if (!List.of("pending", "rejected").contains(s(q, "status"))) throw err(403, "This request can't be changed any more");
            fill(shop, r, q);
            return rfq(shop, r, q, "Your request was updated");
        });
        sv.on("PUT", "quotation_requests/{}/status", r -> {
            JsonObject q = rfq(shop, r);
            String to = r.need("status"), from = s(q, "status");
            boolean ok = to.equals("cancelled") ? List.of("pending", "rejected", "approved").contains(from)
                    : to.equals("completed") && from.equals("approved");
            if (!ok) throw err(403, "A " + from + " request can't become " + to);
            q.addProperty("status", to);
            q.addProperty("updated_at", Shop.now());
            return rfq(shop, r, q, "The request is " + to);
        });
    }

    private static String name(JsonObject c) {
        String name = (s(c, "firstname") + " " + s(c, "lastname")).trim();
        String phone = s(c, "telephone");
        return !name.isEmpty() ? name : "Customer ***" + phone.substring(Math.max(0, phone.length() - 4));
    }

    static List<JsonObject> myCoupons(Shop shop, JsonObject c) {
        return objs(shop.seed.getAsJsonArray("coupons")).stream().filter(x -> arr(c, "coupons").contains(el(i(x, "coupon_id"))))
                .filter(x -> !arr(c, "used_coupons").contains(el(i(x, "coupon_id")))).toList();
    }

    static JsonObject coupon(Shop shop, Req r, JsonObject x) {
        boolean percent = s(x, "type").equals("P");
        return o("coupon_id", i(x, "coupon_id"), "name", s(x, "name"), "code", s(x, "code"), "type", s(x, "type"),
                "discount", i(x, "discount"), "discount_format", percent ? i(x, "discount") + "%" : shop.fmt(r, d(x, "discount")),
                "total_format", shop.fmt(r, d(x, "total")), "date_start", s(x, "date_start"), "date_end", s(x, "date_end"));
    }

    private static JsonObject rfq(Shop shop, Req r) {
        int me = i(r.me(), "customer_id");
        return shop.rfqs.stream().filter(q -> i(q, "customer_id") == me && String.valueOf(i(q, "id")).equals(r.p(0))).findFirst()
                .orElseThrow(() -> err(404, "Request not found"));
    }

    private static void fill(Shop shop, Req r, JsonObject q) {
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        List<JsonObject> texts = objs(arr(body, "descriptions")).stream().filter(x -> !s(x, "title").isBlank()).toList();
        if (texts.isEmpty()) throw err(403, "Describe the goods you are looking for");
        List<String> images = strs(arr(body, "images"));
        for (String k : images) if (!shop.files.containsKey(k)) throw err(403, "Unknown image: " + k);
        if (i(body, "quantity") < 1) throw err(403, "quantity is required");
        q.add("descriptions", a(texts));
        q.add("images", a(images));
        q.addProperty("quantity", i(body, "quantity"));
        q.addProperty("status", "pending");
        q.addProperty("updated_at", Shop.now());
    }

    /** The description in the app's language, else the first one. */
    private static JsonObject text(Shop shop, Req r, JsonObject q) {
        String lang = r.header("language").toLowerCase();
        int id = objs(shop.seed.getAsJsonArray("languages")).stream().filter(l -> !lang.isEmpty()
                && (lang.startsWith(s(l, "code")) || s(l, "code").startsWith(lang))).mapToInt(l -> i(l, "language_id")).findFirst().orElse(0);
        List<JsonObject> texts = objs(arr(q, "descriptions"));
        return texts.stream().filter(x -> i(x, "language_id") == id).findFirst().orElse(texts.get(0));
    }

    private static String rfqStatus(String code) {
        return code.substring(0, 1).toUpperCase() + code.substring(1);
    }

    private static JsonObject rfq(Shop shop, Req r, JsonObject q, String message) {
        JsonObject c = shop.customers.stream().filter(x -> i(x, "customer_id") == i(q, "customer_id")).findFirst().get();
        JsonObject t = text(shop, r, q);
        return o("id", i(q, "id"), "status", s(q, "status"), "status_name", rfqStatus(s(q, "status")), "quantity", i(q, "quantity"),
                "comment", s(q, "comment"), "expired_at", s(q, "expired_at"), "updated_at", s(q, "updated_at"),
                "customer", o("avatar", s(c, "avatar"), "company", s(c, "company")),
                "i18n", o("title", s(t, "title"), "content", s(t, "content")),
                "images", strs(arr(q, "images")).stream().map(k -> o("image_small", shop.origin + "/uploads/" + k,
                        "image_large", shop.origin + "/uploads/" + k)).toList(), "message", message);
    }
}
