/*
 * Copies the login reply's system settings and notice into database entities and hands them to
 * DbManager, which keeps at most one of each. saveSystem flattens the nested quietly and checkkey
 * objects into flat SystemBean fields. saveNotice copies four notice fields, and clearNotice drops
 * the stored notice. The lazily created singleton holds no state of its own.
 */
package com.callero.luck;

import com.callero.luck.bean.response.LoginSystemBean;
import com.callero.luck.bean.response.NoticeBean;
import com.callero.luck.database.Entity.Notice;
import com.callero.luck.database.Entity.SystemBean;

/**
 * Keeps the login reply's system settings and notice in the store of DbManager.
 */
public class SystemInfoManager {
    private static SystemInfoManager instance;

    /**
     * Synchronized, so two threads calling at once can't each create an instance.
     */
    public static synchronized SystemInfoManager getInstance() {
        if (instance == null) {
            instance = new SystemInfoManager();
        }
        return instance;
    }

    public void saveSystem(LoginSystemBean system) {
        SystemBean bean = new SystemBean();
        bean.setShield(system.getShield());
        bean.setPutgift(system.getPutgift());
        bean.setPutshop(system.getPutshop());
        // getQuietly() and, below, getCheckkey() are used without a null check, so a reply missing
        // either object throws a NullPointerException before anything is saved.
        bean.setQuietlyNews(system.getQuietly().getNews());
        bean.setQuietlyPhoto(system.getQuietly().getPhoto());
        bean.setChattime(system.getChattime());
        bean.setOrdertime(system.getOrdertime());
        LoginSystemBean.CheckkeyBean checkkey = system.getCheckkey();
        bean.setCheckkeyStatus(checkkey.getStatus());
        bean.setCheckkeySecretid(checkkey.getSecretid());
        bean.setCheckkeySecretkey(checkkey.getSecretkey());
        bean.setCheckkeyTextid(checkkey.getTextid());
        bean.setCheckkeyImageid(checkkey.getImageid());
        bean.setChattips(system.getChattips());
        bean.setGoddesspower(system.getGoddesspower());
        bean.setGoddessown(system.getGoddessown());
        // saveSystemBean removes every stored SystemBean first, so this replaces the previous
        // settings instead of adding a row.
        DbManager.getInstance().saveSystemBean(bean);
    }

    public void saveNotice(NoticeBean noticeBean) {
        Notice notice = new Notice();
        notice.setTitle(noticeBean.getTitle());
        // Only title, messgae, button and target are kept; the version, force, mode and url of the
        // NoticeBean are not stored.
        notice.setMessgae(noticeBean.getMessgae());
        notice.setButton(noticeBean.getButton());
        notice.setTarget(noticeBean.getTarget());
        DbManager.getInstance().saveNotice(notice);
    }

    public void clearNotice() {
        DbManager.getInstance().clearNotice();
    }
}
