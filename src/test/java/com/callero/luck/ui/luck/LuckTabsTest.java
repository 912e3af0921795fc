/*
 * Exercises the shield-mode fragments (radar, likes, people list and the me page) by hosting each
 * one in a bare FragmentActivity against the stub server. Before each test, the static girls list
 * is topped up to 21 by openid logins named g plus the list size, and it keeps their userids in
 * sign-up order. Each openid login replaces the saved userid, so tests call login for the viewer
 * just before show. show attaches a fragment, keeps its view in v and waits until no OkGo call is
 * running. tap, shown, text, list, count and pull then act on that view.
 */
package com.callero.luck.ui.luck;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.callero.luck.R;
import com.callero.luck.ServerTest;
import com.callero.luck.b.SpUtils;
import com.callero.luck.bean.CardInfo;
import com.callero.luck.ui.login.LoginJobsTest;
import com.callero.luck.ui.login.presenter.LoginPresenter;
import com.callero.luck.ui.login.view.LoginActivity;
import com.callero.luck.ui.pay.view.*;
import com.callero.luck.ui.user.view.*;
import com.callero.luck.ui.user.view.info.*;
import com.callero.luck.ui.user.view.person.PersonActivity;
import com.callero.luck.ui.user.view.photo.PhotoGridActivity;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shield-mode tabs in a plain FragmentActivity, against 21 girls who signed in on the stub server. */
public class LuckTabsTest extends ServerTest {
    /**
     * Static, so the loop in girls signs up only as many accounts as the list lacks.
     */
    private static final List<String> girls = new ArrayList<>();
    private FragmentActivity host;
    private View v;

    /**
     * The last argument is the nickname, set to the oid, which is why a person page shows "g0".
     * The fourth argument is the sex: "1" for the girls and "2" for the boy.
     */
    private static String login(String oid, String sex) throws Exception {
        LoginJobsTest.Recorder r = new LoginJobsTest.Recorder();
        new LoginPresenter(r).openidLogin("udid", oid, "1", sex, oid);
        waitFor(() -> r.calls.contains("success"));
        return SpUtils.getString("userid");
    }

    @Before
    public void girls() throws Exception {
        while (girls.size() < 21) girls.add(login("g" + girls.size(), "1"));
    }

    /**
     * Builds a new host on each call, so intents started by earlier hosts are left behind.
     */
    private <F extends Fragment> F show(F f) throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        v = f.getView();
        answered();
        return f;
    }

    private static void answered() throws Exception {
        // Waits until OkGo's dispatcher has no running calls. This is already true if no call has
        // started yet.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    private static void idle(int s) {
        // Advances the paused main looper's clock and runs each delayed task due within s seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private boolean shown(int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent tap(View view) {
        view.performClick();
        // Returns null when the click starts no activity; the auth loop relies on this to read the
        // toast instead.
        return shadowOf(host).getNextStartedActivity();
    }

    private Intent tap(int id) {
        return tap(v.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        return v.findViewById(R.id.recycler);
    }

    private int count() {
        return list().getAdapter().getItemCount();
    }

    private static View item(Activity a, int i) {
        // Takes the content view's first child, then that child's i-th child, so screens are read
        // by position rather than by id.
        return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    private static int res(View in, int id) {
        // The resource id the image's drawable was created from, used to tell icons apart.
        return shadowOf(((ImageView) in.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** What a pull down / up does, through the layout's listener. */
    private void pull(boolean down) throws Exception {
        SmartRefreshLayout layout = v.findViewById(R.id.refreshLayout);
        // The listener is taken from the layout's private field and called directly, instead of
        // dragging the view.
        OnRefreshLoadMoreListener listener = ReflectionHelpers.getField(layout, "listener");
        if (down) listener.onRefresh(layout);
        else listener.onLoadMore(layout);
        answered();
    }

    @Test
    public void radarRevealsSevenHeadsAndRestartFetchesTheNext() throws Exception {
        login("boy", "2");
        RadarFragment radar = show(new RadarFragment());
        // Steps one second at a time until the first head shows.
        waitFor(() -> { idle(1); return shown(R.id.iv1); });
        assertEquals(false, shown(R.id.iv7));
        // Twelve more seconds bring out all seven heads and the restart button. The seventh head
        // is the girl at index 14 in sign-up order.
        idle(12);
        assertEquals(true, shown(R.id.iv7) && shown(R.id.tv_restart));
        assertEquals(girls.get(14), tap(R.id.iv7).getStringExtra("userid"));
        tap(R.id.tv_restart);
        assertEquals(false, shown(R.id.iv7) || shown(R.id.tv_restart));
        waitFor(() -> { idle(1); return shown(R.id.iv1); });
        // After a restart, the first head is the girl at index 13.
        assertEquals(girls.get(13), tap(R.id.iv1).getStringExtra("userid"));
        // a new view while heads are due, and no server: the sweep stops and restart is offered again
        host.getSupportFragmentManager().beginTransaction().detach(radar).commitNow();
        SpUtils.putString("host", "http://127.0.0.1:1/");
        host.getSupportFragmentManager().beginTransaction().attach(radar).commitNow();
        v = radar.getView();
        answered();
        idle(14);
        // Expected "true false": restart is shown and the first head is hidden.
        assertEquals("true false", shown(R.id.tv_restart) + " " + shown(R.id.iv1));
    }

    @Test
    public void likesShowTwentyCardsHeartTogglesTapOpensPerson() throws Exception {
        login("boy", "2");
        show(new LikeFragment());
        // One page holds 20 of the 21 girls.
        assertEquals(20, count());
        assertEquals(R.drawable.push_ic_like, res(list().getChildAt(0), R.id.iv_attention));
        list().getChildAt(0).findViewById(R.id.iv_attention).performClick();
        idle(1);
        // After a click and one second of looper time, the heart shows the selected drawable.
        assertEquals(R.drawable.push_ic_like_s, res(list().getChildAt(0), R.id.iv_attention));
        // the person's page (the server records the visit); chat keeps the call values and opens the chat
        Intent open = tap(list().getChildAt(0));
        assertEquals(girls.get(0), open.getStringExtra("userid"));
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, open).setup().get();
        // Waits for the person page's child at index 4, which is tapped below to open the chat.
        waitFor(() -> item(person, 4) != null);
        assertEquals("g0", ((TextView) item(person, 1)).getText().toString());
        item(person, 4).performClick();
        assertEquals("bingo" + girls.get(0), shadowOf(person).getNextStartedActivity().getStringExtra("account"));
        assertEquals(girls.get(0), SpUtils.getString("chatuser_userid"));
        // Logged in as g0, the visitor list shows "boy" first, because the server recorded the
        // visit when the person page opened.
        login("g0", "1");
        FeetOnActivity2 feet = Robolectric.buildActivity(FeetOnActivity2.class).setup().get();
        waitFor(() -> item(feet, 0) != null);
        assertEquals("boy", ((ListView) item(feet, 0)).getAdapter().getItem(0));
    }

    @Test
    public void peopleShowTheOtherSexRefreshReloadsLoadMoreAppends() throws Exception {
        login("boy", "2");
        show(new LuckPersonFragment());
        assertEquals(20, count());
        // For a boy viewer, the cards show the women's gender icon.
        assertEquals(R.drawable.icon_gender_women, res(list().getChildAt(0), R.id.iv_sex));
        // Load more appends the 21st girl; refresh then reloads the first page of 20.
        pull(false);
        assertEquals(21, count());
        pull(true);
        assertEquals(20, count());
    }

    /**
     * Pairs ids and screens by index. Each started screen is also built to check that it opens,
     * except PhotoGridActivity, which is only checked by name.
     */
    private void opens(int[] ids, Class<?>... screens) {
        for (int i = 0; i < ids.length; i++) {
            Intent next = tap(ids[i]);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] != PhotoGridActivity.class) Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void meShowsProfileMenusBySexAuthEditServiceLogout() throws Exception {
        String id = login("boy", "2");
        show(new LuckMeFragment());
        assertEquals("boy ID:" + id, text(R.id.tv_name) + " " + text(R.id.tv_id));
        assertEquals(false, shown(R.id.ll_menu_girl) || shown(R.id.ll_beauty));
        opens(new int[]{R.id.iv_header, R.id.tv_earn, R.id.tv_photo_boy, R.id.tv_wallet_boy, R.id.tv_recharge, R.id.ll_foot_boy, R.id.ll_vip},
                PersonActivity.class, EarnMoneyActivity2.class, PhotoGridActivity.class, PurseManActivity.class, RechargeMoneyAct2.class, FeetOnActivity2.class, OpenSpecialRightAct.class);
        // Isauth "1" and "2" each give a toast; "0" and "3" open RealAuthActivity. The Isauth
        // value is the failure message.
        for (String s : "0 1 2 3".split(" ")) {
            SpUtils.putString("Isauth", s);
            ShadowToast.reset();
            Intent auth = tap(R.id.ll_auth_boy);
            assertEquals(s, s.equals("1") ? "你已经认证成功！" : s.equals("2") ? "认证中！" : RealAuthActivity.class.getName(),
                    auth != null ? auth.getComponent().getClassName() : ShadowToast.getTextOfLatestToast());
        }
        // The service row opens a chat with the account support_account.
        assertEquals("support_account", tap(R.id.ll_serivce).getStringExtra("account"));
        // editing saves the nickname and reloads the header
        tap(R.id.tv_edit);
        // The edit screen is started for a result, so its intent is read from the for-result list.
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        EditPersonalAct edit = Robolectric.buildActivity(EditPersonalAct.class, asked).setup().get();
        ((EditText) item(edit, 0)).setText("Neo");
        item(edit, 2).performClick();
        waitFor(edit::isFinishing);
        // Hands the edit screen's result code back to the host, which reloads the header with the
        // new name.
        shadowOf(host).receiveResult(asked, shadowOf(edit).getResultCode(), null);
        assertEquals("Neo", text(R.id.tv_name));
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        item(settings, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Logout opens LoginActivity and saves the userid as an empty string.
        assertEquals("", SpUtils.getString("userid"));

        // As a girl, the boy menus are hidden and the girl rows open their own screens.
        login("g1", "1");
        show(new LuckMeFragment());
        assertEquals(false, shown(R.id.ll_menu_boy) || shown(R.id.ll_boy_setting));
        opens(new int[]{R.id.tv_wallet_girl, R.id.tv_photo_girl, R.id.tv_auth_girl, R.id.tv_foot_girl, R.id.ll_beauty},
                PurseWomanActivity.class, PhotoGridActivity.class, RealAuthActivity.class, FeetOnActivity2.class, FaceActivity.class);
    }

    @Test
    public void levelBadgesSexFilterAndEmptyPages() throws Exception {
        // "1".."10" pick their badge, anything else level 0, in the cards and in the header alike
        LuckMeFragment me = show(new LuckMeFragment());
        // One holder is created with the me view as parent and rebound for each level.
        LikeAdapter.ViewHolder h = new LikeAdapter(null, host).onCreateViewHolder((ViewGroup) v, 0);
        // Each entry is a level and the expected badge suffix. The badge resource id is looked up
        // by reflection on R.drawable from that suffix, for example "11:0" expects
        // msg_user_level0.
        for (String c : "1:1 10:10 0:0 11:0 01:0".split(" ")) {
            CardInfo card = new CardInfo();
            card.setIsauth("0");
            card.setIsvip("0");
            card.setLevel(c.split(":")[0]);
            new LikeAdapter(Collections.singletonList(card), host).onBindViewHolder(h, 0);
            SpUtils.putString("level", card.getLevel());
            // Result code 2 makes the me fragment reload its header from the saved level.
            me.onActivityResult(0, 2, null);
            int badge = R.drawable.class.getField("msg_user_level" + c.split(":")[1]).getInt(null);
            assertEquals(c, badge + " " + badge, res(h.itemView, R.id.iv_lv) + " " + res(v, R.id.iv_lv));
        }
        // a girl sees the men: one page, then an empty one that changes nothing
        login("boy", "2");
        login("g2", "1");
        show(new LuckPersonFragment());
        assertEquals(1, count());
        pull(false);
        assertEquals(1, count());
        // fewer than seven on the radar: no head shows, and restart is offered
        show(new RadarFragment());
        // Sixteen seconds of looper time covers the sweep, and it ends with restart offered and no
        // head shown.
        idle(16);
        assertEquals("false true", shown(R.id.iv1) + " " + shown(R.id.tv_restart));
    }
}
