// Stand-in for SmartRefreshLayout's RefreshLayout interface: the finish calls callers make.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a running refresh. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more. */
    RefreshLayout finishLoadMore();

    /** No more data: pulling up no longer loads more (until the next refresh). */
    RefreshLayout setNoMoreData(boolean noMoreData);
}
