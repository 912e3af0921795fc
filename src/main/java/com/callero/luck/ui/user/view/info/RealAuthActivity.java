/*
 * Builds a hint and a pick button in code. The button opens the picture selector for a single
 * image, and onActivityResult uploads the first picked file as a multipart field named pic. A
 * loading dialog covers the upload and is dismissed on both success and error. Success toasts and
 * closes the screen, while a failure keeps it open for another try. Requests are tagged with the
 * activity and cancelled in onDestroy.
 */
package com.callero.luck.ui.user.view.info;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callero.luck.b.ApiUrls;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.utils.ToastUtils;
import com.callero.luck.wdiget.dialog.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.Collections;
import java.util.List;

/** Real-person verification: the picked head photo goes to the server, which then reports Isauth "2" (under review). */
public class RealAuthActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("真人认证");
        // A local layout, unlike Screen's root, since this class extends UI directly.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(this);
        hint.setText("请上传一张本人清晰的头像照片");
        root.addView(hint);
        Button pick = new Button(this);
        pick.setText("上传照片");
        // maxSelectNum(1) limits the pick to one image; CHOOSE_REQUEST is the request code the
        // result comes back with.
        pick.setOnClickListener(v -> PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1).forResult(PictureConfig.CHOOSE_REQUEST));
        root.addView(pick);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked; any result is read as the selector's
        // list.
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
        // An empty list returns before the dialog is shown or any upload starts.
        if (picked.isEmpty()) return;
        LoadingDialog.show(this);
        // The map names the file field pic with the local path; only the first picked item is
        // sent.
        HttpClient.getInstance().upload(this, ApiUrls.REAL_AUTH, Collections.singletonMap("pic", picked.get(0).getPath()), "pic", new HttpCallback() {
            @Override
            protected void onSuccess(String data) {
                // Dismissed before the toast and finish so the dialog does not outlive the
                // activity.
                LoadingDialog.dismiss(RealAuthActivity.this);
                ToastUtils.showToast(RealAuthActivity.this, "已提交，请等待审核");
                finish();
            }

            @Override
            protected void onError(String err) {
                // Also dismissed on error, so a failed upload does not leave the dialog up.
                LoadingDialog.dismiss(RealAuthActivity.this);
                ToastUtils.showToast(RealAuthActivity.this, err);
            }

            @Override
            protected void onCache(String data) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a running upload when the screen goes away.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
