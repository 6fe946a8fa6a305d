/*
 * Holds an account's type, its numeric id and a chat-disabled flag. Unlike most of the other
 * holders here, it does not extend BaseBean.
 */
package com.calratec.customer.bean.cloud;

public class ExtBean {
    private String account_type;
    private int account_id;
    private boolean chat_disabled;

    public boolean isChat_disabled() {
        return chat_disabled;
    }

    /**
     * This setter returns void, so it cannot sit in the same chain as setAccount_type and
     * setAccount_id, which both return this.
     */
    public void setChat_disabled(boolean chat_disabled) {
        this.chat_disabled = chat_disabled;
    }

    public String getAccount_type() {
        return account_type;
    }

    public ExtBean setAccount_type(String account_type) {
        this.account_type = account_type;
        return this;
    }

    public int getAccount_id() {
        return account_id;
    }

    public ExtBean setAccount_id(int account_id) {
        this.account_id = account_id;
        return this;
    }
}
