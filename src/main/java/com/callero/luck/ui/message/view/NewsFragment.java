/*
 * Messages tab: a three-page ViewPager showing recent IM conversations, then nicknames fetched
 * from FOLLOW_LIST and FANS_LIST. Each page's ListView is created on demand but bound to one
 * long-lived ArrayAdapter from adapters. A refresh therefore fills a page whether or not it is on
 * screen. onResume calls onBaseRefresh, which rebuilds all three pages. A receive-message
 * observer, registered in onCreateView and removed in onDestroyView, rebuilds the conversation
 * page. setPageCurrentItem may run before the view exists; the page is stored and applied in
 * onCreateView.
 */
package com.callero.luck.ui.message.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The news tab: a pager of the received IM conversations (a tap opens the chat), the people I follow, my fans. */
public class NewsFragment extends TFragment {
    private static final String[] TITLES = {"消息", "关注", "粉丝"};
    /**
     * Parallel to TITLES; index 0 is null because conversations come from the local IM store, and
     * onBaseRefresh starts its loop at 1.
     */
    private static final String[] URLS = {null, ApiUrls.FOLLOW_LIST, ApiUrls.FANS_LIST};
    private final List<ArrayAdapter<String>> adapters = new ArrayList<>();
    /**
     * Kept in the same order as the rows of adapters.get(0), so tapping row i opens
     * accounts.get(i); showMessages clears and refills both together.
     */
    private final List<String> accounts = new ArrayList<>();
    /**
     * The received messages are ignored; the whole recent-contact list is reread.
     */
    private final Observer<List<IMMessage>> observer = messages -> showMessages();
    private ViewPager pager;
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields outlive the view, so without the clear a second onCreateView would leave the
        // old adapters at indexes 0 to 2 and add unused new ones.
        adapters.clear();
        for (int i = 0; i < 3; i++) adapters.add(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1));
        pager = new ViewPager(getContext());
        // The PagerTabStrip is pinned to the top at wrap-content height and shows getPageTitle.
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;
        pager.addView(new PagerTabStrip(getContext()), lp);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the ListView itself as the page object, so identity is
                // the match.
                return view == o;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                ListView list = new ListView(getContext());
                list.setAdapter(adapters.get(position));
                if (position == 0) {
                    // Only the conversation page opens a chat; follow and fan rows have no click
                    // action.
                    list.setOnItemClickListener((p, v, i, id) -> SessionHelper.startP2PSession(getActivity(), accounts.get(i)));
                }
                parent.addView(list);
                return list;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object o) {
                parent.removeView((View) o);
            }
        });
        pager.setCurrentItem(page);
        // The same observer instance must be passed with false in onDestroyView to unregister it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);
        return pager;
    }

    @Override
    public void onResume() {
        super.onResume();
        onBaseRefresh();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, false);
        super.onDestroyView();
    }

    @Override
    public void onBaseRefresh() {
        showMessages();
        for (int i = 1; i < 3; i++) {
            final ArrayAdapter<String> adapter = adapters.get(i);
            // The adapter is captured per iteration, so each response fills its own page even if
            // the answers arrive out of order.
            HttpClient.getInstance().request(this, URLS[i], new JSONObject(), new HttpCallback() {
                @Override
                protected void onSuccess(String data) {
                    // Expects an object whose "list" array holds objects with a "nickname".
                    JSONArray list = JSON.parseObject(data).getJSONArray("list");
                    // Cleared only on success; after an error the previous names stay.
                    adapter.clear();
                    for (int j = 0; j < list.size(); j++) adapter.add(list.getJSONObject(j).getString("nickname"));
                }

                @Override
                protected void onError(String err) {
                }

                @Override
                protected void onCache(String data) {
                }
            });
        }
    }

    private void showMessages() {
        ArrayAdapter<String> adapter = adapters.get(0);
        adapter.clear();
        accounts.clear();
        for (RecentContact c : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            accounts.add(c.getContactId());
            // For contact "abc", content "hi" and 3 unread messages the row is "abc：hi（3）"; with 0
            // unread the parenthesis is omitted.
            adapter.add(c.getContactId() + "：" + c.getContent() + (c.getUnreadCount() > 0 ? "（" + c.getUnreadCount() + "）" : ""));
        }
    }

    public void setPageCurrentItem(int item) {
        page = item;
        // Before onCreateView pager is null; the stored page is applied there.
        if (pager != null) pager.setCurrentItem(item);
    }
}
