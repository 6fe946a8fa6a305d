// Stand-in for the shop's server, which can't be had here: accounts, settings, addresses and uploads.
package com.calratec.customer.server;

import static com.calratec.customer.server.Json.*;
import static com.calratec.customer.server.ShopServer.err;

import com.calratec.customer.server.ShopServer.Bytes;
import com.calratec.customer.server.ShopServer.Part;
import com.calratec.customer.server.ShopServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import javax.imageio.ImageIO;

final class AccountApi {
    private AccountApi() {
    }

    static void routes(ShopServer sv) {
        Shop shop = sv.shop;
        sv.on("GET", "settings/base", r -> o("calling_codes", shop.seed.get("calling_codes"),
                "default_currency", s(objs(shop.seed.getAsJsonArray("currencies")).get(0), "code"),
                "languages", shop.seed.get("languages"), "currencies", shop.seed.get("currencies")));
        sv.on("GET", "settings", r -> {
            JsonObject app = shop.seed.getAsJsonObject("app");
            List<String> hot = shop.searches.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue())
                    .map(e -> e.getKey()).limit(8).toList();
            return o("splash_image", "", "minimum_version", s(app, "minimum_version"),
                    "latest_version", s(app, "latest_version"), "upgrade_link", s(app, "upgrade_link"),
                    "app_version", o("android", o("customer", o("latest", s(app, "latest_version"), "upgrade_link", s(app, "upgrade_link")))),
                    "hot_search", hot.isEmpty() ? app.get("hot_search") : hot, "has_city", false);
        });
        sv.on("POST", "account/token", r -> o("access_token", shop.token(), "oldToken", r.token()));

        sv.on("POST", "account/send_sms", r -> {
            String phone = Shop.digits(r.need("telephone"));
            String code = String.format("%06d", shop.random.nextInt(1_000_000));
            shop.smsCodes.put(phone, code);
            return o("message", "A verification code was sent to " + phone);
        });
        sv.on("POST", "account/check_account", r -> {
            if (shop.findCustomer(r.need("account")) == null) throw err(404, "No account with this phone number or email");
            return o("message", "This account is registered");
        });
        sv.on("POST", "account/register", r -> {
            String phone = r.need("telephone");
            String password = r.need("password");
            if (shop.findCustomer(phone) != null) throw err(403, "This phone number is already registered");
            if (!r.str("email").isEmpty() && shop.findCustomer(r.str("email")) != null) throw err(403, "This email is already registered");
            checkPassword(password, r.str("confirm_password"));
            shop.checkSms(phone, r.str("sms_code"));
            JsonObject c = shop.addCustomer(o("firstname", r.str("firstname"), "lastname", r.str("lastname"),
                    "telephone", Shop.digits(phone), "calling_code", r.str("calling_code"), "email", r.str("email"),
                    "company", r.str("company"), "tax_number", r.str("tax_number"), "newsletter", r.num("newsletter", 0) == 1,
                    "password", password));
            link(r, c);
            JsonObject out = shop.account(r, c, shop.signIn(c));
            out.addProperty("message", "Registration successful, you can sign in now");
            return out;
        });
        sv.on("POST", "account/login", r -> {
            checkVersion(shop, r);
            JsonObject c = shop.findCustomer(r.need("account"));
            if (c == null || !s(c, "password").equals(r.need("password"))) throw err(403, "Incorrect account or password");
            link(r, c);
            return signedIn(shop, r, c);
        });
        sv.on("POST", "account/login_sms", r -> {
            checkVersion(shop, r);
            String phone = r.need("telephone");
            shop.checkSms(phone, r.str("sms_code"));
            JsonObject c = shop.findCustomer(phone);
            if (c == null) c = shop.addCustomer(o("telephone", Shop.digits(phone), "calling_code", r.str("calling_code"),
                    "referrer_id", r.num("referrer_id", 0), "password", ""));
            return signedIn(shop, r, c);
        });
        sv.on("POST", "callbacks/social/{}", r -> {
            String id = r.p(0) + ":" + r.need("uid");
            JsonObject c = shop.customers.stream().filter(x -> arr(x, "socials").contains(el(id))).findFirst()
                    .orElseThrow(() -> err(401, "No account is linked to this " + r.p(0) + " login yet"));
            return signedIn(shop, r, c);
        });
        sv.on("POST", "account/reset_password", r -> {
            String phone = r.f("telephone") != null ? r.str("telephone") : r.need("account");
            JsonObject c = shop.findCustomer(phone);
            if (c == null) throw err(404, "No account with this phone number");
            if (r.f("password") != null) checkPassword(r.str("password"), r.str("password"));
            shop.checkSms(phone, r.str("sms_code"));
            if (r.f("password") != null) c.addProperty("password", r.str("password"));
            return o("message", "Your password has been reset");
        });

        sv.on("GET", "account/me", r -> shop.account(r, r.me(), r.token()));
        sv.on("PUT", "account/me", r -> {
            JsonObject c = r.me();
            JsonObject other = shop.findCustomer(r.str("telephone"));
            if (other != null && other != c) throw err(403, "This phone number is already registered");
            for (String k : List.of("firstname", "lastname", "email", "calling_code"))
                if (r.f(k) != null) c.addProperty(k, r.str(k));
            if (r.f("telephone") != null) c.addProperty("telephone", Shop.digits(r.str("telephone")));
            if (r.f("newsletter") != null) c.addProperty("newsletter", r.num("newsletter", 0) == 1);
            return shop.account(r, c, r.token());
        });
        sv.on("PUT", "account/me/password", r -> {
            JsonObject c = r.me();
            if (!s(c, "password").equals(r.str("old_password"))) throw err(403, "The current password is not correct");
            checkPassword(r.str("password"), r.str("confirm_password"));
            c.addProperty("password", r.str("password"));
            JsonObject out = shop.account(r, c, r.token());
            out.addProperty("message", "Your password has been changed");
            return out;
        });
        sv.on("PUT", "account/me/field", r -> {
            JsonObject c = r.me();
            String type = r.need("type"), value = r.str("value");
            switch (type) {
                case "firstname", "lastname", "company", "email", "store_count" -> c.addProperty(type, value);
                case "business_type" -> c.addProperty(type, business(value));
                case "followed_categories" -> c.add(type, categoryIds(shop, value));
                case "payment_method" -> {
                    if (shop.paymentTitle(value).isEmpty()) throw err(403, "Unknown payment method");
                    c.addProperty(type, value);
                }
                default -> throw err(403, "This field can't be changed: " + type);
            }
            return shop.account(r, c, r.token());
        });
        sv.on("POST", "account/me/avatar", r -> {
            JsonObject c = r.me();
            c.addProperty("avatar", store(shop, r.parts.get("avatar"), "avatar"));
            return shop.account(r, c, r.token());
        });
        sv.on("PUT", "account/preferences", r -> {
            JsonObject c = r.me();
            c.addProperty("business_type", business(r.need("business_type")));
            c.add("followed_categories", categoryIds(shop, r.str("category_ids")));
            return o("message", "Preferences saved");
        });
        sv.on("GET", "account/me/payment_methods", r -> {
            r.me();
            return o("payment_methods", a(objs(shop.seed.getAsJsonArray("payment_methods")).stream()
                    .map(m -> o("code", s(m, "code"), "title", s(m, "title")))));
        });
        sv.on("GET", "account/me/stripe_cards", r -> o("cards", arr(r.me(), "stripe_cards")));

        sv.on("GET", "account/checkin", r -> {
            JsonObject c = r.me();
            // Days in a row up to today, or up to yesterday while today is still open.
            java.time.LocalDate day = java.time.LocalDate.now();
            if (!arr(c, "checkins").contains(el(day.toString()))) day = day.minusDays(1);
            int count = 0;
            while (arr(c, "checkins").contains(el(day.minusDays(count).toString()))) count++;
            return o("can_checkin", !arr(c, "checkins").contains(el(Shop.today())), "count", count, "rewards", String.valueOf(shop.points(c)),
                    "points", a(objs(arr(c, "rewards")).stream().filter(x -> s(x, "description").equals("Daily check-in"))
                            .sorted((x, y) -> s(y, "date_added").compareTo(s(x, "date_added")))));
        });
        sv.on("POST", "account/checkin", r -> {
            JsonObject c = r.me();
            if (arr(c, "checkins").contains(el(Shop.today()))) throw err(403, "You have already checked in today");
            arr(c, "checkins").add(Shop.today());
            int points = i(shop.seed, "checkin_points");
            shop.addPoints(c, points, "Daily check-in");
            return o("message", "Checked in: +" + points + " points");
        });
        sv.on("GET", "account/me/rewards", r -> {
            JsonObject c = r.me();
            return o("reward_total", shop.points(c), "rewards", a(objs(arr(c, "rewards")).stream()
                    .sorted((x, y) -> s(y, "date_added").compareTo(s(x, "date_added")))));
        });

        sv.on("GET", "regions", r -> o("countries", a(objs(shop.seed.getAsJsonArray("countries")).stream()
                .map(k -> o("country_id", i(k, "country_id"), "name", s(k, "name"), "zones", a(objs(k.getAsJsonArray("zones"))
                        .stream().map(z -> o("zone_id", i(z, "zone_id"), "country_id", i(k, "country_id"), "name", s(z, "name")))))))));
        sv.on("GET", "addresses", r -> {
            JsonObject c = r.me();
            return o("addresses", a(objs(arr(c, "addresses")).stream().sorted((x, y) -> Boolean.compare(
                    isDefault(c, y), isDefault(c, x))).map(x -> address(c, x))));
        });
        sv.on("POST", "addresses", r -> {
            JsonObject c = r.me();
            JsonObject x = o("address_id", shop.next());
            fill(shop, r, x);
            arr(c, "addresses").add(x);
            if (r.num("default", 0) == 1 || arr(c, "addresses").size() == 1) c.addProperty("default_address_id", i(x, "address_id"));
            return saved(c, x, "Address saved");
        });
        sv.on("PUT", "addresses/{}", r -> {
            JsonObject c = r.me();
            JsonObject x = address(c, r.pid(0));
            fill(shop, r, x);
            if (r.num("default", 0) == 1) c.addProperty("default_address_id", i(x, "address_id"));
            return saved(c, x, "Address saved");
        });
        sv.on("POST", "addresses/{}/set_default", r -> {
            JsonObject c = r.me();
            JsonObject x = address(c, r.pid(0));
            c.addProperty("default_address_id", i(x, "address_id"));
            return saved(c, x, "Default address set");
        });
        sv.on("DELETE", "addresses/{}", r -> {
            JsonObject c = r.me();
            JsonArray list = arr(c, "addresses");
            list.remove(address(c, r.pid(0)));
            if (!objs(list).stream().anyMatch(x -> isDefault(c, x)))
                c.addProperty("default_address_id", list.isEmpty() ? 0 : i(list.get(0).getAsJsonObject(), "address_id"));
            return o("message", "Address deleted");
        });

        sv.on("POST", "files", r -> {
            r.me();
            Part part = r.parts.get("file");
            String url = store(shop, part, "reviews");
            return o("url", url, "code", url.substring(url.indexOf("/uploads/") + 9), "message", "Uploaded");
        });
        sv.on("POST", "oss/token", r -> {
            r.me();
            // Qiniu's shape access_key:sign:policy, which the SDK parses before it uploads.
            String policy = o("scope", "rfq", "deadline", System.currentTimeMillis() / 1000 + 3600).toString();
            // A real Qiniu token carries an HMAC-SHA1 signature of the encoded policy, made with
            // the secret key, in its middle part. This stub puts shop.token() there and signs
            // nothing.
            String token = "standin:" + shop.token() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            shop.uploadTokens.add(token);
            return o("token", token);
        });
        sv.onRoot("POST", "qiniu/upload", r -> {
            // Qiniu verifies a token's signature and deadline. This stub checks only that the
            // token is one it issued, so the deadline in the policy is never enforced.
            if (!shop.uploadTokens.contains(r.str("token"))) throw err(401, "invalid upload token");
            Part part = r.parts.get("file");
            if (part == null) throw err(400, "file is required");
            String key = r.str("key").isEmpty() ? "rfq/" + sha1(part.data()) + extension(part.filename()) : r.str("key");
            shop.files.put(key, part.data());
            String url = shop.origin + "/uploads/" + key;
            // Qiniu's hash field is its own URL-safe Base64 etag, whereas this stub returns the
            // hex SHA-1 of the uploaded bytes.
            return o("key", key, "hash", sha1(part.data()), "preview", url + "?preview", "full", url);
        });
        sv.onRoot("GET", "uploads/**", r -> {
            byte[] data = shop.files.get(r.p(0));
            if (data == null) throw err(404, "No such file");
            String ext = extension(r.p(0));
            return new Bytes(ext.equals(".mp4") ? "video/mp4" : ext.equals(".jpg") ? "image/jpeg" : "image/png", data);
        });
        sv.onRoot("GET", "image/**", r -> new Bytes("image/png", placeholder(r.p(0))));
    }

    private static JsonObject signedIn(Shop shop, Req r, JsonObject c) {
        JsonObject out = shop.account(r, c, shop.signIn(c));
        out.addProperty("message", "Signed in");
        return out;
    }

    /** 426 with the upgrade link when the app's version header is below the shop's minimum version. */
    private static void checkVersion(Shop shop, Req r) {
        JsonObject app = shop.seed.getAsJsonObject("app");
        String[] have = r.header("version").split("\\."), min = s(app, "minimum_version").split("\\.");
        for (int k = 0; k < min.length; k++) {
            int h = k < have.length && have[k].matches("\\d+") ? Integer.parseInt(have[k]) : 0, m = Integer.parseInt(min[k]);
            if (h != m) {
                if (h < m) throw err(426, s(app, "upgrade_link"));
                return;
            }
        }
    }

    private static void link(Req r, JsonObject c) {
        if (!r.str("social_provider").isEmpty() && !r.str("social_uid").isEmpty())
            arr(c, "socials").add(r.str("social_provider") + ":" + r.str("social_uid"));
    }

    private static void checkPassword(String password, String confirm) {
        if (password.length() < 6) throw err(403, "The password must have at least 6 characters");
        if (!password.equals(confirm)) throw err(403, "The passwords don't match");
    }

    private static String business(String type) {
        if (!List.of("retailer", "distributor", "manufacturer", "personal").contains(type)) throw err(403, "Unknown business type");
        return type;
    }

    private static JsonArray categoryIds(Shop shop, String ids) {
        return a(CatalogueApi.ids(ids).stream().filter(shop.categories::containsKey));
    }

    private static boolean isDefault(JsonObject c, JsonObject x) {
        return i(c, "default_address_id") == i(x, "address_id");
    }

    private static JsonObject address(JsonObject c, JsonObject x) {
        JsonObject v = x.deepCopy();
        v.addProperty("is_default", isDefault(c, x));
        return v;
    }

    static JsonObject address(JsonObject c, int id) {
        return objs(arr(c, "addresses")).stream().filter(x -> i(x, "address_id") == id).findFirst()
                .orElseThrow(() -> err(404, "Address not found"));
    }

    private static JsonObject saved(JsonObject c, JsonObject x, String message) {
        JsonObject v = address(c, x);
        v.addProperty("message", message);
        return v;
    }

    private static void fill(Shop shop, Req r, JsonObject x) {
        JsonObject country = objs(shop.seed.getAsJsonArray("countries")).stream()
                .filter(k -> i(k, "country_id") == r.num("country_id", -1)).findFirst().orElseThrow(() -> err(403, "Choose a country"));
        JsonObject zone = objs(country.getAsJsonArray("zones")).stream().filter(z -> i(z, "zone_id") == r.num("zone_id", -1))
                .findFirst().orElseThrow(() -> err(403, "Choose a region"));
        r.need("firstname");
        r.need("address_1");
        r.need("telephone");
        for (String k : List.of("firstname", "lastname", "company", "calling_code", "telephone", "address_1", "address_2",
                "city", "postcode", "green_card", "company_tax_no", "pec_email", "company_email"))
            x.addProperty(k, r.str(k));
        x.addProperty("country_id", i(country, "country_id"));
        x.addProperty("country_name", s(country, "name"));
        x.addProperty("zone_id", i(zone, "zone_id"));
        x.addProperty("zone_name", s(zone, "name"));
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    static String store(Shop shop, Part part, String folder) {
        if (part == null || part.data().length == 0) throw err(403, "No file was sent");
        String key = folder + "/" + shop.next() + extension(part.filename());
        shop.files.put(key, part.data());
        return shop.origin + "/uploads/" + key;
    }

    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? ".png" : name.substring(dot).toLowerCase();
    }

    private static String sha1(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain square in a colour taken from the path, for catalogue images the seed only names. */
    private static byte[] placeholder(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
