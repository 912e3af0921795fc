/*
 * Fills in CompleteInfoActivity against the stub server: after an openid login and a phone
 * registration, it picks a head image through the dialog and a returned file, chooses a sex, then
 * submits nicknames through ok. Each rejection is read from the latest toast; success shows as a
 * null toast, the saved nickname and sex, and MainActivity being started.
 */
package com.callero.luck.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.callero.luck.R;
import com.callero.luck.ServerTest;
import com.callero.luck.b.SpUtils;
import com.callero.luck.ui.home.MainActivity;
import com.callero.luck.ui.login.view.CompleteInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CompleteInfoTest extends ServerTest {

    private CompleteInfoActivity act;

    /** Taps OK a while after the last tap (AppUtils.isFastClick drops taps within 1 s) and returns the toast it gives. */
    private String ok(String nickname) throws Exception {
        ((EditText) act.findViewById(R.id.nick_name)).setText(nickname);
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        act.findViewById(R.id.btn_ok).performClick();
        // On success no toast appears, so the wait ends on the saved nickname and ok returns null.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || SpUtils.getString("login_nickname").equals(nickname));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void completesProfile() throws Exception {
        // This login's nickname is the one submitted later to get the duplicate-name toast.
        assertEquals("ok", ForgetPswTest.run(p -> p.openidLogin("udid", "oid-1", "qq", "1", "小红")));
        ForgetPswTest.register("13800000003", "pw1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        act = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        assertEquals("请选择个人头像！", ok("阿明"));

        act.findViewById(R.id.regiter_header).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, 1, 1); // 相册
        File png = new File(act.getCacheDir(), "head.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result carries the URI of a 40 by 30 red PNG written to the cache dir.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        ImageView head = act.findViewById(R.id.regiter_header);
        waitFor(() -> head.getDrawable() != null);
        assertNotNull(head.getDrawable());
        // This choice is the one saved as sex "2" on success.
        act.findViewById(R.id.radioButton1).performClick();

        assertEquals("请输入昵称！", ok(""));
        EditText nick = act.findViewById(R.id.nick_name);
        nick.setText("abcdefghij");
        // Typing ten characters keeps eight and raises the toast at once, without tapping OK.
        assertEquals("abcdefgh", nick.getText().toString());
        assertEquals("您输入的昵称过长！", ShadowToast.getTextOfLatestToast());
        assertEquals("昵称不能是纯数字！", ok("12345678"));
        assertEquals("存在同名昵称", ok("小红"));
        assertEquals("包含敏感信息，请修改后重试", ok("加群聊天"));
        // A null toast means the nickname passed every check.
        assertEquals(null, ok("阿明"));
        assertEquals("2", SpUtils.getString("sex"));
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
