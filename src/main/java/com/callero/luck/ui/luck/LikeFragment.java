/*
 * Shows a horizontal strip of user cards fetched from the CARD_LIST endpoint. onCreateView first
 * builds the RecyclerView, an empty list and a LikeAdapter that shares that list, and then sends
 * one request for the first 20 records. A successful reply is parsed with Gson, appended to the
 * shared list, and the adapter is told to redraw. onDestroy cancels pending requests under that
 * tag.
 */
package com.callero.luck.ui.luck;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.callero.luck.R;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.bean.CardInfo;
import com.callero.luck.bean.response.CardPersonResponse;
import com.callero.luck.net.NetCallback;
import com.callero.luck.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeFragment extends TFragment {
    private LikeAdapter adapter;
    private RecyclerView recycler;
    private List<CardInfo> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_like, container, false);
        // initView must run before initData, because the reply callback appends to mList and
        // notifies adapter, and both are created there.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        JSONObject param = new JSONObject();
        try {
            // Requests only the first page: 20 records from offset 0, sent as strings. No later
            // page is requested here.
            param.put("limit", "20");
            param.put("offset", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().request(ApiUrls.CARD_LIST, ApiUrls.CARD_LIST, param, new NetCallback() {
            @Override
            protected void onSuccess(String result) {
                CardPersonResponse bean = new Gson().fromJson(result, CardPersonResponse.class);
                List<CardInfo> list = bean.getList();
                // A missing or empty list leaves the strip unchanged; otherwise the records are
                // appended and notifyDataSetChanged redraws every row.
                if (list != null && list.size() > 0) {
                    mList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onCache(String result) {

            }

            @Override
            protected void onError(String errorException) {

            }

        });
    }

    private void initView(View view) {
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        // Horizontal and not reversed, so the cards scroll side to side in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(linearLayoutManager);
        // Each view creation starts from a new empty list, so a recreated view doesn't keep cards
        // from the previous one.
        mList = new ArrayList<>();
        adapter = new LikeAdapter(mList, getContext());
        recycler.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged ApiUrls.CARD_LIST, so a late reply doesn't reach this fragment's adapter
        // after it is destroyed.
        OkGo.getInstance().cancelTag(ApiUrls.CARD_LIST);
        super.onDestroy();
    }
}
