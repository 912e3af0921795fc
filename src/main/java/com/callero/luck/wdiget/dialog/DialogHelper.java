/*
 * Keeps one shared dialog in a static field. Every show goes through show(builder), which closes
 * the current dialog before opening the new one. The pay dialog passes the amount to the billing
 * service and reports the outcome to its listener. The package list appears only after the server
 * replies, and an error becomes a toast instead.
 */
package com.callero.luck.wdiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.callero.billing.BillingStub;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.ui.pay.bean.RechargeBean;
import com.callero.luck.utils.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The shared dialogs; one shows at a time and dismissDialog closes it. */
public class DialogHelper {

    /**
     * Holds the open dialog, and with it its activity, until dismissDialog runs or the next show
     * replaces it.
     */
    private static Dialog dialog;

    public interface DialogPayListener {
        void payShowExg(String mess);

        void paySuccess();
    }

    public interface EarnItemClickListener {
        void click(RechargeBean b);
    }

    public interface DialogItemClickListener {
        void confirm(int needGold);

        void cancel(int needGold);
    }

    /** Asks for amount coins; the pay button goes through the billing service (paySuccess only when it paid). */
    public static void showPayDialog(final Activity activity, final int amount, String message, final DialogPayListener listener) {
        // For example, amount 60 gives the title "充值60金币", and billing receives "60".
        show(new AlertDialog.Builder(activity).setTitle("充值" + amount + "金币").setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去支付", (d, w) -> BillingStub.pay(activity, String.valueOf(amount), paid -> {
                    // Any result other than paid gets the same fixed message.
                    if (paid) listener.paySuccess();
                    else listener.payShowExg("支付未完成");
                })));
    }

    /** Lists the server's recharge packages; a tap gives click(bean) and leaves the list open. */
    public static void showEarnListDialog(final Activity activity, final EarnItemClickListener listener) {
        HttpClient.getInstance().request(activity, ApiUrls.RECHARGE_LIST, new JSONObject(), new HttpCallback() {
            @Override
            protected void onSuccess(String data) {
                // The reply is parsed as an array of RechargeBean. Row names are built in the same
                // order, so row i is bean i.
                final List<RechargeBean> beans = JSON.parseArray(data, RechargeBean.class);
                List<String> names = new ArrayList<>();
                // A bean titled "VIP" with cash 30 shows as "VIP  ¥30".
                for (RechargeBean b : beans) names.add(b.getTitle() + "  ¥" + b.getCash());
                ListView list = new ListView(activity);
                list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
                // The ListView has no header, so the row position indexes beans directly.
                list.setOnItemClickListener((p, v, i, id) -> listener.click(beans.get(i)));
                // Opens only once the reply is in, replacing whatever shared dialog is showing at
                // that moment.
                show(new AlertDialog.Builder(activity).setTitle("推荐套餐").setView(list));
            }

            @Override
            protected void onError(String err) {
                // The error text from the HTTP layer is shown as a toast, and no dialog opens.
                ToastUtils.showToast(activity, err);
            }

            @Override
            protected void onCache(String data) {
            }
        });
    }

    public static void showDialogPrivilegedOrPay(Activity activity, String title, String cancel, String confirm, final DialogItemClickListener listener) {
        show(new AlertDialog.Builder(activity).setTitle(title)
                .setNegativeButton(cancel, (d, w) -> listener.cancel(0))
                .setPositiveButton(confirm, (d, w) -> listener.confirm(0)));
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // The field is cleared even when the dialog was already closed, so a stale dialog is never
        // dismissed again.
        dialog = null;
    }

    private static void show(AlertDialog.Builder builder) {
        // Closing first keeps at most one shared dialog on screen.
        dismissDialog();
        dialog = builder.show();
    }
}
