/*
 * Holds a shopping cart as a tree of plain data objects. The cart carries overall totals, a list
 * of zones and a list of recent products; each zone holds sellers and campaigns, each seller holds
 * products and campaigns, and each product holds variants. No method computes anything: each
 * accessor reads or writes one field, so every total and formatted string is whatever the code
 * filling the bean put there. Products and variants implement MultiItemEntity and report fixed
 * item types 1 and 2, so one multi-type list adapter can show both. Selection flags sit separately
 * at zone, seller, product and variant level, and setting one never changes another.
 */
package com.calratec.customer.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratec.customer.bean.cloud.wechat.RecentProducts;

import java.util.List;

/**
 * Root of the cart tree. Its two list fields start null and stay null until a setter assigns them,
 * so code that walks zones or recent_products must check for null before iterating.
 */
public class CartMultiBean extends BaseBean {

    /**
     * The raw total is kept beside its display string, total_price_format. Nothing keeps the two
     * in step, so changing one locally leaves the other stale until both are set again.
     */
    private double total_price;
    private String total_price_format;
    /**
     * A primitive int, so a cart whose quantity is never set reports 0 rather than null.
     */
    private int total_quantity;
    private List<ZonesBean> zones;
    private List<RecentProducts> recent_products;

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean directly.
     */
    public List<RecentProducts> getRecent_products() {
        return recent_products;
    }

    public void setRecent_products(List<RecentProducts> recent_products) {
        this.recent_products = recent_products;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }

    /**
     * Returns the primitive double, so an unset total reads as 0.0 and cannot be told apart from a
     * real total of zero.
     */
    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public String getTotal_price_format() {
        return total_price_format;
    }

    public void setTotal_price_format(String total_price_format) {
        this.total_price_format = total_price_format;
    }

    /**
     * Returns the live zone list, or null if none was set; edits made through it change the cart
     * the bean holds.
     */
    public List<ZonesBean> getZones() {
        return zones;
    }

    public void setZones(List<ZonesBean> zones) {
        this.zones = zones;
    }

    /**
     * One zone of the cart, grouping its sellers and the zone's own campaigns. Most setters return
     * void, but the two goal_minimum_subtotal setters return this so they can be chained, for
     * example zone.setGoal_minimum_subtotal(50.0).setGoal_minimum_subtotal_format(text).
     */
    public static class ZonesBean {
/**
 * Starts at 0, so a zone that was never given an id reports 0 instead of failing.
 */
private int zone_id=0;
        /**
         * select and selected are two independent boxed flags that both start false. Setting one
         * leaves the other unchanged, and code must use the same one consistently to read back
         * what it wrote.
         */
        private Boolean select =false;
        private Boolean selected=false;

        /**
         * Returns a boxed Boolean. If setSelected was given null, unboxing the result in a
         * condition throws NullPointerException.
         */
        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        /**
         * Stays null until set, because zone_items_quantity_format has no initializer.
         */
        public String getZone_items_quantity_format() {
            return zone_items_quantity_format;
        }

        public void setZone_items_quantity_format(String zone_items_quantity_format) {
            this.zone_items_quantity_format = zone_items_quantity_format;
        }

        /**
         * Unlike the cart's total_quantity, the zone quantity is stored as a String, so numeric
         * use needs parsing. An unset value is null, not "0".
         */
        public String getZone_quantity() {
            return zone_quantity;
        }

        public void setZone_quantity(String zone_quantity) {
            this.zone_quantity = zone_quantity;
        }

        /**
         * These fields are declared below the accessors that use them. Java lets methods reach
         * fields regardless of where they are declared in the class body, so this order changes
         * nothing.
         */
        private String zone_quantity;
        private String zone_name;
        private String zone_total_format;
        private String zone_warning;
        private String zone_items_quantity_format;
        /**
         * The display string for goal_minimum_subtotal is kept separately, and no accessor derives
         * one from the other.
         */
        private String goal_minimum_subtotal_format;
        /**
         * A double, unlike zone_minimum_subtotal, which is an int. A value of 49.5 fits here, but
         * the zone minimum can only hold whole numbers such as 49 or 50.
         */
        private double goal_minimum_subtotal;
        /**
         * Sellers inside this zone. The list is null until set, and the getter returns it without
         * copying.
         */
        private List<SellersBean> sellers;
        private String zone_notes;
        private String zone_shipping;
        private int zone_minimum_subtotal;
        private String zone_minimum_subtotal_format;

        /**
         * The zone has its own campaign list, separate from the one on each seller. Assigning one
         * never fills the other.
         */
        private List<CampaignsBean> campaigns;

        public List<CampaignsBean> getCampaigns() {
            return campaigns;
        }

        public void setCampaigns(List<CampaignsBean> campaigns) {
            this.campaigns = campaigns;
        }

        public double getGoal_minimum_subtotal() {
            return goal_minimum_subtotal;
        }

        /**
         * Fluent setter: it stores the value and returns the same ZonesBean so another call can
         * follow on one line.
         */
        public ZonesBean setGoal_minimum_subtotal(double goal_minimum_subtotal) {
            this.goal_minimum_subtotal = goal_minimum_subtotal;

            return this;
        }

        public String getGoal_minimum_subtotal_format() {
            return goal_minimum_subtotal_format;
        }

        /**
         * Also returns this, matching setGoal_minimum_subtotal, so the number and its formatted
         * text can be set in one chain.
         */
        public ZonesBean setGoal_minimum_subtotal_format(String goal_minimum_subtotal_format) {
            this.goal_minimum_subtotal_format = goal_minimum_subtotal_format;
            return this;
        }

        public String getZone_notes() {
            return zone_notes;
        }

        public void setZone_notes(String zone_notes) {
            this.zone_notes = zone_notes;
        }

        public String getZone_shipping() {
            return zone_shipping;
        }

        public void setZone_shipping(String zone_shipping) {
            this.zone_shipping = zone_shipping;
        }

        /**
         * Reads back the int minimum, which is 0 when never set. A zero here therefore cannot tell
         * "no minimum" from "unset".
         */
        public int getZone_minimum_subtotal() {
            return zone_minimum_subtotal;
        }

        public void setZone_minimum_subtotal(int zone_minimum_subtotal) {
            this.zone_minimum_subtotal = zone_minimum_subtotal;
        }

        public String getZone_minimum_subtotal_format() {
            return zone_minimum_subtotal_format;
        }

        public void setZone_minimum_subtotal_format(String zone_minimum_subtotal_format) {
            this.zone_minimum_subtotal_format = zone_minimum_subtotal_format;
        }

        /**
         * Reads the select flag, which is separate from selected. It returns false by default, or
         * null if null was stored.
         */
        public Boolean getSelect() {
            return select;
        }

        /**
         * Accepts null, which replaces the false default, so later unboxing of getSelect can
         * throw.
         */
        public void setSelect(Boolean select) {
            this.select = select;
        }

        /**
         * Returns 0 for a zone that was never assigned an id, as set by the field initializer.
         */
        public int getZone_id() {
            return zone_id;
        }

        public void setZone_id(int zone_id) {
            this.zone_id = zone_id;
        }

        public String getZone_name() {
            return zone_name;
        }

        public void setZone_name(String zone_name) {
            this.zone_name = zone_name;
        }

        public String getZone_total_format() {
            return zone_total_format;
        }

        public void setZone_total_format(String zone_total_format) {
            this.zone_total_format = zone_total_format;
        }

        public String getZone_warning() {
            return zone_warning;
        }

        public void setZone_warning(String zone_warning) {
            this.zone_warning = zone_warning;
        }

        /**
         * Returns the zone's seller list as stored, or null; callers iterate it directly.
         */
        public List<SellersBean> getSellers() {
            return sellers;
        }

        public void setSellers(List<SellersBean> sellers) {
            this.sellers = sellers;
        }

        /**
         * One seller inside a zone, carrying its products, its campaigns, its own selection flag
         * and its minimum subtotal. Like ZonesBean, every setter here returns void.
         */
        public static class SellersBean {
            private int seller_id;
            /**
             * Explicitly set to 0, the same value a double field would get anyway. It is a double,
             * so fractional minimums like 12.5 are kept exactly as given.
             */
            private double seller_minimum_subtotal=0;
            private String seller_name;
            /**
             * Starts false, unlike the product-level selected field, which has no initializer and
             * starts null.
             */
            private Boolean selected = false;
            private String seller_warning;
            private String seller_total_format;
            private String seller_minimum_subtotal_format;
            /**
             * Products sold by this seller. The list is null until set; each element may carry its
             * own variants list.
             */
            private List<ProductsBean> products;
            private String seller_notes;
            private String seller_shipping;
            /**
             * The seller's own campaign list, held apart from the zone's campaigns.
             */
            private List<CampaignsBean> campaigns;

            public List<CampaignsBean> getCampaigns() {
                return campaigns;
            }

            public void setCampaigns(List<CampaignsBean> campaigns) {
                this.campaigns = campaigns;
            }

            public String getSeller_notes() {
                return seller_notes;
            }

            public void setSeller_notes(String seller_notes) {
                this.seller_notes = seller_notes;
            }

            public String getSeller_shipping() {
                return seller_shipping;
            }

            public void setSeller_shipping(String seller_shipping) {
                this.seller_shipping = seller_shipping;
            }

            public String getSeller_minimum_subtotal_format() {
                return seller_minimum_subtotal_format;
            }

            public void setSeller_minimum_subtotal_format(String seller_minimum_subtotal_format) {
                this.seller_minimum_subtotal_format = seller_minimum_subtotal_format;
            }

            /**
             * Returns the boxed flag, which is false unless changed. After setSelected(null) it
             * returns null, and auto-unboxing that value would throw.
             */
            public Boolean getSelected() {
                return selected;
            }

            public void setSelected(Boolean selected) {
                this.selected = selected;
            }

            /**
             * Returns 0.0 when the minimum was never set, because of the field initializer.
             */
            public double getSeller_minimum_subtotal() {
                return seller_minimum_subtotal;
            }

            public void setSeller_minimum_subtotal(double seller_minimum_subtotal) {
                this.seller_minimum_subtotal = seller_minimum_subtotal;
            }

            public int getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(int seller_id) {
                this.seller_id = seller_id;
            }

            public String getSeller_name() {
                return seller_name;
            }

            public void setSeller_name(String seller_name) {
                this.seller_name = seller_name;
            }

            public String getSeller_warning() {
                return seller_warning;
            }

            public void setSeller_warning(String seller_warning) {
                this.seller_warning = seller_warning;
            }

            public String getSeller_total_format() {
                return seller_total_format;
            }

            public void setSeller_total_format(String seller_total_format) {
                this.seller_total_format = seller_total_format;
            }

            /**
             * Returns the live product list. Removing a product through it removes it from this
             * seller in memory.
             */
            public List<ProductsBean> getProducts() {
                return products;
            }

            public void setProducts(List<ProductsBean> products) {
                this.products = products;
            }

            /**
             * A cart line for one product. It implements MultiItemEntity and always reports item
             * type 1, which lets an adapter tell products apart from variants, which report 2. It
             * holds its own variants list, and several selection-related flags that never affect
             * one another.
             */
            public static class ProductsBean implements MultiItemEntity {
                /**
                 * Has no initializer, so it starts null. getProductSelected returns null until
                 * setProductSelected is called, and this flag is separate from the selected field
                 * further down.
                 */
                private Boolean isProductSelected;

                /**
                 * Reads has_product, which is declared lower down. As a primitive it is false
                 * until set.
                 */
                public boolean isHas_product() {
                    return has_product;
                }

                public void setHas_product(boolean has_product) {
                    this.has_product = has_product;
                }

                /**
                 * Products default to selectable (true), while VariantsBean declares a primitive
                 * can_select that defaults to false. A variant is therefore not selectable unless
                 * set, whereas a product is.
                 */
                private Boolean can_select=true;

                /**
                 * Boxed Boolean: it returns true by default, but null after setCan_select(null).
                 */
                public Boolean getCan_select() {
                    return can_select;
                }

                public void setCan_select(Boolean can_select) {
                    this.can_select = can_select;
                }



                /**
                 * The accessor is named after the field without its "is" prefix. It may return
                 * null, so compare with Boolean.TRUE.equals(...) rather than unboxing.
                 */
                public Boolean getProductSelected() {
                    return isProductSelected;
                }

                public void setProductSelected(Boolean productSelected) {
                    isProductSelected = productSelected;
                }

                /**
                 * The id fields are primitive ints, so any id that was never set reads as 0.
                 */
                private int cart_id;
                private int api_id;
                private int product_id;
                private int seller_zone_id;
                private int seller_id;
                /**
                 * Kept as a free-form String; nothing in this class checks or restricts its value.
                 */
                private String type;
                private int recurring_id;
                private int quantity;
                /**
                 * Boxed and uninitialised, so it starts null. This differs from the seller and
                 * zone selected flags, which start false.
                 */
                private Boolean selected;
                private String error;
                /**
                 * Per-line copies of the zone and seller subtotals. They are not linked to the
                 * ZonesBean or SellersBean values, so the two can differ.
                 */
                private double zone_subtotal;
                private double seller_subtotal;
                private String company;
                private String zone_name;
                private boolean is_group_sale;
                private int master_id;
                private String model;
                private String image;
                private String name;
                /**
                 * An int with no bounds check; any value, including 0 or a negative one, is stored
                 * as given.
                 */
                private int minimum;
                private String option_string;
                private int shipping;
                private int length_class_id;
                /**
                 * The raw prices are doubles, each paired with a *_format String below; no
                 * accessor converts between them.
                 */
                private double seller_price;
                private double seller_total;
                private double price;
                private double subtotal;
                private String seller_price_format;
                private String seller_total_format;
                private String price_format;
                private String subtotal_format;
                private String option_label;
                /**
                 * Defaults to the empty string, so getVariant_label returns "" rather than null
                 * unless the setter stores null. VariantsBean's variant_label has no initializer
                 * and starts null.
                 */
                private String variant_label = "";
                private double reward;
                private double points;
                private boolean has_product;
                /**
                 * Variant rows belonging to this product. The list is null until set, and the
                 * getter returns it without copying.
                 */
                private List<VariantsBean> variants;

                public List<VariantsBean> getVariants() {
                    return variants;
                }

                public void setVariants(List<VariantsBean> variants) {
                    this.variants = variants;
                }

                /**
                 * A constant 1, independent of the bean's contents. Changing it would change which
                 * layout a multi-type adapter picks for product rows.
                 */
                @Override
                public int getItemType() {
                    return 1;
                }

                /**
                 * A variant line with the same data fields as a product, but with no nested
                 * variants list, no isProductSelected flag, and a primitive can_select. It reports
                 * item type 2.
                 */
                public static class VariantsBean implements MultiItemEntity {
                    private int cart_id;
                    private int api_id;
                    private int product_id;
                    private int seller_zone_id;
                    private int seller_id;
                    private String type;
                    private int recurring_id;
                    private int quantity;
                    /**
                     * A boxed flag with no initializer, so it starts null, just like the product's
                     * selected field.
                     */
                    private Boolean selected;
                    private String error;
                    private double zone_subtotal;
                    private double seller_subtotal;
                    private String company;
                    private String zone_name;
                    private boolean is_group_sale;
                    private int master_id;
                    private String model;
                    private String image;
                    private String name;
                    private int minimum;
                    private String option_string;
                    private int shipping;
                    private int length_class_id;
                    private double seller_price;
                    private double seller_total;
                    private double price;
                    private double subtotal;
                    private String seller_price_format;
                    private String seller_total_format;
                    private String price_format;
                    private String subtotal_format;
                    private String option_label;
                    /**
                     * No default value, so unlike on a product this is null until set.
                     */
                    private String variant_label;
                    private double reward;
                    private double points;
                    private boolean has_product;
                    /**
                     * Primitive boolean, so it defaults to false and cannot hold null. Because of
                     * that, isCan_select can never throw on unboxing.
                     */
                    private boolean can_select;

                    /**
                     * Read with an "is" prefix because the field is primitive, whereas the
                     * product's can_select uses getCan_select and returns a Boolean.
                     */
                    public boolean isCan_select() {
                        return can_select;
                    }

                    public void setCan_select(boolean can_select) {
                        this.can_select = can_select;
                    }

                    public boolean isHas_product() {
                        return has_product;
                    }

                    public void setHas_product(boolean has_product) {
                        this.has_product = has_product;
                    }

                    public int getCart_id() {
                        return cart_id;
                    }

                    public void setCart_id(int cart_id) {
                        this.cart_id = cart_id;
                    }

                    public int getApi_id() {
                        return api_id;
                    }

                    public void setApi_id(int api_id) {
                        this.api_id = api_id;
                    }

                    public int getProduct_id() {
                        return product_id;
                    }

                    public void setProduct_id(int product_id) {
                        this.product_id = product_id;
                    }

                    public int getSeller_zone_id() {
                        return seller_zone_id;
                    }

                    public void setSeller_zone_id(int seller_zone_id) {
                        this.seller_zone_id = seller_zone_id;
                    }

                    public int getSeller_id() {
                        return seller_id;
                    }

                    public void setSeller_id(int seller_id) {
                        this.seller_id = seller_id;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public int getRecurring_id() {
                        return recurring_id;
                    }

                    public void setRecurring_id(int recurring_id) {
                        this.recurring_id = recurring_id;
                    }

                    /**
                     * Stores whatever int it is given; no minimum, such as the minimum field, is
                     * enforced here.
                     */
                    public int getQuantity() {
                        return quantity;
                    }

                    public void setQuantity(int quantity) {
                        this.quantity = quantity;
                    }

                    /**
                     * May return null, since the field has no initializer.
                     */
                    public Boolean getSelected() {
                        return selected;
                    }

                    public void setSelected(Boolean selected) {
                        this.selected = selected;
                    }

                    public double getZone_subtotal() {
                        return zone_subtotal;
                    }

                    public void setZone_subtotal(double zone_subtotal) {
                        this.zone_subtotal = zone_subtotal;
                    }

                    public double getSeller_subtotal() {
                        return seller_subtotal;
                    }

                    public void setSeller_subtotal(double seller_subtotal) {
                        this.seller_subtotal = seller_subtotal;
                    }

                    public String getCompany() {
                        return company;
                    }

                    public void setCompany(String company) {
                        this.company = company;
                    }

                    public String getZone_name() {
                        return zone_name;
                    }

                    public void setZone_name(String zone_name) {
                        this.zone_name = zone_name;
                    }

                    public boolean isIs_group_sale() {
                        return is_group_sale;
                    }

                    public void setIs_group_sale(boolean is_group_sale) {
                        this.is_group_sale = is_group_sale;
                    }

                    public int getMaster_id() {
                        return master_id;
                    }

                    public void setMaster_id(int master_id) {
                        this.master_id = master_id;
                    }

                    public String getModel() {
                        return model;
                    }

                    public void setModel(String model) {
                        this.model = model;
                    }

                    public String getImage() {
                        return image;
                    }

                    public void setImage(String image) {
                        this.image = image;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public int getMinimum() {
                        return minimum;
                    }

                    public void setMinimum(int minimum) {
                        this.minimum = minimum;
                    }

                    public String getOption_string() {
                        return option_string;
                    }

                    public void setOption_string(String option_string) {
                        this.option_string = option_string;
                    }

                    public int getShipping() {
                        return shipping;
                    }

                    public void setShipping(int shipping) {
                        this.shipping = shipping;
                    }

                    public int getLength_class_id() {
                        return length_class_id;
                    }

                    public void setLength_class_id(int length_class_id) {
                        this.length_class_id = length_class_id;
                    }

                    public double getSeller_price() {
                        return seller_price;
                    }

                    public void setSeller_price(double seller_price) {
                        this.seller_price = seller_price;
                    }

                    public double getSeller_total() {
                        return seller_total;
                    }

                    public void setSeller_total(double seller_total) {
                        this.seller_total = seller_total;
                    }

                    public double getPrice() {
                        return price;
                    }

                    public void setPrice(double price) {
                        this.price = price;
                    }

                    public double getSubtotal() {
                        return subtotal;
                    }

                    public void setSubtotal(double subtotal) {
                        this.subtotal = subtotal;
                    }

                    public String getSeller_price_format() {
                        return seller_price_format;
                    }

                    public void setSeller_price_format(String seller_price_format) {
                        this.seller_price_format = seller_price_format;
                    }

                    public String getSeller_total_format() {
                        return seller_total_format;
                    }

                    public void setSeller_total_format(String seller_total_format) {
                        this.seller_total_format = seller_total_format;
                    }

                    public String getPrice_format() {
                        return price_format;
                    }

                    public void setPrice_format(String price_format) {
                        this.price_format = price_format;
                    }

                    public String getSubtotal_format() {
                        return subtotal_format;
                    }

                    public void setSubtotal_format(String subtotal_format) {
                        this.subtotal_format = subtotal_format;
                    }

                    public String getOption_label() {
                        return option_label;
                    }

                    public void setOption_label(String option_label) {
                        this.option_label = option_label;
                    }

                    /**
                     * Returns null for a variant whose label was never set, unlike ProductsBean,
                     * where the default is "".
                     */
                    public String getVariant_label() {
                        return variant_label;
                    }

                    public void setVariant_label(String variant_label) {
                        this.variant_label = variant_label;
                    }

                    public double getReward() {
                        return reward;
                    }

                    public void setReward(double reward) {
                        this.reward = reward;
                    }

                    public double getPoints() {
                        return points;
                    }

                    public void setPoints(double points) {
                        this.points = points;
                    }

                    public String getError() {
                        return error;
                    }

                    public void setError(String error) {
                        this.error = error;
                    }

                    /**
                     * A constant 2, which marks variant rows as distinct from product rows (type
                     * 1) in a mixed list.
                     */
                    @Override
                    public int getItemType() {
                        return 2;
                    }
                }


                /**
                 * The ProductsBean accessors continue after the nested VariantsBean class. Where a
                 * nested class is declared has no effect on the outer class's members.
                 */
                public int getCart_id() {
                    return cart_id;
                }

                public void setCart_id(int cart_id) {
                    this.cart_id = cart_id;
                }

                public int getApi_id() {
                    return api_id;
                }

                public void setApi_id(int api_id) {
                    this.api_id = api_id;
                }

                public int getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(int product_id) {
                    this.product_id = product_id;
                }

                public int getSeller_zone_id() {
                    return seller_zone_id;
                }

                public void setSeller_zone_id(int seller_zone_id) {
                    this.seller_zone_id = seller_zone_id;
                }

                public int getSeller_id() {
                    return seller_id;
                }

                public void setSeller_id(int seller_id) {
                    this.seller_id = seller_id;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public int getRecurring_id() {
                    return recurring_id;
                }

                public void setRecurring_id(int recurring_id) {
                    this.recurring_id = recurring_id;
                }

                /**
                 * An int quantity with no checks; setQuantity(0) or a negative value is stored
                 * unchanged.
                 */
                public int getQuantity() {
                    return quantity;
                }

                /**
                 * Only replaces this field. The subtotal, seller_total and formatted strings are
                 * not recalculated and keep their old values.
                 */
                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                /**
                 * Returns a boxed Boolean that is null until set. This is separate from
                 * getProductSelected and getCan_select.
                 */
                public Boolean getSelected() {
                    return selected;
                }

                public void setSelected(Boolean selected) {
                    this.selected = selected;
                }

                public double getZone_subtotal() {
                    return zone_subtotal;
                }

                public void setZone_subtotal(double zone_subtotal) {
                    this.zone_subtotal = zone_subtotal;
                }

                public double getSeller_subtotal() {
                    return seller_subtotal;
                }

                public void setSeller_subtotal(double seller_subtotal) {
                    this.seller_subtotal = seller_subtotal;
                }

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public String getZone_name() {
                    return zone_name;
                }

                public void setZone_name(String zone_name) {
                    this.zone_name = zone_name;
                }

                public boolean isIs_group_sale() {
                    return is_group_sale;
                }

                public void setIs_group_sale(boolean is_group_sale) {
                    this.is_group_sale = is_group_sale;
                }

                public int getMaster_id() {
                    return master_id;
                }

                public void setMaster_id(int master_id) {
                    this.master_id = master_id;
                }

                public String getModel() {
                    return model;
                }

                public void setModel(String model) {
                    this.model = model;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getMinimum() {
                    return minimum;
                }

                public void setMinimum(int minimum) {
                    this.minimum = minimum;
                }

                public String getOption_string() {
                    return option_string;
                }

                public void setOption_string(String option_string) {
                    this.option_string = option_string;
                }

                public int getShipping() {
                    return shipping;
                }

                public void setShipping(int shipping) {
                    this.shipping = shipping;
                }

                public int getLength_class_id() {
                    return length_class_id;
                }

                public void setLength_class_id(int length_class_id) {
                    this.length_class_id = length_class_id;
                }

                public double getSeller_price() {
                    return seller_price;
                }

                public void setSeller_price(double seller_price) {
                    this.seller_price = seller_price;
                }

                public double getSeller_total() {
                    return seller_total;
                }

                public void setSeller_total(double seller_total) {
                    this.seller_total = seller_total;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                /**
                 * Returns the stored subtotal as given; it is not computed from price times
                 * quantity.
                 */
                public double getSubtotal() {
                    return subtotal;
                }

                public void setSubtotal(double subtotal) {
                    this.subtotal = subtotal;
                }

                public String getSeller_price_format() {
                    return seller_price_format;
                }

                public void setSeller_price_format(String seller_price_format) {
                    this.seller_price_format = seller_price_format;
                }

                public String getSeller_total_format() {
                    return seller_total_format;
                }

                public void setSeller_total_format(String seller_total_format) {
                    this.seller_total_format = seller_total_format;
                }

                public String getPrice_format() {
                    return price_format;
                }

                public void setPrice_format(String price_format) {
                    this.price_format = price_format;
                }

                public String getSubtotal_format() {
                    return subtotal_format;
                }

                public void setSubtotal_format(String subtotal_format) {
                    this.subtotal_format = subtotal_format;
                }

                public String getOption_label() {
                    return option_label;
                }

                public void setOption_label(String option_label) {
                    this.option_label = option_label;
                }

                /**
                 * Returns "" when unset, because of the field initializer.
                 */
                public String getVariant_label() {
                    return variant_label;
                }

                /**
                 * Passing null replaces the "" default, after which getVariant_label returns null.
                 */
                public void setVariant_label(String variant_label) {
                    this.variant_label = variant_label;
                }

                public double getReward() {
                    return reward;
                }

                public void setReward(double reward) {
                    this.reward = reward;
                }

                public double getPoints() {
                    return points;
                }

                public void setPoints(double points) {
                    this.points = points;
                }

                /**
                 * Returns the stored error text, which is null when none was set; nothing in this
                 * class sets it.
                 */
                public String getError() {
                    return error;
                }

                public void setError(String error) {
                    this.error = error;
                }
            }
        }
    }
}
