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
public class a_2 {
    private static a_2 instance;
    private BoxStore store;

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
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
    public Userinfo a(String account) {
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
    public void a(Userinfo userinfo) {
        Userinfo old = a(userinfo.getAccount());
        if (old != null) {
            userinfo.setId(old.getId());
        }
        box(Userinfo.class).put(userinfo);
    }

    /**
     * The stored SystemBean, or null when none was saved.
     */
    public SystemBean e() {
        List<SystemBean> all = box(SystemBean.class).getAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Stores the SystemBean as the only one.
     */
    public void a(SystemBean systemBean) {
        box(SystemBean.class).removeAll();
        box(SystemBean.class).put(systemBean);
    }

    /**
     * Stores the Notice as the only one.
     */
    public void a(Notice notice) {
        b();
        box(Notice.class).put(notice);
    }

    /**
     * Removes the stored Notice.
     */
    public void b() {
        box(Notice.class).removeAll();
    }
}
