/*
 * Holds a single withdrawal record, the nested WithdrawBean, inside a BaseBean subclass, with a
 * plain getter and setter for each field. Gson's @SerializedName pins the message field to the
 * JSON key "message", so the field or its MessageX accessors can be renamed without changing which
 * key fills it.
 */
package com.calratec.customer.bean.cloud;

import com.google.gson.annotations.SerializedName;

public class WithdrawsBean extends BaseBean {


    /**
     * Null until it is set or filled, so callers of getWithdraw must handle null.
     */
    private WithdrawBean withdraw;

    public WithdrawBean getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(WithdrawBean withdraw) {
        this.withdraw = withdraw;
    }

    public static class WithdrawBean {
        /**
         * amount is kept as a String, so any arithmetic on it needs the caller to parse it first.
         */
        private String amount;
        private String bank_account;
        @SerializedName("message")
        private String message ;
        /**
         * The int fields stay 0 when never set, so a zero customer_id, status, refused or
         * withdraw_id cannot be told apart from a missing value.
         */
        private int customer_id;
        private int status;
        private int refused;
        private String date_added;
        private int withdraw_id;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBank_account() {
            return bank_account;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }

        public String getMessageX() {
            return message;
        }

        public void setMessageX(String message) {
            this.message = message;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRefused() {
            return refused;
        }

        public void setRefused(int refused) {
            this.refused = refused;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public int getWithdraw_id() {
            return withdraw_id;
        }

        public void setWithdraw_id(int withdraw_id) {
            this.withdraw_id = withdraw_id;
        }
    }
}
