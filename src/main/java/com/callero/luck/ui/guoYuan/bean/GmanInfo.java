package com.callero.luck.ui.guoYuan.bean;

/** The argument of IGuoYView.listData; no caller reads anything from it. */
public class GmanInfo {
}
