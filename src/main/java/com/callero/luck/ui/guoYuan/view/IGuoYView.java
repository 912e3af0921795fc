/*
 * GuoyuanPresenter reports here, on the main thread, either a parsed card page with its number or
 * an error text.
 */
package com.callero.luck.ui.guoYuan.view;

import com.callero.luck.bean.response.CardPersonResponse;
import com.callero.luck.ui.guoYuan.bean.GmanInfo;

public interface IGuoYView {
    void listData(GmanInfo info);

    void loadProducts(int currentPage, CardPersonResponse response);

    void showError(String error);
}
