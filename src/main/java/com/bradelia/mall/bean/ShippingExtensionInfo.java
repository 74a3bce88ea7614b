/*
 * Serializable home-page block describing one jump target: its type and name, a grade and parent
 * category, a category id, an activity URL, a large ad image and a list of promotions. Accessors
 * pass values through with no checks.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShippingExtensionInfo implements Serializable{
    private int grade;//等级
    private String parentCategory;//父分类
    /**
     * 0 when unset, which cannot be told apart here from a real id of 0.
     */
    private int productCategoryId;//分类ID,跳转类型为category时有值
    private String extensionType;//跳转类型
    private ImageInfo ad;//大广告图
    private String name;//跳转类型名称
    private String activityUrl;
    /**
     * Inside this class the name PromotionInfo resolves to the nested class below, which holds
     * only an id and a name. ProductInfo's PromotionInfo fields name a different, top-level type.
     */
    private ArrayList<PromotionInfo> promotions;

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }


    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public String getExtensionType() {
        return extensionType;
    }

    public void setExtensionType(String extensionType) {
        this.extensionType = extensionType;
    }

    public ImageInfo getAd() {
        return ad;
    }

    public void setAd(ImageInfo ad) {
        this.ad = ad;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PromotionInfo> getPromotions() {
        return promotions;
    }

    public void setPromotions(ArrayList<PromotionInfo> promotions) {
        this.promotions = promotions;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ShippingExtensionInfo. Its
     * id is a long, wider than the int ids elsewhere in this file.
     */
    public class PromotionInfo implements Serializable{
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
