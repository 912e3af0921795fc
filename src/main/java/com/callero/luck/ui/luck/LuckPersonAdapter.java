/*
 * Binds a list of person entries to grid cells that are half the screen width. Each cell shows an
 * avatar loaded with Glide, a nickname, an age, a sex badge and an auth marker, and a tap opens
 * PersonActivity with the entry's user id. The adapter stores the caller's list reference rather
 * than a copy. The owner therefore changes that list and then calls a notify method on the
 * adapter. Positions 0, 3, 6 and so on get cells 1.5 times as tall as they are wide.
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
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.callero.luck.R;
import com.callero.luck.b.f;
import com.callero.luck.bean.response.DisPersonResponse;
import com.callero.luck.ui.user.view.person.PersonActivity;

import java.util.List;

public class LuckPersonAdapter extends RecyclerView.Adapter<LuckPersonAdapter.ViewHolder> {


    /**
     * Cell width in pixels. onBindViewHolder also uses it as the base for each cell's height.
     */
    private final int itemWidth;
    /**
     * Held by reference. LuckPersonFragment adds and clears entries in this same list and then
     * notifies the adapter.
     */
    private List<DisPersonResponse.PersonBean> mList;
    private Context mContext;

    public LuckPersonAdapter(List<DisPersonResponse.PersonBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        // Half the screen width less DensityUtil.dp2px(5.0F). It is computed once here, so later width changes
        // are not picked up. For example, 1080 px wide gives 540 minus that value.
        itemWidth = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels / 2 - DensityUtil.dp2px(5.0F);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent is still
        // passed so the layout's root parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_luck_person, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // bean is final because the click listener captures it. Rebinding a recycled holder sets a
        // new listener, so a tap opens the entry that was bound last.
        final DisPersonResponse.PersonBean bean = mList.get(position);
        String headerurl = f.a().h(bean.getIcon());
        Glide.with(mContext).load(headerurl).into(holder.ivHeader);
        holder.tvName.setText(bean.getNickname());
        // Only the string "1" selects the female badge, and null, "2" or any other value gets the
        // male one. Calling equals on the constant keeps a null sex from throwing.
        if ("1".equals(bean.getSex())) {
            holder.llSex.setBackgroundResource(R.drawable.woman_age_bg);
            holder.ivSex.setImageResource(R.drawable.icon_gender_women);
        } else {
            holder.llSex.setBackgroundResource(R.drawable.man_age_bg);
            holder.ivSex.setImageResource(R.drawable.icon_gender_men);
        }
        holder.tvAge.setText(bean.getAge());
        // The marker shows only for "1". GONE rather than INVISIBLE gives its space back to the
        // row for any other value.
        if (bean.getIsauth().equals("1")) {
            holder.ivAuth.setVisibility(View.VISIBLE);
        } else {
            holder.ivAuth.setVisibility(View.GONE);
        }
        // The existing params are changed in place and set back, which requests a layout pass with
        // the new size.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        // every third item is taller to give the staggered grid its layout
        if (position % 3 != 0) {
            // For example, with itemWidth 530, positions 1, 2, 4 and 5 get 530 px squares, while
            // 0, 3 and 6 get 795 px tall cells.
            layoutParams.height = itemWidth;
        } else {
            layoutParams.height = (int) (itemWidth * 1.5);
        }
        holder.itemView.setLayoutParams(layoutParams);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on every call, so entries the owner has added count as soon as it
        // notifies.
        return mList.size();
    }

    /**
     * Looks up each child view once per inflated cell, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llSex;
        private ImageView ivAuth;
        private TextView tvAge;
        private ImageView ivSex;
        private TextView tvName;
        private ImageView ivHeader;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvName = itemView.findViewById(R.id.tv_name);
            ivSex = itemView.findViewById(R.id.iv_sex);
            tvAge = itemView.findViewById(R.id.tv_age);
            ivAuth = itemView.findViewById(R.id.iv_auth);
            llSex = itemView.findViewById(R.id.ll_sex);
        }
    }


}
