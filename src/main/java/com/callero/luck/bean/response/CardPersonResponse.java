package com.callero.luck.bean.response;

import com.callero.luck.bean.CardInfo;

import java.io.Serializable;
import java.util.List;

/** A page of person cards and how many there are in all (cached with CacheManager, so Serializable). */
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
