/*
 * Serializable wrapper for a category list whose entries are ClassificationRightInfo. The getter
 * hands back the stored list itself.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductCategoryListInfo implements Serializable{

    private ArrayList<ClassificationRightInfo> productCategory;

    public ArrayList<ClassificationRightInfo> getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ArrayList<ClassificationRightInfo> productCategory) {
        this.productCategory = productCategory;
    }
}
