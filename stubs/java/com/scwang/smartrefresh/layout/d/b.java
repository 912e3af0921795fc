// Stand-in for SmartRefreshLayout's density util (obfuscated d.b): dp to px.
package com.scwang.smartrefresh.layout.d;

import android.content.res.Resources;

public class b {
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
