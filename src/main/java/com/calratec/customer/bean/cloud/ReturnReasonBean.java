/*
 * Lists return reasons, each an integer id with a display name. getReasons returns null, not an
 * empty list, when no list was filled.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class ReturnReasonBean extends BaseBean {
    private List<ReasonsBean> reasons;

    public List<ReasonsBean> getReasons() {
        return reasons;
    }

    public static class ReasonsBean {
        private int return_reason_id;
        private String name;

        public int getReturn_reason_id() {
            return return_reason_id;
        }

        public String getName() {
            return name;
        }
    }
}
