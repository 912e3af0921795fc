/*
 * Drives MainActivity against the stub server: each test logs users in through LoginPresenter,
 * starts the activity with start, then acts through tab clicks, broadcasts, IM events pushed
 * through ImServer and dialogs. Results are read from the current fragment, views, prefs, toasts
 * and the next started activity. start replaces act and ctl, so the helpers act on the most recent
 * screen. idle flushes the main looper before started intents are read, and server replies are
 * awaited with waitFor.
 */
package com.callero.luck.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.*;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.callero.luck.*;
import com.callero.luck.b.SpUtils;
import com.callero.luck.ui.discover.view.DiscoverFragmentMain2;
import com.callero.luck.ui.login.LoginJobsTest;
import com.callero.luck.ui.login.presenter.LoginPresenter;
import com.google.gson.JsonObject;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nimlib.sdk.*;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.*;
import static com.callero.luck.R.drawable.*;
import static com.callero.luck.R.id.*;
import static com.netease.nimlib.sdk.msg.MessageBuilder.*;
import static com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.util.ReflectionHelpers.getField;

/** The main screen's jobs and its back to top, through MainActivity against the stub server. */
public class MainScreenTest extends ServerTest {
    /**
     * Counter behind the openids m1, m2, ...; being static, it keeps rising across the tests of
     * one run, so no openid repeats.
     */
    private static int n;
    private ActivityController<MainActivity> ctl;
    private MainActivity act;

    private static String login(String sex) throws Exception {
        return login(sex, ++n);
    }

    /**
     * Passing an earlier k signs that same user in again, as the daily hello test does with his.
     */
    private static String login(String sex, int k) throws Exception {
        LoginJobsTest.Recorder r = new LoginJobsTest.Recorder();
        new LoginPresenter(r).openidLogin("udid", "m" + k, "qq", sex, "m" + k);
        waitFor(() -> r.calls.contains("success"));
        return SpUtils.getString("userid");
    }

    private void start(Intent i, String... kv) {
        // kv alternates keys and values written to SpUtils before the activity is built; an odd
        // count ends in an index error.
        for (int k = 0; k < kv.length; k += 2) SpUtils.putString(kv[k], kv[k + 1]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        act = (ctl = Robolectric.buildActivity(MainActivity.class, i).setup()).get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Idles first so starts queued on the main looper are recorded before the read.
        idle();
        return shadowOf(act).getNextStartedActivity();
    }

    private String opened() {
        Intent i = next();
        // Reduces an intent to its simple class name, found by stripping all up to the last dot,
        // plus the account and type extras, e.g. "P2PMessageActivity bingo7 null"; null when
        // nothing was started.
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("account") + " " + i.getStringExtra("type");
    }

    private <T> T cur() {
        // The activity's private mCurFragment, read by reflection.
        return getField(act, "mCurFragment");
    }

    private <T extends View> T page() {
        return (T) ((Fragment) cur()).getView();
    }

    private <T extends View> T v(int id) {
        return act.findViewById(id);
    }

    private View tab(String name, int i) {
        // Tab views are found by resource name, the prefix plus 01 to 05 for i from 0 to 4, e.g.
        // tab_icon04 for i 3.
        return v(act.getResources().getIdentifier(name + "0" + (i + 1), "id", act.getPackageName()));
    }

    private void tab(int i) {
        tab("tab_lay", i).performClick();
        idle();
    }

    private String shows() {
        return cur().getClass().getSimpleName();
    }

    private void send(Intent i) {
        act.sendBroadcast(i);
        idle();
    }

    private static String t(View v) {
        return ((TextView) v).getText().toString();
    }

    private void tabs(String shown, int... icons) {
        // Walks the tabs from last to first, checking after each click the fragment shown, the
        // label's gg_titile colour and the resource the icon was made from.
        for (int i = 4; i >= 0; i--) {
            tab(i);
            assertEquals(shown.split(" ")[i], shows());
            assertEquals(act.getColor(R.color.gg_titile), ((TextView) tab("tab_menu", i)).getCurrentTextColor());
            assertEquals(icons[i], shadowOf(((ImageView) tab("tab_icon", i)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void startShowsLoginOrTheTabSets() throws Exception {
        start(null);
        // Without a login, start opens LoginActivity and finishes.
        assertEquals("LoginActivity null null true", opened() + " " + act.isFinishing());
        login("2");
        start(null);
        tabs("HomeFragment NewsFragment DiscoverFragmentMain2 RankingHomeFragment UserFragment2",
                tab_gy_checked, tab_msg_checked, tab_discover_no, tab_ranking_checked, tab_self_checked);
        // shield "1" brings in a different set of labels, icons and fragments.
        start(null, "shield", "1");
        assertEquals("雷达", t(v(tab_menu01)));
        tabs("RadarFragment NewsFragment LikeFragment LuckPersonFragment LuckMeFragment",
                tab_gy_checked_, tab_msg_checked_, tab_discover_checked_, tab_ranking_checked_, tab_self_checked_);
        start(null, "shield", "0", "tab1", "t1", "tab2", "t2", "tab3", "t3", "tab4", "t4", "tab5", "t5");
        tab(3);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) v(tab_icon04)).startsWith(com.callero.luck.b.f.a().h("t4")));
    }

    private int relayed() {
        int k = 0;
        // Counts every receivemsg broadcast the application has sent so far; the number only grows
        // within a test.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if ("com.callero.luck.receivemsg".equals(i.getAction())) k++;
        return k;
    }

    private String badge(int count) {
        // A negative count only reads the badge; otherwise the unread number is broadcast first.
        // The result is the badge text and the layout's visibility.
        if (count >= 0) send(new Intent("com.callero.luck.ACTION_UNREAD_NUMBER").putExtra("unreadnumber", count));
        return t(v(unread_number_tip)) + " " + v(unreadnum_layout).getVisibility();
    }

    @Test
    public void imBadgeMessagesAndStatus() throws Exception {
        login("2");
        ImServer.receive(createTextMessage("bingo1", P2P, "a"), createTextMessage("bingo2", P2P, "b"));
        start(null);
        // Two messages received before start give 2, visible (0); 120 shows as 99; 0 hides the
        // layout (8) and leaves the old text.
        assertEquals("2 0", badge(-1));
        assertEquals("99 0", badge(120));
        assertEquals("99 8", badge(0));
        IMMessage call = createCustomMessage("bingo9", P2P, null, new AVChatAttachment(AVChatRecordState.Success));
        ImServer.receive(call);
        // A finished call's message has its uuid saved as chat_uuid and is relayed once as a
        // receivemsg broadcast.
        assertEquals(call.getUuid() + " 1", SpUtils.getString("chat_uuid") + " " + relayed());
        ImServer.receive(createTextMessage("bingo3", P2P, "http://10.0.0.2/"));
        // A text whose content is an address is saved as the host pref and raises a toast, without
        // a relay.
        assertEquals("http://10.0.0.2/ 请刷新试试！ 1", SpUtils.getString("host") + " " + getTextOfLatestToast() + " " + relayed());
        tab(1);
        ImServer.receive(createTextMessage("bingo9", P2P, "hi"));
        // The count stays at 1 after a plain text arrives while tab 1 shows.
        assertEquals(1, relayed());
        ImServer.pushStatus(StatusCode.NET_BROKEN);
        // A broken network only toasts and starts nothing.
        assertEquals("当前网络质量差 null", getTextOfLatestToast() + " " + next());
        ImServer.pushStatus(StatusCode.KICKOUT);
        assertEquals(act.getString(R.string.kick_out) + " LoginActivity null null true", getTextOfLatestToast() + " " + opened() + " " + SpUtils.getString("userid").isEmpty());
        login("2");
        ctl.close(); // a closed main screen hears no more kick-outs
        ImServer.pushStatus(StatusCode.KICKOUT);
        assertFalse(SpUtils.getString("userid").isEmpty());
    }

    @Test
    public void broadcastsSwitchTabsPagesAndRefresh() throws Exception {
        String other = login("1");
        String me = login("2");
        start(null);
        act.sendBroadcast(new Intent("cn.ddhl.cust.ACTION_MAIN_TAB_SWITCH").putExtra("KEY_MAIN_TAB_SWITCH_NUM", 3));
        // The switch broadcast makes the activity start an intent, which is handed back through
        // newIntent to show tab 3.
        ctl.newIntent(next());
        assertEquals("RankingHomeFragment", shows());
        send(new Intent("com.callero.luck.USER_LOGIN_AGAIN"));
        assertEquals("HomeFragment", shows());
        // index names the tab and indexItem the discover pager's page.
        send(new Intent("com.and.go.show").putExtra("index", "2").putExtra("indexItem", "1"));
        assertEquals(1, ((DiscoverFragmentMain2) cur()).getPageCurrentItem());
        send(new Intent("com.and.go.chat").putExtra("index", "2").putExtra("indexItem", "2"));
        assertEquals(2, ((DiscoverFragmentMain2) cur()).getPageCurrentItem());
        send(new Intent("com.callero.luck.foucus"));
        // The foucus and fans broadcasts set the current page, a ViewPager, to items 1 and 2.
        assertEquals(1, ((ViewPager) page()).getCurrentItem());
        send(new Intent("com.callero.luck.fans"));
        assertEquals(2, ((ViewPager) page()).getCurrentItem());
        waitFor(() -> "100".equals(SpUtils.getString("money")));
        // Set to 0 so the wait below only passes once a new profile fetch stores money again.
        SpUtils.putString("money", "0");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(act);
        lbm.sendBroadcast(new Intent("update_info"));
        lbm.sendBroadcast(new Intent("userinfo").putExtra("String", other));
        waitFor(() -> "100".equals(SpUtils.getString("money")) && DbManager.getInstance().getUserinfo(other) != null);
        // other logged in just before me, so its nickname is "m" plus n - 1.
        assertEquals("100 m" + (n - 1), SpUtils.getString("money") + " " + DbManager.getInstance().getUserinfo(other).getNickname());
        NIMClient.getService(AuthService.class).logout();
        lbm.sendBroadcast(new Intent("loginYX"));
        idle();
        assertEquals("bingo" + me, ImServer.account());
    }

    @Test
    public void launchExtrasOpenChatCallOrSignOut() throws Exception {
        login("2");
        start(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", createTextMessage("bingo7", P2P, "hi")));
        assertEquals("P2PMessageActivity bingo7 null", opened());
        start(new Intent().putExtra("EXTRA_JUMP_P2P", true).putExtra("data", new Intent().putExtra("account", "bingo8")));
        assertEquals("P2PMessageActivity bingo8 null", opened());
        // The flag is set only for this start, so the launch extra opens AVChatActivity, and it is
        // cleared before later starts.
        AVChatProfile.getInstance().setAVChatting(true);
        start(new Intent().putExtra("INTENT_ACTION_AVCHAT", true));
        AVChatProfile.getInstance().setAVChatting(false);
        assertEquals("AVChatActivity null null", opened());
        start(new Intent().putExtra("APP_QUIT", true));
        assertEquals("LoginActivity null null", opened());
        // APP_QUIT also clears the userid and the IM login.
        assertTrue(act.isFinishing() && SpUtils.getString("userid").isEmpty() && ImServer.account() == null);
    }

    private String notice(String version, String mode) throws Exception {
        // Edits the stub server's private settings so the next start reads this notice.
        JsonObject notice = ((JsonObject) getField(server, "settings")).getAsJsonObject("notice");
        for (String[] kv : new String[][]{{"version", version}, {"mode", mode}, {"target", "http://t/"}, {"force", "1"}, {"url", "http://u/"}})
            notice.addProperty(kv[0], kv[1]);
        ShadowAlertDialog.reset();
        start(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || getField(act, "updateDialog") != null);
        Dialog update = getField(act, "updateDialog");
        // Taps the plain alert's positive button, or the update dialog's OK once its message
        // equals the notice's messgae value; the returned data is that of the page this opens.
        if (update == null) ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        else if (t(update.findViewById(tv_update_message)).equals(notice.get("messgae").getAsString())) update.findViewById(tv_update_ok).performClick();
        return next().getDataString();
    }

    @Test
    public void noticeShowsAlertOrUpdate() throws Exception {
        login("2");
        // A version equal to the app's own yields the target, an older one in mode 0 the market
        // page of the app's package, and in mode 1 the url value.
        assertEquals("http://t/", notice("V" + com.callero.luck.utils.VersionUtils.getVersionName(RuntimeEnvironment.getApplication()), "0"));
        assertEquals("market://details?id=com.callero.luck", notice("V0", "0"));
        assertEquals("http://u/", notice("V0", "1"));
    }

    @Test
    public void dailyHelloSendsToChosenPeopleAndArrivesAtTheirLogin() throws Exception {
        String man = login("2");
        // Keeps man's number so he can log in again later.
        int his = n;
        String woman = login("1");
        start(null);
        waitFor(() -> getField(act, "helloDialog") != null);
        Dialog hello = getField(act, "helloDialog");
        ViewGroup people = hello.findViewById(ll_hello_people);
        View first = people.getChildAt(0);
        hello.findViewById(tv_hello_change).performClick();
        // The change button swaps the shown people for new views.
        waitFor(() -> people.getChildAt(0) != first);
        assertNotSame(first, people.getChildAt(0));
        String word = t(hello.findViewById(tv_hello_word)), to = "";
        hello.findViewById(tv_hello_send).performClick();
        waitFor(() -> getTextOfLatestToast() != null);
        assertEquals("发送成功 false", getTextOfLatestToast() + " " + hello.isShowing());
        for (IMMessage m : ImServer.sent()) to += m.getSessionId() + m.getContent() + ",";
        // Session id and content are joined per message, so the check finds a message to man
        // carrying the shown word.
        assertTrue(!word.isEmpty() && to.contains("bingo" + man + word));
        login("2", his);
        start(null);
        // Back as man, the badge shows one unread.
        assertEquals("1 0", badge(-1));
        tab(1);
        ListView news = (ListView) ((ViewPager) page()).getChildAt(1);
        // A row reads as the sender's session, the word, and the count in parentheses.
        assertEquals("bingo" + woman + "：" + word + "（1）", news.getItemAtPosition(0));
        shadowOf(news).performItemClick(0);
        assertEquals("P2PMessageActivity bingo" + woman + " null", opened());
        login("2");
        start(null);
        tab(1);
        // A man who signed up after the send has no conversations.
        assertEquals(0, ((ListView) ((ViewPager) page()).getChildAt(1)).getCount());
    }

    @Test
    public void publishButtonsAndTheOtherTabs() throws Exception {
        String me = login("2");
        start(null);
        tab(2);
        ((DiscoverFragmentMain2) cur()).setPageCurrentItem(1);
        // With the discover pager on page 1, a repeat tap on the discover tab shows ll_publish,
        // and the tap after the two publish clicks hides it.
        tab(2);
        v(iv_dynamic_picture).performClick();
        assertEquals("PublishEventAct null 1", opened());
        v(iv_dynamic_voide).performClick();
        assertEquals("PublishEventAct null 2 0", opened() + " " + v(ll_publish).getVisibility());
        tab(2);
        assertEquals(View.GONE, v(ll_publish).getVisibility());
        tab(3);
        // The ranking list fills from the server before its first item can be tapped.
        waitFor(() -> ((ListView) page()).getCount() > 0);
        shadowOf((ListView) page()).performItemClick(0);
        assertEquals("PersonActivity null null", opened());
        tab(4);
        assertEquals("ID:" + me, t(page().findViewById(tv_id)));
    }

    private String scroll(int to) {
        ((RecyclerView) v(recycler)).smoothScrollToPosition(to);
        // Five idle seconds let the smooth scroll finish before the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        return t(v(tab_menu01));
    }

    @Test
    public void feedScrollFlipsBackToTop() throws Exception {
        // Eight sign-ups with sex "2" and a viewer with "1" give the feed at least 8 items.
        for (int i = 0; i < 8; i++) login("2");
        login("1");
        start(null);
        RecyclerView feed = v(recycler);
        waitFor(() -> feed.getAdapter().getItemCount() >= 8);
        String home = act.getString(R.string.tab_01);
        // Scrolling to item 7 turns the first tab's label to its back-to-top text, and item 0
        // restores it.
        assertEquals("回顶部 " + home + " 回顶部", scroll(7) + " " + scroll(0) + " " + scroll(7));
        tab(0);
        // Tapping tab 0 while the label is flipped brings the feed to its top and restores the
        // label.
        assertEquals(0, ((LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(home, t(v(tab_menu01)));
    }
}
