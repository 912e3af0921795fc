/*
 * Hosts the signed-in user's main screen: a bottom bar of five tabs, each mapped by position to
 * one fragment, plus the listeners that can switch tabs or end the session. onCreate checks the
 * stored login and picks the fragment set and tab icons from the "shield" preference. It then
 * wires the tabs and applies any tab_num extra, so every tab change, whether from a tap, a
 * broadcast or a new intent, ends in showTab, which shows one fragment and hides the rest.
 * Incoming IM messages, online-status changes and local broadcasts are observed from onCreate
 * until onDestroy. MainPresenter calls back through the MainView methods to drive the login-error,
 * notice, update and daily greeting dialogs.
 */
package com.callero.luck.ui.home;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.demo.login.LogoutHelper;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.callero.luck.R;
import com.callero.luck.b.BroadcastHelper;
import com.callero.luck.b.f;
import com.callero.luck.b.SpUtils;
import com.callero.luck.bean.response.HelloResponse;
import com.callero.luck.bean.response.NoticeBean;
import com.callero.luck.download.DownloadHelper;
import com.callero.luck.net.NetBroadcastReceiver;
import com.callero.luck.ui.discover.view.DiscoverFragmentMain2;
import com.callero.luck.ui.discover.view.DiscoverFragmentOther;
import com.callero.luck.ui.discover.view.PublishEventAct;
import com.callero.luck.ui.home.presenter.MainPresenter;
import com.callero.luck.ui.home.view.MainView;
import com.callero.luck.ui.luck.LikeFragment;
import com.callero.luck.ui.luck.LuckMeFragment;
import com.callero.luck.ui.luck.LuckPersonFragment;
import com.callero.luck.ui.luck.RadarFragment;
import com.callero.luck.ui.message.view.NewsFragment;
import com.callero.luck.ui.newhome.HomeFragment;
import com.callero.luck.ui.ranking.view.RankingHomeFragment;
import com.callero.luck.ui.user.view.UserFragment2;
import com.callero.luck.utils.b.ImageLoaderHelper;
import com.callero.luck.utils.VersionUtils;
import com.callero.luck.utils.c.LogUtils;
import com.callero.luck.utils.d.a.BadgeUtils;
import com.callero.luck.utils.AppUtils;
import com.callero.luck.utils.ToastUtils;
import com.callero.luck.utils.IntentUtils;
import com.callero.luck.utils.StringUtils;
import com.callero.luck.wdiget.dialog.DialogHelper;
import com.callero.luck.wdiget.dialog.UpdateDialog;
import com.callero.luck.wdiget.dialog.hello.HelloRecomdDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 主界面
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class MainActivity extends UI implements View.OnClickListener, MainView {
    // One fragment per tab, indexed 0 to 4 like the id arrays below; the array is filled only in
    // initViews, so later calls such as initTab reuse the same instances.
    private TFragment[] fragments;
    private FragmentManager mFragmentManager;
    // The fragment last passed to showFragment; runto, the message observer and the left, right
    // and search callbacks all act on it, so it is null until the first showTab.
    private TFragment mCurFragment;

    // Set by initData from the "sex" preference: a stored "1", which is also the default when
    // nothing is stored, gives false, and any other value gives true. Public and static so other
    // screens can read it without a reference to this activity.
    public static boolean isMan = true;

    // Filled in initTab from the three id arrays; position i in each array belongs to the same tab
    // and to fragments[i].
    private TextView[] mTabBtn;
    private ImageView[] mTabIcon;
    private RelativeLayout[] mTablay;

    private LinearLayout llPublish;
    private ImageView ivDynamicPicture;
    private ImageView ivDynamicVoide;
    // The three id arrays must keep the same length and order; their length of 5 sizes the
    // fragment and view arrays in initViews.
    private int[] mTabIconIds = new int[]{R.id.tab_icon01, R.id.tab_icon02, R.id.tab_icon03, R.id.tab_icon04, R.id.tab_icon05};
    private int[] mTabBtnIds = new int[]{R.id.tab_menu01, R.id.tab_menu02, R.id.tab_menu03, R.id.tab_menu04, R.id.tab_menu05};
    private int[] mTablayIds = new int[]{R.id.tab_lay01, R.id.tab_lay02, R.id.tab_lay03, R.id.tab_lay04, R.id.tab_lay05};

    // Unselected and selected drawables per tab, used only when no custom tab icons are stored;
    // onCreate overwrites every entry in shield mode before the tabs are first drawn.
    private int[] iconRes = new int[]{R.drawable.tab_gy_no, R.drawable.tab_msg_no, R.drawable.tab_discover_no,
            R.drawable.tab_ranking_no, R.drawable.tab_self_no};
    private int[] iconResChecked = new int[]{R.drawable.tab_gy_checked, R.drawable.tab_msg_checked, R.drawable.tab_discover_no,
            R.drawable.tab_ranking_checked, R.drawable.tab_self_checked};

    // The presence of this extra on the launch intent makes onParseIntent log the user out; its
    // value is not read.
    private static final String EXTRA_APP_QUIT = "APP_QUIT";
    // Static reference to the latest created instance, set in onCreate.
    public static Activity activity;

    // 基本权限管理
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    // True while tab 0 shows the back-to-top state set by showBackTop; a tap on tab 0 in that
    // state scrolls HomeFragment up and resets it.
    private boolean isBackTop = false;
    private TextView tab_menu01;
    private TextView unread_number_tip;
    private RelativeLayout unreadnum_layout;
    private TextView tab_menu03;
    private TextView tab_menu04;

    // Shows the unread badge layout only for a nonzero count, and a count of 0 always hides it. In
    // shield mode the badge stays hidden, but tab_menu03 is still made visible for any nonzero
    // count, even though initViews hid it in that mode.
    private void setUnreadnum_layout(int unreadnum) {
        if (unreadnum == 0) {
            unreadnum_layout.setVisibility(View.GONE);
        } else {
            tab_menu03.setVisibility(View.VISIBLE);
            unreadnum_layout.setVisibility(View.VISIBLE);
            if ("1".equals(SpUtils.getString("shield"))) {
                unreadnum_layout.setVisibility(View.GONE);
                tab_menu03.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 同步注册的旧版用户的免打扰设置
     *
     */
    private void syncPushNoDisturb(StatusBarNotificationConfig userPreferenceConfig) {
        // Copies the locally stored do-not-disturb window to the push settings only when the push
        // service has none yet and the local toggle is on, so a window the push service already
        // holds is not overwritten here.
        if (!NIMClient.getService(MixPushService.class).isPushNoDisturbConfigExist() && userPreferenceConfig.downTimeToggle) {
            NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(userPreferenceConfig.downTimeToggle, userPreferenceConfig.downTimeBegin, userPreferenceConfig.downTimeEnd);
        }
        LogUtils.getInstance().d("免打扰" + userPreferenceConfig.downTimeToggle);
    }


    // A relaunch that reaches this existing instance replaces the stored intent first, because
    // jumpManager reads getIntent(); without setIntent it would read the extras of the original
    // launch.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        jumpManager();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_cust_main);

        // Without a stored user id or IM token the session is ended; onLogout finishes the
        // activity, but the rest of onCreate still runs for this instance.
        if (StringUtils.isEmpty(SpUtils.getString("userid")) || StringUtils.isEmpty(SpUtils.getString("im_token"))) {
            onLogout();
        }
        CrashReport.setUserId(SpUtils.getString("userid"));
        MobclickAgent.setScenarioType(this,
                MobclickAgent.EScenarioType.E_UM_NORMAL);
        mLoader = new ImageLoaderHelper(this);

        // The drawable arrays are swapped before initViews, because initTab ends in showTab(0),
        // which reads them to draw the first selected state.
        if ("1".equals(SpUtils.getString("shield"))) {
            iconRes[0] = R.drawable.tab_gy_no_;
            iconRes[1] = R.drawable.tab_msg_no_;
            iconRes[2] = R.drawable.tab_discover_no_;
            iconRes[3] = R.drawable.tab_ranking_no_;
            iconRes[4] = R.drawable.tab_self_no_;
            iconResChecked[0] = R.drawable.tab_gy_checked_;
            iconResChecked[1] = R.drawable.tab_msg_checked_;
            iconResChecked[2] = R.drawable.tab_discover_checked_;
            iconResChecked[3] = R.drawable.tab_ranking_checked_;
            iconResChecked[4] = R.drawable.tab_self_checked_;
        }

        // Registered before the views exist, so a kick-out or broken network is reported from the
        // start; onDestroy unregisters it by passing false.
        registerAuthObservers(true);

        mContext = this;
        activity = this;
        // Order matters: initData fills isMan, initViews builds the fragments and tabs, and only
        // after that can jumpManager call showTab for a tab_num extra; permission request and
        // launch-intent handling follow.
        initData();
        initViews();
        registerReceiver();
        jumpManager();
        requestBasicPermission();

        onParseIntent();

        // 等待同步数据完成
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {

                syncPushNoDisturb(UserPreferences.getStatusConfig());
                DialogMaker.dismissProgressDialog();
            }
        });
        // While the login data sync is still running, a progress dialog that ignores touches
        // outside it covers the screen until the observer above fires, applies the do-not-disturb
        // sync and dismisses it.
        LogUtils.getInstance().d("sync completed = " + syncCompleted);
        if (!syncCompleted) {
            DialogMaker.showProgressDialog(this, getString(R.string.prepare_data))
                    .setCanceledOnTouchOutside(false);
        } else {
            // 若已经同步，则SDK内部不再通知
            syncPushNoDisturb(UserPreferences.getStatusConfig());
        }

        // Read after the sync step above; an open push do-not-disturb config is switched off
        // below, keeping the begin and end times from the local preferences.
        NoDisturbConfig noDisturbConfig = NIMClient.getService(MixPushService.class).getPushNoDisturbConfig();
        LogUtils.getInstance().d("noDisturbConfig.isOpen()：" + noDisturbConfig.isOpen());

        //关闭打扰
        if (noDisturbConfig.isOpen()) {
            // Only changes the local object; the setPushNoDisturbConfig call below is what applies
            // the change to the push service.
            noDisturbConfig.setOpen(false);
            StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
            NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(false, config.downTimeBegin, config.downTimeEnd);
        }

        // The three requests start together; their results come back through the MainView methods
        // of this class.
        mainPresenter = new MainPresenter(this);
        mainPresenter.getPersonInfo();
        mainPresenter.getRechargeList();
        mainPresenter.getNewNotice();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Runs once per calendar day: the stored "say_hello" string is compared with today's date
        // formatted as yyyy-MM-dd. On the first launch of a new day it is replaced, the greeting
        // count is requested except in shield mode, and "earn_share" is reset to false.
        if (!df.format(new Date()).equals(SpUtils.getString("say_hello", ""))) {
            SpUtils.putString("say_hello", df.format(new Date()));
            if (!SpUtils.getString("shield").equals("1")) {
                mainPresenter.getHelloCount();
            }
            SpUtils.putBoolean("earn_share", false);
        }

        // The three keyed receivers registered here are removed by the same keys in onDestroy, so
        // the key strings in both places must match; "update_info" refetches the user's own
        // profile.
        BroadcastHelper.getInstance(this).register("update_info", new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                mainPresenter.getPersonInfo();
            }
        });

        //其他人会员信息广播
        BroadcastHelper.getInstance(this).register("userinfo", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The other user's id arrives in the "String" extra; an empty or missing id is
                // ignored.
                String userid = intent.getStringExtra("String");
                if (!StringUtils.isEmpty(userid)) {
                    mainPresenter.getOtherPersonInfo(userid);
                }
            }
        });
        //接收刷新云信消息
        BroadcastHelper.getInstance(this).register("loginYX", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mainPresenter.loginYX();
            }
        });
    }


    /**
     * 基本权限管理
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    // Asks for external storage read and write through MPermission with request code 100; the
    // outcome is routed back by that code to the annotated methods below, through
    // onRequestPermissionsResult.
    private void requestBasicPermission() {
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(MainActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands every permission result to MPermission, which calls the method annotated with the
        // matching request code; without this forward neither callback below would run.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // 基本权限管理
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        // Only logs the outcome; no feature is switched on or off here.
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        LogUtils.getInstance().d("MainFragmentActivity-------授权成功");
    }

    // A plain denial and a never-ask-again denial both land here and are only logged; the screen
    // carries on without the permissions.
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        LogUtils.getInstance().d("MainFragmentActivity-------未全部授权，部分功能可能无法正常运行！");
    }

    /**
     * 跳转逻辑
     */
    private void jumpManager() {
        // A tab_num extra selects a tab, and -1, which is also returned when the key is absent,
        // means no change. Called from onCreate after the tabs exist, and from onNewIntent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int tab = bundle.getInt("tab_num", -1);
            if (tab != -1) {
                showTab(tab);
            }
        }
    }

    // 注册广播
    private NetBroadcastReceiver netBroadcastReceiver;

    // 监听home_key键
    private BroadcastReceiver receiver;

    // Registers a connectivity receiver on Android 7.0 and later, one receiver for the screen's
    // tab, unread and navigation actions, and the IM incoming-message observer; onDestroy
    // unregisters all three.
    private void registerReceiver() {

        // Since Android 7.0, receivers declared in the manifest no longer get CONNECTIVITY_ACTION,
        // so on those versions NetBroadcastReceiver is registered at runtime and lives only as
        // long as this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // android 7.0不能接收CONNECTIVITY_ACTION广播
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netBroadcastReceiver = new NetBroadcastReceiver();
            registerReceiver(netBroadcastReceiver, mFilter);

        }

        // Created only once; the null check keeps a second call from replacing a receiver that is
        // still registered.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {

                String SYSTEM_REASON = "reason";
                // 表示一次短按home键的广播动作
                String SYSTEM_HOME_KEY = "homekey";
                // 长按home键的广播动作
                String SYSTEM_HOME_KEY_LONG = "recentapps";

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Switches tabs by relaunching with tab_num, which jumpManager applies when
                    // the intent reaches the activity in onCreate or onNewIntent; a missing number
                    // gives tab 0.
                    if (action.equals("cn.ddhl.cust.ACTION_MAIN_TAB_SWITCH")) {
                        int tabNum = intent.getIntExtra("KEY_MAIN_TAB_SWITCH_NUM", 0);
                        Intent tabIntent = new Intent(MainActivity.this, MainActivity.class);
                        tabIntent.putExtra("tab_num", tabNum);
                        startActivity(tabIntent);
                    } else if (action.equals("com.callero.luck.USER_LOGIN_AGAIN")) {
                        // Re-reads the tab views, reapplies their sizes and click listeners and
                        // shows tab 0 again; the existing fragments are kept.
                        initTab();
                    } else if (action.equals("com.callero.luck.ACTION_UNREAD_NUMBER")) {
                        // Example: 150 unread shows "99" and sets the launcher badge to 150, and 7
                        // shows "7". A count of 0 leaves the text untouched and only hides the
                        // badge layout.
                        int unReadNum = intent.getIntExtra("unreadnumber", 0);
                        LogUtils.getInstance().d("红点显示 unReadNum：" + unReadNum);
                        if (unReadNum != 0) {
                            if (unReadNum > 99) {
                                unread_number_tip.setText("99");
                            } else {
                                unread_number_tip.setText("" + unReadNum);
                            }
                            if (unReadNum > 0) {
                                BadgeUtils.setBadgeCount(MainActivity.this, unReadNum);

                            }
                        }
                        setUnreadnum_layout(unReadNum);

                    } else {

                        String reason;
                        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                            reason = intent.getStringExtra(SYSTEM_REASON);
                            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                            } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                            }

                        } else if (action.equals("com.and.go.show")) {
                            // The tab and sub-page arrive as decimal strings in "index" and
                            // "indexItem", and each missing one defaults to "2"; startrun sends
                            // this action.
                            LogUtils.getInstance().d("ACTION_GO_SHOW : " + intent.getStringExtra("index"));
                            int tab = Integer.parseInt(intent.getStringExtra("index") == null ? "2" : intent.getStringExtra("index"));
                            int childTab = Integer.parseInt(intent.getStringExtra("indexItem") == null ? "2" : intent.getStringExtra("indexItem"));
                            showTab(tab);
                            LogUtils.getInstance().d("GO_SHOW_childTab:" + intent.getStringExtra("indexItem"));
                            // The sub-page goes to whichever discover fragment sits at position 2,
                            // whatever tab was just shown. DiscoverFragmentOther counts pages one
                            // lower: childTab 0 or 1 gives page 0, 2 gives page 1, and 3 gives
                            // page 2.
                            if (fragments[2] instanceof DiscoverFragmentMain2) {
                                ((DiscoverFragmentMain2) fragments[2]).setPageCurrentItem(childTab);
                            } else if (fragments[2] instanceof DiscoverFragmentOther) {
                                ((DiscoverFragmentOther) fragments[2]).setPageCurrentItem((childTab == 0 ? 1 : childTab) - 1);
                            }
                        } else if (action.equals("com.and.go.chat")) {
                            LogUtils.getInstance().d("textAttachment.getTarget : ACTION_GO_CHAT");
                            // Handled like the show action above, with the same defaults and the
                            // same sub-page mapping.
                            int tab = Integer.parseInt(intent.getStringExtra("index") == null ? "2" : intent.getStringExtra("index"));
                            int childTab = Integer.parseInt(intent.getStringExtra("indexItem") == null ? "2" : intent.getStringExtra("indexItem"));
                            showTab(tab);
                            LogUtils.getInstance().d("GO_CHAT_childTab:" + intent.getStringExtra("indexItem"));
                            if (fragments[2] instanceof DiscoverFragmentMain2) {
                                ((DiscoverFragmentMain2) fragments[2]).setPageCurrentItem(childTab);
                            } else if (fragments[2] instanceof DiscoverFragmentOther) {
                                ((DiscoverFragmentOther) fragments[2]).setPageCurrentItem((childTab == 0 ? 1 : childTab) - 1);
                            }
                        } else if (action.equals("com.callero.luck.foucus")) {
                            // Tab 1 holds NewsFragment in both fragment sets; runto then selects
                            // its sub-page 1 here, and sub-page 2 for the fans action below.
                            runto(1, 1);
                        } else if (action.equals("com.callero.luck.fans")) {
                            runto(1, 2);
                        }
                    }
                }
            };
        }

        // Every action handled above must also be listed here, or the receiver never sees it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction("cn.ddhl.cust.ACTION_MAIN_TAB_SWITCH");
        filter.addAction("com.callero.luck.USER_LOGIN_AGAIN");
        filter.addAction("com.callero.luck.ACTION_UNREAD_NUMBER");
        filter.addAction("com.and.go.show");
        filter.addAction("com.and.go.chat");
        filter.addAction("com.callero.luck.relogin");
        filter.addAction("com.callero.luck.foucus");
        filter.addAction("com.callero.luck.fans");

        this.registerReceiver(receiver, filter);

        // 注册消息观察者
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);

    }

    /**
     * 监听消息
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        // Handles each batch of received IM messages: it records successful AV-chat message ids,
        // consumes messages from the "bingo3" session and rebroadcasts the rest one by one.
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            for (IMMessage message : imMessages) {

                // Only call records in the Success state update "chat_uuid", so the stored value
                // is the id of the latest such message; the message still goes on to the
                // rebroadcast below.
                if (message.getAttachment() instanceof AVChatAttachment) {
                    String chat_uuid = message.getUuid();
                    AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();
                    AVChatRecordState state = attachment.getState();
                    if (chat_uuid != null && state == AVChatRecordState.Success) {
                        SpUtils.putString("chat_uuid", chat_uuid);
                    }
                }

                // 获取base
                if (message.getSessionId().equals("bingo3")) {
                    if (message.getContent() != null) {
                        // Content starting with "http" is stored as the "host" preference, the
                        // user is asked to refresh, and the conversation is removed from the local
                        // and roaming recent-contact lists; other content from this session is
                        // dropped without notice.
                        if (message.getContent().startsWith("http")) {
                            LogUtils.getInstance().d("base : " + message.getContent());
                            SpUtils.putString("host", message.getContent());
                            ToastUtils.getInstance().show(mContext, "请刷新试试！");
                            NIMClient.getService(MsgService.class).deleteRecentContact2("bingo3", SessionTypeEnum.P2P);
                            NIMClient.getService(MsgService.class).deleteRoamingRecentContact("bingo3", SessionTypeEnum.P2P);
                        }
                    }
                    // Messages from this session are never rebroadcast, whatever their content.
                    continue;
                }
                // While NewsFragment is the current fragment, no remaining message in the batch is
                // rebroadcast.
                if (mCurFragment instanceof NewsFragment) {
                    continue;
                }
                // Listeners for this action receive one message per broadcast, under the "message"
                // extra.
                Intent intent = new Intent();
                intent.setAction("com.callero.luck.receivemsg");
                intent.putExtra("message", message);
                sendBroadcast(intent);
            }
        }
    };


    /**
     * 解析启动Intent
     */
    private void onParseIntent() {
        // Checks the launch extras in this order, and only the first one present acts: a
        // notification's IM message, the quit flag, an ongoing AV call, then a direct chat
        // request.
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {

            Serializable mSerializable = getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");

            if (mSerializable instanceof IMMessage) {
                IMMessage message = (IMMessage) mSerializable;
                // Only one-to-one messages open a chat; every other session type is ignored.
                switch (message.getSessionType()) {
                    case P2P:
                        SessionHelper.startP2PSession(this, message.getSessionId());
                        break;
                    default:
                        break;
                }
            }
        } else if (intent.hasExtra(EXTRA_APP_QUIT)) {
            onLogout();
        } else if (intent.hasExtra("INTENT_ACTION_AVCHAT")) {
            // The call screen is reopened only while a call is still active; otherwise the extra
            // has no effect.
            if (AVChatProfile.getInstance().isAVChatting()) {
                Intent i = new Intent();
                i.setClass(this, AVChatActivity.class);
                startActivity(i);
            }
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            // The account sits inside a nested Intent stored under "data"; an empty account opens
            // nothing.
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                SessionHelper.startP2PSession(this, account);
            }
        }
    }

    /**
     * 注销
     */
    private void onLogout() {
        // 清理缓存&注销监听
        LogoutHelper.logout();
        // Clears the login through AppUtils and then closes this screen. Every logout path in this
        // class goes through here: missing credentials, the quit extra, a kick-out and loginError.
        AppUtils.logout(this);
        finish();
    }

    /**
     * 踢出
     *
     * @param code
     */
    private void kickOut(StatusCode code) {
        // The toast is best effort; if it throws IllegalStateException, the logout below still
        // runs.
        try {
            ToastUtils.showLongToast(this, getResources().getString(R.string.kick_out));
        } catch (IllegalStateException e) {
            // Activity还没有show
        }
        onLogout();
    }


    /**
     * 监听在线状态
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

        @Override
        public void onEvent(StatusCode code) {
            // Statuses for which the SDK reports it will not log in again by itself end the
            // session, while a broken network only shows a toast.
            if (code.wontAutoLogin()) {
                kickOut(code);
            } else if (code == StatusCode.NET_BROKEN) {
                ToastUtils.showLongToast(MainActivity.this, "当前网络质量差");
            }
        }
    };

    /**
     * 注册在线状态监听
     *
     * @param register
     */
    private void registerAuthObservers(boolean register) {

        // Passing true adds the observer and false removes it; onCreate and onDestroy each call it
        // with one of these values.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }


    private void initData() {
        // The default of "1" means an unset preference also gives isMan false.
        if (SpUtils.getString("sex", "1").equals("1")) {
            isMan = false;
        } else {
            isMan = true;
        }
    }

    private void initViews() {
        tab_menu01 = findViewById(R.id.tab_menu01);
        tab_menu03 = findViewById(R.id.tab_menu03);
        tab_menu04 = findViewById(R.id.tab_menu04);
        unreadnum_layout = findViewById(R.id.unreadnum_layout);
        unread_number_tip = findViewById(R.id.unread_number_tip);
        llPublish = (LinearLayout) findViewById(R.id.ll_publish);
        ivDynamicPicture = (ImageView) findViewById(R.id.iv_dynamic_picture);
        ivDynamicVoide = (ImageView) findViewById(R.id.iv_dynamic_voide);
        // Fragments that the FragmentManager restored after a recreation are removed before fresh
        // ones are built, otherwise old and new instances would both sit in the container. The
        // transaction is executed at once, so the removals finish before the first showFragment.
        mFragmentManager = getSupportFragmentManager();
        if (null != mFragmentManager.getFragments()) {
            if (mFragmentManager.getFragments().size() != 0) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                for (Fragment fragment : mFragmentManager.getFragments()) {
                    if (null != fragment) {
                        ft.remove(fragment);
                    }
                }
                ft.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
            }
        }
        // Shield mode gets its own five fragments, two relabelled tabs and a hidden tab_menu03;
        // otherwise the standard set is used. Position 1 is NewsFragment in both sets, which runto
        // relies on.
        fragments = new TFragment[mTabIconIds.length];
        if ("1".equals(SpUtils.getString("shield"))) {
            fragments[0] = new RadarFragment();
            fragments[1] = new NewsFragment();
            fragments[2] = new LikeFragment();
            fragments[3] = new LuckPersonFragment();
            fragments[4] = new LuckMeFragment();
            tab_menu01.setText("雷达");
            tab_menu04.setText("广场");
            tab_menu03.setVisibility(View.GONE);
        } else {
            fragments[0] = new HomeFragment();
            fragments[1] = new NewsFragment();
            fragments[2] = new DiscoverFragmentMain2();
            fragments[3] = new RankingHomeFragment();
            fragments[4] = new UserFragment2();

        }

        // Only allocated here; initTab fills them.
        mTabIcon = new ImageView[mTabIconIds.length];
        mTabBtn = new TextView[mTabIconIds.length];
        mTablay = new RelativeLayout[mTabIconIds.length];

        initTab();
        ivDynamicPicture.setOnClickListener(this);
        ivDynamicVoide.setOnClickListener(this);
    }


    private void initTab() {
        // Custom tab icons, meaning a non-empty "tab1" preference, get different sizes from
        // built-in drawables. In both modes the middle tab (index 2) gets a wider box of 56 by 35
        // dp. For the other tabs, built-in icons are 25 by 25 dp with an 8 dp top margin, and
        // custom ones 27 by 33 dp with a 2 dp margin.
        if (isHaveTabIcon()) {
            for (int i = 0; i < mTabIconIds.length; i++) {
                mTabIcon[i] = (ImageView) getViewById(mTabIconIds[i]);
                // Each icon gets new LayoutParams copied from its current ones, so the width,
                // height and margin set here replace those from the layout file.
                if (i == 2) {
                    RelativeLayout.LayoutParams layoutParamsUserHead = new
                            RelativeLayout.LayoutParams(mTabIcon[i].getLayoutParams());
                    layoutParamsUserHead.setMargins(0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(1.5f), 0, 0);
                    layoutParamsUserHead.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParamsUserHead.height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(35);
                    layoutParamsUserHead.width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(56);
                    mTabIcon[i].setLayoutParams(layoutParamsUserHead);
                    mTabBtn[i] = (TextView) getViewById(mTabBtnIds[i]);
                    mTablay[i] = (RelativeLayout) getViewById(mTablayIds[i]);
                    mTablay[i].setOnClickListener(new TabListener(i));
                } else {
                    RelativeLayout.LayoutParams layoutParamsUserHead = new
                            RelativeLayout.LayoutParams(mTabIcon[i].getLayoutParams());
                    layoutParamsUserHead.setMargins(0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(2), 0, 0);
                    layoutParamsUserHead.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParamsUserHead.height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(33);
                    layoutParamsUserHead.width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(27);
                    mTabIcon[i].setLayoutParams(layoutParamsUserHead);
                    mTabBtn[i] = (TextView) getViewById(mTabBtnIds[i]);
                    mTablay[i] = (RelativeLayout) getViewById(mTablayIds[i]);
                    mTablay[i].setOnClickListener(new TabListener(i));
                }
            }
        } else {
            for (int i = 0; i < mTabIconIds.length; i++) {
                mTabIcon[i] = (ImageView) getViewById(mTabIconIds[i]);
                if (i == 2) {
                    RelativeLayout.LayoutParams layoutParamsUserHead = new
                            RelativeLayout.LayoutParams(mTabIcon[i].getLayoutParams());
                    layoutParamsUserHead.setMargins(0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(1.6f), 0, 0);
                    layoutParamsUserHead.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParamsUserHead.height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(35);
                    layoutParamsUserHead.width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(56);
                    mTabIcon[i].setLayoutParams(layoutParamsUserHead);
                } else {
                    RelativeLayout.LayoutParams layoutParamsUserHead = new
                            RelativeLayout.LayoutParams(mTabIcon[i].getLayoutParams());
                    layoutParamsUserHead.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParamsUserHead.setMargins(0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(8), 0, 0);
                    layoutParamsUserHead.height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(25);
                    layoutParamsUserHead.width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(25);
                    mTabIcon[i].setLayoutParams(layoutParamsUserHead);
                }

                mTabBtn[i] = (TextView) getViewById(mTabBtnIds[i]);

                mTablay[i] = (RelativeLayout) getViewById(mTablayIds[i]);
                mTablay[i].setOnClickListener(new TabListener(i));
            }
        }
        // In shield mode the middle icon is resized once more after the loop, to 49 by 52 dp,
        // overriding the size just set.
        if (SpUtils.getString("shield").equals("1")) {
            RelativeLayout.LayoutParams layoutParamsUserHead = new
                    RelativeLayout.LayoutParams(mTabIcon[2].getLayoutParams());
            layoutParamsUserHead.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsUserHead.setMargins(0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(8), 0, 0);
            layoutParamsUserHead.height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(52);
            layoutParamsUserHead.width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(49);
            mTabIcon[2].setLayoutParams(layoutParamsUserHead);
        }
        // Always ends on tab 0, so a USER_LOGIN_AGAIN broadcast also returns the user to the first
        // tab.
        showTab(0);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on every resume from the SDK's total, so the badge catches up with messages
        // read while another screen was in front; the launcher badge count is set even when it is
        // 0.
        int unReadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        if (unReadNum != 0) {
            if (unReadNum > 99) {
                unread_number_tip.setText("99");
            } else {
                unread_number_tip.setText("" + unReadNum);
            }

        }
        setUnreadnum_layout(unReadNum);
        BadgeUtils.setBadgeCount(this, unReadNum);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.getInstance().d("-----------------MainActivity- onStop()");

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Public so other classes can close the publish panel; it also clears isPublish, so the next
    // re-tap on tab 2 opens the panel again.
    public void hidePublish() {
        isPublish = false;
        if (llPublish != null)
            llPublish.setVisibility(View.GONE);
    }

    // Tracks whether the publish panel opened by re-tapping tab 2 is showing; showTab toggles it
    // and resets it on any other tab change.
    private boolean isPublish = false;

    // Shows the fragment at index, hides the other four, and recolours every label and icon; tab 2
    // is not animated. Index must be 0 to 4, since the arrays are read at that position.
    public void showTab(int index) {
        if (index != 2) {
            showTabAnim(index);
        }

        // Re-tapping tab 2 toggles the publish panel, but only while DiscoverFragmentMain2 is on
        // page 1. Example: from tab 0, a tap on tab 2 leaves the panel hidden; a second tap on
        // page 1 shows it, and a third hides it. On any other page, or any other tab change, the
        // panel is hidden and isPublish reset.
        if (index == 2 && previousTabIndex == 2) {
            if (fragments[index] instanceof DiscoverFragmentMain2) {
                int pageIndex=((DiscoverFragmentMain2) fragments[index]).getPageCurrentItem();
                if(pageIndex==1){
                    if (isPublish) {
                        llPublish.setVisibility(View.GONE);
                    } else {
                        llPublish.setVisibility(View.VISIBLE);
                    }
                    isPublish = !isPublish;
                }else{
                    isPublish = false;
                    llPublish.setVisibility(View.GONE);
                }

            }
        } else {
            isPublish = false;
            llPublish.setVisibility(View.GONE);
        }

        // Every tab is redrawn on each call: custom icons load from the changeTab URLs, built-in
        // ones from the selected or unselected drawable arrays.
        for (int i = 0; i < mTabIconIds.length; i++) {
            if (i == index) {
                showFragment(fragments[i]);
                mTabBtn[i].setTextColor(getResources().getColor(R.color.gg_titile));
                // changeTab reads all five preferences on every pass, once for each tab.
                if (isHaveTabIcon()) {
                    String[] changeTab = changeTab();
                    mLoader.displayImage(changeTab[i], mTabIcon[i]);
                } else {
                    mTabIcon[i].setImageResource(iconResChecked[i]);
                }

                // Tapping tab 0 while it offers back-to-top scrolls HomeFragment up. isBackTop is
                // cleared before the check below, so the normal checked icon and label are
                // restored.
                if (i == 0 && isBackTop && fragments[0] instanceof
                        HomeFragment) {
                    ((HomeFragment) fragments[0]).goTop();
                    isBackTop = false;
                    if (isBackTop) {
                        mTabIcon[0].setImageResource(R.drawable.tab_back);
                        mTabBtn[0].setText("回顶部");
                    } else {
                        mTabIcon[0].setImageResource(R.drawable.tab_gy_checked);
                        mTabBtn[0].setText(getResources().getString(R.string.tab_01));
                    }
                }

            } else {
                // Unselected tabs get the grey label colour; with built-in icons the tab 0 label
                // is reset to its normal text, except in shield mode, where initViews renamed it.
                hideFragment(fragments[i]);
                mTabBtn[i].setTextColor(getResources().getColor(R.color.gg_99));
                if (isHaveTabIcon()) {
                    String[] changeTab = changeTab();
                    mLoader.displayImage(changeTab[i], mTabIcon[i]);
                } else {
                    mTabIcon[i].setImageResource(iconRes[i]);
                    if (!SpUtils.getString("shield").equals("1")) {
                        mTabBtn[0].setText(getResources().getString(R.string.tab_01));
                    }
                }
            }
        }
        // Remembered so the next call can tell a re-tap on tab 2 from a switch to it; it starts at
        // -1, so the first call never counts as a re-tap.
        previousTabIndex = index;
    }

    // Scales the tab's layout up to 1.1 times its size and back to 1, playing the two steps one
    // after the other.
    @SuppressLint("NewApi")
    private void showTabAnim(int index) {
        AnimatorSet set = new AnimatorSet(), up = new AnimatorSet(), down = new AnimatorSet();
        set.setDuration(200);
        up.playTogether(
                ObjectAnimator.ofFloat(mTablay[index], "scaleX", 1f, 1.1f),
                ObjectAnimator.ofFloat(mTablay[index], "scaleY", 1f, 1.1f));
        down.playTogether(
                ObjectAnimator.ofFloat(mTablay[index], "scaleX", 1.1f, 1f),
                ObjectAnimator.ofFloat(mTablay[index], "scaleY", 1.1f, 1f));
        set.playSequentially(up, down);
        set.start();
    }

    private int previousTabIndex = -1;

    /**
     * 切换到指定页签及其子页
     */
    public void runto(int tab, int childTab) {
        // showTab leaves mCurFragment at fragments[tab], so the checks below act on the fragment
        // just shown; fragments of any other type ignore childTab.
        showTab(tab);
        if (mCurFragment instanceof DiscoverFragmentMain2) {
            ((DiscoverFragmentMain2) mCurFragment).setPageCurrentItem(childTab);
        }
        if (mCurFragment instanceof NewsFragment) {
            ((NewsFragment) mCurFragment).setPageCurrentItem(childTab);
        }

    }

    // Starts the activity and then sends "com.and.go.show" with the tab and sub-page as strings.
    // The switch itself is done by the receiver registered in registerReceiver, because the start
    // intent carries no extras.
    public static void startrun(Context context, int tab, int childTab) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);

        LogUtils.getInstance().d("tab:" + tab + ",childTab:" + childTab);
        Intent showIntent = new Intent("com.and.go.show");
        showIntent.putExtra("index", "" + tab);
        showIntent.putExtra("indexItem", "" + childTab);
        context.sendBroadcast(showIntent);
    }

    @Override
    public void onClick(View v) {
        // The picture icon opens the publish screen with type "1", and the other publish icon with
        // type "2".
        switch (v.getId()) {
            case R.id.iv_dynamic_picture:
                PublishEventAct.start(this, "1",null); //发布动态
                break;
            case R.id.iv_dynamic_voide:
                PublishEventAct.start(this, "2",null);
                break;
        }
    }

    private MainPresenter mainPresenter;


    // Any login error reported by the presenter ends the session.
    @Override
    public void loginError() {
        onLogout();
    }

    private UpdateDialog updateDialog;

    @Override
    public void showNotice(NoticeBean bean) {
        // The local version name gets a "V" prefix, so the notice's version must carry the same
        // prefix to match. An empty or matching version shows a plain notice whose button opens
        // the target. A different version shows the update dialog, but only when both the force
        // value and the message are non-null.
        String version = bean.getVersion();
        String localVersionName = "V" + VersionUtils.getVersionName(this);
        if (StringUtils.isEmpty(version) || localVersionName.equals(version)) {
            final String url = "" + bean.getTarget();
            builder = new AlertDialog.Builder(this);
            noticeDialog = builder.setTitle("" + bean.getTitle())
                    .setMessage("" + bean.getMessgae())
                    .setPositiveButton("" + bean.getButton(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtils.openUrl(MainActivity.this, url);
                        }
                    })
                    .show();
        } else {
            if (bean.getForce() != null && bean.getMessgae() != null) {
                showUpdate(bean.getForce(), bean.getMessgae(), bean.getMode(), bean.getUrl());
            }
        }
    }

    private void showUpdate(String canCancel, String message, final String mode, final String url) {
        updateDialog = new UpdateDialog(this);
        updateDialog.setCanCancel(canCancel);
        updateDialog.setTvMessage(message);
        // Mode "0" first tries the app store page for this package; if starting that throws, for
        // example when no app handles the market scheme, the given url is opened instead, as in
        // the other modes.
        updateDialog.setClickItemListener(new UpdateDialog.ClickItemListener() {
            @Override
            public void ok() {
                if (mode.equals("0")) {
                    try {
                        Uri uri = Uri.parse("market://details?id=com.callero.luck");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } else {
                    // Any mode other than "0" goes straight to the given url.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
        updateDialog.show();
    }

    private HelloRecomdDialog helloDialog;

    // Receives each greeting list from the presenter, and a null list or a finishing activity
    // shows nothing. The dialog is built once and reused: a new list replaces the displayed one
    // while the dialog is open, while a closed dialog is shown again without taking the new list.
    @Override
    public void showHello(HelloResponse hello) {
        if (isFinishing()) {
            return;
        }
        if (hello != null) {
            if (helloDialog == null) {
                // chatList comes from loadChatList, which runs just before getHello in the daily
                // flow; the dialog receives it only when created.
                helloDialog = new HelloRecomdDialog(this, hello, chatList);
                helloDialog.setOnItemClick(new HelloRecomdDialog.OnItemClick() {
                    @Override
                    public void send(List<String> userids, String content) {
                        mainPresenter.sendHello(userids, content);
                        helloDialog.dismiss();
                    }

                    @Override
                    public void change() {
                        // Asks for another list, which comes back through showHello and, while the
                        // dialog is open, replaces its contents.
                        mainPresenter.getHello();
                    }
                });
                helloDialog.show();
            } else if (helloDialog.isShowing()) {
                helloDialog.changeList(hello);
            } else {
                helloDialog.show();
            }
        }
    }

    @Override
    public void sendHelloSuccess() {
        ToastUtils.showToast(this, "发送成功");
    }

    // The count must parse as an integer. A stored Isvip of "3" or "4" allows greetings while the
    // count is below 5, and any other value while it is below 2. Example: Isvip "3" with count "4"
    // fetches chat data, while count "5", or a non-member with "2", sets "is_hello" to false
    // instead.
    @Override
    public void getHelloCount(String count) {
        int freeNum = Integer.parseInt(count);
        if (SpUtils.getString("Isvip", "0").equals("3") || SpUtils.getString("Isvip", "0").equals("4")) {
            if (freeNum < 5) {
                mainPresenter.getChatData();
            } else {
                SpUtils.putBoolean("is_hello", false);
            }
        } else {
            if (freeNum < 2) {
                mainPresenter.getChatData();
            } else {
                SpUtils.putBoolean("is_hello", false);
            }
        }
    }

    private List<String> chatList;

    // Stores the list for the greeting dialog and then requests greetings, continuing the chain
    // getHelloCount, getChatData, this method, getHello and then showHello.
    @Override
    public void loadChatList(List<String> list) {
        chatList = list;
        mainPresenter.getHello();
    }

    /**
     * 隐藏Fragment
     *
     */
    private void hideFragment(TFragment f) {
        // A fragment that was never shown was never added, so there is nothing to hide.
        if (!f.isAdded()) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (!f.isHidden()) {
            ft.hide(f);
        }
        ft.commitAllowingStateLoss();
        // Executed at once so that isAdded and isHidden are current for the next tab in showTab's
        // loop.
        mFragmentManager.executePendingTransactions();
    }

    /**
     * 显示Fragment
     *
     */
    private void showFragment(TFragment f) {
        // Adds the fragment on first use. Later it only shows a hidden fragment and only then
        // calls onBaseRefresh, so showing a visible tab, or the first add, does not refresh it.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        if (!f.isAdded()) {
            ft.add(R.id.fragment_lay, f);
        }
        if (f.isHidden()) {
            ft.show(f);
            f.onBaseRefresh();
        }
        ft.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
        // Set after the transaction has run, so mCurFragment always refers to a fragment that has
        // been added.
        mCurFragment = f;
    }

    @Override
    public void back() {
        // Moves the task to the background instead of finishing, so the activity and its listeners
        // stay alive.
        moveTaskToBack(true);
    }

    @Override
    public void left() {
        // Forwarded to the current fragment; before the first showTab there is none, and the call
        // does nothing.
        if (mCurFragment != null) {
            mCurFragment.left();
        }
    }

    @Override
    public void right() {
        if (mCurFragment != null) {
            mCurFragment.right();
        }
    }

    @Override
    public void search() {
        if (mCurFragment != null) {
            mCurFragment.search();
        }
        // The base class still handles search after the fragment has.
        super.search();
    }

    // Plain start without extras; unlike startrun it does not change the tab.
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    private ImageLoaderHelper mLoader;
    // Static and set in onCreate; the incoming-message observer uses it for its toast.
    private static Context mContext;

    /**
     * 用户是否定义了TAB图标
     *
     * @return
     */
    public static boolean isHaveTabIcon() {
        // Only "tab1" is checked; a non-empty value switches all five tabs to the URL icons from
        // changeTab.
        if (StringUtils.isEmpty(SpUtils.getString("tab1"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 改变底部图标
     * 获取图片URL
     *
     */
    public String[] changeTab() {
        // Returns five entries in tab order, each being the stored "tabN" value passed through
        // f.a().h; showTab indexes the result by tab position.
        String changTab1 = SpUtils.getString("tab1");
        String changTab2 = SpUtils.getString("tab2");
        String changTab3 = SpUtils.getString("tab3");
        String changTab4 = SpUtils.getString("tab4");
        String changTab5 = SpUtils.getString("tab5");
        String[] imageUrl = new String[5];
        imageUrl[0] = f.a().h(changTab1);
        imageUrl[1] = f.a().h(changTab2);
        imageUrl[2] = f.a().h(changTab3);
        imageUrl[3] = f.a().h(changTab4);
        imageUrl[4] = f.a().h(changTab5);
        return imageUrl;
    }


    // Kept so onDestroy can dismiss the notice dialog.
    private AlertDialog.Builder builder;
    private AlertDialog noticeDialog;

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        // Each receiver is unregistered only if it was created; netBroadcastReceiver exists only
        // on Android 7.0 and later.
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (helloDialog != null && helloDialog.isShowing()) {
            helloDialog.dismiss();
        }
        helloDialog = null;
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = null;

        // 注销观察者
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        // Mirrors onCreate: the observers are removed by passing false, and the three
        // BroadcastHelper keys registered there are unregistered by the same names.
        registerAuthObservers(false);
        BroadcastHelper.getInstance(this).unregister("update_info");
        BroadcastHelper.getInstance(this).unregister("userinfo");
        BroadcastHelper.getInstance(this).unregister("loginYX");
        DialogHelper.dismissDialog();
        super.onDestroy();
        // Runs after super.onDestroy: the shared DownloadHelper is released and the analytics SDK
        // is notified.
        DownloadHelper.getInstance().release();
        MobclickAgent.onKillProcess(this);
    }

    // Only a change of state redraws tab 0, switching its icon and label between the back-to-top
    // and normal forms; showTab reads isBackTop on the next tap on tab 0.
    public void showBackTop(boolean backTop) {
        if (isBackTop != backTop) {
            isBackTop = backTop;

            //判断是否显示回顶部按钮
            if (isBackTop) {
                mTabIcon[0].setImageResource(R.drawable.tab_back);
                mTabBtn[0].setText("回顶部");
            } else {
                mTabIcon[0].setImageResource(R.drawable.tab_gy_checked);
                mTabBtn[0].setText(getResources().getString(R.string.tab_01));
            }
        }
    }

    // Click listener for one tab layout, created in initTab with that tab's position.
    class TabListener implements View.OnClickListener {

        int index;

        public TabListener(int index) {
            super();
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            LogUtils.getInstance().d("TabListener: " + index);
            // Before switching, tells the discover fragment at position 2, of either type, whether
            // its person page is on screen: true when tab 2 is tapped, false for any other tab.
            // Nothing is set while disPersonFragment is null.
            if (index == 2 && fragments[2] instanceof DiscoverFragmentMain2) {

                if (((DiscoverFragmentMain2) fragments[2]).disPersonFragment != null) {
                    ((DiscoverFragmentMain2) fragments[2]).disPersonFragment.isPageOnScreen = true;
                }
            } else if (fragments[2] instanceof DiscoverFragmentMain2) {

                if (((DiscoverFragmentMain2) fragments[2]).disPersonFragment != null) {
                    ((DiscoverFragmentMain2) fragments[2]).disPersonFragment.isPageOnScreen = false;
                }
            } else if (index == 2 && fragments[2] instanceof DiscoverFragmentOther) {

                if (((DiscoverFragmentOther) fragments[2]).disPersonFragment != null) {
                    ((DiscoverFragmentOther) fragments[2]).disPersonFragment.isPageOnScreen = true;
                }
            } else if (fragments[2] instanceof DiscoverFragmentOther) {

                if (((DiscoverFragmentOther) fragments[2]).disPersonFragment != null) {
                    ((DiscoverFragmentOther) fragments[2]).disPersonFragment.isPageOnScreen = false;
                }
            }
            // Every tab tap ends here, so a re-tap on tab 2 reaches the publish toggle in showTab.
            showTab(index);
        }

    }

}
