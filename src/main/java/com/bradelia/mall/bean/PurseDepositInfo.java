/*
 * Serializable wrapper for a list of PurseBillInfo records, stored and returned by reference.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PurseDepositInfo implements Serializable{
    private ArrayList<PurseBillInfo> list;

    public ArrayList<PurseBillInfo> getList() {
        return list;
    }

    public void setList(ArrayList<PurseBillInfo> list) {
        this.list = list;
    }
}
