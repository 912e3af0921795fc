package com.callero.luck.b;

import com.callero.luck.BApplication;
import com.callero.luck.R;

/** Server address and the saved balance / chat partner. */
public class f {

    private static final f instance = new f();
    public boolean b;

    public static f a() {
        return instance;
    }

    /** Full URL of a server path: the saved "host" (else R.string.base_url) plus the path; URLs pass unchanged. */
    public String h(String path) {
        if (path == null || path.startsWith("http")) {
            return path;
        }
        String base = SpUtils.getString("host");
        if (base.isEmpty()) {
            base = BApplication.context.getString(R.string.base_url);
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    /** The saved gold balance, "0" when none is saved. */
    public String g() {
        String money = SpUtils.getString("money");
        return money.isEmpty() ? "0" : money;
    }

    /** Saves the user about to be called. */
    public void a(String userid, String audioStatus, String vorate, String videoStatus, String virate, String sex, String wealth) {
        SpUtils.getPreferences().edit()
                .putString("chatuser_userid", userid)
                .putString("chatuser_audio_status", audioStatus)
                .putString("chatuser_audio_rate", vorate)
                .putString("chatuser_video_status", videoStatus)
                .putString("chatuser_video_rate", virate)
                .putString("chatuser_sex", sex)
                .putString("chatuser_money", wealth)
                .apply();
    }
}
