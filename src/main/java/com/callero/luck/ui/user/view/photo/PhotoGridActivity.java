/*
 * Shows one user's photos in a grid and lets the viewer add more. onCreate reads the user id,
 * builds a PhotoPresenter with this activity, registers a broadcast receiver and the views, then
 * asks the presenter for the list. The result comes back through loadPhotosSuccess or
 * loadPhotosError. mList is shared by the grid, the click handler and the reload path, and always
 * holds an empty PicBean at index 0 for the add cell, followed by the photos in reverse of the
 * order received. A reload happens when the edit screen returns, after each successful upload, and
 * on certain private-photo or delete broadcasts.
 */
package com.callero.luck.ui.user.view.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.callero.luck.R;
import com.callero.luck.b.PositionClickListener;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.net.HttpClient;
import com.callero.luck.net.NetCallback;
import com.callero.luck.ui.user.adater.PhotoGridActAdapter;
import com.callero.luck.ui.user.bean.PicBean;
import com.callero.luck.ui.user.presenter.PhotoPresenter;
import com.callero.luck.ui.user.view.info.EditPhotoGridActivity;
import com.callero.luck.utils.c.LogUtils;
import com.callero.luck.utils.PermissionUtils;
import com.callero.luck.utils.ToastUtils;
import com.callero.luck.wdiget.dialog.CustomDialog;
import com.callero.luck.wdiget.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoGridActivity extends Activity implements View.OnClickListener, IphotoView {
    /**
     * Request code for the edit screen; any result with this code triggers a reload, whatever its
     * resultCode.
     */
    public static final int REQUEST_CODE_EDIT = 15;
    /**
     * Request code for the storage-and-camera permission prompt (0x67 is 103), matched in
     * onRequestPermissionsResult.
     */
    protected static final int REQUEST_PERMISSION = 0x67;
    private Context context;
    private String userId;
    private ImageView back_btn;
    private TextView edotpr_btn, btn_ok;
    private String from_Flag = "PhotoGridActivity";
    private RelativeLayout rl_img, rl_all, rl_bn;
    private TextView txt_line;
    private GridView gridView;
    private PhotoGridActAdapter adapter;
    /**
     * The grid's data; index 0 is always a placeholder for the add cell, and photos start at index
     * 1.
     */
    private List<PicBean> mList;
    private BroadcastReceiver receiver;
    private PhotoPresenter mPresenter;

    /**
     * @param context
     * @param userId   userId
     */
    public static void startPhotoGridActivity(Context context, String userId) {
        // The "userId" extra key here must match the one onCreate reads back.
        Intent intent = new Intent(context, PhotoGridActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_photo);
        context = this;
        userId = getIntent().getStringExtra("userId");
        LogUtils.getInstance().d("  userId  --  : " + userId);
        mPresenter = new PhotoPresenter(this, context);
        // The receiver is registered before the first load so no broadcast is missed, and
        // onDestroy unregisters it.
        registerBrodcat();
        // initView must run before initData, because loadPhotosSuccess sets visibility on views that
        // initView looks up.
        initView();
        initData();
    }

    public void initData() {
        // Fetches the list for the current user; this is the single reload path used by onCreate,
        // broadcasts, upload success and the edit result.
        mPresenter.getPhotoList(userId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the edit screen for the same user and waits for its result under
        // REQUEST_CODE_EDIT.
        edotpr_btn = (TextView) findViewById(R.id.edotpr_btn);
        edotpr_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(PhotoGridActivity.this, EditPhotoGridActivity.class);
                it.putExtra("from_act", "1");
                it.putExtra("userId", userId);
                startActivityForResult(it, REQUEST_CODE_EDIT);
            }
        });
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        gridView = (GridView) findViewById(R.id.pic_gridview);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        // The photo area stays hidden until a load returns at least one photo.
        rl_all.setVisibility(View.GONE);

        rl_bn = (RelativeLayout) findViewById(R.id.rl_bn);
        txt_line = (TextView) findViewById(R.id.txt_line);
        rl_bn.setVisibility(View.GONE);
        txt_line.setVisibility(View.GONE);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // Seeding the list with one placeholder lets the add cell show before any data arrives.
        PicBean placeholder = new PicBean();
        List<PicBean> photos = new ArrayList<PicBean>();
        photos.add(placeholder);
        mList = photos;
        adapter = new PhotoGridActAdapter(context, mList, "1");
        adapter.setPhotoClickListener(new PositionClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Position 0 is the placeholder, so it opens the picker instead of a viewer.
                if (position == 0) {
                    photoDialogPop();
                } else {
                    // The viewer gets only the real photos, so the grid position is shifted down
                    // by one: tapping grid position 3 opens item 2 of allList, which is
                    // mList.get(3).
                    ArrayList<PicBean> allList = new ArrayList<PicBean>();
                    for (int i = 1; i < mList.size(); i++) {
                        allList.add(mList.get(i));
                    }
                    ShowBigImgActivity.start(context, allList, position - 1, "1", userId);
                }
            }

        });


        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The OK button opens the private photo grid for the same user; its container rl_bn is
        // hidden until a non-empty load.
        if (v.getId() == R.id.btn_ok) {
            PrivatePhotoGridActivity.startPrivatePhotoGridActivity(context, userId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity and closes a loading dialog an
        // upload may still be showing.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // Hands the list built in loadPhotosSuccess to the adapter so the grid
                    // redraws.
                    adapter.setList(mList);
                    break;
                case 2:
                    // Sent after a successful upload to refetch the list.
                    initData();
                    break;
            }
        }
    };

    //网络请求错误回调
    @Override
    public void loadPhotosError(final String msg) {
        // Posting to the handler shows the toast on the handler's thread whatever thread reports
        // the error.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                tips(msg);
            }
        });
    }

    public void tips(String msg) {
        ToastUtils.getInstance().show(context, msg, Toast.LENGTH_LONG);
    }

    //网络请求请求成功回调
    @Override
    public void loadPhotosSuccess(List<PicBean> list) {
        if (mList != null) {
            // Empties the list the adapter was last given before a new list replaces it.
            mList.clear();
        }
        PicBean placeholder = new PicBean();
        List<PicBean> photos = new ArrayList<PicBean>();
        photos.add(placeholder);
        // Starts hidden and is shown only for a non-empty result; rl_bn and txt_line are only ever
        // made visible here, so once shown they stay visible after later loads.
        rl_all.setVisibility(View.GONE);
        if (list != null && list.size() != 0) {
            // The list is copied in reverse behind the placeholder: a result of [A, B, C] becomes
            // [placeholder, C, B, A].
            for (int i = list.size() - 1; i >= 0; i--) {
                photos.add(list.get(i));
            }
            rl_all.setVisibility(View.VISIBLE);
            rl_bn.setVisibility(View.VISIBLE);
            txt_line.setVisibility(View.VISIBLE);
        }
        mList = photos;
        // The adapter is updated through the handler instead of directly from this callback.
        mhandler.sendEmptyMessage(1);
    }


    /**
     * 弹出拍照或相册选择
     */

    public void photoDialogPop() {
        // The picker needs read access to storage and the camera; both must be granted.
        String[] pers_CAMERA = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // If both permissions are granted the picker dialog opens now. Otherwise the request
        // goes out with REQUEST_PERMISSION and the answer arrives in onRequestPermissionsResult.
        if (PermissionUtils.hasPermissions(this, pers_CAMERA)) {
            CustomDialog.ShowDialogCamera2(this, new CustomDialog.DialogItemClickListener() {
                @Override
                public void confirm(String resultContent) {
                    // The choice is matched against the label text of the camera option; every
                    // other choice opens the gallery for up to 9 images.
                    if (resultContent.equals(getResources().getString(R.string.take_pictuire))) {
                        //拍照
                        PictureSelector.create(PhotoGridActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .enableCrop(false)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    } else {
                        //相册多选
                        PictureSelector.create(PhotoGridActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(9)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .isCamera(false)
                                .compress(true)
                                .enableCrop(false)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                }
            });
        } else {
            PermissionUtils.requestPermissions(this, pers_CAMERA, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this activity's own permission request is handled here; other request codes go to
        // the superclass.
        if (REQUEST_PERMISSION == requestCode) {
            // Grant state is checked again through PermissionUtils instead of reading
            // grantResults, and the same picker dialog as in photoDialogPop opens on success.
            if (PermissionUtils.hasPermissions(this, permissions)) {
                CustomDialog.ShowDialogCamera2(this, new CustomDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String resultContent) {
                        if (resultContent.equals(getResources().getString(R.string.take_pictuire))) {
                            //拍照
                            PictureSelector.create(PhotoGridActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .enableCrop(false)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            //相册多选
                            PictureSelector.create(PhotoGridActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(9)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .isCamera(false)
                                    .compress(true)
                                    .enableCrop(false)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    }
                });
            } else {
                // If either permission is refused, a denial tip is shown and no picker opens.
                PermissionUtils.showDeniedTip(this, "不开启权限无法正常使用");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 添加私密照  设置私密照 删除
                if (intent.getAction().equals("com.callero.luck.ACTION_ADD_PHOTO_PRIVATE") || intent.getAction().equals("com.callero.luck.ACTION_SET_PHOTO_PRIVATE")){
                    initData() ;
                }else if (intent.getAction().equals("com.callero.luck.ACTION_DELETE_PHOTO")){
                        // A delete broadcast reloads unless its flag_from extra is "1".
                        if (!"1".equals(intent.getStringExtra("flag_from"))){
                            initData() ;
                        }
                    }
            }
        };
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.callero.luck.ACTION_ADD_PHOTO_PRIVATE");
        myIntentFilter.addAction("com.callero.luck.ACTION_SET_PHOTO_PRIVATE");
        // ACTION_ADD_PHOTO, which this activity sends after an upload, is not in this filter, so
        // its own uploads reload only through handler message 2.
        myIntentFilter.addAction("com.callero.luck.ACTION_DELETE_PHOTO");
        //注册广播
        registerReceiver(receiver, myIntentFilter);

    }
    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_EDIT) {
            // Returning from the edit screen refetches the list, even when the edit screen was
            // cancelled.
            initData();
        }else if (requestCode == PictureConfig.CHOOSE_REQUEST){
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<String> imagePaths = new ArrayList<String>();
            for (int i = 0; i <selectList.size(); i ++) {
                LocalMedia localMedia = selectList.get(i);
                String pictureType = localMedia.getPictureType();
                // Only PNG, JPEG and JPG types are accepted, in all-lower or all-upper spelling.
                // Each other file gets a toast and is skipped: picking 3 images where one is a GIF
                // uploads 2 and shows one toast.
                if (pictureType.equals("image/png") || pictureType.equals("image/PNG") || pictureType.equals("image/jpeg") || pictureType.equals("image/JPEG") || pictureType.equals("image/jpg") || pictureType.equals("image/JPG")) {
                    imagePaths.add(localMedia.getPath());
                } else {
                    ToastUtils.showToast(this, "存在图片格式暂不支持");
                }
            }
            int count = imagePaths.size();
            // When nothing passes the type check, a toast is shown and the method returns before
            // the superclass call.
            if (count == 0) {
                ToastUtils.showToast(this, "您还没有选择图片");
                return;
            } else {
                for (int i = 0; i < count; i++) {
                    // Each path is uploaded as a separate request, so each one shows its own
                    // loading dialog and, on success, triggers its own reload and broadcast.
                    sendPersonalPhoto(imagePaths.get(i));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 上传照片
     */
    public void sendPersonalPhoto(String filePath) {
        try {
            // The loading dialog is shown before the request and closed on error, on success, or
            // if building the request throws.
            LoadingDialog.show(this);
            File file = new File(filePath);
            String path = file.getAbsolutePath();
            //上传照片
            Map<String, String> params = new HashMap<>();
            // The "pic" entry holds the absolute file path, and "pic" is also the field name
            // passed to upload.
            params.put("pic", path);
            HttpClient.getInstance().upload(this, ApiUrls.UPLOAD_PHOTO, params, "pic", new NetCallback() {
                @Override
                protected void onError(String msg) {
                    LoadingDialog.dismiss(PhotoGridActivity.this);
                }

                @Override
                protected void onSuccess(String msg) {
                    LogUtils.getInstance().d("添加图片成功");
                    LoadingDialog.dismiss(PhotoGridActivity.this);
                    // Reloads through the handler, then notifies other screens with
                    // ACTION_ADD_PHOTO.
                    mhandler.sendEmptyMessage(2);
                    Intent it = new Intent("com.callero.luck.ACTION_ADD_PHOTO");
                    sendBroadcast(it);
                }

                @Override
                protected void onCache(String msg) {
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismiss(PhotoGridActivity.this);
            LogUtils.getInstance().d("添加图片失败");
            e.printStackTrace();
        }
    }

}
