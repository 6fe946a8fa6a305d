/*
 * Wraps one BargainBean as its bargain field inside a BaseBean subclass; getBargain returns null
 * until that field is set.
 */
package com.calratec.customer.bean.cloud.productdetail;

import com.calratec.customer.bean.cloud.BaseBean;

import java.io.Serializable;

public class BargainDataBean extends BaseBean implements Serializable {


    private BargainBean bargain;

    public BargainBean getBargain() {
        return bargain;
    }

    public void setBargain(BargainBean bargain) {
        this.bargain = bargain;
    }
}
