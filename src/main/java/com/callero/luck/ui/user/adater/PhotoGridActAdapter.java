/*
 * Adapts a list of PicBean to grid cells, each a new ImageView that fills the cell width and is
 * 100dp tall. Position 0 is always drawn as the add-photo icon, whatever bean sits at that index,
 * so the list needs an entry at index 0 that stands for that cell. Every other position loads its
 * pic through Glide. A tap on any cell, including the add cell, goes to the single
 * PositionClickListener along with the position.
 */
package com.callero.luck.ui.user.adater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callero.luck.R;
import com.callero.luck.b.f;
import com.callero.luck.b.PositionClickListener;
import com.callero.luck.ui.user.bean.PicBean;

import java.util.List;

/** The photo grid's cells: cell 0 is the add cell, the others show the photos; a tap reports the cell's position. */
public class PhotoGridActAdapter extends BaseAdapter {

    private final Context context;
    private List<PicBean> list;
    private PositionClickListener listener;

    /**
     * flag is accepted but not stored.
     */
    public PhotoGridActAdapter(Context context, List<PicBean> list, String flag) {
        this.context = context;
        this.list = list;
    }

    public void setPhotoClickListener(PositionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws; getCount then follows the new list's size.
     */
    public void setList(List<PicBean> list) {
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a fresh view.
        ImageView iv = new ImageView(context);
        // -1 is MATCH_PARENT. The height is 100dp converted to pixels, for example 300px at
        // density 3.0.
        iv.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (100 * context.getResources().getDisplayMetrics().density)));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cell 0 never reads its bean's pic.
        if (position == 0) {
            iv.setImageResource(R.drawable.ic_photo_add);
        } else {
            Glide.with(context).load(f.a().h(list.get(position).getPic())).into(iv);
        }
        // setPhotoClickListener must be called before the first tap, because listener is used here
        // without a check.
        iv.setOnClickListener(v -> listener.onClick(v, position));
        return iv;
    }
}
