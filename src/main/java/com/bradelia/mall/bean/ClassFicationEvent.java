/*
 * Click event for a category or brand entry. The constructor sets all four public fields, and they
 * are read directly with no accessors.
 */
package com.bradelia.mall.bean;

public class ClassFicationEvent {
    public boolean isFenlei = false;
    public boolean flag;//点击本身，true 收回，去掉，false
    public int id;//针对品牌
    public String parentCategory;//点击的数据,针对分类如果没有数据则为品牌列表

    public ClassFicationEvent(boolean isFenlei, boolean flag, int id, String parentCategory) {
        this.isFenlei = isFenlei;
        this.flag = flag;
        this.id = id;
        this.parentCategory = parentCategory;
    }
}
