/*
 * Robolectric tests of the one-to-one chat that SessionHelper opens, run against the stub server
 * set up by ServerTest. open catches the intent SessionHelper started on the application and
 * builds P2PMessageActivity from it. tap then presses an input-panel button, and each test checks
 * what followed: a started activity, an alert dialog, a toast, a broadcast, or a message recorded
 * by ImServer. Settings are fed in as SpUtils strings and user data through DbManager. Both
 * persist through the steps of a test, so each step sees what earlier steps left behind.
 */
package com.callero.luck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callero.luck.b.BroadcastHelper;
import com.callero.luck.b.f;
import com.callero.luck.b.SpUtils;
import com.callero.luck.database.Entity.Userinfo;
import com.callero.luck.ui.message.EarnAttachment;
import com.callero.luck.ui.message.view.ChatHiActivity;
import com.callero.luck.ui.pay.view.RechargeMoneyAct2;
import com.callero.luck.ui.user.view.info.RealAuthActivity;
import com.callero.luck.ui.user.view.info.SendGiftActivity;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.ImServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-to-one chat opened by SessionHelper and its input-panel actions. */
public class ChatTest extends ServerTest {
    /**
     * The chat screen opened most recently; tap and the assertions act on it.
     */
    private P2PMessageActivity chat;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * SessionHelper starts the activity from the application context, so the intent is taken from
     * the application's shadow, not an activity's. setup() runs the screen through create and
     * resume.
     */
    private void open(String account) {
        SessionHelper.startP2PSession(app, account);
        chat = Robolectric.buildActivity(P2PMessageActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Taps the action button titled by the string and returns the activity it started, if any. */
    private Intent tap(int title) {
        // Clearing old toasts lets callers tell a toast raised by this tap from an earlier one.
        ShadowToast.reset();
        // Only the direct children of the view two levels under the content frame are searched, so
        // a button nested any deeper is not found.
        ViewGroup root = (ViewGroup) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // Buttons are matched by their localized title. If none matches, nothing is clicked.
            if (v instanceof Button && ((Button) v).getText().toString().equals(app.getString(title))) v.performClick();
        }
        // Runs the work posted by the click so that dialogs, toasts and starts are in place before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(chat).getNextStartedActivity();
    }

    /**
     * Turns "k=v,k=v" into SpUtils string entries, for example "chatuser_money=5,Vorates=5" sets
     * two keys. An empty string sets nothing.
     */
    private static void prefs(String keyValues) {
        for (String kv : keyValues.split(",")) if (!kv.isEmpty()) SpUtils.putString(kv.split("=")[0], kv.split("=")[1]);
    }

    /**
     * Saves a Userinfo for the account with the fixed nickname Amy, sex "1" and an icon path, for
     * the screens that read the database. The returned object can be changed and saved again.
     */
    private static Userinfo store(String account, String money) {
        Userinfo u = new Userinfo();
        u.setAccount(account);
        u.setNickname("Amy");
        u.setSex("1");
        u.setIcon("files/h.png");
        u.setMoney(money);
        DbManager.getInstance().saveUserinfo(u);
        return u;
    }

    /**
     * Only the latest alert dialog is tracked, so once it is dismissed this returns null rather
     * than an older dialog.
     */
    private static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Idling after the click lets whatever the positive button starts or toasts finish before the
     * next check.
     */
    private static void confirm(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The call screen with its type, or the pay dialog's title and what paying answered, or the toast. */
    private String call(int button, String keyValues) {
        // Gives "call N" with the call-type extra when the call screen starts. Otherwise it
        // confirms the pay dialog and gives its title plus the toast, or, with no dialog, gives
        // just the latest toast.
        prefs(keyValues);
        Intent started = tap(button);
        if (started != null) {
            // A started activity other than the call screen fails the test here.
            assertEquals(AVChatActivity.class.getName(), started.getComponent().getClassName());
            return "call " + started.getIntExtra(AVChatActivity.EXTRA_CALL_TYPE, 0);
        }
        AlertDialog pay = dialog();
        if (pay == null) return ShadowToast.getTextOfLatestToast();
        confirm(pay);
        return shadowOf(pay).getTitle() + " " + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void callRulesInOrder() {
        open("bingo7");
        int a = R.string.input_panel_audio_call, v = R.string.input_panel_video_call;
        // Each call sets only the keys it names and keeps the rest, so removing or reordering a
        // step changes what the later steps see.
        assertEquals("请稍后再试试", call(a, "chatuser_userid=8"));
        assertEquals("抱歉，同性不允许音视频通话", call(a, "chatuser_userid=7,sex=1,chatuser_sex=1"));
        assertEquals("对方【语音通话】暂不方便，赠礼物可通知开启", call(a, "chatuser_sex=2,chatuser_audio_status=1"));
        assertEquals("对方【视频通话】暂不方便，赠礼物可通知开启", call(v, "chatuser_video_status=1"));
        // sex 1: the other's money against Vorates / Virates
        assertEquals("对方金币不足，去【赚佣金】发推荐套餐充币", call(a, "chatuser_audio_status=0,chatuser_video_status=0,chatuser_money=5,Vorates=5,Virates=4"));
        // With money still 5, video at Virates 4 goes through (type 2) while audio at Vorates 5
        // was refused, and money 6 then passes audio: money must be above the rate.
        assertEquals("call 2", call(v, ""));
        assertEquals("call 1", call(a, "chatuser_money=6"));
        // sex 2: free at rate 0, else audio needs more than one rate, video more than two
        assertEquals("call 1", call(a, "sex=2,chatuser_sex=1,chatuser_audio_rate=0,money=0"));
        assertEquals("call 1", call(a, "chatuser_audio_rate=5,money=6"));
        // At money equal to the threshold (5 for audio at rate 5, 20 for video at rate 10) the
        // call is refused and the pay dialog shows; confirming it here ends with 支付未完成.
        assertEquals("充值5金币 支付未完成", call(a, "money=5"));
        assertEquals("call 2", call(v, "chatuser_video_rate=10,money=21"));
        assertEquals("充值20金币 支付未完成", call(v, "money=20"));
        // With no active network only the network toast comes, even though money 100 would be
        // enough for the video call.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.network_is_not_available), call(v, "money=100"));
    }

    @Test
    public void giftOpensForStoredPersonElseAsksForUserinfo() {
        // The chat account bingo21 finds the stored account 21, just as bingo22 below is reported
        // as "22" in the broadcast.
        store("21", "0");
        open("bingo21");
        Intent gift = tap(R.string.input_panel_gift);
        Activity screen = Robolectric.buildActivity(SendGiftActivity.class, gift).setup().get();
        assertEquals("Amy", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // The stored sex "1" is shown as 女 on the gift screen.
        assertEquals("女", ((TextView) screen.findViewById(R.id.tv_sex)).getText().toString());
        // The icon extra must equal what f.a().h returns for the stored path.
        assertEquals(f.a().h("files/h.png"), gift.getStringExtra("icon"));

        // The one-element array lets the anonymous receiver hand back the extra it got.
        final String[] asked = new String[1];
        BroadcastHelper.getInstance(app).register("userinfo", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                asked[0] = intent.getStringExtra("String");
            }
        });
        open("bingo22");
        // With no stored user for 22, no activity starts. Instead a "userinfo" broadcast carries
        // the id and a toast is shown.
        assertNull(tap(R.string.input_panel_gift));
        assertEquals("22", asked[0]);
        assertEquals("请稍后再试试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void earnSendsPackageUnlessRichElseAuthPrompt() throws Exception {
        open("bingo31");
        // Isauth "1" makes the earn action show the package list; "2" further down gives the auth
        // prompt instead.
        SpUtils.putString("Isauth", "1");
        tap(R.string.input_panel_earn);
        // The list dialog follows the server's answer, hence the wait on the looper.
        waitFor(() -> dialog() != null);
        ListView list = (ListView) shadowOf(dialog()).getView();
        // The user is stored only after the dialog is up, so the money check reads the database at
        // click time. 1501 gives the 对方金币足够哟！ toast, and 1500 sends.
        Userinfo u = store("31", "1501");
        list.performItemClick(null, 0, 0);
        assertEquals("对方金币足够哟！", ShadowToast.getTextOfLatestToast());
        u.setMoney("1500");
        DbManager.getInstance().saveUserinfo(u);
        list.performItemClick(null, 0, 0);
        IMMessage sent = ImServer.sent().get(0);
        assertEquals("bingo31", sent.getSessionId());
        // The attachment must equal the first recharge entry in the stub server's data file, which
        // is read relative to the working directory.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/stubserver-data.json")), "UTF-8");
        assertEquals(JSON.parseObject(data).getJSONArray("recharge").getJSONObject(0),
                JSON.parseObject(((EarnAttachment) sent.getAttachment()).toJson(true)));
        // Sending closes the list dialog.
        assertNull(dialog());

        SpUtils.putString("Isauth", "2");
        tap(R.string.input_panel_earn);
        assertEquals("还没认证哦", shadowOf(dialog()).getTitle());
        confirm(dialog());
        // Confirming the auth prompt starts RealAuthActivity from the chat screen.
        assertEquals(RealAuthActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hiSendsThePickedPhrase() throws Exception {
        open("bingo41");
        Intent hi = tap(R.string.input_panel_hi);
        ChatHiActivity screen = Robolectric.buildActivity(ChatHiActivity.class, hi).setup().get();
        // The list is the first child of the content view and is only filled once the phrases
        // load, so the test waits for its adapter.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null);
        // Position 1 is the second phrase. It is sent to the chat account as the message content,
        // and the screen then finishes.
        list.performItemClick(null, 1, 0);
        assertEquals("bingo41", ImServer.sent().get(0).getSessionId());
        assertEquals("在干嘛呢？", ImServer.sent().get(0).getContent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shopOpensTheShopAndClosesTheChat() {
        open("bingo51");
        // The shop intent is resolved through the package manager, which works whether it names a
        // class or not, and it must land on RechargeMoneyAct2.
        assertEquals(RechargeMoneyAct2.class.getName(), app.getPackageManager()
                .resolveActivity(tap(R.string.input_panel_shop), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Opening the shop also finishes the chat.
        assertTrue(chat.isFinishing());
    }
}
