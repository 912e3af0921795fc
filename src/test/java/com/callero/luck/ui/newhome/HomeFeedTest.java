/*
 * Tests the home feed by hosting HomeFragment in the empty Host activity and creating people on
 * the stub server through HttpClient requests. join counts each sign-up in the static people
 * field, so openids and names stay distinct across tests, and the tests expect p plus people, the
 * newest person, first in the feed. prefs writes comma-separated key=value pairs into SpUtils
 * before a tap. hi and call use it to replay one gesture under different saved states and return
 * the resulting toast, dialog title or started call. pull sends real touch events to the refresh
 * layout.
 */
package com.callero.luck.ui.newhome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callero.luck.R;
import com.callero.luck.ServerTest;
import com.callero.luck.DbManager;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.SpUtils;
import com.callero.luck.database.Entity.SystemBean;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.stubserver.StubServer;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nimlib.sdk.ImServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed (HomeFragment with its HomeNewFragment) in a plain activity; back to top is in MainScreenTest. */
public class HomeFeedTest extends ServerTest {
    /**
     * A bare FragmentActivity that only hosts the fragment.
     */
    public static class Host extends FragmentActivity {
    }

    /**
     * Static count of sign-ups; openids o1, o2, ... and nicknames p1, p2, ... follow it.
     */
    private static int people;
    private Host host;
    private HomeFragment home;

    /** Signs n people of the sex up (openid), named p1, p2, ...; returns the last one's userid. */
    private static String join(String sex, int n) throws Exception {
        String[] got = new String[1];
        // Runs n+1 times: the first n requests are openid logins, each bumping people, and the
        // last sends the final body to LOGIN without bumping. For example, join("1", 21) from 0
        // signs up o1 to o21 and then logs in o21, whose userid is returned.
        for (int i = 0; i <= n; i++) {
            got[0] = null;
            if (i < n) people++;
            JSONObject body = new JSONObject().put("openid", "o" + people).put("gender", sex).put("nickname", "p" + people);
            HttpClient.getInstance().request("t", i < n ? ApiUrls.OPENID_LOGIN : ApiUrls.LOGIN, body, new HttpCallback() {
                protected void onError(String err) { got[0] = err; }
                protected void onSuccess(String data) { got[0] = data; }
                protected void onCache(String data) { }
            });
            // Success and error both set got, so an error body that reaches the JSON parse below
            // fails the test.
            waitFor(() -> got[0] != null);
        }
        return new JSONObject(got[0]).getString("userid");
    }

    private static void prefs(String keyValues) {
        // Empty pieces are skipped, so hi("") changes no pref.
        for (String kv : keyValues.split(",")) if (!kv.isEmpty()) SpUtils.putString(kv.split("=")[0], kv.split("=")[1]);
    }

    /** Opens the feed as a viewer of the saved sex and waits for its first page. */
    private void show(String sex) throws Exception {
        SpUtils.putString("sex", sex);
        host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home = new HomeFragment()).commitNow();
        // Either a first page or the visible empty view ends the wait.
        waitFor(() -> count() > 0 || host.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    private RecyclerView list() {
        return host.findViewById(R.id.recycler);
    }

    private int count() {
        // Returns -1 before the list exists, so count() > 0 stays false while the view is being
        // built.
        return list() == null ? -1 : list().getAdapter().getItemCount();
    }

    private View item(int position, int id) {
        return list().getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    /** Drags the refresh layout down (dy > 0, from the top) or up (at the bottom of the list). */
    private void pull(int dy) {
        // Scrolls to where the drag starts: the top for a pull down, the last item for a pull up.
        list().scrollToPosition(dy > 0 ? 0 : count() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View v = host.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            // Down, two moves and up at x 100, from y 200 to 200 + dy, all with the same
            // timestamp. For example, dy -150 moves to y 125 and then to y 50.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 200 + e[1], 0));
        }
    }

    /** Waits for the condition and fails when it does not come. */
    private static void expect(Callable<Boolean> condition) throws Exception {
        waitFor(condition);
        assertTrue(condition.call());
    }

    @Test
    public void feedPagesRefreshesShowsEmptyAndErrors() throws Exception {
        server.stop(); // an empty server: nobody to show yet
        // Reassigned, so later uses of server reach the new, empty instance.
        server = StubServer.start(8765);
        show("1");
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_empty).getVisibility());
        // 21 women let a man see 20 on the first page and 21 after loading more.
        join("1", 21);
        show("2");
        assertEquals(20, count());
        assertEquals("p" + people, ((TextView) item(0, R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.ll_empty).getVisibility());
        pull(-150);
        expect(() -> count() == 21);
        pull(-150); // an empty page: no more data
        // The layout's private noMoreData flag is read by reflection.
        expect(() -> ReflectionHelpers.getField(host.findViewById(R.id.refreshLayout), "noMoreData"));
        pull(150);
        expect(() -> count() == 20);

        // Binding port 0 and closing the socket yields a port where nothing listens, so the next
        // refresh fails with a connection error toast.
        ServerSocket free = new ServerSocket(0);
        free.close();
        SpUtils.putString("host", "http://localhost:" + free.getLocalPort() + "/");
        pull(150);
        expect(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
    }

    /** Taps hi on the first woman and picks the second phrase; returns the toast. */
    private String hi(String keyValues) {
        prefs(keyValues);
        ShadowToast.reset();
        item(0, R.id.tv_hi).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_hi)).performItemClick(null, 1, 0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sayHiCountsFreeMessagesUnlessVipOrLevelAndObeysChatStatus() throws Exception {
        String userid = join("1", 1);
        SystemBean system = new SystemBean();
        // chattime 1 is saved before the feed opens; the second free hi below is then refused.
        system.setChattime(1);
        DbManager.getInstance().saveSystemBean(system);
        show("2");
        item(0, R.id.tv_hi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("p" + people, ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        expect(() -> ((ListView) dialog.findViewById(R.id.lv_hi)).getCount() == 3);
        dialog.dismiss();
        // A non-vip at level 0 with chat 0 and chat status 0 sends, and the IM records the second
        // phrase sent to the woman's account.
        assertEquals("发送成功", hi("Isvip=0,level=0,chat=0,chatstatus=0"));
        assertEquals("bingo" + userid, ImServer.sent().get(0).getSessionId());
        assertEquals("在干嘛呢？", ImServer.sent().get(0).getContent());
        assertEquals("免费条目达到上限", hi(""));
        // Isvip 3 sends despite the limit and leaves chat at "0". Level 3 with chat 9 also sends.
        assertEquals("发送成功", hi("Isvip=3"));
        assertEquals("0", SpUtils.getString("chat"));
        assertEquals("发送成功", hi("Isvip=0,level=3,chat=9"));
        // a new page reads the saved phrases
        show("2");
        assertEquals("违规被禁言，解禁去在线客服！", hi("chatstatus=1"));
        assertEquals("禁言中", hi("chatforbid=禁言中"));
        // Only the three successful greetings reached the IM.
        assertEquals(3, ImServer.sent().size());
    }

    /** Taps the button on the first man: the call screen, or the pay dialog's title and what paying answered, or the toast. */
    private String call(int button, String keyValues) {
        prefs(keyValues);
        ShadowToast.reset();
        item(0, button).performClick();
        // A started activity wins over a showing pay dialog, which wins over the toast.
        Intent started = shadowOf(host).getNextStartedActivity();
        if (started != null) return "call " + started.getIntExtra(AVChatActivity.EXTRA_CALL_TYPE, 0) + " " + started.getStringExtra(AVChatActivity.EXTRA_ACCOUNT);
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        if (pay == null || !pay.isShowing()) return ShadowToast.getTextOfLatestToast();
        // The positive button pays; the dialog title names the coins to recharge.
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(pay).getTitle() + " " + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void callsFollowSexMoneyAndRates() throws Exception {
        String man = "bingo" + join("2", 1); // rates 5 / 10, 100 coins
        show("1");
        // a woman: the man's coins against her own rates
        assertEquals("call 1 " + man, call(R.id.tv_audio, "Vorates=99"));
        assertEquals("对方金币不足，去【赚佣金】发推荐套餐充币", call(R.id.tv_audio, "Vorates=100"));
        assertEquals("call 2 " + man, call(R.id.tv_video, "Virates=99"));
        assertEquals("对方金币不足，去【赚佣金】发推荐套餐充币", call(R.id.tv_video, "Virates=100"));
        // Same-sex calls are refused whatever the rates are.
        assertEquals("抱歉，同性不允许音视频通话", call(R.id.tv_audio, "sex=2"));
        // any other saved sex (a man's rules) pays: audio more than the rate, video more than twice
        assertEquals("充值5金币 支付未完成", call(R.id.tv_audio, "sex=0,money=5"));
        assertEquals("call 1 " + man, call(R.id.tv_audio, "money=6"));
        // Video uses twice the rate of 10: 20 coins is too few, 21 connects.
        assertEquals("充值20金币 支付未完成", call(R.id.tv_video, "money=20"));
        assertEquals("call 2 " + man, call(R.id.tv_video, "money=21"));
    }
}
