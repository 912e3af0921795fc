// Stand-in for SmartRefreshLayout's RefreshLayout interface (obfuscated a.j): the finish calls callers make.
package com.scwang.smartrefresh.layout.a;

public interface j {
    /** Ends a running refresh. */
    j l();

    /** Ends a running load-more. */
    j m();

    /** No more data: pulling up no longer loads more (until the next refresh). */
    j g(boolean noMoreData);
}
