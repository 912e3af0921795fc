package com.callero.luck.wdiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.callero.luck.R;

public class CustomDialog {

    public interface DialogItemClickListener {
        /** Called with the text of the chosen item. */
        void confirm(String choice);
    }

    /** Asks camera ("拍照", R.string.take_pictuire) or album ("相册"); cancel closes it without a call. */
    public static Dialog ShowDialogCamera2(Activity activity, final DialogItemClickListener listener) {
        final String[] items = {activity.getString(R.string.take_pictuire), "相册"};
        return new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> listener.confirm(items[which]))
                .setNegativeButton("取消", null)
                .show();
    }
}
