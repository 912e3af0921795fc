/*
 * Base activity for screens built in code. onCreate sets a vertical LinearLayout as the content,
 * and text, button and list append views to it in the order they are called, so subclasses must
 * call super.onCreate first. call posts a JSON body tagged with the activity, hands success data
 * to an Ok callback and toasts errors. onDestroy cancels every request with that tag. list renders
 * a JSON array through the overridable label and onItem hooks.
 */
package com.callero.luck.ui.user.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

/** Base of the plain screens: a vertical page, text, buttons, a list of server items, server calls (error = toast). */
public abstract class Screen extends UI {
    /**
     * Set in onCreate and null before it; subclasses add their own views here.
     */
    protected LinearLayout root;

    /**
     * Receives the reply's data text, and only on success.
     */
    public interface Ok {
        void ok(String data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any subclass code runs, so text, button and list can add to it.
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
    }

    protected TextView text(String s) {
        TextView t = new TextView(this);
        t.setText(s);
        // These padding values are pixels, not dp.
        t.setPadding(24, 16, 24, 16);
        root.addView(t);
        return t;
    }

    protected Button button(String s, View.OnClickListener l) {
        Button b = new Button(this);
        b.setText(s);
        b.setOnClickListener(l);
        root.addView(b);
        return b;
    }

    /** POSTs the key/value pairs to url; ok gets the reply's data. */
    protected void call(String url, final Ok ok, String... kv) {
        org.json.JSONObject body = new org.json.JSONObject();
        try {
            // kv is read as key/value pairs: ("touserid", "7") gives {"touserid":"7"}, and no
            // pairs give an empty body.
            for (int i = 0; i < kv.length; i += 2) body.put(kv[i], kv[i + 1]);
        } catch (org.json.JSONException e) {
        }
        // Tagging with this activity lets onDestroy cancel the request.
        HttpClient.getInstance().request(this, url, body, new HttpCallback() {
            @Override
            protected void onSuccess(String data) {
                ok.ok(data);
            }

            @Override
            protected void onError(String err) {
                // Errors only toast; ok is not called.
                ToastUtils.showToast(Screen.this, err);
            }

            @Override
            protected void onCache(String data) {
            }
        });
    }

    /** One row per item (see label); a tap gives onItem. */
    protected void list(final JSONArray items) {
        List<String> rows = new ArrayList<>();
        // Labels are computed once here, so later changes to items do not change the rows.
        for (int i = 0; i < items.size(); i++) rows.add(label(items.getJSONObject(i)));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Rows were built in the same order as items, so row index i is the item at index i.
        list.setOnItemClickListener((p, v, i, id) -> onItem(items.getJSONObject(i)));
        root.addView(list);
    }

    /** A package's row: its title and price. */
    protected String label(JSONObject item) {
        // A missing field reads as null and shows as the text null.
        return item.getString("title") + "  ¥" + item.getString("cash");
    }

    /**
     * Does nothing by default; subclasses override it to react to taps.
     */
    protected void onItem(JSONObject item) {
    }

    @Override
    protected void onDestroy() {
        // Drops this screen's pending requests so their callbacks no longer run.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
