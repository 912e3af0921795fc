package com.callero.luck.bean.response;

import com.callero.luck.bean.CardInfo;

import java.io.Serializable;
import java.util.List;

/** A page of people (cards or recommended) with the number of people in all pages. */
public class CardPersonResponse implements Serializable {
    private List<CardInfo> list;
    private int total;

    public List<CardInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
