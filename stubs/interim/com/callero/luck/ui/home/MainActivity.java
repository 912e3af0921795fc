// Interim placeholder for the first-commit MainActivity (src/main/java/.../ui/home/MainActivity.java), which
// cannot compile until the main-screen issue; it lets the sign-in screens open "MainActivity". Delete it then.
package com.callero.luck.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("MainActivity");
        setContentView(text);
    }
}
