package com.callero.luck.ui.newhome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.callero.luck.R;
import com.callero.luck.bean.response.HomePushResponse;

import java.util.List;

/** The women's feed, two per row: head, nickname, age and a "hi" button. Shows the list it is given. */
public class HomeNewGirlAdapter extends HomeNewAdapter {

    public interface HiListener {
        void hi(HomePushResponse.ListBean bean);
    }

    private HiListener hiListener;

    public HomeNewGirlAdapter(Context context, List<HomePushResponse.ListBean> list) {
        super(context, list, R.layout.item_home_girl);
    }

    public void setHiListener(HiListener hiListener) {
        this.hiListener = hiListener;
    }

    @Override
    void bind(View v, final HomePushResponse.ListBean bean) {
        ((TextView) v.findViewById(R.id.tv_age)).setText(bean.getAge() + "岁");
        v.findViewById(R.id.tv_hi).setOnClickListener(view -> hiListener.hi(bean));
    }
}
