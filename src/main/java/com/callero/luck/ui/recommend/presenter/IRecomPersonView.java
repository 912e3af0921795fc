package com.callero.luck.ui.recommend.presenter;

import com.callero.luck.bean.response.CardPersonResponse;

public interface IRecomPersonView {
    void showError(String error);

    void loadProducts(int currentPage, CardPersonResponse response);

    /** The server can't be reached: show what was cached. */
    void showCache();
}
