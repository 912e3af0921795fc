/*
 * Men's feed adapter using item_home_boy. Each row adds the voice and video rate text and two
 * buttons that pass the row's bean to a PhoneCall listener.
 */
package com.callero.luck.ui.newhome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.callero.luck.R;
import com.callero.luck.bean.response.HomePushResponse;

import java.util.List;

/** The men's feed, one per row: head, nickname, call rates and audio / video call buttons. Shows the list it is given. */
public class HomeNewBoyAdapter extends HomeNewAdapter {

    public interface PhoneCall {
        void audioCall(HomePushResponse.ListBean bean);

        void videoCall(HomePushResponse.ListBean bean);
    }

    /**
     * Must be set before any call button is tapped; the click handlers use it without a null
     * check.
     */
    private PhoneCall callListener;

    public HomeNewBoyAdapter(Context context, List<HomePushResponse.ListBean> list) {
        super(context, list, R.layout.item_home_boy);
    }

    public void setCallListener(PhoneCall callListener) {
        this.callListener = callListener;
    }

    @Override
    void bind(View v, final HomePushResponse.ListBean bean) {
        ((TextView) v.findViewById(R.id.tv_rate)).setText(context.getString(R.string.home_rates, bean.getVorates(), bean.getVirates()));
        // Handlers are replaced on every bind, so a recycled row reports its current bean.
        v.findViewById(R.id.tv_audio).setOnClickListener(view -> callListener.audioCall(bean));
        v.findViewById(R.id.tv_video).setOnClickListener(view -> callListener.videoCall(bean));
    }
}
