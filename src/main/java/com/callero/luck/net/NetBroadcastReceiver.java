package com.callero.luck.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callero.luck.utils.ToastUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

/** Told of connectivity changes; shows a toast when the network is gone. */
public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtil.isNetAvailable(context)) ToastUtils.showToast(context, "网络连接不可用");
    }
}
