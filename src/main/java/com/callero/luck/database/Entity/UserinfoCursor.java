/*
 * Writes a Userinfo into the store: the Factory creates a cursor per transaction, and getId reads
 * the id through Userinfo_'s getter. put sends five string properties in two native calls, because
 * one collect400000 call carries only four strings. The property ids are read once from Userinfo_
 * into static fields.
 */
package com.callero.luck.database.Entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for accessing "Userinfo" entity data.
 */
public final class UserinfoCursor extends Cursor<Userinfo> {

    final static class Factory implements CursorFactory<Userinfo> {

        @Override
        public Cursor<Userinfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserinfoCursor(tx, cursor, boxStore);
        }
    }

    private final static Userinfo_.UserinfoIdGetter ID_GETTER = Userinfo_.__ID_GETTER;

    private final static int __ID_account = Userinfo_.account.id;
    private final static int __ID_nickname = Userinfo_.nickname.id;
    private final static int __ID_icon = Userinfo_.icon.id;
    private final static int __ID_sex = Userinfo_.sex.id;
    private final static int __ID_money = Userinfo_.money.id;

    public UserinfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Userinfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Userinfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Internal usage. Please do not use.
     */
    @Override
    public final long put(Userinfo entity) {
        String account = entity.getAccount();
        // Property id 0 goes with a null value, so that property is left out of the row.
        int __id1 = account != null ? __ID_account : 0;
        String nickname = entity.getNickname();
        int __id2 = nickname != null ? __ID_nickname : 0;
        String icon = entity.getIcon();
        int __id3 = icon != null ? __ID_icon : 0;
        String sex = entity.getSex();
        int __id4 = sex != null ? __ID_sex : 0;
        // Flag 1 opens the put with the first four strings; the closing call (flag 2) adds money.
        collect400000(cursor, 0, 1, __id1, account, __id2, nickname, __id3, icon, __id4, sex);
        String money = entity.getMoney();
        int __id5 = money != null ? __ID_money : 0;
        // Only this closing call carries the entity's id and returns the assigned one; the opening
        // call passes 0. Every slot after money is zero or null and adds nothing.
        long __assignedId = collect313311(cursor, entity.getId(), 2, __id5, money, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The assigned id is written back, so saving the same object again updates this row.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
