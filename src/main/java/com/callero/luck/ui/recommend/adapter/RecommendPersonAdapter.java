package com.callero.luck.ui.recommend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callero.luck.R;
import com.callero.luck.b.PositionClickListener;
import com.callero.luck.b.PrefUtils;
import com.callero.luck.b.f;
import com.callero.luck.ui.guoYuan.adapter.CardInnerAdapter;

/**
 * Recommended people: the card's head, name, age and sign, and a voice button (play, or stop on the row setShow
 * marked as playing). Each shown row's voice URL is saved as VOCIE_&lt;position&gt; for the player.
 */
public class RecommendPersonAdapter extends CardInnerAdapter {
    private PositionClickListener play, stop;
    private int playing = -1;

    public RecommendPersonAdapter(Context context, boolean b, int i) {
        super(context);
    }

    public void setMediaPlayClickListener(PositionClickListener listener) {
        play = listener;
    }

    public void setMediaStopClickListener(PositionClickListener listener) {
        stop = listener;
    }

    /** The row at position plays (show) or stopped (!show); one row plays at a time. */
    public void setShow(boolean show, int position) {
        playing = show ? position : -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        v = bind(R.layout.item_recommend_person, position, v, parent);
        PrefUtils.put("VOCIE_" + position, f.a().h(list.get(position).getVoicesign()));
        TextView voice = v.findViewById(R.id.tv_voice);
        voice.setText(playing == position ? "停止" : "播放");
        voice.setOnClickListener(btn -> (playing == position ? stop : play).onClick(btn, position));
        return v;
    }
}
