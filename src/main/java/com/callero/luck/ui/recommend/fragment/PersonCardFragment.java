/*
 * Shows recommended people as a swipeable card stack and loads more pages as cards are swiped
 * away. The presenter delivers each page to loadProducts, which fills mList and hands it to the
 * adapter; removeFirstObjectInAdapter drops the front card from both the adapter and mList so
 * their indexes stay aligned. Each left or right exit counts one card in total, and once total
 * reaches the end of the current page the next page is requested. The follow and unfollow buttons
 * post the card's user id to the server and, on success, set that card's attention flag and
 * refresh the adapter.
 */
package com.callero.luck.ui.recommend.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.callero.luck.R;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.PositionClickListener;
import com.callero.luck.bean.CardInfo;
import com.callero.luck.bean.response.CardPersonResponse;
import com.callero.luck.net.HttpManager;
import com.callero.luck.net.ResponseCallback;
import com.callero.luck.ui.guoYuan.adapter.CardInnerAdapter;
import com.callero.luck.ui.guoYuan.bean.GmanInfo;
import com.callero.luck.ui.guoYuan.presenter.GuoyuanPresenter;
import com.callero.luck.ui.guoYuan.view.IGuoYView;
import com.callero.luck.utils.StringUtils;
import com.callero.luck.utils.ToastUtils;
import com.callero.luck.wdiget.cardView.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonCardFragment extends TFragment implements IGuoYView,
        SwipeFlingAdapterView.OnItemClickListener,
        SwipeFlingAdapterView.onFlingListener {
    /**
     * Adapter for the card stack; it receives mList in loadProducts and drives the follow and
     * unfollow button callbacks.
     */
    private CardInnerAdapter adapter;// 卡片适配器
    private List<CardInfo> mList;
    private GuoyuanPresenter mPresenter;
    private SwipeFlingAdapterView swipeView;
    private Context mContext;
    /**
     * Index of the last page passed to loadProducts; the swipe threshold is computed from it.
     */
    private int currentPage;// 当前页
    private int total = 0; // 已滑走的卡片条数
    /**
     * Page size used only in the swipe threshold (currentPage + 1) * limit.
     */
    private int limit = 20;// 每次查询条数
    private List<String> userIdList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        View view = inflater.inflate(R.layout.fragment_gy_person_card, container,
                false);
        // The list must exist before initData starts the first request and before any button
        // callback reads it.
        mList = new ArrayList<CardInfo>();
        userIdList = new ArrayList<>();
        mPresenter = new GuoyuanPresenter(this);
        initView(view);
        initData();
        return view;
    }

    private void initView(View v) {
        swipeView = (SwipeFlingAdapterView) v.findViewById(R.id.swipe_view);
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);
        adapter = new CardInnerAdapter(mContext);
        adapter.setOnTakeCareClickListener(new PositionClickListener() {
            @Override
            public void onClick(View btn, int position) {
                // position is taken as an index into mList, which relies on
                // removeFirstObjectInAdapter keeping mList and the adapter in the same order.
                if (mList != null)
                    onTakeCare(mList.get(position).getUserid(), position);
            }
        });
        adapter.setcancleTakeCareClickListener(new PositionClickListener() {
            @Override
            public void onClick(View btn, int position) {
                if (mList != null)
                    cancleTakeCare(mList.get(position).getUserid(), position);
            }
        });
        swipeView.setAdapter(adapter);
    }

    /**
     * Always starts at page 0, which makes loadProducts clear mList before filling it.
     */
    private void initData() {
        currentPage = 0;
        mPresenter.loadProducts(currentPage);
    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {

    }

    @Override
    public void listData(GmanInfo info) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        // Cancels OkGo requests registered with this fragment as their tag, so their callbacks do
        // not run against a destroyed view.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }


    @Override
    public void removeFirstObjectInAdapter() {
        // this is the simplest way to delete an object from the Adapter
        // (/AdapterView)
        adapter.remove(0);
        // The size check keeps remove(0) from throwing when mList is already empty.
        if (mList.size() > 0) {
            mList.remove(0);
        }
    }

    @Override
    public void onLeftCardExit(Object dataObject) {
        // With limit 20 and currentPage 0, the 20th exit makes total 20 >= 20 and requests page 1;
        // once page 1 arrives, currentPage is 1 and the next request waits until total reaches 40.
        total++;
        if (total >= (currentPage + 1) * limit) {
            // 加载下一页数据
            mPresenter.loadProducts(currentPage + 1);
        }
    }

    @Override
    public void onRightCardExit(Object dataObject) {
        // A right exit is counted exactly like a left one; the swipe direction does not change
        // paging.
        total++;
        if (total >= (currentPage + 1) * limit) {
            // 加载下一页数据
            mPresenter.loadProducts(currentPage + 1);
        }
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
    }

    @Override
    public void onScroll(float scrollProgressPercent, float shift) {

    }


    @Override
    public void loadProducts(int currentPage, CardPersonResponse response) {
        // The page number comes from the response, so the swipe threshold advances only once a
        // page has actually been delivered.
        this.currentPage = currentPage;
        if (currentPage == 0) {
            mList.clear();
        }
        // A null list leaves mList and the adapter untouched, though page 0 has already cleared
        // mList by this point.
        List<CardInfo> mlList = response.getList();
        if (mlList != null) {
            mList.addAll(mlList);
            adapter.setList(mList);
        }
    }

    @Override
    public void showError(String error) {
        // Empty or null error text shows no toast.
        if (!StringUtils.isEmpty(error)) {
            ToastUtils.showToast(mContext, error);
        }
    }

    /**
     * 关注好友
     *
     * @param optId
     */
    private void onTakeCare(String optId, final int position) {
        // The card is kept, not its position: cards can be swiped away while the request is in flight.
        final CardInfo card = mList.get(position);
        try {
            JSONObject json = new JSONObject();
            // The request body is a single field, {"followedid": optId}.
            json.put("followedid", optId);
            HttpManager.getInstance().post(PersonCardFragment.this, ApiUrls.FOLLOW, json, new ResponseCallback() {

                @Override
                protected void onError(String error) {
                    // An error whose text contains "已关注" is treated as the user already being
                    // followed, so the card is marked followed as if the request had succeeded.
                    if (error.contains("已关注")) {
                        // 本地更新状态
                        card.setAttention("true");
                        adapter.notifyDataSetChanged();
                        ToastUtils.getInstance().show(mContext, error);
                    } else {
                        ToastUtils.getInstance().show(mContext, error);
                    }
                }

                @Override
                protected void onCache(String cache) {

                }

                @Override
                protected void onSuccess(String data) {
                    // 本地更新状态
                    card.setAttention("true");
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstance().show(mContext, "关注成功！");
                }
            });
        } catch (Exception e) {
            // JSONObject.put declares JSONException; a failure here logs the error and sends no
            // request.
            e.printStackTrace();
        }
    }

    /**
     * 取消关注
     *
     * @param optId
     * @param position
     */
    private void cancleTakeCare(String optId, final int position) {
        // As in onTakeCare, the CardInfo is captured now, so the callback updates the right card
        // even if the stack has shifted in the meantime.
        final CardInfo card = mList.get(position);
        try {
            JSONObject json = new JSONObject();
            json.put("followedid", optId);
            HttpManager.getInstance().post(PersonCardFragment.this, ApiUrls.CANCEL_FOLLOW, json, new ResponseCallback() {

                @Override
                protected void onError(String error) {
                    // Every error shows the same fixed message and leaves the card's attention
                    // flag unchanged.
                    ToastUtils.getInstance().show(mContext, "取消关注失败！");
                }

                @Override
                protected void onCache(String cache) {

                }

                @Override
                protected void onSuccess(String data) {
                    // 本地更新状态
                    card.setAttention("false");
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstance().show(mContext, "取消关注成功！");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
