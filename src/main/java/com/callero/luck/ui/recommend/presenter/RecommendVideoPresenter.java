/*
 * Fetches one page of the video list and passes its items and total count to an IRecomVideoView.
 * Only page 0 is persisted, and in two forms: the parsed response in CacheManager and the raw text
 * in preferences under KEY_VIDEO_LIST. Later pages therefore never overwrite the first-page copy.
 * Server errors go to showError, network failures to showCache, and the cache callback does
 * nothing.
 */
package com.callero.luck.ui.recommend.presenter;

import android.content.Context;

import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.CacheManager;
import com.callero.luck.b.PrefUtils;
import com.callero.luck.bean.response.RecommVideoResopnse;
import com.callero.luck.net.HttpClient;
import com.callero.luck.net.NetCallback;
import com.callero.luck.ui.guoYuan.presenter.GuoyuanPresenter;
import com.google.gson.Gson;

/** The published videos' pages; the first page is cached as "gy_video" for showCache. Requests are tagged with the view. */
public class RecommendVideoPresenter {
    /**
     * Needed only to reach CacheManager when page 0 arrives.
     */
    private final Context context;
    private final IRecomVideoView view;

    public RecommendVideoPresenter(Context context, IRecomVideoView view) {
        this.context = context;
        this.view = view;
    }

    /** Page (from 0) of 20 videos. */
    public void loadDate(final int page) {
        HttpClient.getInstance().request(view, ApiUrls.VIDEO_LIST, GuoyuanPresenter.page(page), new NetCallback() {
            @Override
            protected void onSuccess(String data) {
                // Parsed once and reused for both the cache and the view.
                RecommVideoResopnse response = new Gson().fromJson(data, RecommVideoResopnse.class);
                // For example, page 0 saves both copies, while page 3 goes straight to the view.
                if (page == 0) {
                    CacheManager.getInstance(context).save("gy_video", response);
                    PrefUtils.put(PrefUtils.KEY_VIDEO_LIST, data);
                }
                // The view gets the page number back along with the items and the server's total.
                view.loadListData(page, response.getList(), response.getTotal());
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
