/*
 * Drives the discover tab's fragments against a fresh StubServer: a test signs a viewer in with
 * login, adds people with join, attaches a fragment to a bare Host with show, then acts through
 * taps, drags and list pulls and checks views, toasts and started intents. The helpers share the
 * host field, so list, rows, pull and cell read whatever activity show built last, and a later
 * show, including the one inside publish, moves them to a new activity. Replies arrive
 * asynchronously, so checks go through waitFor or expect, and pull waits until OkGo has no call in
 * flight.
 */
package com.callero.luck.ui.discover;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.callero.luck.R;
import com.callero.luck.ServerTest;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.PrefUtils;
import com.callero.luck.b.SpUtils;
import com.callero.luck.bean.CardInfo;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.stubserver.StubServer;
import com.callero.luck.ui.discover.view.DiscoverFragmentMain2;
import com.callero.luck.ui.discover.view.PublishEventAct;
import com.callero.luck.ui.recommend.fragment.PersonFragment;
import com.callero.luck.ui.recommend.fragment.VideoFragment;
import com.callero.luck.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/** The discover tab's pages in a plain activity, as MainActivity does not build yet. */
public class DiscoverTest extends ServerTest {
    /**
     * An empty activity whose content view gives show a container for a fragment.
     */
    public static class Host extends FragmentActivity {
    }

    /**
     * The activity the latest show built; a test that builds another activity must set this back
     * before pulling the earlier page.
     */
    private Host host;
    /**
     * How many people join has added in this test, so each call continues the openids and
     * nicknames where the last one stopped.
     */
    private int people;

    /**
     * Replaces the server that ServerTest set up with a new StubServer on port 8765, so each test
     * begins with no users or posts; called again midway it wipes the data, and login must then
     * run again.
     */
    @Before
    public void emptyServer() throws Exception {
        server.stop();
        server = StubServer.start(8765);
    }

    /**
     * Sends one request through HttpClient and returns either the error text or the data,
     * whichever callback fills the one-slot array; the array lets the anonymous callback hand back
     * a value it could not assign to a local, and cached replies are ignored.
     */
    private static String call(String url, JSONObject body) throws Exception {
        String[] got = new String[1];
        HttpClient.getInstance().request("t", url, body, new HttpCallback() {
            protected void onError(String err) { got[0] = err; }
            protected void onSuccess(String data) { got[0] = data; }
            protected void onCache(String data) { }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /** Signs the viewer up and in; returns the userid. */
    private String login() throws Exception {
        // The first request signs the openid up and its answer is dropped; the second logs in, and
        // its token and userid are kept in SpUtils for the requests that follow.
        call(ApiUrls.OPENID_LOGIN, new JSONObject().put("openid", "me"));
        JSONObject me = new JSONObject(call(ApiUrls.LOGIN, new JSONObject().put("openid", "me")));
        SpUtils.putString("Token", me.getString("token"));
        SpUtils.putString("userid", me.getString("userid"));
        return me.getString("userid");
    }

    /** Signs n more people up, named p1, p2, ... */
    private void join(int n) throws Exception {
        // Both i and people advance on each pass: join(21) followed by join(1) signs up o0 to o20
        // named p1 to p21, then o21 named p22.
        for (int i = 0; i < n; i++, people++) call(ApiUrls.OPENID_LOGIN, new JSONObject().put("openid", "o" + people).put("nickname", "p" + (people + 1)));
    }

    /**
     * Builds a new Host through setup on every call; commitNow attaches the fragment before
     * returning, so its views can be found at once, while a null fragment leaves a bare activity
     * that only serves to start others.
     */
    private Host show(Fragment f) {
        host = Robolectric.buildActivity(Host.class).setup().get();
        if (f != null) host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return host;
    }

    /**
     * Checks the condition once more after the wait, so the test fails if the wait ended without
     * it holding.
     */
    private static void expect(Callable<Boolean> condition) throws Exception {
        waitFor(condition);
        assertTrue(condition.call());
    }

    /**
     * Returns null for a missing view, so a check written as "expected".equals(text(...)) stays
     * false instead of throwing while a page is still loading.
     */
    private static String text(View v) {
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /**
     * Sends down, move and up with one timestamp; e[1] is 0 for the down and 1 after it, so the
     * touch starts at (160, 200) and moves and lifts at the offset, e.g. dx -150 gives (10, 200),
     * a swipe to the left.
     */
    private static void drag(View v, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 160 + dx * e[1], 200 + dy * e[1], 0));
        }
    }

    private XListView list() {
        return host.findViewById(R.id.gy_list);
    }

    private int rows() {
        return list().getCount() - 1; // less the header row
    }

    /** Pulls the list down at its top (dy > 0) or up at its end; waits for the answer. */
    private void pull(int dy) throws Exception {
        // Selecting row 0 puts the list at its top for a pull down, which refreshes; selecting the
        // last row puts it at its end for a pull up, which loads the next page.
        list().setSelection(dy > 0 ? 0 : rows());
        waitFor(() -> true);
        drag(list(), 0, dy);
        // Waits until OkGo's OkHttp dispatcher has no running call, which is when the pull's reply
        // has come; if the pull sent nothing, this already holds.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    private void offline() throws Exception {
        // Port 0 lets the system pick a free port, and the socket closes at the end of the try, so
        // the stored host names a local port that nothing here listens on.
        try (ServerSocket free = new ServerSocket(0)) {
            SpUtils.putString("host", "http://127.0.0.1:" + free.getLocalPort() + "/");
        }
    }

    private void tap(View button, String toast) throws Exception {
        // Clears earlier toasts so that only a toast caused by this click can satisfy the wait.
        ShadowToast.reset();
        button.performClick();
        expect(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The discover tab on its cards page. */
    private Host cards() throws Exception {
        Host h = show(new DiscoverFragmentMain2());
        // The page counts as ready once its first card names p22, the newest of the 22 people the
        // calling test joins.
        expect(() -> "p22".equals(text(h.findViewById(R.id.tv_name))));
        return h;
    }

    @Test
    public void cardsFollowAndPageAfterTwentySwipes() throws Exception {
        login();
        join(22);
        // Both pages show the same first card before any follow, so b keeps an unfollowed state
        // that the checks below rely on.
        Host a = cards(), b = cards();
        tap(a.findViewById(R.id.tv_follow), "关注成功！");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_unfollow).getVisibility());
        // A page built after the follow shows the unfollow button from the start, so the follow
        // reaches new pages and not only a's views.
        assertEquals(View.VISIBLE, cards().findViewById(R.id.tv_unfollow).getVisibility());
        tap(b.findViewById(R.id.tv_follow), "已关注"); // b's card did not know
        assertEquals(View.GONE, b.findViewById(R.id.tv_follow).getVisibility());
        tap(b.findViewById(R.id.tv_unfollow), "取消关注成功！");
        assertEquals(View.VISIBLE, b.findViewById(R.id.tv_follow).getVisibility());
        // Each drag, left or right, moves on to the next card: the first goes from p22 to p21, and
        // twenty go from p22 down to p2.
        for (int i = 0; i < 20; i++) {
            drag(b.findViewById(R.id.vp_discover), i % 2 == 0 ? -150 : 150, 0); // through the pager
            if (i == 0) assertEquals("p21", text(b.findViewById(R.id.tv_name)));
        }
        // Waited for instead of asserted, since the card after the twentieth swipe may only show
        // once a request answers.
        expect(() -> "p2".equals(text(b.findViewById(R.id.tv_name))));
        b.findViewById(R.id.tv_follow).performClick();
        drag(b.findViewById(R.id.vp_discover), -150, 0); // before the answer: the next card stays unfollowed
        expect(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The follow's answer comes while p1 is shown and leaves p1's follow button visible, so it
        // does not carry over to the card now on screen.
        assertEquals("p1 " + View.VISIBLE, text(b.findViewById(R.id.tv_name)) + " " + b.findViewById(R.id.tv_follow).getVisibility());
    }

    private TextView voice(int row) {
        // Child 0 is the header while the list is at its top, so row r is child r + 1; this holds
        // only while the first rows are on screen.
        return list().getChildAt(row + 1).findViewById(R.id.tv_voice);
    }

    @Test
    public void recommendedPeople() throws Exception {
        login();
        join(21);
        PersonFragment page = new PersonFragment();
        show(page);
        // With 21 people besides the viewer, the first load stops at 20 rows.
        expect(() -> rows() == 20);
        join(1); // the pages shift: page 1 starts with the last row shown
        pull(-150);
        Set<String> ids = new HashSet<>();
        // Newest first, page 0 held p21 to p2; after p22 joins, page 1 holds p2 again and p1, and
        // 21 rows with 21 distinct userids show that the repeated person was not added twice.
        for (int i = 1; i <= rows(); i++) ids.add(((CardInfo) list().getItemAtPosition(i)).getUserid());
        assertEquals("21 21", ids.size() + " " + rows());
        pull(-150); // 22 people: no page 2, load more stops
        pull(-150);
        assertFalse(getField(list(), "loadEnable"));
        // A pull down reloads page 0, now 20 rows headed by p22.
        pull(150);
        assertEquals("20 p22", rows() + " " + text(host.findViewById(R.id.tv_name)));

        // Gives ShadowMediaPlayer a 9000 ms clip with no preparation delay for the data sources
        // stored under VOCIE_0 and VOCIE_1, so players on those sources can prepare and play.
        for (int i = 0; i < 2; i++) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PrefUtils.get("VOCIE_" + i)), new ShadowMediaPlayer.MediaInfo(9000, 0));
        voice(0).performClick();
        waitFor(() -> true);
        MediaPlayer first = getField(page, "mp");
        assertTrue(first.isPlaying());
        voice(1).performClick();
        waitFor(() -> true);
        // Tapping another row's voice releases the first player and swaps the two rows' labels.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("播放 停止", text(voice(0)) + " " + text(voice(1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the second clip ends
        // Ten idle seconds outlast the 9 s clip; the player left after the clip ends is released,
        // not reused, when row 0 is tapped again.
        MediaPlayer ended = getField(page, "mp");
        voice(0).performClick();
        waitFor(() -> true);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended).getState());

        // Position 2 is the second person, because position 0 is the header.
        list().performItemClick(list().getChildAt(2), 2, 2);
        Intent person = shadowOf(host).getNextStartedActivity();
        assertEquals("com.callero.luck.ui.user.view.person.PersonActivity", person.getComponent().getClassName());
        String second = ((CardInfo) list().getItemAtPosition(2)).getUserid();
        // Any extra holding the tapped person's userid passes, whatever its key.
        assertTrue(person.getExtras().keySet().stream().anyMatch(k -> second.equals(String.valueOf(person.getExtras().get(k)))));
        list().performItemClick(list().getChildAt(0), 0, 0); // the header row opens no one
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        offline();
        // A new page still fills with 20 rows while requests cannot reach the server.
        show(new PersonFragment());
        expect(() -> rows() == 20);
    }

    private File file(String name) throws Exception {
        // Names ending in .png get a real 4 by 4 PNG in the app's cache dir; any other name gets a
        // few text bytes.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".png")) Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write("a video".getBytes());
        }
        return f;
    }

    /** Publishes through the screen: types the text, picks the files, taps publish; returns the picker's type. */
    private String publish(String type, String text, File... files) throws Exception {
        PublishEventAct.start(show(null), type, null);
        // The start call launches the publish screen from a bare host, and the intent it started
        // is used to build and set up PublishEventAct.
        PublishEventAct act = Robolectric.buildActivity(PublishEventAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Views are reached by position under the content root: child 0 is the text field, 1 the
        // picker button, 2 the publish button.
        ViewGroup root = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(text);
        root.getChildAt(1).performClick();
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent, picked = new Intent();
        // files needs at least one entry: the first becomes the ClipData, the rest are added as
        // items, and all go back as one OK result to the picker request.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(files[0])));
        for (int i = 1; i < files.length; i++) picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(files[i])));
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, picked);
        tap(root.getChildAt(2), "发布成功");
        assertTrue(act.isFinishing());
        return picker.getType();
    }

    private String cell(int row, int i) {
        // A cell is a child of the row's view, row + 1 skipping the header; a hidden cell gives
        // null, a visible one the text of its second child.
        View cell = ((ViewGroup) list().getChildAt(row + 1)).getChildAt(i);
        return cell.getVisibility() == View.VISIBLE ? text(((ViewGroup) cell).getChildAt(1)) : null;
    }

    @Test
    public void publishPicturesToPhotosAndVideoToVideos() throws Exception {
        String me = login();
        // Type "1" opens an image picker and puts both pictures in the viewer's photo list; type
        // "2" opens a video picker.
        assertEquals("image/*", publish("1", "风景", file("a.png"), file("b.png")));
        assertEquals(2, new JSONArray(call(ApiUrls.PHOTO_LIST, new JSONObject().put("touserid", me))).length());
        assertEquals("video/*", publish("2", "我的视频", file("v.mp4")));
        show(new VideoFragment());
        expect(() -> rows() == 1);
        assertEquals("我的视频", cell(0, 0));
        // Wiping the server drops every account, so login runs again before the refresh.
        emptyServer();
        login();
        pull(150); // the server holds no videos now: the rows go
        assertEquals(0, rows());
    }

    @Test
    public void videosTwoPerRow() throws Exception {
        login();
        offline(); // the first load fails: the empty view shows until a refresh brings the rows
        Host first = show(new VideoFragment());
        expect(() -> first.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        SpUtils.putString("host", "");
        for (int i = 1; i <= 3; i++) publish("2", "v" + i, file("v.mp4"));
        // Each publish built new activities through show and moved host, so it is set back before
        // pulling first's list.
        host = first;
        pull(150);
        assertEquals(2 + " " + View.GONE, rows() + " " + first.findViewById(R.id.empty_layout).getVisibility());
        // Newest first, two per row: v3 and v2 fill row 0, and v1 stands alone in row 1, whose
        // second cell is hidden and gives null.
        assertEquals("[v3, v2, v1, null]", "[" + cell(0, 0) + ", " + cell(0, 1) + ", " + cell(1, 0) + ", " + cell(1, 1) + "]");
        pull(-150); // 3 videos: no page 1, load more stops
        pull(-150);
        assertFalse(getField(list(), "loadEnable"));
        offline();
        show(new VideoFragment());
        // Offline again, a new page still shows the two rows.
        expect(() -> rows() == 2);
    }

    @Test
    public void pagerSelectsItsPages() throws Exception {
        DiscoverFragmentMain2 discover = new DiscoverFragmentMain2();
        // An item set before the fragment is shown is applied once it is shown, and page 2 brings
        // disPersonFragment in as a child fragment.
        discover.setPageCurrentItem(2);
        show(discover);
        waitFor(() -> true);
        assertEquals(2, discover.getPageCurrentItem());
        assertTrue(discover.getChildFragmentManager().getFragments().contains(discover.disPersonFragment));
        discover.setPageCurrentItem(1);
        assertEquals(1, discover.getPageCurrentItem());
    }
}
