/*
 * Ranking tab: a ListView of users fetched from RANKING, each row showing rank, nickname and
 * money. Tapping a row opens PersonActivity with that row's userid. The ids list is kept parallel
 * to the adapter rows, so a tap's index maps to its user. onCreateView starts the first load, and
 * onBaseRefresh reloads.
 */
package com.callero.luck.ui.ranking.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.ui.user.view.person.PersonActivity;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

/** The ranking tab: users by wealth from the server; a tap opens the person. */
public class RankingHomeFragment extends TFragment {
    /**
     * Same order as the adapter rows; refilled together in onSuccess.
     */
    private final List<String> ids = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((p, v, i, id) -> PersonActivity.startPersonInfoAct(getContext(), ids.get(i)));
        // The adapter must exist before this call, because onSuccess fills it.
        onBaseRefresh();
        return list;
    }

    @Override
    public void onBaseRefresh() {
        // Fully qualified because com.alibaba.fastjson.JSONObject is the imported JSONObject.
        HttpClient.getInstance().request(this, ApiUrls.RANKING, new org.json.JSONObject(), new HttpCallback() {
            @Override
            protected void onSuccess(String data) {
                JSONArray list = JSON.parseObject(data).getJSONArray("list");
                // Both lists are cleared only on success; after an error the old ranking stays.
                ids.clear();
                adapter.clear();
                for (int i = 0; i < list.size(); i++) {
                    JSONObject person = list.getJSONObject(i);
                    ids.add(person.getString("userid"));
                    // For the second entry, nickname "Ann" and money "500" give "2. Ann  财富 500".
                    adapter.add((i + 1) + ". " + person.getString("nickname") + "  财富 " + person.getString("money"));
                }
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
