/*
 * Screen for posting a text with picked media. The intent's type chooses pictures or video, the
 * gallery picker fills paths, and publish sends the text plus the files as one multipart upload
 * tagged with the activity. The picker's result replaces the whole selection. onDestroy cancels
 * the upload by that tag so its callback does not run on a closed screen.
 */
package com.callero.luck.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callero.luck.b.ApiUrls;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Publishes a dynamic: a text with up to nine pictures (type "1") or one video (type "2"). */
public class PublishEventAct extends UI {
    /**
     * Local paths of the current selection, in picked order; each path's index becomes its upload
     * field's number.
     */
    private final List<String> paths = new ArrayList<>();
    private boolean video;
    private EditText text;
    private Button pick;

    /**
     * Only type goes into the intent: "2" means video, and any other value or none means pictures.
     */
    public static void start(Context context, String type, String extra) {
        context.startActivity(new Intent(context, PublishEventAct.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = "2".equals(getIntent().getStringExtra("type"));
        setTitle("发布动态");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        text = new EditText(this);
        text.setHint("说点什么吧…");
        root.addView(text);
        pick = new Button(this);
        pick.setText(video ? "添加视频" : "添加图片（最多9张）");
        // The picker caps the selection at one video or nine pictures.
        pick.setOnClickListener(v -> PictureSelector.create(this).openGallery(video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())
                .maxSelectNum(video ? 1 : 9).forResult(PictureConfig.CHOOSE_REQUEST));
        root.addView(pick);
        Button publish = new Button(this);
        publish.setText("发布");
        publish.setOnClickListener(v -> publish());
        root.addView(publish);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
        // An empty result, such as a cancelled picker, keeps the previous selection; a non-empty
        // one replaces it.
        if (picked.isEmpty()) return;
        paths.clear();
        for (LocalMedia media : picked) paths.add(media.getPath());
        pick.setText("已选" + paths.size() + (video ? "个视频" : "张图片"));
    }

    /** Sends the text and the files (pic0..pic8 or video0) in one upload. */
    private void publish() {
        if (paths.isEmpty()) {
            ToastUtils.showToast(this, video ? "请选择视频" : "请选择图片");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("text", text.getText().toString().trim());
        // Comma-joined names of the file fields, so upload sends those as file parts and text as a
        // plain field; for example, three pictures give pic0,pic1,pic2.
        String fields = "";
        for (int i = 0; i < paths.size(); i++) {
            String name = (video ? "video" : "pic") + i;
            params.put(name, paths.get(i));
            fields += (i == 0 ? "" : ",") + name;
        }
        // The activity is the tag. Success closes the screen, while an error shows the server's
        // message and keeps the selection.
        HttpClient.getInstance().upload(this, ApiUrls.PUBLISH, params, fields, new HttpCallback() {
            @Override
            protected void onSuccess(String data) {
                ToastUtils.showToast(PublishEventAct.this, "发布成功");
                finish();
            }

            @Override
            protected void onError(String err) {
                ToastUtils.showToast(PublishEventAct.this, err);
            }

            @Override
            protected void onCache(String data) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any upload still running, since HttpClient skips the callbacks of cancelled calls.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
