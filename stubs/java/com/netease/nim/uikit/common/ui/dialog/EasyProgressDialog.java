// Stand-in for the NIM UIKit's EasyProgressDialog: a dialog showing one message.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class EasyProgressDialog extends Dialog {
    public EasyProgressDialog(Context context, String message) {
        super(context);
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(40, 40, 40, 40);
        setContentView(text);
    }
}
