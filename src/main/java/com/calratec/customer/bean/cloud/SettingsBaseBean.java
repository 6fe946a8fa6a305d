/*
 * Holds base settings: a default currency string and a list of calling codes, each a code with a
 * name. getCalling_codes returns null when no list was filled.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class SettingsBaseBean extends BaseBean {
    private String default_currency;
    private List<CallingCodesBean> calling_codes;

    public String getDefault_currency() {
        return default_currency;
    }

    public List<CallingCodesBean> getCalling_codes() {
        return calling_codes;
    }

    public static class CallingCodesBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
