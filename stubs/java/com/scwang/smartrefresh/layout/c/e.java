// Stand-in for SmartRefreshLayout's refresh + load-more listener (obfuscated c.e).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface e {
    void onRefresh(j refreshLayout);

    void onLoadMore(j refreshLayout);
}
