/*
 * Builds the signed-in user's profile screen from values stored in SpUtils and routes taps on its
 * menu items to other screens. onCreate reads the user id once. onCreateView binds the views in
 * initView, where the stored sex hides one of the two menu groups, and then fills the header
 * through loadUser. onResume refreshes the money, point and income figures that the wallet buttons
 * pass on, and onActivityResult reloads the header after the edit screen returns. Every clickable
 * view shares the single onClick, which dispatches on view id.
 */
package com.callero.luck.ui.luck;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.callero.luck.R;
import com.callero.luck.b.f;
import com.callero.luck.b.SpUtils;
import com.callero.luck.ui.pay.view.OpenSpecialRightAct;
import com.callero.luck.ui.pay.view.RechargeMoneyAct2;
import com.callero.luck.ui.user.view.EarnMoneyActivity2;
import com.callero.luck.ui.user.view.FaceActivity;
import com.callero.luck.ui.user.view.FeetOnActivity2;
import com.callero.luck.ui.user.view.PurseManActivity;
import com.callero.luck.ui.user.view.PurseWomanActivity;
import com.callero.luck.ui.user.view.UserSettingActivity;
import com.callero.luck.ui.user.view.info.EditPersonalAct;
import com.callero.luck.ui.user.view.info.RealAuthActivity;
import com.callero.luck.ui.user.view.person.PersonActivity;
import com.callero.luck.ui.user.view.photo.PhotoGridActivity;
import com.callero.luck.utils.ToastUtils;
import com.callero.luck.wdiget.RoudImagView.RoundedImageView;

/**
 * Profile page for the signed-in user. It fills the header from saved preferences (SpUtils) and shows
 * one of two menu sets chosen by sex.
 */
public class LuckMeFragment extends TFragment implements View.OnClickListener {
    /**
     * Request code for the EditPersonalAct launch in onClick.
     */
    public static final int REQUEST_CODE_EDIT = 2;
    private RoundedImageView ivHeader;
    private TextView tvName;
    private TextView tvId;
    private LinearLayout llSex;
    private ImageView ivSex;
    private TextView tvAge;
    private ImageView ivAuth;
    private ImageView ivLv;
    private ImageView ivVip;
    private TextView tvEdit;
    private TextView tvEarn;
    private TextView tvPhotoBoy;
    private TextView tvWalletBoy;
    private TextView tvRecharge;
    private TextView tvWalletGirl;
    private TextView tvPhotoGirl;
    private TextView tvAuthGirl;
    private TextView tvFootGirl;
    private LinearLayout llVip;
    private LinearLayout llAuthBoy;
    private LinearLayout llFootBoy;
    private LinearLayout llBeauty;
    private LinearLayout llSerivce;
    private LinearLayout llSetting;
    private LinearLayout llMenuGirl;
    private LinearLayout llMenuBoy;
    private LinearLayout llBoySetting;

    /**
     * Figures parsed in onResume; each is 0 when its stored text isn't a number, and each is
     * passed unchanged to the wallet screens.
     */
    private float money;
    private float point;
    private float income;
    /**
     * Read once in onCreate, so a later change to the stored id shows only when the fragment is
     * created again.
     */
    private String userid;
    private View llBeautyLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userid = SpUtils.getString("userid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luck_me, container, false);
        initView(view);
        loadUser();
        return view;
    }

    /**
     * Reads every header value from SpUtils on each call, so it can be called again after an edit
     * to redraw the header.
     */
    private void loadUser() {
        tvId.setText("ID:" + userid);
        // The stored icon is passed through f.a().h, and ImageLoader displays the result in the
        // rounded header view.
        String iconUrl = f.a().h(SpUtils.getString("login_icon"));
        ImageLoader.getInstance().displayImage(iconUrl, ivHeader);
        tvName.setText(SpUtils.getString("login_nickname"));
        // As in the card list, "1" selects the female badge and any other value selects the male
        // one.
        if ("1".equals(SpUtils.getString("sex"))) {
            llSex.setBackgroundResource(R.drawable.woman_age_bg);
            ivSex.setImageResource(R.drawable.icon_gender_women);
        } else {
            llSex.setBackgroundResource(R.drawable.man_age_bg);
            ivSex.setImageResource(R.drawable.icon_gender_men);
        }
        tvAge.setText(SpUtils.getString("age"));
        // Only "1" shows the verified icon, although onClick also handles the statuses "0", "2"
        // and "3".
        if (SpUtils.getString("Isauth").equals("1")) {
            ivAuth.setVisibility(View.VISIBLE);
        } else {
            ivAuth.setVisibility(View.GONE);
        }

        if (SpUtils.getString("Isvip").equals("1")) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }

        // setLv maps the stored level; an unknown value shows the level0 badge.
        setLv(ivLv, SpUtils.getString("level"));
    }

    /**
     * Same mapping as LikeAdapter.setLv: "1" to "10" each pick their own badge, and anything else,
     * for example "12", gives msg_user_level0.
     */
    private void setLv(ImageView ivLv, String level) {
        switch (level) {
            case "1":
                ivLv.setImageResource(R.drawable.msg_user_level1);
                break;
            case "2":
                ivLv.setImageResource(R.drawable.msg_user_level2);
                break;
            case "3":
                ivLv.setImageResource(R.drawable.msg_user_level3);
                break;
            case "4":
                ivLv.setImageResource(R.drawable.msg_user_level4);
                break;
            case "5":
                ivLv.setImageResource(R.drawable.msg_user_level5);
                break;
            case "6":
                ivLv.setImageResource(R.drawable.msg_user_level6);
                break;
            case "7":
                ivLv.setImageResource(R.drawable.msg_user_level7);
                break;
            case "8":
                ivLv.setImageResource(R.drawable.msg_user_level8);
                break;
            case "9":
                ivLv.setImageResource(R.drawable.msg_user_level9);
                break;
            case "10":
                ivLv.setImageResource(R.drawable.msg_user_level10);
                break;
            default:
                ivLv.setImageResource(R.drawable.msg_user_level0);
                break;
        }
    }

    private void initView(View view) {
        ivHeader = (RoundedImageView) view.findViewById(R.id.iv_header);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvId = (TextView) view.findViewById(R.id.tv_id);
        llSex = (LinearLayout) view.findViewById(R.id.ll_sex);
        ivSex = (ImageView) view.findViewById(R.id.iv_sex);
        tvAge = (TextView) view.findViewById(R.id.tv_age);
        ivAuth = (ImageView) view.findViewById(R.id.iv_auth);
        ivLv = (ImageView) view.findViewById(R.id.iv_lv);
        ivVip = (ImageView) view.findViewById(R.id.iv_vip);
        tvEdit = (TextView) view.findViewById(R.id.tv_edit);
        llMenuBoy = (LinearLayout) view.findViewById(R.id.ll_menu_boy);
        tvEarn = (TextView) view.findViewById(R.id.tv_earn);
        tvPhotoBoy = (TextView) view.findViewById(R.id.tv_photo_boy);
        tvWalletBoy = (TextView) view.findViewById(R.id.tv_wallet_boy);
        tvRecharge = (TextView) view.findViewById(R.id.tv_recharge);
        llMenuGirl = (LinearLayout) view.findViewById(R.id.ll_menu_girl);
        tvWalletGirl = (TextView) view.findViewById(R.id.tv_wallet_girl);
        tvPhotoGirl = (TextView) view.findViewById(R.id.tv_photo_girl);
        tvAuthGirl = (TextView) view.findViewById(R.id.tv_auth_girl);
        tvFootGirl = (TextView) view.findViewById(R.id.tv_foot_girl);
        llBoySetting = (LinearLayout) view.findViewById(R.id.ll_boy_setting);
        llVip = (LinearLayout) view.findViewById(R.id.ll_vip);
        llAuthBoy = (LinearLayout) view.findViewById(R.id.ll_auth_boy);
        llFootBoy = (LinearLayout) view.findViewById(R.id.ll_foot_boy);
        llBeauty = (LinearLayout) view.findViewById(R.id.ll_beauty);
        llBeautyLine = view.findViewById(R.id.ll_beauty_line);
        llSerivce = (LinearLayout) view.findViewById(R.id.ll_serivce);
        llSetting = (LinearLayout) view.findViewById(R.id.ll_setting);
        // The corner radius is 70 dp, converted with DensityUtil.dp2px.
        ivHeader.setCornerRadius(DensityUtil.dp2px(70.0F));

        // A sex of "1" hides the boy menu and boy settings and keeps the girl menu and beauty row;
        // any other value hides the girl menu, the beauty row and its divider line.
        if (SpUtils.getString("sex").equals("1")) {
            llBoySetting.setVisibility(View.GONE);
            llMenuBoy.setVisibility(View.GONE);
        } else {
            llMenuGirl.setVisibility(View.GONE);
            llBeauty.setVisibility(View.GONE);
            llBeautyLine.setVisibility(View.GONE);
        }
        // All clickable views share this fragment's onClick; views hidden above keep their
        // listeners but can't be tapped while GONE.
        ivHeader.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvEarn.setOnClickListener(this);
        tvPhotoBoy.setOnClickListener(this);
        tvWalletBoy.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        tvWalletGirl.setOnClickListener(this);
        tvPhotoGirl.setOnClickListener(this);
        tvAuthGirl.setOnClickListener(this);
        tvFootGirl.setOnClickListener(this);
        llVip.setOnClickListener(this);
        llAuthBoy.setOnClickListener(this);
        llFootBoy.setOnClickListener(this);
        llBeauty.setOnClickListener(this);
        llSerivce.setOnClickListener(this);
        llSetting.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each figure is re-read on every resume, so the wallet screens get values stored since
        // the last visit. Text that isn't a number, such as "", becomes 0.
        try {
            money = Float.parseFloat(f.a().g());
        } catch (NumberFormatException e) {
            money = 0;
        }
        try {
            point = Float.parseFloat(SpUtils.getString("point"));
        } catch (NumberFormatException e) {
            point = 0;
        }
        try {
            income = Float.parseFloat(SpUtils.getString("income"));
        } catch (NumberFormatException e) {
            income = 0;
        }
    }

    @Override
    public void onClick(View view) {
        // Paired cases let the boy and girl versions of the photo, verification and foot items
        // share one action.
        switch (view.getId()) {
            case R.id.iv_header:
                PersonActivity.startPersonInfoAct(getContext(), userid);
                break;
            case R.id.tv_edit:
                // Started for a result, so onActivityResult can redraw the header when the editor
                // returns.
                startActivityForResult(new Intent(getContext(), EditPersonalAct.class), REQUEST_CODE_EDIT);
                break;
            case R.id.tv_earn:
                EarnMoneyActivity2.start(getContext());
                break;
            case R.id.tv_photo_boy:
            case R.id.tv_photo_girl:
                PhotoGridActivity.startPhotoGridActivity(getContext(), userid);
                break;
            case R.id.tv_wallet_boy:
                // The boy wallet gets "2", money and point; the girl wallet below gets "1" and
                // income as well. All the figures come from the last onResume.
                PurseManActivity.start(getContext(), "2", money, point);
                break;
            case R.id.tv_recharge:
                RechargeMoneyAct2.start(getContext(), "1");
                break;
            case R.id.tv_wallet_girl:
                PurseWomanActivity.start(getContext(), "1", money, point, income);
                break;
            case R.id.ll_auth_boy:
            case R.id.tv_auth_girl:
                // Status "0" or "3" opens RealAuthActivity, "1" shows a toast saying verification
                // succeeded, "2" shows one saying it is in progress, and any other value does
                // nothing. The read passes "0" as its second argument.
                String renzStatue = SpUtils.getString("Isauth", "0");
                if ("0".equals(renzStatue) || "3".equals(renzStatue)) {
                    startActivity(new Intent(getActivity(), RealAuthActivity.class));
                } else if ("1".equals(renzStatue)) {
                    ToastUtils.showToast(getContext(), "你已经认证成功！");
                } else if ("2".equals(renzStatue)) {
                    ToastUtils.showToast(getContext(), "认证中！");
                }
                break;
            case R.id.ll_foot_boy:
            case R.id.tv_foot_girl:
                FeetOnActivity2.startFeetOnAct(getContext());
                break;
            case R.id.ll_vip:
                OpenSpecialRightAct.start(getContext(), "2", "3");
                break;
            case R.id.ll_beauty:
                FaceActivity.start(getContext());
                break;
            case R.id.ll_setting:
                UserSettingActivity.start(getContext());
                break;
            case R.id.ll_serivce:
                f.a().b = false;
                // Opens a one-to-one chat with the account id "support_account" through
                // SessionHelper.
                SessionHelper.startP2PSession(getContext(), "support_account");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the edit screen reports saved changes with result code 2
        if (resultCode == 2) {
            // The header is re-read only from SpUtils, so it shows new values only if they were
            // stored there before the editor returned.
            loadUser();
        }
    }
}
