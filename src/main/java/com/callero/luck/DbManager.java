package com.callero.luck;

import com.callero.luck.database.Entity.Notice;
import com.callero.luck.database.Entity.SystemBean;
import com.callero.luck.database.Entity.Userinfo;

import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * Holds the app's one store (created on first use from BApplication.context): other users' Userinfo
 * by account, the one SystemBean and the one Notice.
 */
public class DbManager {
    private static DbManager instance;
    private BoxStore store;

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    private synchronized <T> Box<T> box(Class<T> cls) {
        if (store == null) {
            store = new BoxStore(BApplication.context);
        }
        return store.boxFor(cls);
    }

    /**
     * The stored Userinfo of this account, or null when there is none.
     */
    public Userinfo getUserinfo(String account) {
        for (Userinfo userinfo : box(Userinfo.class).getAll()) {
            if (account.equals(userinfo.getAccount())) {
                return userinfo;
            }
        }
        return null;
    }

    /**
     * Stores the Userinfo, replacing the row of the same account.
     */
    public void saveUserinfo(Userinfo userinfo) {
        Userinfo old = getUserinfo(userinfo.getAccount());
        if (old != null) {
            userinfo.setId(old.getId());
        }
        box(Userinfo.class).put(userinfo);
    }

    /**
     * The stored SystemBean, or null when none was saved.
     */
    public SystemBean getSystemBean() {
        List<SystemBean> all = box(SystemBean.class).getAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Stores the SystemBean as the only one.
     */
    public void saveSystemBean(SystemBean systemBean) {
        box(SystemBean.class).removeAll();
        box(SystemBean.class).put(systemBean);
    }

    /**
     * Stores the Notice as the only one.
     */
    public void saveNotice(Notice notice) {
        clearNotice();
        box(Notice.class).put(notice);
    }

    /**
     * Removes the stored Notice.
     */
    public void clearNotice() {
        box(Notice.class).removeAll();
    }
}
