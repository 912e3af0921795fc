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
import com.callero.luck.utils.b.b;

import java.util.List;

/** The women's feed, two per row: head, nickname, age and a "hi" button. Shows the list it is given. */
public class HomeNewGirlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface HiListener {
        void hi(HomePushResponse.ListBean bean);
    }

    private final Context context;
    private final List<HomePushResponse.ListBean> list;
    private HiListener hiListener;

    public HomeNewGirlAdapter(Context context, List<HomePushResponse.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setHiListener(HiListener hiListener) {
        this.hiListener = hiListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_girl, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomePushResponse.ListBean bean = list.get(position);
        View v = holder.itemView;
        new b(context).a(f.a().h(bean.getIcon()), (ImageView) v.findViewById(R.id.iv_header));
        ((TextView) v.findViewById(R.id.tv_name)).setText(bean.getNickname());
        ((TextView) v.findViewById(R.id.tv_age)).setText(bean.getAge() + "岁");
        v.findViewById(R.id.tv_hi).setOnClickListener(view -> hiListener.hi(bean));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
