// Interim placeholder for the first-commit PhotoGridActivity (src/main/java/.../ui/user/view/photo), which cannot
// compile until the photos issue; it lets LuckMeFragment's photo items build. Delete it when that issue lands.
package com.callero.luck.ui.user.view.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PhotoGridActivity extends Activity {

    public static void startPhotoGridActivity(Context context, String userId) {
        context.startActivity(new Intent(context, PhotoGridActivity.class).putExtra("userId", userId));
    }
}
