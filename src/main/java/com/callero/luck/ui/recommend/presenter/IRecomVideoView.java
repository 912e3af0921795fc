package com.callero.luck.ui.recommend.presenter;

import com.callero.luck.ui.guoYuan.bean.ManVideo;

import java.util.List;

public interface IRecomVideoView {
    void showError(String error);

    void loadListData(int currentPage, List<ManVideo> list, int total);

    /** The server can't be reached: show what was cached. */
    void showCache();
}
