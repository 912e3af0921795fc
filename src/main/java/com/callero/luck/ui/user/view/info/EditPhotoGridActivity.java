/*
 * Reuses the private-photo grid but replaces its mark hooks with a local selection. Checking a box
 * adds the bean to picked and unchecking removes it; nothing is sent until delete is tapped.
 * delete joins the picked ids into one comma-separated string for a single request. Only a
 * successful reply broadcasts, sets RESULT_OK and closes the screen.
 */
package com.callero.luck.ui.user.view.info;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.callero.luck.b.ApiUrls;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.ui.user.bean.PicBean;
import com.callero.luck.ui.user.view.photo.PrivatePhotoGridActivity;
import com.callero.luck.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's photos (extra userId) to select and delete on the server; then sends ACTION_DELETE_PHOTO with
 * flag_from = the extra from_act and returns.
 */
public class EditPhotoGridActivity extends PrivatePhotoGridActivity {

    /**
     * PicBean has no equals, so contains and remove match the very objects the grid shows.
     */
    private final List<PicBean> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(v -> delete());
        // Index 0 puts the button above the grid that super.onCreate has already added.
        root.addView(delete, 0);
    }

    @Override
    protected String markText() {
        return "选择";
    }

    @Override
    protected boolean marked(PicBean bean) {
        // Box state comes from this selection rather than from isprivate, so rebuilt cells keep
        // their selection.
        return picked.contains(bean);
    }

    @Override
    protected void mark(PicBean bean, CheckBox box) {
        // The box has already toggled when the click arrives, so its state is the new one.
        if (box.isChecked()) picked.add(bean);
        else picked.remove(bean);
    }

    private void delete() {
        // An empty selection stops here, before any request is sent.
        if (picked.isEmpty()) {
            ToastUtils.showToast(this, "请选择要删除的照片");
            return;
        }
        StringBuilder ids = new StringBuilder();
        // For example, ids 4, 9 and 12 give "4,9,12"; the comma is added only once something is
        // already in the builder.
        for (PicBean bean : picked) ids.append(ids.length() > 0 ? "," : "").append(bean.getId());
        JSONObject json = new JSONObject();
        try {
            json.put("ids", ids.toString());
        } catch (JSONException e) {
            // a String value never fails
        }
        HttpClient.getInstance().request(this, ApiUrls.PHOTO_DELETE, json, new HttpCallback() {
            @Override
            protected void onError(String err) {
                ToastUtils.showToast(EditPhotoGridActivity.this, err);
            }

            @Override
            protected void onSuccess(String data) {
                // from_act is forwarded as it is, and is null if the starter did not set it.
                sendBroadcast(new Intent("com.callero.luck.ACTION_DELETE_PHOTO").putExtra("flag_from", getIntent().getStringExtra("from_act")));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onCache(String data) {
            }
        });
    }
}
