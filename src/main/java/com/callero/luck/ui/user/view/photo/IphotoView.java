package com.callero.luck.ui.user.view.photo;

import com.callero.luck.ui.user.bean.PicBean;

import java.util.List;

/**
 * loadPhotosSuccess delivers the photo list; loadPhotosError carries a message to show.
 */
public interface IphotoView {
    void loadPhotosError(String msg);

    void loadPhotosSuccess(List<PicBean> list);

    void dismissLoadDialog();
    void showLoadDialog();
}
