// Stand-in for the NetEase IM SDK's UserService (not served here). Shop accounts are "<type>_<id>"; seller and
// partner accounts carry that type and id in their extension, as the shop's user extension does.
package com.netease.nimlib.sdk.uinfo;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResultFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserService {
    /**
     * Unlike the SDK, which fetches profiles from the NIM server, this stub builds each user from
     * the account string alone. The result has no name or avatar, and it has an extension only for
     * well-formed seller_ or partner_ accounts.
     */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> users = new ArrayList<>();
        for (String account : accounts) users.add(new User(account, extensionOf(account)));
        return ResultFuture.success(users);
    }

    private static String extensionOf(String account) {
        int sep = account.indexOf('_');
        if (sep < 0) return null;
        String type = account.substring(0, sep);
        if (!type.equals("seller") && !type.equals("partner")) return null;
        int id;
        try {
            id = Integer.parseInt(account.substring(sep + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        JsonObject ext = new JsonObject();
        ext.addProperty("account_type", type);
        ext.addProperty("account_id", id);
        ext.addProperty("chat_disabled", false);
        return ext.toString();
    }

    private static final class User implements NimUserInfo {
        private final String account;
        private final String extension;

        User(String account, String extension) {
            this.account = account;
            this.extension = extension;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getExtension() {
            return extension;
        }
    }
}
