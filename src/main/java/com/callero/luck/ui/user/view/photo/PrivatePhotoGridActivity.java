/*
 * A plain activity that lays out a three-column grid under a vertical root and fills it through
 * PhotoPresenter, acting as the IphotoView that receives the list. Each cell is built fresh, with
 * the photo above a check box. The box's text, checked state and tap action come from the
 * markText, marked and mark hooks, so a subclass can change what the box means without touching
 * the grid. Here the box reflects isprivate, and a tap saves the flag on the server, putting the
 * box back if the save fails.
 */
package com.callero.luck.ui.user.view.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.f;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.ui.user.bean.PicBean;
import com.callero.luck.ui.user.presenter.PhotoPresenter;
import com.callero.luck.utils.ToastUtils;
import com.lzy.okgo.OkGo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's photos, each with a private mark; toggling a mark saves it on the server and sends
 * ACTION_SET_PHOTO_PRIVATE. EditPhotoGridActivity reuses the grid with its own mark.
 */
public class PrivatePhotoGridActivity extends Activity implements IphotoView {

    /**
     * Protected so subclasses can add views around the grid after super.onCreate.
     */
    protected LinearLayout root;
    /**
     * Replaced wholesale by loadPhotosSuccess; it starts empty, so the grid has no cells until the
     * reply arrives.
     */
    private List<PicBean> list = new ArrayList<>();
    /**
     * Reads list through the field on each call, so swapping the field plus notifyDataSetChanged
     * is enough to redraw.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call builds a new cell and the box state comes only
            // from marked.
            final PicBean bean = list.get(position);
            LinearLayout cell = new LinearLayout(PrivatePhotoGridActivity.this);
            cell.setOrientation(LinearLayout.VERTICAL);
            ImageView iv = new ImageView(PrivatePhotoGridActivity.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // -1 is MATCH_PARENT width; the height is 100dp converted to pixels.
            cell.addView(iv, -1, (int) (100 * getResources().getDisplayMetrics().density));
            Glide.with(PrivatePhotoGridActivity.this).load(f.a().h(bean.getPic())).into(iv);
            final CheckBox box = new CheckBox(PrivatePhotoGridActivity.this);
            box.setText(markText());
            // setChecked runs before the listener is attached, and a click listener does not fire
            // on setChecked, so building a cell never calls mark.
            box.setChecked(marked(bean));
            box.setOnClickListener(v -> mark(bean, box));
            cell.addView(box);
            return cell;
        }
    };

    /**
     * Starts this class itself; the grid reads the userId extra in onCreate.
     */
    public static void startPrivatePhotoGridActivity(Context context, String userId) {
        context.startActivity(new Intent(context, PrivatePhotoGridActivity.class).putExtra("userId", userId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        // Three columns; the cell width follows from the grid width.
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        root.addView(grid);
        setContentView(root);
        // The activity is both the IphotoView and the Context, and so also the request tag
        // cancelled in onDestroy.
        new PhotoPresenter(this, this).getPhotoList(getIntent().getStringExtra("userId"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * The text on every cell's box.
     */
    protected String markText() {
        return "私密";
    }

    /**
     * Only "1" counts as private; null or any other value shows unchecked.
     */
    protected boolean marked(PicBean bean) {
        return "1".equals(bean.getIsprivate());
    }

    /** The box was tapped: saves the photo's new private flag. */
    protected void mark(final PicBean bean, final CheckBox box) {
        // The box has already toggled when the click arrives, so its state is the wanted new
        // value: checked sends "1", unchecked sends "0".
        final String flag = box.isChecked() ? "1" : "0";
        JSONObject json = new JSONObject();
        try {
            json.put("id", bean.getId());
            json.put("isprivate", flag);
        } catch (JSONException e) {
            // String values never fail
        }
        HttpClient.getInstance().request(this, ApiUrls.PHOTO_PRIVATE, json, new HttpCallback() {
            @Override
            protected void onError(String err) {
                // Puts the box back to its state before the tap, which is the opposite of flag.
                box.setChecked(!"1".equals(flag));
                ToastUtils.showToast(PrivatePhotoGridActivity.this, err);
            }

            @Override
            protected void onSuccess(String data) {
                // Updates the bean so a rebuilt cell, which reads marked, shows the saved value.
                bean.setIsprivate(flag);
                // Broadcast only after the server confirms the change.
                sendBroadcast(new Intent("com.callero.luck.ACTION_SET_PHOTO_PRIVATE"));
            }

            @Override
            protected void onCache(String data) {
            }
        });
    }

    @Override
    public void loadPhotosError(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void loadPhotosSuccess(List<PicBean> list) {
        // The presenter's list becomes the adapter's data directly.
        this.list = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * No loading dialog is shown for this screen, so both dialog hooks are empty.
     */
    @Override
    public void dismissLoadDialog() {
    }

    @Override
    public void showLoadDialog() {
    }
}
