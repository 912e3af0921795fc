package com.callero.luck.ui.newhome.presenter;

import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.SpUtils;
import com.callero.luck.bean.response.HomePushResponse;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.ui.newhome.view.HomePushView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The feed's server calls; requests are tagged with the view (the fragment cancels them by itself). */
public class HomePushPresenter {
    private final HomePushView view;

    public HomePushPresenter(HomePushView view) {
        this.view = view;
    }

    /** Page (from 0) of 20 people of the other sex than the saved one; search "new" = newest first. */
    public void getPushList(String search, final int page) {
        JSONObject body = new JSONObject();
        try {
            body.put("search", search).put("offset", page).put("limit", 20)
                    .put("sex", "2".equals(SpUtils.getString("sex")) ? "1" : "2");
        } catch (JSONException e) {
        }
        HttpClient.getInstance().request(view, ApiUrls.HOME_PUSH, body, new Callback() {
            @Override
            protected void onSuccess(String data) {
                view.loadPush(page, new Gson().fromJson(data, HomePushResponse.class));
            }
        });
    }

    /** The chat phrases; also saved as key_chat_chat_hi (a JSON object of them) so later pages read them. */
    public void getChatList() {
        HttpClient.getInstance().request(view, ApiUrls.CHAT_HI, new JSONObject(), new Callback() {
            @Override
            protected void onSuccess(String data) {
                List<String> words = Arrays.asList(new Gson().fromJson(data, String[].class));
                Map<String, String> saved = new LinkedHashMap<>();
                for (String word : words) {
                    saved.put(String.valueOf(saved.size()), word);
                }
                SpUtils.putString("key_chat_chat_hi", new Gson().toJson(saved));
                view.loadChatList(words);
            }
        });
    }

    private abstract class Callback extends HttpCallback {
        @Override
        protected void onError(String err) {
            view.showError(err);
        }

        @Override
        protected void onCache(String data) {
        }
    }
}
