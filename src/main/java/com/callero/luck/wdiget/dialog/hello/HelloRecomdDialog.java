/*
 * Shows a check box per candidate from a HelloResponse and a random phrase from chatList. Each box
 * writes its state back into its bean. Send collects the user ids of the checked beans together
 * with the phrase shown. Change only calls the listener; the dialog changes when the caller passes
 * a new response to changeList. setOnItemClick must be called before either button is tapped.
 */
package com.callero.luck.wdiget.dialog.hello;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callero.luck.R;
import com.callero.luck.bean.response.HelloResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The daily hello: the candidates, each with a check, and a phrase from the chat list; send or change. */
public class HelloRecomdDialog extends Dialog {
    public interface OnItemClick {
        void send(List<String> userids, String content);

        void change();
    }

    private final List<String> chatList;
    private final LinearLayout people;
    private final TextView word;
    /**
     * The response on screen; send reads it at tap time, so the ids match the boxes shown.
     */
    private HelloResponse hello;
    private OnItemClick onItemClick;

    public HelloRecomdDialog(Activity activity, HelloResponse hello, List<String> chatList) {
        super(activity);
        this.chatList = chatList;
        setContentView(R.layout.dialog_hello);
        people = findViewById(R.id.ll_hello_people);
        word = findViewById(R.id.tv_hello_word);
        findViewById(R.id.tv_hello_change).setOnClickListener(v -> onItemClick.change());
        findViewById(R.id.tv_hello_send).setOnClickListener(v -> {
            List<String> ids = new ArrayList<>();
            // Reads the beans rather than the boxes, which works because each box updates its
            // bean. With three candidates and the first and third checked, it gives those two ids
            // in list order.
            for (HelloResponse.ListBean b : this.hello.getList()) if (b.isCheck()) ids.add(b.getUserid());
            onItemClick.send(ids, word.getText().toString());
        });
        // Runs last because changeList needs chatList, people and word set.
        changeList(hello);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /** Shows these candidates and another phrase. */
    public void changeList(HelloResponse hello) {
        this.hello = hello;
        // Removes the old boxes before the new candidates are added.
        people.removeAllViews();
        for (final HelloResponse.ListBean b : hello.getList()) {
            CheckBox box = new CheckBox(getContext());
            box.setText(b.getNickname());
            // Each box starts from its bean's state, so a preset selection shows.
            box.setChecked(b.isCheck());
            box.setOnCheckedChangeListener((v, checked) -> b.setCheck(checked));
            people.addView(box);
        }
        // With 4 phrases nextInt(4) picks index 0 to 3; an empty list shows empty text, since
        // nextInt(0) would throw.
        word.setText(chatList.isEmpty() ? "" : chatList.get(new Random().nextInt(chatList.size())));
    }
}
