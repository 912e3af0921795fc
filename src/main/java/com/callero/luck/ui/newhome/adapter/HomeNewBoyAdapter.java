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

/** The men's feed, one per row: head, nickname, call rates and audio / video call buttons. Shows the list it is given. */
public class HomeNewBoyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface PhoneCall {
        void audioCall(HomePushResponse.ListBean bean);

        void videoCall(HomePushResponse.ListBean bean);
    }

    private final Context context;
    private final List<HomePushResponse.ListBean> list;
    private PhoneCall callListener;

    public HomeNewBoyAdapter(Context context, List<HomePushResponse.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallListener(PhoneCall callListener) {
        this.callListener = callListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_boy, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomePushResponse.ListBean bean = list.get(position);
        View v = holder.itemView;
        new b(context).a(f.a().h(bean.getIcon()), (ImageView) v.findViewById(R.id.iv_header));
        ((TextView) v.findViewById(R.id.tv_name)).setText(bean.getNickname());
        ((TextView) v.findViewById(R.id.tv_rate)).setText(context.getString(R.string.home_rates, bean.getVorates(), bean.getVirates()));
        v.findViewById(R.id.tv_audio).setOnClickListener(view -> callListener.audioCall(bean));
        v.findViewById(R.id.tv_video).setOnClickListener(view -> callListener.videoCall(bean));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
