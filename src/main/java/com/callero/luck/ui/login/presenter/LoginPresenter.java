/*
 * Drives the account screens: it builds signed JSON or form requests for verification codes,
 * password login, openid login, registration and password reset, sends them through HttpClient and
 * reports results back through ILoginView. A successful login response is written to local
 * preferences by saveInfo, then the gift wall is fetched and the IM SDK is logged into with the
 * returned account and IM token; in that path only the IM success calls showSuccess. Registration
 * and openid login both finish by calling login, so they reach a session through the same response
 * handling. Several methods share the "login_cudtime" preference as the timestamp mixed into
 * request signatures.
 */
package com.callero.luck.ui.login.presenter;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.callero.luck.BApplication;
import com.callero.luck.SystemInfoManager;
import com.callero.luck.b.AccountManager;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.CacheManager;
import com.callero.luck.b.SpUtils;
import com.callero.luck.bean.response.Icon;
import com.callero.luck.bean.response.LoginResponse;
import com.callero.luck.bean.response.LoginSystemBean;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.ui.discover.bean.ViewurlInfo;
import com.callero.luck.ui.login.view.ILoginView;
import com.callero.luck.utils.EncryptUtils;
import com.callero.luck.utils.StringUtils;
import com.callero.luck.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {

    /**
     * Receives every error, loading and success notification; all callbacks call it directly
     * without null checks.
     */
    private ILoginView mView;
    /**
     * Reused to parse each login response body into LoginResponse.
     */
    private Gson gson;

    public LoginPresenter(ILoginView mView) {
        this.mView = mView;
        gson = new Gson();
    }


    /**
     * @param type 验证码类型，选择请求的接口
     */
    public void getCheckNum(int type, String number, String udid) {
        // The account is recorded before the request is sent, so it stays set even if the code
        // request fails.
        AccountManager.getInstance().setAccount(number);
        String time = TimeUtils.getTime();
        // The timestamp is persisted because regist later rebuilds its signature from
        // "login_cudtime", so a code request has to come before registration for both signatures
        // to share a time.
        SpUtils.putString("login_cudtime", time);
        String sigString = number + "$#$66ff" + time;
        String url = "";
        // Types 0, 1 and 2 pick CHECK_CODE_1, _2 and _3; any other value, for example 5, falls
        // back to CHECK_CODE_1.
        switch (type) {
            case 0:
                url = ApiUrls.CHECK_CODE_1;
                break;
            case 1:
                url = ApiUrls.CHECK_CODE_2;
                break;
            case 2:
                url = ApiUrls.CHECK_CODE_3;
                break;
            default:
                url = ApiUrls.CHECK_CODE_1;
                break;

        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", number);
            jsonObject.put("udid", udid);
            jsonObject.put("sig", EncryptUtils.sign(sigString));
        } catch (JSONException e) {
            // The error is shown but execution continues, so the request is still sent with
            // whichever fields were put before the exception.
            mView.showError(e.getMessage());
        }
        HttpClient.getInstance().request(mView, url,
                jsonObject,
                new HttpCallback() {
                    @Override
                    protected void onError(String err) {
                        mView.showError(err);
                    }

                    @Override
                    protected void onSuccess(String jsonStr) {
                        // The response body is ignored; reaching onSuccess is enough to tell the
                        // view a code was sent.
                        mView.showCode();
                    }

                    @Override
                    protected void onCache(String s) {

                    }
                });

    }

    /**
     * 登录云信
     */
    public void loginYunXin(LoginInfo info) {
        // 登录
        NIMClient.getService(AuthService.class)
                .login(info)
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // The IM token is kept both under "im_token" and, through saveLoginInfo,
                        // in Preferences, so code reading either store finds it.
                        SpUtils.putString("im_token", loginInfo.getToken());
                        saveLoginInfo(loginInfo.getAccount(), loginInfo.getToken());

                        // 初始化消息提醒
                        DemoCache.setAccount(loginInfo.getAccount());
                        // Runs after DemoCache.setAccount, so the notification settings are loaded
                        // once the account is known.
                        initNotificationConfig();
                        // Final success signal of the login, openid and registration flows;
                        // nothing before this point calls showSuccess on those paths.
                        mView.showSuccess();

                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // Loading is dismissed here because no later step runs after an IM
                        // failure.
                        mView.showError("im error:" + errorCode);
                        mView.dismissLoading();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        mView.showError("im error:" + exception.getMessage());
                        mView.dismissLoading();
                    }
                });
    }


    /**
     * Writes to Preferences, a store separate from the SpUtils keys used elsewhere in this class.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Applies the stored notification toggle, then the status bar config, to the IM SDK.
     */
    private static void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // When no status config was stored yet, the default from DemoCache is saved so later reads
        // of UserPreferences return it.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * 登录接口
     */

    public void login(String phone, String password, String openid) {
        String cudtime = TimeUtils.getTime();
        // A fresh timestamp is stored on every login attempt, replacing the one from getCheckNum.
        SpUtils.putString("login_cudtime", cudtime);
        JSONObject jsonObject = new JSONObject();
        try {
            // Credential fields are sent only when both phone and password are non-empty; the
            // openid path calls with empty strings, so only "openid" goes out.
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(password)) {
                AccountManager.getInstance().setAccount(phone);
                // The plain password is replaced by its encrypted form, which is both stored and
                // sent as "upwd"; callers must therefore pass the plain password.
                password = EncryptUtils.encrypt(password.getBytes());
                SpUtils.putString("login_password", password);
                jsonObject.put("user", phone);
                jsonObject.put("upwd", password);
            }

            // Openid logins send the openid.
            if (!StringUtils.isEmpty(openid)) {
                jsonObject.put("openid", openid);
            }
        } catch (JSONException e) {
            // As in getCheckNum, the request is still sent after this error.
            mView.showError("请重新输入");
        }
        HttpClient.getInstance().request(mView, ApiUrls.LOGIN,
                jsonObject,
                new HttpCallback() {
                    @Override
                    protected void onError(String err) {
                        mView.showError(err);
                        mView.dismissLoading();
                    }

                    @Override
                    protected void onSuccess(String jsonStr) {

                        // The stored preferences are cleared before the new session data is
                        // written, so values from a previous account do not survive into this one.
                        SpUtils.clear();
                        LoginResponse loginResponse = gson.fromJson(jsonStr, LoginResponse.class);
                        // Gson returns null for an empty body, which lands here.
                        if (loginResponse == null) {
                            mView.showError("请重新登录");
                            return;
                        }
                        // False means the editor was never committed and saveInfo has already
                        // shown the error and dismissed loading, so the IM login is skipped.
                        if (!saveInfo(loginResponse)) {
                            return;
                        }
                        // Started without waiting for its result; the IM login proceeds at the
                        // same time and the gift wall outcome never reaches the view.
                        getGiftWall();
                        // The IM session uses the accid and IM token from the server response, not
                        // the phone number.
                        LoginInfo info = new LoginInfo(loginResponse.getAccid(), loginResponse.getImToken());
                        loginYunXin(info);
                    }

                    @Override
                    protected void onCache(String s) {

                    }
                });
    }

    /**
     * openid登录
     */
    public void openidLogin(String udid, final String openid, String openidType, String gender, String nickname) {
        String cityName = SpUtils.getString("locationcity", "");
        // Built as "longitude$latitude"; with neither stored the value is "0$0".
        String lngLat = SpUtils.getString("longitude", "0") + "$" + SpUtils.getString("latitude", "0");

        String cudtime = TimeUtils.getTime();
        SpUtils.putString("login_cudtime", cudtime);

        JSONObject json = new JSONObject();
        try {
            json.put("udid", udid);
            json.put("openid", openid);
            json.put("openidtype", openidType);
            json.put("gender", gender);
            json.put("location", cityName);
            json.put("lnglat", lngLat);
            json.put("nickname", nickname);
        } catch (JSONException e) {
            mView.showError("授权错误");
        }
        // Phone and password are blanked and the openid recorded before the request, so the stored
        // state reflects an openid session.
        SpUtils.putString("login_phone", "");
        SpUtils.putString("login_password", "");
        SpUtils.putString("login_openid", openid);
        HttpClient.getInstance().request(mView, ApiUrls.OPENID_LOGIN,
                json,
                new HttpCallback() {
                    @Override
                    protected void onError(String err) {
                        mView.showError(err);
                        mView.dismissLoading();
                        // The openid is removed again on failure, leaving no half-recorded openid
                        // login.
                        SpUtils.putString("login_openid", "");
                    }

                    @Override
                    protected void onSuccess(String jsonStr) {
                        // Once the server accepts the openid, login runs with only the openid,
                        // which triggers the shared response handling and IM login.
                        login("", "", openid);
                    }

                    @Override
                    protected void onCache(String s) {

                    }
                });
    }


    /**
     * 注册接口
     */
    public void regist(String udid, final String phone, final String password, String code) {
        AccountManager.getInstance().setAccount(phone);
        String cityName = SpUtils.getString("locationcity", "");
        // Same "longitude$latitude" format as openidLogin, defaulting to "0$0".
        String lngLat = SpUtils.getString("longitude", "0") + "$" + SpUtils.getString("latitude", "0");
        String pws = EncryptUtils.encrypt(password.getBytes());
        // Uses the timestamp stored by the last getCheckNum or login call instead of a new one.
        String sigStr = phone + "*#&QEWR123CZ*" + SpUtils.getString("login_cudtime");
        Map<String, String> map = new HashMap<>();
        map.put("udid", udid);
        map.put("location", cityName);
        map.put("lnglat", lngLat);
        map.put("user", phone);
        map.put("upwd", pws);
        map.put("code", code);
        map.put("sig", EncryptUtils.sign(sigStr));
        // Sent as a multipart upload with "pic" as the file field name, unlike the JSON requests
        // elsewhere.
        HttpClient.getInstance().upload(mView, ApiUrls.REGIST,
                map,
                "pic",
                new HttpCallback() {
                    @Override
                    protected void onError(String err) {
                        mView.showError(err);
                        mView.dismissLoading();
                    }

                    @Override
                    protected void onSuccess(String jsonStr) {

                        // The plain password is passed, not pws, because login encrypts it itself;
                        // passing pws would encrypt it twice.
                        login(phone, password, "");
                    }

                    @Override
                    protected void onCache(String s) {

                    }
                });
    }

    /**
     * @param psw 新密码
     */
    public void findNewPsw(String udid, final String phone, String code, final String psw) {

        // The catch covers exceptions from building and signing the request; it does not cover
        // errors in the callbacks.
        try {
            String time = TimeUtils.getTime();
            SpUtils.putString("login_cudtime", time);
            SpUtils.putString("login_phone", phone);
            // Blanking the openid marks the stored login as phone-based.
            SpUtils.putString("login_openid", "");
            String sigString = phone + "*@#&QEW976*" + time;

            JSONObject json = new JSONObject();
            json.put("user", phone);
            json.put("code", code);
            json.put("upwd", EncryptUtils.encrypt(psw.getBytes()));
            json.put("udid", udid);
            json.put("sig", EncryptUtils.sign(sigString));
            HttpClient.getInstance().request(mView, ApiUrls.FIND_PSW,
                    json,
                    new HttpCallback() {
                        @Override
                        protected void onError(String err) {
                            mView.showError(err);
                            mView.dismissLoading();
                        }

                        @Override
                        protected void onSuccess(String jsonStr) {
                            // Stores the encrypted new password under the key login uses for
                            // passwords, so both hold the same encrypted form.
                            SpUtils.putString("login_password", EncryptUtils.encrypt(psw.getBytes()));
                            mView.showSuccess();
                        }

                        @Override
                        protected void onCache(String s) {

                        }
                    });
        } catch (Exception e) {
            mView.showError("找回密码失败");
            e.printStackTrace();
        }
    }

    /**
     * 存sp
     */
    private boolean saveInfo(LoginResponse sResponse) {
        LoginResponse.UserinfoBean userinfo = sResponse.getUserinfo();
        boolean saved = false;

        try {
            // All writes go into one editor and are saved only by the commit at the end, so any
            // exception before it discards every write below.
            SharedPreferences.Editor editor = SpUtils.getPreferences().edit();
            editor.putString("httpid", sResponse.getUserid());
            String token = sResponse.getToken();
            editor.putString("Token", token);
            editor.putString("im_token", sResponse.getImToken());
            // A null unicode or token throws out to the outer catch before commit. In that case
            // none of the editor's writes are saved and the login stops, but the SystemInfoManager
            // updates below still run.
            String uniCodeName = sResponse.getUnicode().trim();
            try {
                // Encrypts the token with the unicode value and the token's first 16 characters,
                // then keeps the first 49 characters; any failure here, such as a token shorter
                // than 16 characters, is swallowed and the plain token is kept.
                token = EncryptUtils.encryptWithKey(uniCodeName, token.trim(), token.substring(0, 16).trim()).toString().substring(0, 49);
            } catch (Exception e) {
            }
            // Caps the stored value at 49 characters; a 60-character plain token kept after a
            // failed encryption is stored as its first 49 characters.
            editor.putString("login_unicode", token.length() > 49 ? token.substring(0, 49) : token);
            // Every occurrence of "bingo" is removed from the accid, so "bingo123" is stored as
            // "123".
            editor.putString("userid", sResponse.getAccid().replace("bingo", ""));

            // Without userinfo none of these profile keys are written in this save.
            if (userinfo != null) {
                editor.putString("login_icon", userinfo.getIcon());
                editor.putString("login_nickname", userinfo.getNickname());
                editor.putString("sex", userinfo.getSex());
                editor.putString("isfull", userinfo.getIsok());
                editor.putString("isbind", userinfo.getIsbind());
                editor.putString("Isauth", userinfo.getIsauth());
                editor.putString("Isvip", userinfo.getIsvip());
                editor.putString("vipexpired", userinfo.getVipexpired());
                // Numeric fields are stored as strings by appending "", for example level 3
                // becomes "3".
                editor.putString("level", userinfo.getLevel() + "");
                editor.putString("age", userinfo.getAge() + "");
                editor.putString("chat", userinfo.getChat() + "");
                editor.putString("goddesability", userinfo.getGoddesability() + "");
                editor.putString("Secretphoto", userinfo.getSecretphoto());
                editor.putString("Secretvideo", userinfo.getSecretvideo());
                editor.putString("Vorates", userinfo.getVorates());
                editor.putString("Vostatus", userinfo.getVostatus());
                editor.putString("Virates", userinfo.getVirates());
                editor.putString("Vistatus", userinfo.getVistatus());
                editor.putString("chatstatus", userinfo.getChatstatus());
                editor.putString("chatforbid", userinfo.getChatforbid());
                editor.putString("point", userinfo.getPoint());
                editor.putString("Goddess", userinfo.getGoddess());
                editor.putString("Goddessval", userinfo.getGoddessval());
                editor.putString("Goddesstatus", userinfo.getGoddesstatus());
            }


            LoginSystemBean system = sResponse.getSystem();
            if (system != null) {
                editor.putString("shield", system.getShield());
                editor.putString("wxappid", system.getWxappid());

                editor.putString("putgift", system.getPutgift());
                editor.putString("putshop", system.getPutshop());
                // getQuietly must be non-null whenever system is present; otherwise the exception
                // skips the commit.
                editor.putString("quietly_news", system.getQuietly().getNews() + "");
                editor.putString("quietly_photo", system.getQuietly().getPhoto() + "");

                editor.putString("chattime", system.getChattime() + "");
                editor.putString("ordertime", system.getOrdertime() + "");

                LoginSystemBean.CheckkeyBean checkkey = system.getCheckkey();
                // Status "0" sets ischeck to true and any other value sets false; a null status
                // throws and aborts the save.
                if (checkkey.getStatus().equals("0")) {
                    editor.putBoolean("ischeck", true);
                } else {
                    editor.putBoolean("ischeck", false);
                }
                editor.putString("secretid", checkkey.getSecretid());
                editor.putString("businessid_text", checkkey.getTextid());
                editor.putString("businessid_image", checkkey.getImageid());
                editor.putString("secretkey", checkkey.getSecretkey());
                editor.putString("newstatus", checkkey.getNewstatus());
                editor.putString("chattips", system.getChattips());
                editor.putString("goddesspower", system.getGoddesspower());
                editor.putString("goddessown", system.getGoddessown());
                editor.putString("moneyrate", system.getMoneyrate());
            }
            Icon icon = sResponse.getIcon();
            // Missing icon data writes empty strings so every tab key exists after login.
            if (icon != null) {
                editor.putString("tab1", icon.getOne());
                editor.putString("tab2", icon.getTwo());
                editor.putString("tab3", icon.getThree());
                editor.putString("tab4", icon.getFour());
                editor.putString("tab5", icon.getFive());

            } else {
                editor.putString("tab1", "");
                editor.putString("tab2", "");
                editor.putString("tab3", "");
                editor.putString("tab4", "");
                editor.putString("tab5", "");
            }
            // commit writes synchronously, so callers see the values once saveInfo returns.
            editor.commit();
            saved = true;
        } catch (Exception e) {
            mView.showError(e.getMessage());
            mView.dismissLoading();
        }

        // These run whether or not the commit happened, so system and notice data are updated even
        // when the login stops.
        if (sResponse.getSystem() != null) {
            SystemInfoManager.getInstance().saveSystem(sResponse.getSystem());
        }
        // A response without a notice clears any notice kept from before.
        if (sResponse.getNotice() != null) {
            SystemInfoManager.getInstance().saveNotice(sResponse.getNotice());
        } else {
            SystemInfoManager.getInstance().clearNotice();
        }
        return saved;
    }

    public void getGiftWall() {
        // Sends an empty JSON body; the result only fills caches and never touches the view.
        HttpClient.getInstance().request(mView, ApiUrls.GIFT_WALL, new JSONObject(), new HttpCallback() {
            @Override
            protected void onSuccess(String jsonStr) {

                com.alibaba.fastjson.JSONObject reply = com.alibaba.fastjson.JSONObject.parseObject(jsonStr);
                // The "Giftwall" array is serialized back to a JSON string and cached under
                // "GIFTWALL".
                com.alibaba.fastjson.JSONArray array = reply.getJSONArray("Giftwall");
                String giftWallJson = com.alibaba.fastjson.JSONObject.toJSONString(array);
                CacheManager.getInstance(BApplication.context).put("GIFTWALL", giftWallJson);
                // Fields of "Viewurl" are copied as strings into a ViewurlInfo cached under
                // "BANNER".
                com.alibaba.fastjson.JSONObject viewurl = reply.getJSONObject("Viewurl");
                ViewurlInfo info = new ViewurlInfo();
                info.setHeight(viewurl.getString("height"));
                info.setStatus(viewurl.getString("status"));
                info.setTitle(viewurl.getString("title"));
                info.setUrl(viewurl.getString("url"));
                CacheManager.getInstance(BApplication.context).put("BANNER", info);
            }

            // Errors are ignored so a gift wall failure cannot interrupt the login flow.
            @Override
            protected void onError(String err) {

            }

            @Override
            protected void onCache(String json) {

            }
        });
    }
}
