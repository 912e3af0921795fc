// Stand-in for the NIM IM cloud: the state of the stand-in SDK and the one place where a test plays the IM server.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server side of the stand-in IM. A P2P message sent through MsgService is kept for its recipient (its session id) and
 * arrives, with the sender's account as its session id, when the recipient is logged in. Received messages belong to
 * the account that received them. Entry points for tests:
 * <ul>
 * <li>{@link #receive(IMMessage...)}: the server pushes messages to the logged-in account (build them with
 * MessageBuilder; the session id is the sender). They count as unread and go to the observers of
 * observeReceiveMessage.</li>
 * <li>{@link #pushStatus(StatusCode)}: the server reports an online status to the observers of observeOnlineStatus.</li>
 * <li>{@link #sent()}: the messages sent through MsgService, oldest first. {@link #account()}: the logged-in account.</li>
 * </ul>
 * Observers are called on the main thread (at once when called from it, else posted to it).
 */
public class ImServer {
    static final Service SERVICE = new Service();
    /** What the app asked of notifications (the stand-in shows none). */
    public static boolean notificationOn;
    public static StatusBarNotificationConfig notificationConfig;

    private static String account;
    private static final List<IMMessage> sent = new ArrayList<>();
    /** Received messages by the account that received them. */
    private static final Map<String, List<IMMessage>> received = new HashMap<>();
    /** P2P messages kept for a recipient that has not been logged in since they were sent. */
    private static final Map<String, List<IMMessage>> kept = new HashMap<>();
    private static final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();
    private static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private static Boolean noDisturb;
    /** Run once at the next login: the data sync that follows it is then complete. */
    private static final List<Runnable> afterLogin = new ArrayList<>();

    public static void receive(IMMessage... messages) {
        final List<IMMessage> list = Arrays.asList(messages);
        onMain(new Runnable() {
            @Override
            public void run() {
                for (IMMessage m : list) {
                    m.setStatus(MsgStatusEnum.unread);
                    received().add(m);
                }
                for (Observer<List<IMMessage>> o : new ArrayList<>(messageObservers)) {
                    o.onEvent(list);
                }
            }
        });
    }

    public static void pushStatus(final StatusCode code) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<StatusCode> o : new ArrayList<>(statusObservers)) {
                    o.onEvent(code);
                }
            }
        });
    }

    /** The logged-in account's received messages. */
    private static List<IMMessage> received() {
        if (!received.containsKey(account)) {
            received.put(account, new ArrayList<IMMessage>());
        }
        return received.get(account);
    }

    /** Hands the logged-in account the messages kept for it. */
    private static void deliver() {
        List<IMMessage> mail = kept.remove(account);
        if (mail != null) {
            receive(mail.toArray(new IMMessage[0]));
        }
    }

    public static List<IMMessage> sent() {
        return new ArrayList<>(sent);
    }

    public static String account() {
        return account;
    }

    public static void afterLogin(Runnable r) {
        afterLogin.add(r);
    }

    /** Forgets everything (for a fresh test). */
    public static void reset() {
        account = null;
        noDisturb = null;
        notificationOn = false;
        notificationConfig = null;
        sent.clear();
        received.clear();
        kept.clear();
        messageObservers.clear();
        statusObservers.clear();
        afterLogin.clear();
    }

    static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    private static <T> void observe(List<T> list, T observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    static class Service implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, MixPushService {
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                return new AbortableFuture<>(null, 302);
            }
            account = info.getAccount();
            deliver();
            // the data sync ends after the login's own callback
            for (Runnable r : afterLogin) new Handler(Looper.getMainLooper()).post(r);
            afterLogin.clear();
            return new AbortableFuture<>(info, 200);
        }

        public void logout() {
            account = null;
        }

        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            observe(statusObservers, observer, register);
        }

        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            observe(messageObservers, observer, register);
        }

        public void sendMessage(IMMessage message, boolean resend) {
            message.setStatus(MsgStatusEnum.success);
            sent.add(message);
            if (message.getSessionType() == SessionTypeEnum.P2P && account != null) {
                if (!kept.containsKey(message.getSessionId())) {
                    kept.put(message.getSessionId(), new ArrayList<IMMessage>());
                }
                kept.get(message.getSessionId()).add(MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,
                        message.getContent(), message.getAttachment()));
                deliver();
            }
        }

        public void deleteRecentContact2(String account, SessionTypeEnum type) {
            for (Iterator<IMMessage> it = received().iterator(); it.hasNext(); ) {
                IMMessage m = it.next();
                if (m.getSessionId().equals(account) && m.getSessionType() == type) {
                    it.remove();
                }
            }
        }

        public void deleteRoamingRecentContact(String account, SessionTypeEnum type) {
            deleteRecentContact2(account, type);
        }

        public int getTotalUnreadCount() {
            int n = 0;
            for (IMMessage m : received()) {
                if (m.getStatus() == MsgStatusEnum.unread) {
                    n++;
                }
            }
            return n;
        }

        public void clearUnreadCount(String account, SessionTypeEnum type) {
            for (IMMessage m : received()) {
                if (m.getSessionId().equals(account) && m.getSessionType() == type) {
                    m.setStatus(MsgStatusEnum.read);
                }
            }
        }

        public List<RecentContact> queryRecentContactsBlock() {
            Map<String, RecentContact> contacts = new LinkedHashMap<>();
            List<IMMessage> received = received();
            for (int i = received.size() - 1; i >= 0; i--) {
                final IMMessage last = received.get(i);
                if (contacts.containsKey(last.getSessionId())) continue;
                int unread = 0;
                for (IMMessage m : received) {
                    if (m.getSessionId().equals(last.getSessionId()) && m.getStatus() == MsgStatusEnum.unread) unread++;
                }
                final int count = unread;
                contacts.put(last.getSessionId(), new RecentContact() {
                    public String getContactId() { return last.getSessionId(); }
                    public String getContent() { return last.getContent(); }
                    public int getUnreadCount() { return count; }
                });
            }
            return new ArrayList<>(contacts.values());
        }

        public boolean isPushNoDisturbConfigExist() {
            return noDisturb != null;
        }

        public void setPushNoDisturbConfig(boolean open, String startTime, String stopTime) {
            noDisturb = open;
        }

        public NoDisturbConfig getPushNoDisturbConfig() {
            NoDisturbConfig c = new NoDisturbConfig();
            c.setOpen(noDisturb != null && noDisturb);
            return c;
        }
    }
}
