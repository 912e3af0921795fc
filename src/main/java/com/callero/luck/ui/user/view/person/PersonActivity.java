package com.callero.luck.ui.user.view.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Placeholder for the shield-tab issue's person screen (replaced at merge): only the start call. */
public class PersonActivity extends Activity {

    public static void startPersonInfoAct(Context context, String userid) {
        context.startActivity(new Intent(context, PersonActivity.class).putExtra("userid", userid));
    }
}
