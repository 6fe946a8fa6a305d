package com.calratec.customer.bean.cloud;

public class BaseBean {
    // Gson leaves errorCode unset on a parsed reply, so a reply counts as HTTP 200 (success).
    private int errorCode = 200;
    private String message;
    private String customParams;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCustomParams() {
        return customParams;
    }

    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }
}
