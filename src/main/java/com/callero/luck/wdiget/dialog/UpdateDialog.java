/*
 * The ok button calls the listener first and then closes the dialog only when it is cancelable.
 * setCanCancel also controls whether back or an outside touch can close it. The listener must be
 * set before ok is tapped.
 */
package com.callero.luck.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.callero.luck.R;

/** The update offer: a message and an ok button; cancelable (and closed by ok) only when setCanCancel("1"). */
public class UpdateDialog extends Dialog {
    public interface ClickItemListener {
        void ok();
    }

    private ClickItemListener listener;
    /**
     * Starts true, so without setCanCancel the ok button closes the dialog and the dialog's
     * default cancelable state stays.
     */
    private boolean canCancel = true;

    public UpdateDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_update);
        findViewById(R.id.tv_update_ok).setOnClickListener(v -> {
            // The listener runs before any dismissal.
            listener.ok();
            if (canCancel) dismiss();
        });
    }

    public void setCanCancel(String canCancel) {
        // Only the exact string "1" gives true; null, "0" or anything else keeps the dialog open
        // after ok and blocks back.
        this.canCancel = "1".equals(canCancel);
        setCancelable(this.canCancel);
    }

    public void setTvMessage(String message) {
        ((TextView) findViewById(R.id.tv_update_message)).setText(message);
    }

    public void setClickItemListener(ClickItemListener listener) {
        this.listener = listener;
    }
}
