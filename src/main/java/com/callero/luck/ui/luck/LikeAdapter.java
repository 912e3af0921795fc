/*
 * Binds a list of CardInfo records to rows of item_luck_like, one row per entry in list order. The
 * caller supplies the list and Context, and the adapter holds the list by reference: the caller
 * adds records and then calls a notify method, and the adapter never copies or refills it.
 * onBindViewHolder turns each record's string flags into images and visibilities, and setLv picks
 * the level badge. It also attaches two click listeners: the like icon flips the record's
 * attention flag in place and re-binds the row, and the row itself opens that user's
 * PersonActivity.
 */
package com.callero.luck.ui.luck;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callero.luck.R;
import com.callero.luck.b.f;
import com.callero.luck.bean.CardInfo;
import com.callero.luck.ui.user.view.person.PersonActivity;
import com.callero.luck.utils.StringUtils;

import java.util.List;

public class LikeAdapter extends RecyclerView.Adapter<LikeAdapter.ViewHolder> {
    /**
     * Shared with the owner, and binding and getItemCount read it directly, so records the owner
     * adds appear only after a notify call.
     */
    private List<CardInfo> mList = null;
    private Context mContext = null;


    public LikeAdapter(List<CardInfo> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_luck_like, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CardInfo bean = mList.get(position);
        // The icon field is passed through f.a().h, and Glide loads the result into the recycled
        // header view asynchronously.
        String iconUrl = f.a().h(bean.getIcon());
        Glide.with(mContext).load(iconUrl).into(holder.ivHeader);
        holder.tvName.setText(bean.getNickname());
        // A sex of "1" gets the female badge and any other value gets the male one; calling equals
        // on the literal also covers a null sex.
        if ("1".equals(bean.getSex())) {
            holder.llSex.setBackgroundResource(R.drawable.woman_age_bg);
            holder.ivSex.setImageResource(R.drawable.icon_gender_women);
        } else {
            holder.llSex.setBackgroundResource(R.drawable.man_age_bg);
            holder.ivSex.setImageResource(R.drawable.icon_gender_men);
        }
        holder.tvAge.setText(bean.getAge());
        // Only the exact string "1" shows the verified icon; GONE hides it and removes its space
        // from the row.
        if (bean.getIsauth().equals("1")) {
            holder.ivAuth.setVisibility(View.VISIBLE);
        } else {
            holder.ivAuth.setVisibility(View.GONE);
        }

        if (bean.getIsvip().equals("1")) {
            holder.ivVip.setVisibility(View.VISIBLE);
        } else {
            holder.ivVip.setVisibility(View.GONE);
        }

        // The level string becomes one of eleven badges; see setLv for the mapping.
        setLv(holder.ivLv, bean.getLevel());
        String txtsign = bean.getTxtsign();
        if (StringUtils.isEmpty(txtsign)) {
            // INVISIBLE rather than GONE keeps the text's space in the layout, so rows with and
            // without a signature keep the same shape.
            holder.tvLocation.setVisibility(View.INVISIBLE);
        } else {
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(txtsign);
        }

        if (bean.getAttention() != null) {
            if (bean.getAttention().equals("1")) {
                holder.ivAttention.setImageResource(R.drawable.push_ic_like_s);
            } else {
                holder.ivAttention.setImageResource(R.drawable.push_ic_like);
            }
        } else {
            // A missing flag is written back as "0", so the click listener below can call equals
            // on it without a null check, and the row shows the unliked icon.
            bean.setAttention("0");
            holder.ivAttention.setImageResource(R.drawable.push_ic_like);
        }

        holder.ivAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag: "1" becomes "0", and any other value becomes "1".
                // notifyItemChanged then re-runs onBindViewHolder for this position, which picks
                // the icon from the new flag.
                if (bean.getAttention().equals("1")) {
                    bean.setAttention("0");
                } else {
                    bean.setAttention("1");
                }
                notifyItemChanged(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the profile of this record's user through the adapter's Context.
                PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
            }
        });
    }

    /**
     * Maps "1" through "10" to the matching badge; any other string, such as "0", "11" or "",
     * falls to the level0 badge. Example: "7" selects msg_user_level7.
     */
    private void setLv(ImageView ivLv, String level) {
        switch (level) {
            case "1":
                ivLv.setImageResource(R.drawable.msg_user_level1);
                break;
            case "2":
                ivLv.setImageResource(R.drawable.msg_user_level2);
                break;
            case "3":
                ivLv.setImageResource(R.drawable.msg_user_level3);
                break;
            case "4":
                ivLv.setImageResource(R.drawable.msg_user_level4);
                break;
            case "5":
                ivLv.setImageResource(R.drawable.msg_user_level5);
                break;
            case "6":
                ivLv.setImageResource(R.drawable.msg_user_level6);
                break;
            case "7":
                ivLv.setImageResource(R.drawable.msg_user_level7);
                break;
            case "8":
                ivLv.setImageResource(R.drawable.msg_user_level8);
                break;
            case "9":
                ivLv.setImageResource(R.drawable.msg_user_level9);
                break;
            case "10":
                ivLv.setImageResource(R.drawable.msg_user_level10);
                break;
            default:
                ivLv.setImageResource(R.drawable.msg_user_level0);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so it includes records the owner added before its
        // notify call.
        return mList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding doesn't search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHeader;
        private TextView tvName;
        private LinearLayout llSex;
        private ImageView ivSex;
        private TextView tvAge;
        private ImageView ivAuth;
        private ImageView ivLv;
        private ImageView ivVip;
        private TextView tvLocation;
        private ImageView ivAttention;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llSex = (LinearLayout) itemView.findViewById(R.id.ll_sex);
            ivSex = (ImageView) itemView.findViewById(R.id.iv_sex);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            ivAuth = (ImageView) itemView.findViewById(R.id.iv_auth);
            ivLv = (ImageView) itemView.findViewById(R.id.iv_lv);
            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            ivAttention = (ImageView) itemView.findViewById(R.id.iv_attention);
        }
    }


}
