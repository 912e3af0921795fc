/*
 * Callbacks a screen implements so its presenter can report request outcomes.
 */
package com.callero.luck.ui.login.view;

public interface ILoginView {

    void showError(String msg);

    void dismissLoading();

    void showSuccess();

    void showCode();
}
