/*
 * A serializable holder for three home-screen lists: categories, news and extension entries. Each
 * list is kept by reference through its setter and is returned as is by its getter, so each one
 * stays null until it is set.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeTopInfo implements Serializable {
private ArrayList<CategoryInfo> category;

private ArrayList<HomeExtensionInfo> homeExtension;

    public ArrayList<CategoryInfo> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<CategoryInfo> category) {
        this.category = category;
    }

    private ArrayList<BradeliaNewsInfo> news;
    public ArrayList<BradeliaNewsInfo> getNews() {
        return news;
    }

    public void setNews(ArrayList<BradeliaNewsInfo> news) {
        this.news = news;
    }

    public ArrayList<HomeExtensionInfo> getHomeExtension() {
        return homeExtension;
    }

    public void setHomeExtension(ArrayList<HomeExtensionInfo> homeExtension) {
        this.homeExtension = homeExtension;
    }
}
