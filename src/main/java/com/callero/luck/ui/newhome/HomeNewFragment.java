/*
 * Shows a paged list of recommended users, as a two-column grid with a greeting dialog when the
 * "sex" argument is "1", otherwise as a single-column list offering audio and video calls.
 * initView builds the layout and initData then asks HomePushPresenter for page 0, with greeting
 * phrases taken from a cached JSON preference or fetched through the presenter. The presenter
 * answers through loadPush, loadChatList and showError, which fill the shared lists and end the
 * refresh or load-more that onRefresh or onLoadMore started. Greetings and calls are gated on
 * values read through SpUtils (sex, VIP status, message counter, mute flag, coin figures). A
 * scroll listener tells a parent HomeFragment whether to offer a back-to-top control, and goTop
 * scrolls to the start.
 */
package com.callero.luck.ui.newhome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.callero.luck.R;
import com.callero.luck.DbManager;
import com.callero.luck.b.f;
import com.callero.luck.b.SpUtils;
import com.callero.luck.bean.response.HomePushResponse;
import com.callero.luck.database.Entity.SystemBean;
import com.callero.luck.ui.discover.view.SmartFragment;
import com.callero.luck.ui.newhome.adapter.HomeNewBoyAdapter;
import com.callero.luck.ui.newhome.adapter.HomeNewGirlAdapter;
import com.callero.luck.ui.newhome.presenter.HomePushPresenter;
import com.callero.luck.ui.newhome.view.HomePushView;
import com.callero.luck.utils.ToastUtils;
import com.callero.luck.utils.StringUtils;
import com.callero.luck.wdiget.dialog.DialogHelper;
import com.callero.luck.wdiget.dialog.PersonHiDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HomeNewFragment extends SmartFragment implements HomePushView {

    /**
     * Index of the page last requested; onRefresh sets it to 0 and onLoadMore adds 1 before each
     * getPushList call.
     */
    private int page = 0;
    /**
     * Read from the arguments in initView; "1" selects the grid and greeting branch, any other
     * value the list and call branch.
     */
    private String sex;
    private RecyclerView recycler;
    private HomeNewGirlAdapter girlAdapter;
    /**
     * loadPush fills girlList and boyList with the same items, and only the list whose adapter is
     * attached is shown.
     */
    private List<HomePushResponse.ListBean> girlList;
    private List<HomePushResponse.ListBean> boyList;
    private LinearLayout llEmpty;
    private HomeNewBoyAdapter boyAdapter;
    private HomePushPresenter mPresenter;
    /**
     * Set only by onRefresh and onLoadMore, so it stays null after the first automatic load, and
     * every use checks for null.
     */
    private RefreshLayout refreshLayout;
    private ImageView ivStatus;
    private PersonHiDialog hiDialog;
    /**
     * Greeting phrases handed to each PersonHiDialog; created in initData and only appended to
     * afterwards.
     */
    private List<String> chatList;
    /**
     * Holds the manager chosen in initView, so the scroll listener can pick its threshold by type
     * and goTop can scroll it.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * initView calls equals on the "sex" value, so the fragment must be created with a non-null
     * sex through this method.
     */
    public static HomeNewFragment newInstance(String sex) {
        HomeNewFragment fragment = new HomeNewFragment();
        Bundle args = new Bundle();
        args.putString("sex", sex);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        // initView runs first so that sex, both lists and the adapters exist before initData
        // starts the request whose answer loadPush writes into them.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        mPresenter = new HomePushPresenter(this);
        // The "new" list is requested at page 0; the answer arrives in loadPush.
        mPresenter.getPushList("new", page);

        chatList = new ArrayList<>();
        // The cached value is a JSON object, and each key's value becomes one phrase in key order,
        // so {"a":"hello","b":"hi"} yields ["hello", "hi"].
        String chat_hi = SpUtils.getString("key_chat_chat_hi");
        if (!StringUtils.isEmpty(chat_hi)){
            try {
                JSONObject jsonObject = new JSONObject(chat_hi);
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String item = jsonObject.optString((String) keys.next());
                    chatList.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // The presenter is asked only when nothing is cached; its result is appended in
            // loadChatList.
            mPresenter.getChatList();
        }
    }

    private void initView(View v) {
        sex = getArguments().getString("sex");
        girlList = new ArrayList<>();
        boyList = new ArrayList<>();
        recycler = v.findViewById(R.id.recycler);
        llEmpty = v.findViewById(R.id.ll_empty);
        ivStatus = v.findViewById(R.id.iv_status);

        // "1" gives a two-column grid whose items open a greeting dialog.
        if (sex.equals("1")) { // 女生
            layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(layoutManager);
            girlAdapter = new HomeNewGirlAdapter(getContext(), girlList);
            recycler.setAdapter(girlAdapter);
            girlAdapter.setHiListener(new HomeNewGirlAdapter.HiListener() {
                @Override
                public void hi(HomePushResponse.ListBean bean) {
                    // A new dialog is built for each tap and kept in hiDialog so onDestroyView can
                    // dismiss it.
                    hiDialog = new PersonHiDialog(getContext(), chatList, bean.getNickname(), bean.getIcon());
                    hiDialog.setOnItemClick(new PersonHiDialog.OnItemClick() {
                        @Override
                        public void send(String msg) {
                            // The phrase picked in the dialog is sent to the tapped user.
                            sendHiMessage(bean.getUserid(), msg);
                        }
                    });
                    hiDialog.show();
                }
            });
        } else {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(layoutManager);
            boyAdapter = new HomeNewBoyAdapter(getContext(), boyList);
            recycler.setAdapter(boyAdapter);
            boyAdapter.setCallListener(new HomeNewBoyAdapter.PhoneCall() {
                @Override
                public void audioCall(HomePushResponse.ListBean bean) {
                    f.a().a(bean.getUserid(), "0", bean.getVorates(),
                            "0", bean.getVirates(), bean.getSex(), bean.getWealth());
                    // Call targets are the user id prefixed with "bingo", the same account form
                    // sendHiMessage uses; audio passes the Vorates field as price.
                    doAudio("bingo"+bean.getUserid(), bean.getVorates());
                }

                @Override
                public void videoCall(HomePushResponse.ListBean bean) {
                    f.a().a(bean.getUserid(), "0", bean.getVorates(),
                            "0", bean.getVirates(), bean.getSex(), bean.getWealth());
                    // Video passes the Virates field as price.
                    doVideo("bingo"+bean.getUserid(), bean.getVirates());
                }
            });
        }

        // 滚动停止或拖动时，按最后可见位置切换"回到顶部"
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /*滚动类型*/
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Idle and drag update the back-to-top state; the check runs on each of these
                // state changes.
                switch (newState) {
                    // A fling (settling) is ignored until it comes to rest.
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (layoutManager instanceof GridLayoutManager) {
                            // 返回最后一个可见子项的位置
                            int lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                            // Grid threshold is position 8: a last visible position of 9 shows
                            // back-to-top, 8 or less hides it.
                            if (lastVisibleItem > 8) {
                                // Only a parent of type HomeFragment is told; under any other
                                // parent the listener does nothing.
                                Fragment pFragment = getParentFragment();
                                if (pFragment instanceof HomeFragment) {
                                    ((HomeFragment) pFragment).isBackTop(true);
                                }
                            } else {
                                Fragment pFragment = getParentFragment();
                                if (pFragment instanceof HomeFragment) {
                                    ((HomeFragment) pFragment).isBackTop(false);
                                }
                            }
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            // 返回最后一个可见子项的位置
                            int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                            // The single-column list uses the lower threshold 4, so position 5
                            // shows back-to-top and 4 hides it.
                            if (lastVisibleItem > 4) {
                                Fragment pFragment = getParentFragment();
                                if (pFragment instanceof HomeFragment) {
                                    ((HomeFragment) pFragment).isBackTop(true);
                                }
                            } else {
                                Fragment pFragment = getParentFragment();
                                if (pFragment instanceof HomeFragment) {
                                    ((HomeFragment) pFragment).isBackTop(false);
                                }
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            /*滚动中*/
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void sendHiMessage(String userid, String msg) {
        // The message is built before the checks so a blocked send can mark it as failed; a
        // blocked message is never handed to MsgService.
        IMMessage imMessage = MessageBuilder.createTextMessage("bingo" + userid, SessionTypeEnum.P2P, msg);
        // The free-message quota applies only when SpUtils.getString("sex") is "2". Values "1" to "4" for Isvip
        // reset the counter, and a level of 3 or more skips it.
        if (SpUtils.getString("sex").equals("2")) {
            String isvip = SpUtils.getString("Isvip");
            SystemBean systemBean = DbManager.getInstance().getSystemBean();
            if ("1".equals(isvip) || "2".equals(isvip) || "3".equals(isvip) || "4".equals(isvip)) {
                SpUtils.putString("chat", "0");
            } else {
                // "level" must hold an integer string here, as Integer.parseInt throws on anything
                // else.
                if (Integer.parseInt(SpUtils.getString("level")) < 3) {
                    int chat = Integer.parseInt(SpUtils.getString("chat", "0"));
                    // A chattime of 0 means no cap; with chattime 5, a counter of 5 blocks the
                    // send, while 4 becomes 5 and the send goes on.
                    if (systemBean != null && (systemBean.getChattime() != 0 && chat >= systemBean.getChattime())) {
                        imMessage.setStatus(MsgStatusEnum.fail);
                        ToastUtils.getInstance().show(getContext(), "免费条目达到上限");
                        return;
                    }
                    chat += 1;
                    // The counter is saved before the mute check below, so a send stopped by the
                    // mute still counts toward the quota.
                    SpUtils.putString("chat", chat + "");
                }
            }
        }

        // A "chatstatus" of "1" blocks every send and shows the stored "chatforbid" text, or a
        // default notice when it is empty.
        if ("1".equals(SpUtils.getString("chatstatus"))) {
            imMessage.setStatus(MsgStatusEnum.fail);
            String chatforbid = SpUtils.getString("chatforbid", "");
            if ("".equals(chatforbid)) {
                ToastUtils.showToast(getContext(), "违规被禁言，解禁去在线客服！");
            } else {
                ToastUtils.showToast(getContext(), chatforbid);
            }
            return;
        }
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
        // Success is reported right after sendMessage returns, without waiting for a delivery
        // result.
        ToastUtils.getInstance().show(getContext(), "发送成功");
    }

    // 视频通话
    private void doVideo(String to, String price) {
        // Both call types are refused when the stored "sex" equals the stored "chatuser_sex".
        if (SpUtils.getString("sex").equals(SpUtils.getString("chatuser_sex"))) {
            ToastUtils.showToast(getContext(), "抱歉，同性不允许音视频通话");
            return;
        }
        if (SpUtils.getString("sex").equals("1")) {
            // When the caller's sex is "1", the call goes ahead only if "chatuser_money" is
            // strictly greater than the stored "Virates"; both must parse as floats.
            if (Float.parseFloat(SpUtils.getString("chatuser_money")) > Float.parseFloat(SpUtils.getString("Virates"))) {
                AVChatKit.outgoingCall(getActivity(), to, UserInfoHelper.getUserDisplayName(to),
                        AVChatType.VIDEO.getValue(), 1);
            } else {
                ToastUtils.showToast(getActivity(), "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        } else {
            // 当前拥有金币
            float golds = Float.parseFloat(f.a().g());
            // 需要花费金币
            int cost = 10;
            try {
                // A price that is not an integer string, such as "12.5" or empty, leaves the
                // default cost of 10.
                cost = Integer.parseInt(price);
            } catch (NumberFormatException e) {
            }

            // A cost of 0 places the call with no balance check.
            if (cost == 0) {
                // 免费通话
                AVChatKit.outgoingCall(getActivity(), to,
                        UserInfoHelper.getUserDisplayName(to),
                        AVChatType.VIDEO.getValue(), 1);
            } else {
                // Float division, so more than twice the cost is needed: 25 coins at cost 10 gives
                // 2.5 and calls, while 20 gives 2.0 and opens the pay dialog.
                if (golds / cost > 2) {
                    AVChatKit.outgoingCall(getActivity(), to, UserInfoHelper.getUserDisplayName(to),
                            AVChatType.VIDEO.getValue(), 1);
                } else {
                    // The pay dialog is given twice the cost, matching the balance the check above
                    // requires.
                    DialogHelper.showPayDialog(getActivity(), cost * 2,
                            "抱歉！您的金币不足需要充值金币才能与对方视频聊天哦！",
                            new DialogHelper.DialogPayListener() {
                                @Override
                                public void payShowExg(String msg) {
                                    ToastUtils.showToast(getContext(), msg);
                                }

                                @Override
                                public void paySuccess() {
                                }
                            });
                }
            }
        }
    }

    /**
     * 点击语音
     *
     * @param friendID String ID
     * @param price 价格
     */
    private void doAudio(String friendID, String price) {
        if (SpUtils.getString("sex").equals(SpUtils.getString("chatuser_sex"))) {
            ToastUtils.showToast(getContext(), "抱歉，同性不允许音视频通话");
            return;
        }
        if (SpUtils.getString("sex").equals("1")) {
            // Same rule as video but against the stored "Vorates".
            if (Float.parseFloat(SpUtils.getString("chatuser_money")) > Float.parseFloat(SpUtils.getString("Vorates"))) {
                AVChatKit.outgoingCall(getActivity(), friendID,
                        UserInfoHelper.getUserDisplayName(friendID),
                        AVChatType.AUDIO.getValue(), 1);
            } else {
                ToastUtils.showToast(getActivity(), "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        } else {
            // 当前拥有金币
            float golds = Float.parseFloat(f.a().g());
            // 需要花费金币
            int cost = 5;
            try {
                // A price that does not parse as an integer leaves the default cost of 5.
                cost = Integer.parseInt(price);
            } catch (NumberFormatException e) {
            }

            if (cost == 0) {// 免费通话
                AVChatKit.outgoingCall(getActivity(), friendID,
                        UserInfoHelper.getUserDisplayName(friendID),
                        AVChatType.AUDIO.getValue(), 1);
            } else {
                // Audio needs only strictly more than one cost: 6 coins at cost 5 calls, while 5
                // coins opens the pay dialog for 5.
                if (golds > cost) {
                    AVChatKit.outgoingCall(getActivity(), friendID,
                            UserInfoHelper.getUserDisplayName(friendID),
                            AVChatType.AUDIO.getValue(), 1);
                } else {
                    DialogHelper.showPayDialog(getActivity(), cost,
                            "抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！", new DialogHelper.DialogPayListener() {
                                @Override
                                public void payShowExg(String msg) {
                                    ToastUtils.showToast(getContext(), msg);
                                }

                                @Override
                                public void paySuccess() {
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The layout is kept so the presenter callbacks can end this refresh later.
        this.refreshLayout = refreshLayout;
        // Page 0 makes loadPush replace the lists rather than append to them.
        page = 0;
        mPresenter.getPushList("new", page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // The page is advanced before the request, and showError leaves it advanced, so the next
        // load-more asks for the page after it.
        page += 1;
        mPresenter.getPushList("new", page);
    }

    @Override
    public void showError(String error) {
        // Both the refresh and the load-more are finished because this callback cannot tell which
        // one was in progress.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        ToastUtils.showToast(getContext(), error);
    }

    @Override
    public void loadPush(int page, HomePushResponse bean) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        // The page passed back by the presenter is used here, not the field, to decide whether to
        // clear the lists.
        if (page == 0) {
            girlList.clear();
            boyList.clear();
        }
        List<HomePushResponse.ListBean> list = bean.getList();
        // A null or empty page marks no more data; if it was page 0, the lists are now empty and
        // the empty view is shown.
        if (list != null && list.size() > 0) {
            girlList.addAll(list);
            boyList.addAll(list);
        } else {
            if (refreshLayout != null) {
                refreshLayout.setNoMoreData(true);
            }
        }
        // Only the adapter attached in initView is notified and decides the empty view, though
        // both lists were updated.
        if (sex.equals("1")) {
            girlAdapter.notifyDataSetChanged();
            if (girlList.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llEmpty.setVisibility(View.GONE);
            }
        } else {
            boyAdapter.notifyDataSetChanged();
            if (boyList.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadChatList(List<String> chatlist) {
        // A null result is ignored; phrases are appended, so any already in the list stay.
        if (chatlist != null) {
            chatList.addAll(chatlist);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The greeting dialog is dismissed so it does not stay on screen after the fragment's view
        // is gone.
        if (hiDialog != null && hiDialog.isShowing()) {
            hiDialog.dismiss();
        }
        // Any OkGo request tagged with this fragment is cancelled when the view is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void goTop() {
        // layoutManager is null only before initView has run.
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }
}
