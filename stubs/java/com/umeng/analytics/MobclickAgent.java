// Stand-in for Umeng analytics (MobclickAgent): no analytics service here, so nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onKillProcess(Context context) {
    }
}
