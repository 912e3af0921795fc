// Stand-in for the NIM UIKit's UI: base activity with the back/left/right/search hooks; Back calls back().
package com.netease.nim.uikit.common.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class UI extends FragmentActivity {
    protected View getViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    public void back() {
        finish();
    }

    public void left() {
    }

    public void right() {
    }

    public void search() {
    }
}
