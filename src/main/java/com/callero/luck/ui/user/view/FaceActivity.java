/*
 * Screen with a seek bar for a beauty level stored as a string under "beauty". The bar starts from
 * the stored value, which defaults to "0". Each change writes the new value straight back and
 * updates the label, so there is no separate save step.
 */
package com.callero.luck.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callero.luck.b.SpUtils;

/** The beauty level (0-10) used in calls, kept in the preferences as "beauty". */
public class FaceActivity extends Screen {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FaceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label is kept so the listener can rewrite it on each change.
        final TextView level = text("美颜：" + SpUtils.getString("beauty", "0"));
        SeekBar bar = new SeekBar(this);
        // The range is 0 to 10, so any value written from here stays in that range.
        bar.setMax(10);
        // The stored string must parse as an int.
        bar.setProgress(Integer.parseInt(SpUtils.getString("beauty", "0")));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes on every progress change, including each step of a drag.
                SpUtils.putString("beauty", String.valueOf(progress));
                level.setText("美颜：" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(bar);
    }
}
