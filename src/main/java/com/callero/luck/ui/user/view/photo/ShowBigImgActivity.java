/*
 * Pages through a list of photos, starting at a chosen one. The static start packs the photo list
 * and the starting index into an Intent, and onCreate reads them back. onCreate then builds a
 * ViewPager in code as the whole content view. The pager's adapter makes one ImageView per page
 * and has Glide fill it, and the pager asks for and drops pages as the user swipes.
 */
package com.callero.luck.ui.user.view.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callero.luck.b.f;
import com.callero.luck.ui.user.bean.PicBean;

import java.util.ArrayList;
import java.util.List;

/** Pages through photos at full size, starting at the one given. */
public class ShowBigImgActivity extends Activity {

    public static void start(Context context, ArrayList<PicBean> list, int position, String flag, String userId) {
        // The list goes in as a Serializable extra, so every PicBean in it must be serializable
        // for the Intent to be sent.
        context.startActivity(new Intent(context, ShowBigImgActivity.class).putExtra("list", list).putExtra("position", position));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unchecked cast is why the annotation is there. The list is read once and captured by
        // the adapter, so getCount and instantiateItem work from the same list.
        final List<PicBean> list = (List<PicBean>) getIntent().getSerializableExtra("list");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView that instantiateItem returns, so an
                // identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new ImageView, and destroyItem takes it out of the container
                // again.
                ImageView iv = new ImageView(ShowBigImgActivity.this);
                Glide.with(ShowBigImgActivity.this).load(f.a().h(list.get(position).getPic())).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter so the index is checked against the real count, which
        // ViewPager clamps into range. For example, position 3 with 5 photos opens the fourth, and
        // a missing extra opens the first.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
