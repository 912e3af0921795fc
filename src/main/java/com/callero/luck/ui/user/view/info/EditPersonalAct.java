/*
 * Screen with two text fields prefilled from preferences and a save button that posts both to the
 * edit-info endpoint. Only after the server accepts them are the values written locally, and the
 * screen then closes.
 */
package com.callero.luck.ui.user.view.info;

import android.os.Bundle;
import android.widget.EditText;

import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.SpUtils;
import com.callero.luck.ui.user.view.Screen;

/** Edits the nickname and sign; once the server keeps them they are saved and result code 2 is returned. */
public class EditPersonalAct extends Screen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two fields are filled from the stored login_nickname and sign.
        final EditText name = edit(SpUtils.getString("login_nickname")), sign = edit(SpUtils.getString("sign"));
        // The request sends the text as it is at tap time. The preferences are written from the
        // fields as they are when the reply arrives.
        button("保存", v -> call(ApiUrls.EDIT_INFO, data -> {
            SpUtils.putString("login_nickname", name.getText().toString());
            SpUtils.putString("sign", sign.getText().toString());
            // Only the code is set; no result intent is attached.
            setResult(2);
            finish();
        }, "nickname", name.getText().toString(), "sign", sign.getText().toString()));
    }

    private EditText edit(String s) {
        EditText e = new EditText(this);
        e.setText(s);
        root.addView(e);
        return e;
    }
}
