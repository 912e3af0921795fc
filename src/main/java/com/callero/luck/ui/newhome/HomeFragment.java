package com.callero.luck.ui.newhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callero.luck.R;
import com.callero.luck.b.SpUtils;
import com.callero.luck.ui.home.MainActivity;
import com.netease.nim.uikit.common.fragment.TFragment;

/** Tab 0: the feed of the other sex (women for a saved sex "2", else men) as one HomeNewFragment child. */
public class HomeFragment extends TFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.home_content,
                    HomeNewFragment.newInstance("2".equals(SpUtils.getString("sex")) ? "1" : "2")).commit();
        }
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    public void goTop() {
        ((HomeNewFragment) getChildFragmentManager().findFragmentById(R.id.home_content)).goTop();
    }

    /** The child's list is scrolled far enough for a "back to top" button (true) or not (false). */
    public void isBackTop(boolean backTop) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showBackTop(backTop);
        }
    }
}
