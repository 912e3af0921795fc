/*
 * Shows a paged two-column staggered grid of people whose sex is the opposite of the stored user
 * sex, with pull-to-refresh and load-more. onCreateView runs initView before loadData because the
 * request callbacks use refreshLayout, mList and adapter. The listener and the callbacks share
 * currentPage: refresh resets it to 0, load-more raises it, and a failure steps it back. A
 * non-empty first-page response replaces the list, and later pages append to it.
 */
package com.callero.luck.ui.luck;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.callero.luck.R;
import com.callero.luck.b.SpUtils;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.bean.response.DisPersonResponse;
import com.callero.luck.net.NetCallback;
import com.callero.luck.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckPersonFragment extends TFragment {


    private RecyclerView recycler;
    /**
     * Created once in initView and shared by reference with adapter. Every change must be followed
     * by a notify call on adapter.
     */
    private List<DisPersonResponse.PersonBean> mList;
    private LuckPersonAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Zero-based page counter, sent as the offset. It starts at the field default 0, so the first
     * loadData asks for page 0.
     */
    private int currentPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_luck_person, container, false);
        initView(rootView);
        // The request is asynchronous, so its results arrive after the view has been returned and
        // attached.
        loadData();
        return rootView;
    }

    /**
     * Builds and sends the query for the current value of currentPage. Requests use tag ApiUrls.PERSON_LIST, the
     * same tag that onDestroy cancels.
     */
    private void loadData() {
        // If a put fails, the catch only logs it, and the request is still sent with the fields
        // already set.
        JSONObject jsonObject = new JSONObject();
        try {
            // Offset and limit go out as strings. For example, currentPage 2 sends offset "2" with
            // limit "20".
            jsonObject.put("offset", "" + currentPage);
            jsonObject.put("limit", "20");
            // The sex filter is the opposite of SpUtils.getString("sex"). "1" requests "2", and anything else
            // requests "1". equals is called on the result, so it must not be null.
            if (SpUtils.getString("sex").equals("1")) {
                jsonObject.put("sex", "2");
            } else {
                jsonObject.put("sex", "1");
            }
            // Sent as the search field. RadarFragment calls the same endpoint with "new".
            jsonObject.put("search", "recommend");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().request(ApiUrls.PERSON_LIST, ApiUrls.PERSON_LIST, jsonObject, new NetCallback() {

            // Cached responses are ignored, so only onSuccess fills the list.
            @Override
            protected void onCache(String res) {

            }

            @Override
            protected void onError(String res) {
                // Both finish calls run whichever gesture started the request, so the header or
                // footer spinner stops in either case.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed later page is asked for again by the next load-more.
                if (currentPage > 0) {
                    currentPage--;
                }
            }

            @Override
            protected void onSuccess(String res) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Gson returns null for an empty body, which the null check below handles.
                DisPersonResponse disPersonResponse = new Gson().fromJson(res, DisPersonResponse.class);
                if (disPersonResponse != null) {
                    List<DisPersonResponse.PersonBean> list = disPersonResponse.getList();
                    // An empty or missing list changes nothing, even on a refresh, so the old
                    // entries stay on screen.
                    if (list != null && list.size() > 0) {
                        // Page 0 means a refresh or the first load, so the old entries are dropped
                        // before the new batch is added.
                        if (currentPage == 0) {
                            mList.clear();
                        }
                        mList.addAll(list);
                        // A full rebind keeps every cell's position-based height consistent after
                        // a clear.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNetError() {

            }
        });
    }

    private void initView(View v) {
        refreshLayout = v.findViewById(R.id.refreshLayout);
        recycler = v.findViewById(R.id.recycler);
        // Two vertical columns. The adapter sizes cells to half the screen width to fit them, and
        // its taller cells at every third position produce the stagger.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(staggeredGridLayoutManager);
        // The list is created before the adapter so that the adapter holds this same instance.
        mList = new ArrayList<>();
        adapter = new LuckPersonAdapter(mList, getContext());
        recycler.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and stepped back if the request fails.
                currentPage++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 before loadData makes the request ask for the first page and
                // makes onSuccess clear the old entries.
                currentPage = 0;
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests tagged ApiUrls.PERSON_LIST, the tag loadData uses.
        OkGo.getInstance().cancelTag(ApiUrls.PERSON_LIST);
        super.onDestroy();
    }
}
