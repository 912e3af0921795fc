package com.callero.luck.ui.home.view;

import com.callero.luck.bean.response.HelloResponse;
import com.callero.luck.bean.response.NoticeBean;

import java.util.List;

/** What MainPresenter reports to the main screen. */
public interface MainView {
    void loginError();

    void showNotice(NoticeBean bean);

    void showHello(HelloResponse hello);

    void sendHelloSuccess();

    /** The number of hellos sent today. */
    void getHelloCount(String count);

    void loadChatList(List<String> list);
}
