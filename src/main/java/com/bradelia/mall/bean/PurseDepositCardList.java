/*
 * Serializable wrapper holding a list of PurseDepositCardInfo entries under the name list; it is
 * null until set.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PurseDepositCardList implements Serializable{
    private ArrayList<PurseDepositCardInfo> list;

    public ArrayList<PurseDepositCardInfo> getList() {
        return list;
    }

    public void setList(ArrayList<PurseDepositCardInfo> list) {
        this.list = list;
    }
}
