/*
 * Fetches one page of recommended people and hands the parsed reply to an IRecomPersonView. On
 * success the raw reply text is stored in preferences under the caller's key before it is parsed
 * with Gson into a CardPersonResponse. Server errors go to the view's showError, and network
 * failures only ask the view to showCache. Cached replies are ignored.
 */
package com.callero.luck.ui.recommend.presenter;

import android.content.Context;

import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.PrefUtils;
import com.callero.luck.bean.response.CardPersonResponse;
import com.callero.luck.net.HttpClient;
import com.callero.luck.net.NetCallback;
import com.callero.luck.ui.guoYuan.presenter.GuoyuanPresenter;
import com.google.gson.Gson;

/** The recommended people's pages; requests are tagged with the view. */
public class RecommendPersonPresenter {
    private final IRecomPersonView view;

    /**
     * context is accepted but not kept; only the view is used.
     */
    public RecommendPersonPresenter(Context context, IRecomPersonView view) {
        this.view = view;
    }

    /** Page (from 0) of 20 people; the reply's text is also saved under key. */
    public void loadDate(final int page, final String key) {
        // GuoyuanPresenter.page builds the paging body from the page number.
        HttpClient.getInstance().request(view, ApiUrls.DISCOVER_PEOPLE, GuoyuanPresenter.page(page), new NetCallback() {
            @Override
            protected void onSuccess(String data) {
                // The text is stored before parsing, so it is saved even if Gson then fails on it.
                PrefUtils.put(key, data);
                // page is passed back unchanged with the parsed response.
                view.loadProducts(page, new Gson().fromJson(data, CardPersonResponse.class));
            }

            @Override
            protected void onError(String err) {
                view.showError(err);
            }

            @Override
            public void onNetError() {
                view.showCache();
            }

            @Override
            protected void onCache(String data) {
            }
        });
    }
}
