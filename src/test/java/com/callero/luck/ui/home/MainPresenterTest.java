/*
 * Runs MainPresenter against the stub server with a MainView that records each call in calls and
 * the userids of any hellos it is shown in hello. Users are made through LoginPresenter's openid
 * login, and each login makes its user the current viewer in SpUtils. next runs one presenter step
 * and returns the first view call it causes, so steps run one at a time.
 */
package com.callero.luck.ui.home;

import com.callero.luck.ServerTest;
import com.callero.luck.DbManager;
import com.callero.luck.b.SpUtils;
import com.callero.luck.bean.response.HelloResponse;
import com.callero.luck.bean.response.NoticeBean;
import com.callero.luck.ui.home.presenter.MainPresenter;
import com.callero.luck.ui.home.view.MainView;
import com.callero.luck.ui.login.LoginJobsTest;
import com.callero.luck.ui.login.presenter.LoginPresenter;
import com.netease.nimlib.sdk.ImServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MainPresenter against the stub server, with a view that records its calls (MainActivity comes in part 2). */
public class MainPresenterTest extends ServerTest {
    /**
     * The view's calls in order, with a detail after the colon where the call carries one.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<String> hello = new ArrayList<>();
    private final MainPresenter presenter = new MainPresenter(new MainView() {
        public void loginError() { calls.add("loginError"); }
        public void showNotice(NoticeBean bean) { calls.add("notice:" + bean.getTitle()); }
        public void showHello(HelloResponse h) {
            for (HelloResponse.ListBean b : h.getList()) hello.add(b.getUserid());
            calls.add("hello");
        }
        public void sendHelloSuccess() { calls.add("sent"); }
        public void getHelloCount(String count) { calls.add("count:" + count); }
        public void loadChatList(List<String> list) { calls.add("chat"); }
    });

    /** Logs in by openid as a new user ("n" + openid) of that sex; returns the userid. */
    private static String login(String openid, String sex) throws Exception {
        LoginJobsTest.Recorder r = new LoginJobsTest.Recorder();
        new LoginPresenter(r).openidLogin("udid", openid, "qq", sex, "n" + openid);
        waitFor(() -> r.calls.contains("success"));
        // Each login replaces the viewer, so the test's last login is the one the presenter acts
        // for.
        return SpUtils.getString("userid");
    }

    /** Runs the step and returns the view's next call. */
    private String next(Runnable step) throws Exception {
        // Only the first call after the step is returned; later ones stay in calls, and the next
        // step starts counting after them.
        int n = calls.size();
        step.run();
        waitFor(() -> calls.size() > n);
        return calls.get(n);
    }

    @Test
    public void savesProfileAndSignsOutOnRefusedToken() throws Exception {
        login("p1", "2");
        presenter.getPersonInfo();
        waitFor(() -> !SpUtils.getString("money").isEmpty());
        assertEquals("100", SpUtils.getString("money"));
        assertEquals("np1", SpUtils.getString("login_nickname"));
        // A token the server does not know makes the presenter report loginError.
        SpUtils.putString("Token", "stale");
        assertEquals("loginError", next(presenter::getPersonInfo));
    }

    @Test
    public void daysHellosGoToTheOtherSex() throws Exception {
        String man = login("h1", "2");
        String woman = login("h2", "1");
        String me = login("h3", "1");
        assertEquals("count:0", next(presenter::getHelloCount));
        assertEquals("hello", next(presenter::getHello));
        // The viewer has sex "1", so only man, the one user with "2", is offered; woman shares the
        // viewer's sex.
        assertTrue(hello.contains(man) && !hello.contains(woman) && !hello.contains(me));
        assertEquals("sent", next(() -> presenter.sendHello(Collections.singletonList(man), "你好")));
        // The hello goes over IM to session "bingo" plus the userid, and the day's count rises
        // from 0 to 1.
        assertEquals("bingo" + man, ImServer.sent().get(0).getSessionId());
        assertEquals("你好", ImServer.sent().get(0).getContent());
        assertEquals("count:1", next(presenter::getHelloCount));
    }

    @Test
    public void storesOtherPersonShowsNoticeAndLogsImInAgain() throws Exception {
        String other = login("o1", "2");
        String me = login("o2", "1");
        presenter.getOtherPersonInfo(other);
        waitFor(() -> DbManager.getInstance().getUserinfo(other) != null);
        // The other user's nickname is "n" plus its openid, as login set it.
        assertEquals("no1", DbManager.getInstance().getUserinfo(other).getNickname());
        assertEquals("notice:公告", next(presenter::getNewNotice));
        // Clears the IM stub's login, so loginYX must log in again as "bingo" plus the viewer's
        // userid.
        ImServer.reset();
        presenter.loginYX();
        waitFor(() -> ImServer.account() != null);
        assertEquals("bingo" + me, ImServer.account());
    }
}
