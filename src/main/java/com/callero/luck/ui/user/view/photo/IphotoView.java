package com.callero.luck.ui.user.view.photo;

import com.callero.luck.ui.user.bean.PicBean;

import java.util.List;

/**
 * loginSuccess delivers the photo list; loginError carries a message to show.
 */
public interface IphotoView {
    void loginError(String msg);

    void loginSuccess(List<PicBean> list);

    void dismissLoadDialog();
    void showLoadDialog();
}
