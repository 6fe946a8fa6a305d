/*
 * Holds a reply carrying a list of addresses, each a nested AddressesBean whose fields mirror the
 * reply's snake_case keys. Every address field is read-only except the default flag, which has a
 * setter so the flag can be changed on the parsed object.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class AddressBean extends BaseBean {
    /**
     * Stays null when the reply has no addresses key, so check it before iterating.
     */
    private List<AddressesBean> addresses;

    public List<AddressesBean> getAddresses() {
        return addresses;
    }

    /**
     * Extends BaseBean, so a single address also carries errorCode, message and customParams and
     * can be parsed as a reply of its own.
     */
    public static class AddressesBean extends BaseBean {
        /**
         * Int ids such as this one and the country and zone ids read 0 when the key is absent.
         */
        private int address_id;
        private String firstname;
        private String lastname;
        private String company;
        /**
         * The calling code is kept apart from the telephone number; neither getter joins them.
         */
        private String calling_code;
        private String telephone;
        private String address_1;
        private String address_2;
        private String city;
        private String postcode;
        private int country_id;
        private String country_name;
        private int zone_id;
        private String zone_name;
        private String green_card;
        private String company_tax_no;
        private String pec_email;
        private String company_email;
        /**
         * The only field with a setter; setting it changes this object only.
         */
        private boolean is_default;

        public int getAddress_id() {
            return address_id;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getCompany() {
            return company;
        }

        public String getCalling_code() {
            return calling_code;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAddress_1() {
            return address_1;
        }

        public String getAddress_2() {
            return address_2;
        }

        public String getCity() {
            return city;
        }

        public String getPostcode() {
            return postcode;
        }

        public int getCountry_id() {
            return country_id;
        }

        public String getCountry_name() {
            return country_name;
        }

        public int getZone_id() {
            return zone_id;
        }

        public String getZone_name() {
            return zone_name;
        }

        public String getGreen_card() {
            return green_card;
        }

        public String getCompany_tax_no() {
            return company_tax_no;
        }

        public String getPec_email() {
            return pec_email;
        }

        public String getCompany_email() {
            return company_email;
        }

        public boolean isIs_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }
    }
}
