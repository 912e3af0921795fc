/*
 * Receives feed pages, greeting phrases and error text from the feed requests.
 */
package com.callero.luck.ui.newhome.view;

import com.callero.luck.bean.response.HomePushResponse;

import java.util.List;

/** What HomePushPresenter answers. */
public interface HomePushView {
    void showError(String error);

    /**
     * page is the request's page number, counted from 0.
     */
    void loadPush(int page, HomePushResponse bean);

    void loadChatList(List<String> chatlist);
}
