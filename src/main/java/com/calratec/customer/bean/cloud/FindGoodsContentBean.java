/*
 * Holds one entry's detail: an int id, a status and a status name, a quantity, a comment, expiry
 * and update times as strings, the customer's avatar and company, an i18n title and content, and a
 * list of images in small and large sizes.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class FindGoodsContentBean extends BaseBean {
    /**
     * An int here, while FindGoodsBean reads the same kind of id as a String.
     */
    private int id;
    /**
     * The status and status_name are separate strings; nothing here maps one to the other.
     */
    private String status;
    private String status_name;
    private int quantity;
    private String comment;
    /**
     * The times stay strings; nothing here parses them.
     */
    private String expired_at;
    private String updated_at;
    private CustomerBean customer;
    private I18nBean i18n;
    private List<ImagesBean> images;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getComment() {
        return comment;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public CustomerBean getCustomer() {
        return customer;
    }

    public I18nBean getI18n() {
        return i18n;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public static class CustomerBean {
        private String avatar;
        private String company;

        public String getAvatar() {
            return avatar;
        }

        public String getCompany() {
            return company;
        }
    }

    public static class I18nBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * A different class from the top-level ImagesBean and from FindGoodsContentEditBean's, which
     * uses an image key where this one has image_small.
     */
    public static class ImagesBean {
        private String image_small;
        private String image_large;

        public String getImage_small() {
            return image_small;
        }

        public String getImage_large() {
            return image_large;
        }
    }
}
