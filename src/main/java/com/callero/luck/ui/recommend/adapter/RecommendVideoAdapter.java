/*
 * ListView adapter that shows videos two to a row. The caller passes rows already grouped into
 * inner lists of ManVideo. Each row uses item_video_row, whose first two children are cells
 * holding a cover image and a title.
 */
package com.callero.luck.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callero.luck.R;
import com.callero.luck.b.f;
import com.callero.luck.ui.guoYuan.bean.ManVideo;
import com.callero.luck.utils.b.ImageLoaderHelper;

import java.util.List;

/** Rows of up to two videos, each its cover and title. */
public class RecommendVideoAdapter extends BaseAdapter {
    private final Context context;
    /**
     * setList replaces the whole list and notifies the view.
     */
    private List<List<ManVideo>> rows;

    public RecommendVideoAdapter(Context context, List<List<ManVideo>> rows) {
        this.context = context;
        this.rows = rows;
    }

    public void setList(List<List<ManVideo>> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A recycled row is reused; visibility is reset for both cells on every call.
        if (v == null) v = LayoutInflater.from(context).inflate(R.layout.item_video_row, parent, false);
        List<ManVideo> row = rows.get(position);
        for (int i = 0; i < 2; i++) {
            // The root must be a ViewGroup whose first two children are ViewGroups, each with an
            // ImageView then a TextView; any other shape fails the casts.
            ViewGroup cell = (ViewGroup) ((ViewGroup) v).getChildAt(i);
            // INVISIBLE keeps a single video at half width. A one-item row shows cell 0 and hides
            // cell 1, and a row with more than two items shows only the first two.
            cell.setVisibility(i < row.size() ? View.VISIBLE : View.INVISIBLE);
            if (i >= row.size()) continue;
            new ImageLoaderHelper(context).displayImage(f.a().h(row.get(i).getCover()), (ImageView) cell.getChildAt(0));
            ((TextView) cell.getChildAt(1)).setText(row.get(i).getTitle());
        }
        return v;
    }
}
