/*
 * Runs a radar screen: a background image rotates while a batch of people of the opposite sex to
 * the stored user sex is fetched, then their avatars appear one at a time in seven fixed slots.
 * initData fills mList only when at least seven entries arrive. loadHeader then posts one delayed
 * handler message per entry. The handler shows the matching slot, and at the seventh slot it stops
 * the rotation and shows a restart control. Restart clears the slots, raises currentPage, restarts
 * the rotation and fetches again. Tapping a slot opens PersonActivity for the entry at that index.
 */
package com.callero.luck.ui.luck;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.callero.luck.R;
import com.callero.luck.b.f;
import com.callero.luck.b.SpUtils;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.bean.response.DisPersonResponse;
import com.callero.luck.net.NetCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.ui.user.view.person.PersonActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RadarFragment extends TFragment implements View.OnClickListener {

    /**
     * The what code for reveal messages. msg.obj carries the slot index.
     */
    private static final int SHOW_HEADER = 200;
    private RelativeLayout rlContent;
    private ImageView ivRadarBg;
    private TextView tvRestart;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView iv6;
    private ImageView iv7;
    /**
     * Slot views in index order: headers[i] shows mList.get(i), and onClick maps iv(i+1) to index
     * i.
     */
    private ImageView[] headers;
    /**
     * Built once in initView and restarted by the restart click. It loops until clearAnimation is
     * called on ivRadarBg.
     */
    private RotateAnimation rotateAnimation;
    private List<DisPersonResponse.PersonBean> mList;
    private RequestOptions requestOptions;

    /**
     * Created with the looper of the thread that constructs the fragment, so reveal messages are
     * handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_HEADER) {
                // obj holds the Integer boxed by loadHeader, and the cast unboxes it.
                int index = (int) msg.obj;
                // Indexes past 6 have no slot and are skipped. With a ten-entry batch, messages 7
                // to 9 arrive at 16, 18 and 20 seconds and do nothing.
                if (index < 7) {
                    String url = f.a().h(mList.get(index).getIcon());
                    // requestOptions crops each avatar to a circle.
                    Glide.with(getContext()).load(url)
                            .apply(requestOptions)
                            .into(headers[index]);
                    headers[index].setVisibility(View.VISIBLE);
                    // The seventh slot appears at 14 seconds and ends the sweep: the rotation
                    // stops and restart is shown.
                    if (index == 6) {
                        ivRadarBg.clearAnimation();
                        tvRestart.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
    /**
     * Sent as the offset. Each restart raises it, so the next fetch asks for the next offset
     * value.
     */
    private int currentPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_radar, container, false);
        // Built before initView and initData because the handler needs it whenever a reveal runs.
        requestOptions = new RequestOptions().circleCrop();
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike LuckPersonFragment, the offset is put here as a number rather than a string.
            jsonObject.put("offset", currentPage);
            // Seven matches the number of slots in headers.
            jsonObject.put("limit", "7");
            // Same opposite-sex rule as LuckPersonFragment, so the stored value must not be null.
            if (SpUtils.getString("sex").equals("1")) {
                jsonObject.put("sex", "2");
            } else {
                jsonObject.put("sex", "1");
            }
            // The same endpoint as LuckPersonFragment, with search set to "new" instead of
            // "recommend".
            jsonObject.put("search", "new");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().request(ApiUrls.PERSON_LIST, ApiUrls.PERSON_LIST, jsonObject, new NetCallback() {
            @Override
            protected void onCache(String res) {

            }

            @Override
            protected void onError(String res) {
                // The sweep stops and restart is offered again, so the user can retry.
                ivRadarBg.clearAnimation();
                tvRestart.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSuccess(String res) {
                DisPersonResponse disPersonResponse = new Gson().fromJson(res, DisPersonResponse.class);
                if (disPersonResponse != null) {
                    List<DisPersonResponse.PersonBean> list = disPersonResponse.getList();
                    // A batch with fewer than seven entries is ignored like a failed one and mList
                    // keeps its previous entries. Accepting only seven or more means every slot
                    // index has an entry when read.
                    if (list != null && list.size() > 6) {
                        // Clearing first makes indices 0 to 6 refer only to the new batch, which
                        // the handler and onClick both read.
                        mList.clear();
                        mList.addAll(list);
                        loadHeader();
                    } else {
                        onError(res);
                    }
                }
            }

            @Override
            public void onNetError() {

            }
        });
    }

    // reveal one header every two seconds
    private void loadHeader() {
        for (int i = 0; i < mList.size(); i++) {
            Message message = new Message();
            message.obj = i;
            message.what = SHOW_HEADER;
            // Message i waits 2000 * (i + 1) ms, so slot 0 appears at 2 s and slot 6 at 14 s.
            handler.sendMessageDelayed(message, 2000 * (i + 1));
        }
    }

    private void initView(View v) {
        rlContent = v.findViewById(R.id.rl_content);
        tvRestart = v.findViewById(R.id.tv_restart);
        ivRadarBg = v.findViewById(R.id.iv_radar_bg);
        iv1 = v.findViewById(R.id.iv1);
        iv2 = v.findViewById(R.id.iv2);
        iv3 = v.findViewById(R.id.iv3);
        iv4 = v.findViewById(R.id.iv4);
        iv5 = v.findViewById(R.id.iv5);
        iv6 = v.findViewById(R.id.iv6);
        iv7 = v.findViewById(R.id.iv7);
        // Fixed at seven, matching the limit sent and the index < 7 check in the handler.
        headers = new ImageView[7];
        headers[0] = iv1;
        headers[1] = iv2;
        headers[2] = iv3;
        headers[3] = iv4;
        headers[4] = iv5;
        headers[5] = iv6;
        headers[6] = iv7;
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv5.setOnClickListener(this);
        iv6.setOnClickListener(this);
        iv7.setOnClickListener(this);
        tvRestart.setOnClickListener(this);

        // Makes the content area a square as wide as the screen, centred in its parent. The cast
        // requires that parent to be a FrameLayout.
        DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlContent.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.widthPixels;
        layoutParams.gravity = Gravity.CENTER;
        rlContent.setLayoutParams(layoutParams);
        // One full turn about the image centre every 3000 ms, starting again from 0 until cleared.
        // AccelerateInterpolator starts each turn slowly and speeds it up.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F
                , Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        ivRadarBg.startAnimation(rotateAnimation);
        // Created before initData runs, so the request callback always has a list to fill.
        mList = new ArrayList<>();
    }


    @Override
    public void onDestroyView() {
        // Header messages belong to this view: a new view fetches and reveals its own batch.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops the pending batch request by its tag and any reveal messages still queued.
        OkGo.getInstance().cancelTag(ApiUrls.PERSON_LIST);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv1:
                // Each slot opens the profile of the entry at its own index.
                if (mList.get(0) != null) {
                    PersonActivity.startPersonInfoAct(getContext(), mList.get(0).getUserid());
                }
                break;
            case R.id.iv2:
                if (mList.get(1) != null) {
                    PersonActivity.startPersonInfoAct(getContext(), mList.get(1).getUserid());
                }
                break;
            case R.id.iv3:
                if (mList.get(2) != null) {
                    PersonActivity.startPersonInfoAct(getContext(), mList.get(2).getUserid());
                }
                break;
            case R.id.iv4:
                if (mList.get(3) != null) {
                    PersonActivity.startPersonInfoAct(getContext(), mList.get(3).getUserid());
                }
                break;
            case R.id.iv5:
                if (mList.get(4) != null) {
                    PersonActivity.startPersonInfoAct(getContext(), mList.get(4).getUserid());
                }
                break;
            case R.id.iv6:
                if (mList.get(5) != null) {
                    PersonActivity.startPersonInfoAct(getContext(), mList.get(5).getUserid());
                }
                break;
            case R.id.iv7:
                if (mList.get(6) != null) {
                    PersonActivity.startPersonInfoAct(getContext(), mList.get(6).getUserid());
                }
                break;
            case R.id.tv_restart:
                // Restart hides the control, advances the offset, clears the slots and restarts
                // the sweep before fetching, so the old avatars are gone before the new reveal
                // begins.
                tvRestart.setVisibility(View.GONE);
                currentPage++;
                hideHeaders();
                ivRadarBg.startAnimation(rotateAnimation);
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * GONE hides all seven slots until the next batch reveals them again.
     */
    private void hideHeaders() {
        for (ImageView iv : headers) {
            iv.setVisibility(View.GONE);
        }
    }
}
