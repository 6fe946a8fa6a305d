/*
 * Holds saved cards, each with a card id, the last four digits and a formatted expiry, all kept as
 * strings. No full card number or parsed date is held here.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class StripeBean extends BaseBean {
    private List<CardsBean> cards;

    public List<CardsBean> getCards() {
        return cards;
    }

    public static class CardsBean {
        private String stripe_card_id;
        private String last_four;
        private String exp_format;

        public String getStripe_card_id() {
            return stripe_card_id;
        }

        public String getLast_four() {
            return last_four;
        }

        public String getExp_format() {
            return exp_format;
        }
    }
}
