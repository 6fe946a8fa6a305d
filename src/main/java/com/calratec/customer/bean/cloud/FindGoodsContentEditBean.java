/*
 * Holds an entry's editable data: a quantity, descriptions as UploadTranslateBean items, and
 * images, each with image and image_large strings.
 */
package com.calratec.customer.bean.cloud;

import com.calratec.customer.bean.local.UploadTranslateBean;
import java.util.List;

public class FindGoodsContentEditBean extends BaseBean {
    private int quantity;
    private List<UploadTranslateBean> descriptions;
    private List<ImagesBean> images;

    public int getQuantity() {
        return quantity;
    }

    public List<UploadTranslateBean> getDescriptions() {
        return descriptions;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    /**
     * Its image key differs from the image_small key in FindGoodsContentBean, so the two image
     * types don't map onto each other.
     */
    public static class ImagesBean {
        private String image;
        private String image_large;

        public String getImage() {
            return image;
        }

        public String getImage_large() {
            return image_large;
        }
    }
}
