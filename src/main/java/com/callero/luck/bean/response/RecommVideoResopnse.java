package com.callero.luck.bean.response;

import com.callero.luck.ui.guoYuan.bean.ManVideo;

import java.io.Serializable;
import java.util.List;

/** A page of published videos with the number of videos in all pages. */
public class RecommVideoResopnse implements Serializable {
    private List<ManVideo> list;
    private int total;

    public List<ManVideo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
