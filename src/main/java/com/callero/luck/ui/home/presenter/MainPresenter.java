/*
 * Runs the main screen's startup requests and IM actions for a MainView. Every server call goes
 * through post, which builds a JSON body from key-value pairs and sends it with the view as tag.
 * Replies arrive on the main thread and are saved to preferences, the cache or the database, or
 * handed to the view. Most callbacks extend Ok, so their errors are dropped; only getPersonInfo
 * reacts to one. The IM calls use the account "bingo" plus the user id.
 */
package com.callero.luck.ui.home.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.callero.luck.BApplication;
import com.callero.luck.DbManager;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.CacheManager;
import com.callero.luck.b.SpUtils;
import com.callero.luck.bean.response.HelloResponse;
import com.callero.luck.bean.response.NoticeBean;
import com.callero.luck.database.Entity.Userinfo;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.ui.home.view.MainView;
import com.callero.luck.utils.StringUtils;
import com.google.gson.Gson;
import com.netease.nim.demo.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The main screen's server and IM calls; requests are tagged with the view (the activity cancels them). */
public class MainPresenter {
    /** Preference key, then the key of the server's profile reply. */
    private static final String[] PROFILE = {"money", "money", "point", "point", "income", "income", "Isvip", "isvip",
            "vipexpired", "vipexpired", "level", "level", "Isauth", "isauth", "login_icon", "icon",
            "login_nickname", "nickname", "age", "age"};
    /**
     * The view is also the request tag, so cancelling by the view drops every pending reply.
     */
    private final MainView mView;
    private final Gson gson = new Gson();

    public MainPresenter(MainView view) {
        mView = view;
    }

    /** A callback that ignores errors. */
    private abstract static class Ok extends HttpCallback {
        @Override
        protected void onError(String err) {
        }

        @Override
        protected void onCache(String data) {
        }
    }

    private void post(String url, HttpCallback callback, String... keyValues) {
        JSONObject body = new JSONObject();
        try {
            // Pairs are read two at a time, so the count must be even. For example, ("touserid",
            // "42") gives {"touserid":"42"}, and no pairs give {}.
            for (int i = 0; i < keyValues.length; i += 2) body.put(keyValues[i], keyValues[i + 1]);
        } catch (JSONException e) {
            // only a null key fails
        }
        HttpClient.getInstance().request(mView, url, body, callback);
    }

    /** Saves the own profile; a refused token (the server asks to log in again) signs out. */
    public void getPersonInfo() {
        post(ApiUrls.USER_INFO, new Ok() {
            @Override
            protected void onSuccess(String data) {
                com.alibaba.fastjson.JSONObject info = JSON.parseObject(data);
                SharedPreferences.Editor editor = SpUtils.getPreferences().edit();
                // Each pair copies a reply key into a preference key; for example, the server's
                // isvip goes into Isvip. A key missing from the reply is written as null.
                for (int i = 0; i < PROFILE.length; i += 2) editor.putString(PROFILE[i], info.getString(PROFILE[i + 1]));
                // apply writes in the background, but the values are readable from the preferences
                // at once.
                editor.apply();
            }

            @Override
            protected void onError(String err) {
                // Only this exact message signs out; other errors are ignored.
                if ("请重新登录".equals(err)) mView.loginError();
            }
        });
    }

    public void getRechargeList() {
        post(ApiUrls.RECHARGE_LIST, new Ok() {
            @Override
            protected void onSuccess(String data) {
                // Stores the raw data text under recharge_list for later reading.
                CacheManager.getInstance(BApplication.context).put("recharge_list", data);
            }
        });
    }

    public void getNewNotice() {
        post(ApiUrls.NOTICE, new Ok() {
            @Override
            protected void onSuccess(String data) {
                NoticeBean bean = gson.fromJson(data, NoticeBean.class);
                // The notice shows only when its message text is not empty.
                if (!StringUtils.isEmpty(bean.getMessgae())) mView.showNotice(bean);
            }
        });
    }

    public void getHelloCount() {
        post(ApiUrls.HELLO_COUNT, new Ok() {
            @Override
            protected void onSuccess(String data) {
                // Passes on the raw data text, unparsed.
                mView.getHelloCount(data);
            }
        });
    }

    /** The chat phrases (a list, or an object whose values are the phrases); also saved as key_chat_chat_hi. */
    public void getChatData() {
        post(ApiUrls.CHAT_HI, new Ok() {
            @Override
            protected void onSuccess(String data) {
                // A reply with no data arrives as "{}" and yields an empty list.
                Object phrases = JSON.parse(data);
                List<String> list = new ArrayList<>();
                // The true flag keeps insertion order, so keys run 0, 1, 2 in the order the
                // phrases are read. For example, ["hi","hey"] saves {"0":"hi","1":"hey"} and shows
                // hi, hey.
                com.alibaba.fastjson.JSONObject saved = new com.alibaba.fastjson.JSONObject(true);
                for (Object s : phrases instanceof Map ? ((Map<?, ?>) phrases).values() : (List<?>) phrases) {
                    saved.put(String.valueOf(list.size()), s);
                    list.add(String.valueOf(s));
                }
                SpUtils.putString("key_chat_chat_hi", saved.toJSONString());
                mView.loadChatList(list);
            }
        });
    }

    /** Candidates of the other sex; nothing shows when there are none. */
    public void getHello() {
        post(ApiUrls.HELLO_LIST, new Ok() {
            @Override
            protected void onSuccess(String data) {
                HelloResponse hello = gson.fromJson(data, HelloResponse.class);
                if (!hello.getList().isEmpty()) mView.showHello(hello);
            }
        });
    }

    /** Sends the text to each chosen person over IM, then has the server count the day's hello. */
    public void sendHello(List<String> userids, String content) {
        // Each message is sent without waiting for its IM result, so the server count is requested
        // even if some sends fail.
        for (String id : userids) {
            NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createTextMessage("bingo" + id, SessionTypeEnum.P2P, content), false);
        }
        post(ApiUrls.HELLO_SEND, new Ok() {
            @Override
            protected void onSuccess(String data) {
                mView.sendHelloSuccess();
            }
        }, "userids", TextUtils.join(",", userids));
    }

    /** Stores the person (money, nickname, icon, sex) as Userinfo under the userid, for the chat's gift and earn. */
    public void getOtherPersonInfo(final String userid) {
        post(ApiUrls.OTHER_INFO, new Ok() {
            @Override
            protected void onSuccess(String data) {
                Userinfo userinfo = gson.fromJson(data, Userinfo.class);
                // The requested id replaces any account in the reply, so the row is saved under
                // the id that was asked for.
                userinfo.setAccount(userid);
                DbManager.getInstance().saveUserinfo(userinfo);
            }
        }, "touserid", userid);
    }

    /** IM login again with the saved account ("bingo" + userid) and IM token. */
    public void loginYX() {
        // Success stores the IM account in DemoCache. Failures and exceptions are ignored, so
        // nothing retries.
        NIMClient.getService(AuthService.class).login(new LoginInfo("bingo" + SpUtils.getString("userid"), SpUtils.getString("im_token")))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        DemoCache.setAccount(info.getAccount());
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }
}
