/*
 * Shows recommended people in a pull-to-refresh list, with paging and voice playback. The
 * presenter loads pages by index; loadProducts merges each page into mList, skipping user ids
 * already seen, and saves the response to CacheManager, while showCache rebuilds the list from
 * that saved response. The total reported by the response decides when load-more is turned off.
 * Play and stop buttons in the adapter go through mHandler and share a single MediaPlayer in mp,
 * which is released on pause, on stop and in onDestroy.
 */
package com.callero.luck.ui.recommend.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.callero.luck.R;
import com.callero.luck.b.CacheKeys;
import com.callero.luck.b.CacheManager;
import com.callero.luck.b.PositionClickListener;
import com.callero.luck.b.PrefUtils;
import com.callero.luck.bean.CardInfo;
import com.callero.luck.bean.response.CardPersonResponse;
import com.callero.luck.ui.recommend.adapter.RecommendPersonAdapter;
import com.callero.luck.ui.recommend.presenter.IRecomPersonView;
import com.callero.luck.ui.recommend.presenter.RecommendPersonPresenter;
import com.callero.luck.ui.user.view.person.PersonActivity;
import com.callero.luck.wdiget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class PersonFragment extends TFragment implements IRecomPersonView,
        XListView.IXListViewListener {
    private XListView xList;
    private RecommendPersonAdapter adapter;
    private List<CardInfo> mList;
    private Context mContext;
    /**
     * Holds at most one player at a time and is null when none exists; loadMedia, the stop button,
     * onPause and onDestroy all read and reset it.
     */
    private MediaPlayer mp;
    private RecommendPersonPresenter mPresenter;
    private CacheManager cache;
    private int currentPage;
    /**
     * Starts at 100 so load-more is allowed before the first response; loadProducts replaces it
     * with the server's total.
     */
    private int total = 100;
    private RelativeLayout empty_layout, meg_tab_title;
    private TextView nav_tv_title;
    /**
     * User ids already present in mList, used to skip duplicate people across pages.
     */
    private List<String> userIdList;

    /**
     * handleMessage does nothing; the handler is only used to post play and stop Runnables to the
     * looper of the thread that created the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.frg_home_guoyuan_men, container,
                false);
        mPresenter = new RecommendPersonPresenter(getActivity(), this);
        cache = CacheManager.getInstance(getActivity());
        mList = new ArrayList<CardInfo>();
        userIdList = new ArrayList<>();
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is currently playing is torn down here; one that is not playing stays
        // in mp until loadMedia or onDestroy releases it.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    private void initView(View v) {
        meg_tab_title = v.findViewById(R.id.meg_tab_title);
        nav_tv_title = v.findViewById(R.id.nav_tv_title);
        // When the "shield" preference equals "1", the title bar is shown with the text 推荐; any
        // other value, including null, hides it.
        if ("1".equals(PrefUtils.get("shield"))) {
            meg_tab_title.setVisibility(View.VISIBLE);
            nav_tv_title.setText("推荐");
        } else {
            meg_tab_title.setVisibility(View.GONE);
        }
        empty_layout = (RelativeLayout) v.findViewById(R.id.empty_layout);
        adapter = new RecommendPersonAdapter(getActivity(),false,0);
        adapter.setMediaPlayClickListener(new PositionClickListener() {
            @Override
            public void onClick(View btn, final int position) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 播放音乐
                        adapter.setShow(true, position);
                        // The play indicator is already switched on at this point; loadMedia turns
                        // it off again only if setting up the player throws.
                        loadMedia(position);
                    }
                });
            }
        });
        adapter.setMediaStopClickListener(new PositionClickListener() {
            @Override
            public void onClick(View btn, final int position) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 停止播放
                        if (mp != null) {
                            // pause is skipped when not playing, but stop and release still run on
                            // any existing player.
                            if (mp.isPlaying()) {
                                mp.pause();
                            }
                            mp.stop();
                            mp.release();
                            // Clearing mp lets later loadMedia, onPause and onDestroy calls see
                            // that no player exists.
                            mp = null;
                            adapter.setShow(false, position);
                        }

                    }
                });
            }
        });
        xList = (XListView) v.findViewById(R.id.gy_list);
        xList.setAdapter(adapter);
        xList.setXListViewListener(this);
        xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 列表头占一个位置
                if (position < 1 || position - 1 >= mList.size())
                    return;
                // For example, position 1 opens mList.get(0).
                PersonActivity.startPersonInfoAct(mContext, mList.get(position - 1).getUserid());
            }
        });
        xList.setPullRefreshEnable(true);
        xList.setPullLoadEnable(true);
    }

    private void showEmptyLayout() {
        // The empty view is visible exactly when mList has no entries.
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        currentPage = 0;
        // Each request passes PrefUtils.KEY_PERSON_LIST together with the page index.
        mPresenter.loadDate(currentPage, PrefUtils.KEY_PERSON_LIST);
    }

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        if (mp != null) {
            mp.release();
        }
        // Dropping queued callbacks stops a pending play or stop Runnable from touching mp after
        // the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void onLoad() {
        xList.stopRefresh();
        xList.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Requests page 0; when it arrives, loadProducts clears mList and userIdList before
        // refilling them.
        mPresenter.loadDate(0, PrefUtils.KEY_PERSON_LIST);
        xList.setPullLoadEnable(true);
        // The refresh indicator stops right away rather than waiting for the response.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Assumes 20 items per page. For total 45, currentPage 1 ends at 40 < 45, so page 2 is
        // requested; currentPage 2 ends at 60 and disables load-more.
        if ((currentPage + 1) * 20 >= total) {
            // Returning here leaves currentPage unchanged and sends no request.
            xList.setPullLoadEnable(false);
            return;
        }
        // The indicator is stopped before the page index is advanced and the next page is
        // requested.
        onLoad();
        currentPage++;
        mPresenter.loadDate(currentPage, PrefUtils.KEY_PERSON_LIST);
    }

    /**
     * The previous player, playing or not, is torn down first, so only one player exists at a time.
     */
    public void loadMedia(int position) {
        try {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.pause();
                    mp.stop();
                }
                mp.release();
                mp = null;
            }
            // The URL is read from preferences under "VOCIE_" plus the row position, so it depends
            // on that entry having been stored for the same position.
            String url = PrefUtils.get("VOCIE_" + position);
            mp = new MediaPlayer();
            mp.setDataSource(url);
            // prepareAsync returns before the player is ready, so playback starts in the
            // OnPreparedListener, not on this line.
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while setting up the player turns the row's play indicator back off.
            adapter.setShow(false, position);
        }
    }

    @Override
    public void showError(String error) {
        // Errors leave the list as it is and only refresh the empty view.
        showEmptyLayout();
    }

    @Override
    public void loadProducts(int currentPage, CardPersonResponse response) {
        // The page number is taken from the response, so a later onLoadMore counts on from the
        // page actually delivered.
        this.currentPage = currentPage;
        if (response != null) {
            if (currentPage == 0) {
                // Page 0 replaces everything, so the duplicate check starts over together with the
                // list.
                userIdList.clear();
                mList.clear();
            }
            // If getTotal throws, count stays 0, which turns off the next load-more because any
            // (currentPage + 1) * 20 >= 0.
            int count = 0;
            try {
                // If getTotal fails, count stays 0, which disables the next load-more (any
                // (currentPage + 1) * 20 >= 0).
                count = response.getTotal();
            } catch (Exception e) {
            }
            total = count;
            List<CardInfo> list = response.getList();
            if (list != null) {
                // The first occurrence of each user id is kept; a later card with the same id is
                // not added.
                for (CardInfo recommend : list) {
                    if (!userIdList.contains(recommend.getUserid())) {
                        userIdList.add(recommend.getUserid());
                        mList.add(recommend);
                    } else {
                        // remove uses CardInfo's equals with the incoming object, so an existing
                        // element is removed only if it compares equal to it.
                        mList.remove(recommend);
                    }
                }
            }
            adapter.setList(mList);
            showEmptyLayout();
            // The whole response is saved under the same CacheKeys.PERSON key on every load, and
            // showCache reads it back.
            cache.save(CacheKeys.PERSON, response);
        } else {
            // A null response turns off load-more and only updates the empty view; mList is left
            // unchanged.
            xList.setPullLoadEnable(false);
            showEmptyLayout();
        }
    }

    @Override
    public void showCache() {
        // The list is rebuilt from scratch, so nothing from earlier loads is left mixed in with
        // the cached cards.
        mList.clear();
        userIdList.clear();
        CardPersonResponse response = null;
        try {
            // A failed load or cast leaves response null, which is handled like having no cache.
            response = (CardPersonResponse) cache.load(CacheKeys.PERSON);
        } catch (Exception e) {

        }
        if (response == null) {
            showEmptyLayout();
            // With nothing cached, the KEY_PERSON_LIST preference is reset to an empty string.
            PrefUtils.put(PrefUtils.KEY_PERSON_LIST, "");
        } else {
            List<CardInfo> list = response.getList();
            if (list != null) {
                for (CardInfo recommend : list) {
                    if (!userIdList.contains(recommend.getUserid())) {
                        userIdList.add(recommend.getUserid());
                        mList.add(recommend);
                    } else {
                        mList.remove(recommend);
                    }
                }
                // The cached cards go through the same duplicate filter as live pages.
                adapter.setList(mList);
            } else {
                showEmptyLayout();
                PrefUtils.put(PrefUtils.KEY_PERSON_LIST, "");
            }
        }
    }

}
