/*
 * List adapter for the card stack. It holds its own copy of the cards, binds each row's head,
 * name, age and sign through bind, and shows either a follow or an unfollow button by the card's
 * attention value. Clicks go to the two PositionClickListeners with the row position, so both must
 * be set before a button is tapped. remove drops a card and redraws.
 */
package com.callero.luck.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callero.luck.R;
import com.callero.luck.b.PositionClickListener;
import com.callero.luck.b.f;
import com.callero.luck.bean.CardInfo;
import com.callero.luck.utils.b.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/** The cards: head, name, age, sign, and follow or unfollow by the person's attention ("true" = followed). */
public class CardInnerAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so the adapter shows no rows before setList.
     */
    protected List<CardInfo> list = new ArrayList<>();
    private PositionClickListener takeCare, cancelTakeCare;

    public CardInnerAdapter(Context context) {
        this.context = context;
    }

    public void setOnTakeCareClickListener(PositionClickListener listener) {
        takeCare = listener;
    }

    public void setcancleTakeCareClickListener(PositionClickListener listener) {
        cancelTakeCare = listener;
    }

    /** Keeps a copy: the caller removes the top card from its own list as well (see remove). */
    public void setList(List<CardInfo> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Later cards move up one position, and position must be within the list.
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a card is removed.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        v = bind(R.layout.item_card, position, v, parent);
        // Only the exact text "true" counts as followed; null or anything else shows the follow
        // button.
        boolean followed = "true".equals(list.get(position).getAttention());
        View follow = v.findViewById(R.id.tv_follow), unfollow = v.findViewById(R.id.tv_unfollow);
        follow.setVisibility(followed ? View.GONE : View.VISIBLE);
        unfollow.setVisibility(followed ? View.VISIBLE : View.GONE);
        // Listeners are reset on every bind, so a recycled row reports its current position.
        follow.setOnClickListener(btn -> takeCare.onClick(btn, position));
        unfollow.setOnClickListener(btn -> cancelTakeCare.onClick(btn, position));
        return v;
    }

    /** The row (inflated from layout when new) showing the person's head, name, age and sign. */
    protected View bind(int layout, int position, View v, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates only for a new one.
        if (v == null) v = LayoutInflater.from(context).inflate(layout, parent, false);
        CardInfo person = list.get(position);
        new ImageLoaderHelper(context).displayImage(f.a().h(person.getIcon()), (ImageView) v.findViewById(R.id.iv_header));
        ((TextView) v.findViewById(R.id.tv_name)).setText(person.getNickname());
        ((TextView) v.findViewById(R.id.tv_age)).setText(person.getAge() + "岁");
        ((TextView) v.findViewById(R.id.tv_sign)).setText(person.getTxtsign());
        return v;
    }
}
