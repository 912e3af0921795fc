/*
 * Base RecyclerView adapter for the home feed. Each subclass supplies a row layout and a bind
 * step. The base inflates that layout, fills the shared head image and nickname, then calls bind
 * for the rest. It keeps the list it was given by reference, so the caller's changes appear once
 * the caller notifies the adapter.
 */
package com.callero.luck.ui.newhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callero.luck.R;
import com.callero.luck.b.f;
import com.callero.luck.bean.response.HomePushResponse;
import com.callero.luck.utils.b.ImageLoaderHelper;

import java.util.List;

/** A row of the feed: head and nickname from the list it is given; each sex's adapter binds the rest. */
abstract class HomeNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so subclasses can read resources and strings.
     */
    final Context context;
    private final List<HomePushResponse.ListBean> list;
    /**
     * The row layout must contain iv_header as an ImageView and tv_name as a TextView.
     */
    private final int layout;

    HomeNewAdapter(Context context, List<HomePushResponse.ListBean> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    abstract void bind(View v, HomePushResponse.ListBean bean);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty subclass; child views are looked up again on
        // every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomePushResponse.ListBean bean = list.get(position);
        View v = holder.itemView;
        new ImageLoaderHelper(context).displayImage(f.a().h(bean.getIcon()), (ImageView) v.findViewById(R.id.iv_header));
        ((TextView) v.findViewById(R.id.tv_name)).setText(bean.getNickname());
        // bind runs after the shared fields, so a subclass can overwrite them.
        bind(v, bean);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
