package com.callero.luck.ui.discover.view;

import android.os.Bundle;
import android.view.View;

import com.callero.luck.R;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/** Base of the list pages: the view's refreshLayout, when it has one, passes its refresh and load-more here. */
public class SmartFragment extends TFragment implements OnRefreshLoadMoreListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View refresh = view.findViewById(R.id.refreshLayout);
        if (refresh != null) {
            ((SmartRefreshLayout) refresh).setOnRefreshLoadMoreListener(this);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /** Scrolls the list back to its top. */
    public void goTop() {
    }
}
