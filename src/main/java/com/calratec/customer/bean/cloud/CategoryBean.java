/*
 * Carries one list of CategoryLv1 entries. It stays null until set, and the getter returns the
 * stored list, not a copy.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class CategoryBean extends BaseBean {

    private List<CategoryLv1> categories;

    public List<CategoryLv1> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryLv1> categories) {
        this.categories = categories;
    }
}
