/*
 * Shows recommended videos in a pull-to-refresh list, two videos per row. The presenter delivers
 * each page to loadListData, which appends it to the flat list mList; getParseData then regroups
 * mList into rows in videoList, and that is what the adapter displays. The total delivered with
 * each page decides when load-more stops. showCache fills the same lists from the response cached
 * under "gy_video" when it is available.
 */
package com.callero.luck.ui.recommend.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.callero.luck.R;
import com.callero.luck.b.CacheManager;
import com.callero.luck.b.PrefUtils;
import com.callero.luck.bean.response.RecommVideoResopnse;
import com.callero.luck.ui.discover.view.SmartFragment;
import com.callero.luck.ui.guoYuan.bean.ManVideo;
import com.callero.luck.ui.recommend.adapter.RecommendVideoAdapter;
import com.callero.luck.ui.recommend.presenter.IRecomVideoView;
import com.callero.luck.ui.recommend.presenter.RecommendVideoPresenter;
import com.callero.luck.wdiget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends SmartFragment implements
        IRecomVideoView, XListView.IXListViewListener {
    private XListView listView;
    private List<ManVideo> mList;
    /**
     * Rows of at most two videos, always rebuilt from mList by getParseData rather than edited
     * directly.
     */
    private List<List<ManVideo>> videoList;
    private Context mContext;
    private RecommendVideoAdapter adapter;
    private RecommendVideoPresenter mPresenter;
    private int currentPage;
    /**
     * Starts at 100 so load-more is allowed before the first response arrives; loadListData then
     * replaces it.
     */
    private int total = 100;
    private CacheManager cache;
    private RelativeLayout empty_layout;
    private TextView nav_tv_title;
    private RelativeLayout meg_tab_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.frg_home_guoyuan_men, container,
                false);
        mPresenter = new RecommendVideoPresenter(getActivity(), this);
        cache = CacheManager.getInstance(getActivity());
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
    }

    private void initView(View v) {
        meg_tab_title = v.findViewById(R.id.meg_tab_title);
        nav_tv_title = v.findViewById(R.id.nav_tv_title);
        if ("1".equals(PrefUtils.get("shield"))) {
            meg_tab_title.setVisibility(View.VISIBLE);
            nav_tv_title.setText("视频");
        } else {
            meg_tab_title.setVisibility(View.GONE);
        }
        empty_layout = (RelativeLayout) v.findViewById(R.id.empty_layout);
        mList = new ArrayList<ManVideo>();
        videoList = new ArrayList<List<ManVideo>>();
        // The adapter starts with videoList, and loadListData and showCache pass it again through
        // setList after each regrouping.
        adapter = new RecommendVideoAdapter(getActivity(), videoList);
        listView = (XListView) v.findViewById(R.id.gy_list);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    private void showEmptyLayout() {
        // The empty view depends on the flat list mList, not on the grouped rows.
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        currentPage = 0;
        mPresenter.loadDate(currentPage);
    }

    // 每两个视频分为一行
    private void getParseData() {
        // When mList is empty, videoList is left as it is; loadListData clears it separately for
        // page 0.
        if (mList != null && mList.size() > 0) {
            videoList.clear();
            List<ManVideo> videos = new ArrayList<ManVideo>();
            for (int i = 0; i < mList.size(); i++) {
                // For 5 videos, the rows become [0,1], [2,3] and [4]: a full row is closed before
                // the next item is added, and the last row is closed at i == size - 1 even with a
                // single item in it.
                if (videos.size() == 2) {
                    videoList.add(videos);
                    videos = new ArrayList<ManVideo>();
                }
                videos.add(mList.get(i));
                if (i == mList.size() - 1) {
                    videoList.add(videos);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        mPresenter.loadDate(0);
        listView.setPullLoadEnable(true);
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // For total 45, currentPage 1 gives 40 < 45, so page 2 is requested; at currentPage 2, 60
        // >= 45 turns load-more off.
        if (total <= (currentPage + 1) * 20) {
            listView.setPullLoadEnable(false);
            return;
        }
        // currentPage is advanced before the response arrives; loadListData later overwrites it
        // with the page the presenter reports.
        currentPage++;
        mPresenter.loadDate(currentPage);
        onLoad();
    }

    @Override
    public void showError(String error) {
        showEmptyLayout();
    }

    @Override
    public void loadListData(int currentPage, List<ManVideo> mlList, int total) {
        this.currentPage = currentPage;
        // total is replaced on every page, so a changed server total moves the load-more cutoff.
        this.total = total;
        if (currentPage == 0) {
            mList.clear();
            videoList.clear();
        }
        // Later pages are appended to mList; the rows are then rebuilt from the whole list, not
        // just the new items.
        mList.addAll(mlList);
        getParseData();
        adapter.setList(videoList);
        showEmptyLayout();
    }

    @Override
    public void showCache() {
        mList.clear();
        RecommVideoResopnse response = null;
        try {
            // Any exception while loading or casting the "gy_video" entry leaves response null,
            // which is handled like having no cache.
            response = (RecommVideoResopnse) cache.load("gy_video");
        } catch (Exception e) {

        }
        if (response == null) {
            showEmptyLayout();
            PrefUtils.put(PrefUtils.KEY_VIDEO_LIST, "");
        } else {
            List<ManVideo> cachedList = response.getList();
            if (cachedList != null && cachedList.size() > 0) {
                // Cached videos go through the same two-per-row grouping as live pages before
                // reaching the adapter.
                mList.addAll(cachedList);
                getParseData();
                adapter.setList(videoList);
            } else {
                showEmptyLayout();
                PrefUtils.put(PrefUtils.KEY_VIDEO_LIST, "");
            }
        }
    }

}
