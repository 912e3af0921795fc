/*
 * Loads pages of person cards for an IGuoYView. loadProducts posts a page body built by page(),
 * then hands the view either the Gson-parsed reply with its page number or the error text, on the
 * main thread.
 */
package com.callero.luck.ui.guoYuan.presenter;

import com.callero.luck.b.ApiUrls;
import com.callero.luck.bean.response.CardPersonResponse;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.ui.guoYuan.view.IGuoYView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** The card pages; requests are tagged with the view. */
public class GuoyuanPresenter {
    private final IGuoYView view;

    public GuoyuanPresenter(IGuoYView view) {
        this.view = view;
    }

    /** Page (from 0) of 20 cards. */
    public void loadProducts(final int page) {
        // Tagged with the view, so the owner can cancel it with OkGo.cancelTag(view).
        HttpClient.getInstance().request(view, ApiUrls.DISCOVER_CARDS, page(page), new HttpCallback() {
            @Override
            protected void onSuccess(String data) {
                view.loadProducts(page, new Gson().fromJson(data, CardPersonResponse.class));
            }

            @Override
            protected void onError(String err) {
                view.showError(err);
            }

            @Override
            protected void onCache(String data) {
            }
        });
    }

    /** The request body of a page of 20. */
    public static JSONObject page(int page) {
        JSONObject body = new JSONObject();
        try {
            // For example, page 2 gives {"page":2,"limit":20}, and HttpClient then adds userid,
            // token and cudtime.
            body.put("page", page).put("limit", 20);
        } catch (JSONException e) {
        }
        return body;
    }
}
