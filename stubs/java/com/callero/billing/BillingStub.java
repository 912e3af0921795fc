// Stand-in for the payment service: answers unpaid; only a test's own setPaidForTest(true) makes it answer paid.
package com.callero.billing;

import android.app.Activity;

public class BillingStub {
    public interface Callback {
        void onResult(boolean paid);
    }

    private static boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void pay(Activity activity, String amount, Callback callback) {
        callback.onResult(paidForTest);
    }
}
