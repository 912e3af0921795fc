// Stand-in for the NIM UIKit's TFragment: base fragment with the refresh/left/right/search hooks the activity calls.
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

public abstract class TFragment extends Fragment {
    public void onBaseRefresh() {
    }

    public void left() {
    }

    public void right() {
    }

    public void search() {
    }
}
