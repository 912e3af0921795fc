package com.callero.luck.utils.a;

import com.callero.luck.ServerTest;
import com.callero.luck.b.SpUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ContentCheckTest extends ServerTest {

    /** The check's answer for the text; with the check off it must come at once (no server round trip). */
    private String check(boolean on, String text) throws Exception {
        SpUtils.getPreferences().edit().putBoolean("ischeck", on).commit();
        final String[] end = {null};
        ContentCheck.checkText("t", text, new ContentCheck.Callback() {
            public void pass() { end[0] = "pass"; }
            public void del() { end[0] = "del"; }
        });
        if (on) waitFor(() -> end[0] != null);
        return end[0];
    }

    @Test
    public void checksTextOnlyWhenOn() throws Exception {
        assertEquals("pass", check(false, "加微信号"));
        assertEquals("del", check(true, "加微信号"));
        assertEquals("pass", check(true, "你好"));
    }
}
