/*
 * Collects an avatar, a sex choice and a nickname, checks them, and submits them as an upload. The
 * avatar comes from PictureSelector, which opens from a camera-or-gallery dialog once the storage
 * and camera permissions pass. onActivityResult then stores the cropped, compressed path in
 * filepath. On confirm, onClick checks the inputs, testnickname asks the server whether the
 * nickname exists and runs a text content check, and sendPersonalHeader runs an image check and
 * uploads. The sex field is written only by the RadioGroup listener, which initView also triggers
 * when it prefills from stored login data.
 */
package com.callero.luck.ui.login.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.callero.luck.BApplication;
import com.callero.luck.R;
import com.callero.luck.b.SpUtils;
import com.callero.luck.b.SimpleTextWatcher;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.net.HttpClient;
import com.callero.luck.net.NetCallback;
import com.callero.luck.ui.home.MainActivity;
import com.callero.luck.utils.a.ContentCheck;
import com.callero.luck.utils.c.LogUtils;
import com.callero.luck.utils.AppUtils;
import com.callero.luck.utils.TimeUtils;
import com.callero.luck.utils.DeviceUtils;
import com.callero.luck.utils.EncryptUtils;
import com.callero.luck.utils.FileUtils;
import com.callero.luck.utils.ToastUtils;
import com.callero.luck.utils.StringUtils;
import com.callero.luck.utils.PermissionUtils;
import com.callero.luck.wdiget.dialog.CustomDialog;
import com.callero.luck.wdiget.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 *@Description  完善资料
 */
public class CompleteInfoActivity extends Activity implements View.OnClickListener {

    /**
     * Same object as this, set in onCreate; the picker callbacks cast it back to Activity.
     */
    private Context mContext;
    private TextView btn_ok;
    private ImageView regiter_header;
    private EditText nick_name;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioGroup sex_check;
    /**
     * Compressed path of the cropped avatar; it stays null until onActivityResult accepts an
     * image, and confirm refuses to continue while it is empty.
     */
    private String filepath;
    /**
     * Holds "1", "2" or empty; written only by the RadioGroup listener, and empty blocks
     * submission.
     */
    private String sex = "";
    /**
     * Kept so onDestroy can dismiss the picker dialog if it is still showing.
     */
    private Dialog dialogCamera;

    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CompleteInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);
        mContext = this;
        initView();
    }

    /**
     * The check-change listener is registered before the prefill below, so the check() calls there
     * fire it and fill the sex field.
     */
    private void initView() {
        regiter_header = findViewById(R.id.regiter_header);
        regiter_header.setOnClickListener(this);
        nick_name = findViewById(R.id.nick_name);

        sex_check = findViewById(R.id.sex_check);
        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);

        sex_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radioButton1 maps to "2" and radioButton2 to "1"; the prefill below reads the
                // stored "sex" value with the same mapping.
                int radioButtonId = group.getCheckedRadioButtonId();
                if (radioButtonId == R.id.radioButton1) {
                    sex = "2";
                } else if (radioButtonId == R.id.radioButton2) {
                    sex = "1";
                } else {
                    sex = "";
                }
            }
        });


        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        nick_name.addTextChangedListener(nicknameTextWatcherImpl);
        // Prefill runs only when a login_openid is stored. The local sex shadows the field and
        // only picks which button to check; a missing value defaults to "1", which checks
        // radioButton2.
        if (!"".equals(SpUtils.getString("login_openid", ""))) {
            String sex = SpUtils.getString("sex", "1");
            if (sex.equals("1")) {
                sex_check.check(R.id.radioButton2);
            } else {
                sex_check.check(R.id.radioButton1);
            }

            // Setting this text also runs the nickname watcher, so a stored name over 8 characters
            // is cut to 8.
            nick_name.setText("" + SpUtils.getString("login_nickname"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // When AppUtils.isFastClick() is true the tap is ignored before any validation.
                if (AppUtils.isFastClick()) {
                    return;
                }
                // Checks run in this order: avatar, sex, empty nickname, length over 8, all-digit
                // nickname. The first failure shows its toast and stops, so "12345" passes the
                // length check but fails isNumeric.
                String picPath = filepath;
                LogUtils.getInstance().d("picPath: " + picPath);
                String nickName = nick_name.getText().toString().trim();
                if (TextUtils.isEmpty(picPath)) {
                    ToastUtils.showToast(this, "请选择个人头像！");
                    return;
                }
                if (TextUtils.isEmpty(sex)) {
                    ToastUtils.showToast(this, "请选择性别！");
                    return;
                }
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showToast(this, "请输入昵称！");
                    return;
                }
                if (nickName.length() > 8) {
                    ToastUtils.showToast(this, "您输入的昵称过长！");
                    return;
                }
                if (isNumeric(nickName)) {
                    ToastUtils.showToast(this, "昵称不能是纯数字！");
                    return;
                }
                LogUtils.getInstance().d("注册信息：" + "picPath = " + picPath + "  sex = " + sex + "  nickName = " + nickName);
                testnickname(nickName, picPath);
                break;
            case R.id.regiter_header:
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                // The picker dialog opens only when both permissions pass. Otherwise they are
                // requested with code REQUEST_PERMISSION.
                if (PermissionUtils.hasPermissions(this, permissions)) {
                    dialogCamera = CustomDialog.ShowDialogCamera2(this, new CustomDialog.DialogItemClickListener() {
                        @Override
                        public void confirm(String choice) {
                            if (choice.equals(getResources().getString(R.string.take_pictuire))) {
                                // Camera capture with a forced 1:1 crop and compression; the
                                // result comes back through onActivityResult under
                                // PictureConfig.CHOOSE_REQUEST.
                                PictureSelector.create((Activity)mContext)
                                        .openCamera(PictureMimeType.ofImage())
                                        .enableCrop(true)
                                        .withAspectRatio(1, 1)
                                        .scaleEnabled(true)
                                        .isDragFrame(false)
                                        .showCropGrid(false)
                                        .compress(true)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            } else {
                                // Any other choice opens the gallery for a single image, with its
                                // built-in camera hidden and the same crop and compression as the
                                // camera path.
                                PictureSelector.create((Activity)mContext)
                                        .openGallery(PictureMimeType.ofImage())
                                        .maxSelectNum(1)
                                        .isCamera(false)
                                        .enableCrop(true)
                                        .withAspectRatio(1, 1)
                                        .scaleEnabled(true)
                                        .isDragFrame(false)
                                        .showCropGrid(false)
                                        .compress(true)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }

                        }
                    });
                } else {
                    PermissionUtils.requestPermissions(this, permissions, REQUEST_PERMISSION);
                }

                break;
        }
    }

    /**
     * Saves the current time under login_cudtime, then posts the nickname and a signature to the
     * nickname check. A success response means the name already exists. Only the error path goes
     * on to the text content check and, if that passes, to sendPersonalHeader.
     */
    private void testnickname(final String nickName,final  String picPath) {
        SpUtils.putString("login_cudtime", TimeUtils.getTime());
        String openId = SpUtils.getString("login_openid");
        String shaEncode;
        // The sig input is DeviceUtils.getDeviceId(BApplication.context) + "*ER12YT*" + openId when openId is not
        // empty, and the stored login_phone otherwise. Either string then goes through EncryptUtils.sign.
        if (!StringUtils.isEmpty(openId)) {
            String sigParams = DeviceUtils.getDeviceId(BApplication.context) + "*ER12YT*" + openId;
            shaEncode = EncryptUtils.sign(sigParams);
        } else {
            String phoneNumber = SpUtils.getString("login_phone");
            String sigParams = DeviceUtils.getDeviceId(BApplication.context) + "*ER12YT*" + phoneNumber;
            shaEncode = EncryptUtils.sign(sigParams);
        }
        JSONObject json = new JSONObject();

        try {
            json.put("nickname", nickName);
            json.put("sig", shaEncode);

            HttpClient.getInstance().request(mContext, ApiUrls.CHECK_NICKNAME, json, new NetCallback() {
                @Override
                protected void onCache(String cacheData) {

                }

                @Override
                protected void onSuccess(String successResponse) {
                    ToastUtils.showToast(CompleteInfoActivity.this, "存在同名昵称");
                }

                @Override
                protected void onError(String data) {
                    // The check id is "login_" plus the current millis. Both outcomes are ignored
                    // once the activity is finishing or destroyed, because the result can arrive
                    // after the user has left.
                    ContentCheck.checkText("login_" + System.currentTimeMillis(), nickName,
                            new ContentCheck.Callback() {
                                @Override
                                public void pass() {
                                    if(!isFinishing()&&!isDestroyed()) {
                                        sendPersonalHeader(picPath, sex, nickName);
                                    }
                                }

                                @Override
                                public void del() {
                                    if(!isFinishing()&&!isDestroyed()) {
                                        ToastUtils.showToast(CompleteInfoActivity.this, "包含敏感信息，请修改后重试");
                                    }
                                }
                            });
                }
            });
        } catch (JSONException e) {
            // A JSON failure is only printed; no request is sent and the user sees no message.
            e.printStackTrace();
        }

    }

    /**
     * 判断字符串只含有数字的方法
     *
     * @param str
     * @return 判断一个字符串 是不是全部由数字组成
     */
    public static boolean isNumeric(String str) {
        // Walks backwards from the last character, and reaching index -1 means every character was
        // a digit. "a12" checks '2' and '1', then stops at 'a' and returns false. "123" returns
        // true, and an empty string returns true at once.
        int i = str.length();

        do {
            --i;
            if (i < 0) {
                return true;
            }
        } while (Character.isDigit(str.charAt(i)));

        return false;
    }

    /**
     * Request code for the storage and camera prompt opened from the avatar tap.
     */
    protected static final int REQUEST_PERMISSION = 103;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The permissions are re-checked through PermissionUtils with the requested names, and
        // grantResults is not read.
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // This shows the same picker as onClick when the permissions now pass. Otherwise
                // the fixed text is passed to PermissionUtils.showDeniedTip.
                if (PermissionUtils.hasPermissions(this, permissions)) {
                    // This dialog is a separate copy of the picker built in onClick, so any change
                    // to the picker settings has to be made in both places.
                    dialogCamera = CustomDialog.ShowDialogCamera2(this, new CustomDialog.DialogItemClickListener() {
                        @Override
                        public void confirm(String choice) {
                            if (choice.equals(getResources().getString(R.string.take_pictuire))) {
                                PictureSelector.create((Activity)mContext)
                                        .openCamera(PictureMimeType.ofImage())
                                        .enableCrop(true)
                                        .withAspectRatio(1, 1)
                                        .scaleEnabled(true)
                                        .isDragFrame(false)
                                        .showCropGrid(false)
                                        .compress(true)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            } else {
                                PictureSelector.create((Activity)mContext)
                                        .openGallery(PictureMimeType.ofImage())
                                        .maxSelectNum(1)
                                        .isCamera(false)
                                        .enableCrop(true)
                                        .withAspectRatio(1, 1)
                                        .scaleEnabled(true)
                                        .isDragFrame(false)
                                        .showCropGrid(false)
                                        .compress(true)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }

                        }
                    });
                } else {
                    PermissionUtils.showDeniedTip(this, "不开启权限无法正常使用");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the selection from the intent without looking at requestCode or resultCode. An
        // empty or missing list returns here with filepath unchanged.
        List<LocalMedia> select = PictureSelector.obtainMultipleResult(data);
        if (select == null || select.size() <= 0 || select.get(0) == null) {
            return;
        }

        LocalMedia localMedia = select.get(0);
        String pictureType = localMedia.getPictureType();
        // Only these exact PNG and JPEG MIME spellings are accepted. "image/webp", for example,
        // gets the unsupported-format toast and leaves filepath as it was.
        if (pictureType.equals("image/png") || pictureType.equals("image/PNG")
                || pictureType.equals("image/jpeg") || pictureType.equals("image/JPEG")
                || pictureType.equals("image/jpg") || pictureType.equals("image/JPG")) {

        } else {
            ToastUtils.showToast(mContext, "该图片格式暂不支持");
            return;
        }
        // filepath and the preview change only when the item is both cropped and compressed;
        // otherwise any earlier selection stays in effect.
        if (localMedia.isCut() && localMedia.isCompressed()) {
            filepath = localMedia.getCompressPath();
            Glide.with(this).load(filepath).apply(new com.bumptech.glide.request.RequestOptions().circleCrop()).into(regiter_header);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity, then closes the picker and loading
        // dialogs this screen may have opened.
        OkGo.getInstance().cancelTag(this);
        if (dialogCamera != null && dialogCamera.isShowing())
            dialogCamera.dismiss();
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    /**
     * Shows the loading dialog, rejects files over 5 * 1024 * 1024 = 5,242,880 bytes, then runs
     * the image content check and uploads. The size check, the rejection callback, both upload
     * callbacks and the catch block each dismiss the loading dialog.
     */
    public void sendPersonalHeader(final String pic, final String sex, final String nickName) {
        try {
            LoadingDialog.show(this);
            final File file = new File(pic);
            // File.length() returns 0 for a path that does not exist, so such a path is not
            // stopped here.
            if (file.length() > 5 * 1024 * 1024) {
                ToastUtils.showToast(mContext, "图片过大，请重新选择");
                LoadingDialog.dismiss(this);
                return;
            }
            List<String> imagePaths = new ArrayList<>();
            // The image check receives FileUtils.getAbsolutePath(path), while the upload below sends file.getPath().
            imagePaths.add(FileUtils.getAbsolutePath(file.getPath()));
            ContentCheck.checkImages("login_" + System.currentTimeMillis(), imagePaths,
                    new ContentCheck.Callback() {
                        @Override
                        public void pass() {
                            // Form fields for the upload; "pic" holds the file path, and the same
                            // name is passed to upload as its field argument.
                            Map<String, String> map = new HashMap<>();
                            map.put("pic", file.getPath());
                            map.put("sex", sex + "");
                            map.put("nickname", nickName);
                            HttpClient.getInstance().upload(CompleteInfoActivity.this, ApiUrls.COMPLETE_INFO, map, "pic", new NetCallback() {
                                @Override
                                protected void onCache(String cacheData) {

                                }

                                @Override
                                protected void onSuccess(String successResponse) {
                                    LoadingDialog.dismiss(CompleteInfoActivity.this);
                                    // Stores the submitted values so that initView can prefill
                                    // them when a login_openid is stored. Then it clears
                                    // PictureSelector's cache files and opens MainActivity.
                                    SpUtils.putString("sex", sex);
                                    SpUtils.putString("login_nickname", nickName);

                                    PictureFileUtils.deleteCacheDirFile(CompleteInfoActivity.this);
                                    MainActivity.start(CompleteInfoActivity.this);

                                }
                                @Override
                                protected void onError(String data) {
                                    LoadingDialog.dismiss(CompleteInfoActivity.this);
                                    // The error text from the callback is shown unchanged.
                                    ToastUtils.showToast(CompleteInfoActivity.this, data);
                                }
                            });
                        }

                        @Override
                        public void del() {
                            if(!isFinishing()&&!isDestroyed()) {
                                LoadingDialog.dismiss(CompleteInfoActivity.this);
                                ToastUtils.showToast(CompleteInfoActivity.this, "图片审核不通过，请更换后重试");
                            }
                        }
                    });

        } catch (Exception e) {
            // Any exception here only closes the loading dialog, and no message is shown.
            LoadingDialog.dismiss(CompleteInfoActivity.this);
        }
    }

    //昵称输入框，超过8个字时截断
    private SimpleTextWatcher nicknameTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Trims the text, keeps its first 8 characters and moves the cursor to the end. "
            // abcdefghij" trims to 10 characters and becomes "abcdefgh". setText runs this watcher
            // again, which then sees 8 characters and stops.
            String nickname = nick_name.getText().toString().trim();
            if (nickname.length() > 8) {
                ToastUtils.showToast(mContext, "您输入的昵称过长！");
                nick_name.setText(nickname.substring(0, 8));
                nick_name.setSelection(nick_name.getText().toString().length());
            }
        }

    };

}
