/*
 * Holds a current access token and an older one as two independent strings, and setting one never
 * changes the other.
 */
package com.calratec.customer.bean.cloud;

public class TokenBean extends BaseBean {

    private String access_token;

    private String oldToken;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }
}
