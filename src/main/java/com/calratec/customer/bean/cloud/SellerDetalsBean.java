/*
 * Describes one seller in full: ids, store texts, contact fields, open and wishlist flags, stats,
 * images, campaigns, a feed of posts and labels. Nested types model the parts. StatsBean holds
 * three counters as strings, ImagesBean holds small and large images, and FeedsBean holds one post
 * with its author, images and linked products. Every field has only a getter, so the object is
 * read-only once filled, and unfilled lists come back null.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class SellerDetalsBean extends BaseBean {
    private int seller_id;
    private int seller_zone_id;
    private String store_name;
    private String avatar;
    private String banner;
    private String description;
    private String notes;
    private String shipping;
    private String company_address;
    private String date_created;
    /**
     * products_count is a String, not a number, so it can be shown as it is but must be parsed
     * before any arithmetic.
     */
    private String products_count;
    private String minimum_subtotal_format;
    private String im_account;
    private String share_url;
    private String telephone_format;
    private String wechat;
    private String whatsapp;
    /**
     * open and wishlist default to false when not filled, and the getters cannot tell that apart
     * from an explicit false.
     */
    private boolean open;
    private boolean wishlist;
    private StatsBean stats;
    private List<ImagesBean> images;
    private List<CampaignsBean> campaigns;
    private List<FeedsBean> feeds;
    /**
     * Labels reuse SellerFilterBean.SellerLabelBean instead of a nested type, so any change to
     * that class changes this field's shape too.
     */
    private List<SellerFilterBean.SellerLabelBean> labels;

    public int getSeller_id() {
        return seller_id;
    }

    public int getSeller_zone_id() {
        return seller_zone_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBanner() {
        return banner;
    }

    public String getDescription() {
        return description;
    }

    public String getNotes() {
        return notes;
    }

    public String getShipping() {
        return shipping;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getDate_created() {
        return date_created;
    }

    public String getProducts_count() {
        return products_count;
    }

    public String getMinimum_subtotal_format() {
        return minimum_subtotal_format;
    }

    public String getIm_account() {
        return im_account;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTelephone_format() {
        return telephone_format;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isWishlist() {
        return wishlist;
    }

    public StatsBean getStats() {
        return stats;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<CampaignsBean> getCampaigns() {
        return campaigns;
    }

    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    public List<SellerFilterBean.SellerLabelBean> getLabels() {
        return labels;
    }

    /**
     * The counters are Strings here, while SellerZoneBean.StatsBean uses ints, so code that moves
     * stats between the two must convert.
     */
    public static class StatsBean {
        private String order;
        private String contact;
        private String violation;

        public String getOrder() {
            return order;
        }

        public String getContact() {
            return contact;
        }

        public String getViolation() {
            return violation;
        }
    }

    /**
     * Used by the outer images list. FeedsBean declares its own ImagesBean, which has a full field
     * instead of large.
     */
    public static class ImagesBean {
        private String small;
        private String large;

        public String getSmall() {
            return small;
        }

        public String getLarge() {
            return large;
        }
    }

    public static class FeedsBean {
        private int id;
        private String text;
        private String created_at;
        /**
         * Inside FeedsBean, SellerBean resolves to the nested FeedsBean.SellerBean: a lighter
         * seller record with an id, name, avatar and stats.
         */
        private SellerBean seller;
        /**
         * Here the simple name ImagesBean resolves to FeedsBean.ImagesBean, which shadows the
         * outer one, so these entries have small and full, not large.
         */
        private List<ImagesBean> images;
        private List<ProductsBean> products;

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getCreated_at() {
            return created_at;
        }

        public SellerBean getSeller() {
            return seller;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class SellerBean {
            private int seller_id;
            private String name;
            private String avatar;
            /**
             * No StatsBean is nested in SellerBean or FeedsBean, so this resolves to
             * SellerDetalsBean.StatsBean with its string counters.
             */
            private StatsBean stats;

            public int getSeller_id() {
                return seller_id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public StatsBean getStats() {
                return stats;
            }
        }

        public static class ImagesBean {
            private String small;
            private String full;

            public String getSmall() {
                return small;
            }

            public String getFull() {
                return full;
            }
        }

        /**
         * A compact product card: an id, an image and two preformatted price strings, with no
         * numeric price to compute with.
         */
        public static class ProductsBean {
            private int product_id;
            private String image;
            private String price_format;
            private String origin_price_format;

            public int getProduct_id() {
                return product_id;
            }

            public String getImage() {
                return image;
            }

            public String getPrice_format() {
                return price_format;
            }

            public String getOrigin_price_format() {
                return origin_price_format;
            }
        }
    }
}
