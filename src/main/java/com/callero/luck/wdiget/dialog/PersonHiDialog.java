/*
 * Builds its content from a layout: the name, the head image loaded through ImageLoaderHelper, and
 * the list of phrases. A tap hands the chosen phrase to the listener, then closes the dialog, so
 * setOnItemClick must come before any tap.
 */
package com.callero.luck.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callero.luck.R;
import com.callero.luck.b.f;
import com.callero.luck.utils.b.ImageLoaderHelper;

import java.util.List;

/** Says hi to a person (name and head): a tap on one of the phrases gives send(phrase) and closes. */
public class PersonHiDialog extends Dialog {

    public interface OnItemClick {
        void send(String msg);
    }

    /**
     * Null until setOnItemClick is called.
     */
    private OnItemClick onItemClick;

    public PersonHiDialog(Context context, final List<String> list, String nickname, String icon) {
        super(context);
        setContentView(R.layout.dialog_person_hi);
        ((TextView) findViewById(R.id.tv_name)).setText(nickname);
        // The icon string is passed through f.a().h before loading, as the photo paths are in
        // ShowBigImgActivity.
        new ImageLoaderHelper(context).displayImage(f.a().h(icon), (ImageView) findViewById(R.id.iv_header));
        ListView phrases = findViewById(R.id.lv_hi);
        phrases.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, list));
        phrases.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter wraps this same list, so the position picks the tapped phrase; send runs
            // before the dialog closes.
            onItemClick.send(list.get(position));
            dismiss();
        });
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
