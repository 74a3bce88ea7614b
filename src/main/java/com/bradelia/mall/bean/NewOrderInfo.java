/*
 * Result of creating an order: a serial string, an int id, and two lists of CreateOrderProductInfo
 * for products flagged by shelf state and by low stock.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewOrderInfo implements Serializable {
    private String sn;
    private int orderId;
    /**
     * Shares its name with CartItemInfo's productShelf flag, but here it is a list of products.
     */
    private ArrayList<CreateOrderProductInfo> productShelf;
    private ArrayList<CreateOrderProductInfo> lowStocks;

    public String getSn() {
        return sn;
    }

    public int getOrderId() {
        return orderId;
    }

    public ArrayList<CreateOrderProductInfo> getProductShelf() {
        return productShelf;
    }

    public ArrayList<CreateOrderProductInfo> getLowStocks() {
        return lowStocks;
    }
}
