// Stand-in for the NIM UIKit's DialogMaker: shows and dismisses the one progress dialog.
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;

public class DialogMaker {
    private static EasyProgressDialog dialog;

    public static EasyProgressDialog showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        dialog = new EasyProgressDialog(context, message);
        dialog.show();
        return dialog;
    }

    public static void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
