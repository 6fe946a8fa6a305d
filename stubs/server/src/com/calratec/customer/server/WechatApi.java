// Stand-in for WeChat's open platform API (api.weixin.qq.com), which can't be had here: the sign-in code exchange and user info.
package com.calratec.customer.server;

import static com.calratec.customer.server.Json.*;
import static com.calratec.customer.server.ShopServer.err;

import com.google.gson.JsonObject;

/** The app reaches these at the serverIP host; WeChat users and their codes come from {@link ShopServer#wechatCode}. */
final class WechatApi {
    private WechatApi() {
    }

    static void routes(ShopServer sv) {
        Shop shop = sv.shop;
        // A code is good for one access token of the WeChat user who agreed to sign in.
        sv.onRoot("GET", "sns/oauth2/access_token", r -> {
            r.need("appid");
            r.need("secret");
            if (!r.str("grant_type").equals("authorization_code")) throw err(400, "invalid grant_type");
            String openid = shop.wechatCodes.remove(r.need("code"));
            if (openid == null) throw err(400, "invalid code");
            String token = shop.token();
            shop.wechatTokens.put(token, openid);
            return o("access_token", token, "expires_in", 7200, "openid", openid, "scope", "snsapi_userinfo");
        });
        sv.onRoot("GET", "sns/userinfo", r -> {
            String openid = shop.wechatTokens.get(r.need("access_token"));
            if (openid == null || !openid.equals(r.str("openid"))) throw err(401, "invalid access_token");
            JsonObject user = shop.wechatUsers.get(openid);
            return o("openid", openid, "unionid", s(user, "unionid"), "nickname", s(user, "nickname"), "headimgurl", s(user, "headimgurl"));
        });
    }

    /** The WeChat user with this nickname, made on first use, and a new code for the app to exchange. */
    static String code(Shop shop, String nickname) {
        JsonObject user = shop.wechatUsers.values().stream().filter(u -> s(u, "nickname").equals(nickname)).findFirst().orElseGet(() -> {
            String openid = "o" + shop.token().substring(0, 27);
            JsonObject u = o("openid", openid, "unionid", "u" + shop.token().substring(0, 27), "nickname", nickname,
                    "headimgurl", shop.img("wechat/" + openid + ".png"));
            shop.wechatUsers.put(openid, u);
            return u;
        });
        String code = shop.token().substring(0, 32);
        shop.wechatCodes.put(code, s(user, "openid"));
        return code;
    }
}
