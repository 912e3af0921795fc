package com.callero.luck.ui.user.view.info;

import android.os.Bundle;
import android.widget.EditText;

import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.l;
import com.callero.luck.ui.user.view.Screen;

/** Edits the nickname and sign; once the server keeps them they are saved and result code 2 is returned. */
public class EditPersonalAct extends Screen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText name = edit(l.a("login_nickname")), sign = edit(l.a("sign"));
        button("保存", v -> call(ApiUrls.EDIT_INFO, data -> {
            l.a("login_nickname", name.getText().toString());
            l.a("sign", sign.getText().toString());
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
