/*
 * Writes a SystemBean into the store. put spreads the thirteen strings and four ints over four
 * native collect calls: three collect400000 calls of four strings each, then one collect313311
 * call with the last string and the ints. Only the final call passes the object's id and returns
 * the assigned one. The flags mark where the record starts and ends, so the calls must stay in
 * this order within one put.
 */
package com.callero.luck.database.Entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for accessing "SystemBean" entity data.
 */
public final class SystemBeanCursor extends Cursor<SystemBean> {

    final static class Factory implements CursorFactory<SystemBean> {

        @Override
        public Cursor<SystemBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SystemBeanCursor(tx, cursor, boxStore);
        }
    }

    private final static SystemBean_.SystemBeanIdGetter ID_GETTER = SystemBean_.__ID_GETTER;

    /**
     * Property ids are copied from SystemBean_ once at class load, for example 2 for shield and 6
     * for quietlyNews. Each id is paired with its value in the collect calls.
     */
    private final static int __ID_shield = SystemBean_.shield.id;
    private final static int __ID_yebinyun = SystemBean_.yebinyun.id;
    private final static int __ID_putgift = SystemBean_.putgift.id;
    private final static int __ID_putshop = SystemBean_.putshop.id;
    private final static int __ID_quietlyNews = SystemBean_.quietlyNews.id;
    private final static int __ID_quietlyPhoto = SystemBean_.quietlyPhoto.id;
    private final static int __ID_chattime = SystemBean_.chattime.id;
    private final static int __ID_ordertime = SystemBean_.ordertime.id;
    private final static int __ID_checkkeyStatus = SystemBean_.checkkeyStatus.id;
    private final static int __ID_checkkeySecretid = SystemBean_.checkkeySecretid.id;
    private final static int __ID_checkkeySecretkey = SystemBean_.checkkeySecretkey.id;
    private final static int __ID_checkkeyTextid = SystemBean_.checkkeyTextid.id;
    private final static int __ID_checkkeyImageid = SystemBean_.checkkeyImageid.id;
    private final static int __ID_chattips = SystemBean_.chattips.id;
    private final static int __ID_goddesspower = SystemBean_.goddesspower.id;
    private final static int __ID_goddessown = SystemBean_.goddessown.id;
    private final static int __ID_keywords = SystemBean_.keywords.id;

    public SystemBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SystemBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SystemBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Internal usage. Please do not use.
     */
    @Override
    public final long put(SystemBean entity) {
        String shield = entity.getShield();
        // A null string is sent with property id 0, which leaves the slot empty instead of writing
        // a value.
        int __id1 = shield != null ? __ID_shield : 0;
        String yebinyun = entity.getYebinyun();
        int __id2 = yebinyun != null ? __ID_yebinyun : 0;
        String putgift = entity.getPutgift();
        int __id3 = putgift != null ? __ID_putgift : 0;
        String putshop = entity.getPutshop();
        int __id4 = putshop != null ? __ID_putshop : 0;
        // Flag 1 opens the record. The key argument is 0 here because the id travels only in the
        // last call.
        collect400000(cursor, 0, 1, __id1, shield, __id2, yebinyun, __id3, putgift, __id4, putshop);
        String checkkeyStatus = entity.getCheckkeyStatus();
        int __id9 = checkkeyStatus != null ? __ID_checkkeyStatus : 0;
        String checkkeySecretid = entity.getCheckkeySecretid();
        int __id10 = checkkeySecretid != null ? __ID_checkkeySecretid : 0;
        String checkkeySecretkey = entity.getCheckkeySecretkey();
        int __id11 = checkkeySecretkey != null ? __ID_checkkeySecretkey : 0;
        String checkkeyTextid = entity.getCheckkeyTextid();
        int __id12 = checkkeyTextid != null ? __ID_checkkeyTextid : 0;
        // Flag 0 marks a middle part of the same record. Each __id suffix is the property's
        // position in SystemBean_, which is why numbering skips from 4 to 9: positions 5 to 8 are
        // the ints sent last.
        collect400000(cursor, 0, 0, __id9, checkkeyStatus, __id10, checkkeySecretid, __id11, checkkeySecretkey, __id12, checkkeyTextid);
        String checkkeyImageid = entity.getCheckkeyImageid();
        int __id13 = checkkeyImageid != null ? __ID_checkkeyImageid : 0;
        String chattips = entity.getChattips();
        int __id14 = chattips != null ? __ID_chattips : 0;
        String goddesspower = entity.getGoddesspower();
        int __id15 = goddesspower != null ? __ID_goddesspower : 0;
        String goddessown = entity.getGoddessown();
        int __id16 = goddessown != null ? __ID_goddessown : 0;
        collect400000(cursor, 0, 0, __id13, checkkeyImageid, __id14, chattips, __id15, goddesspower, __id16, goddessown);
        String keywords = entity.getKeywords();
        int __id17 = keywords != null ? __ID_keywords : 0;
        // Flag 2 closes the record. This call carries keywords and passes entity.getId() as the
        // key. quietlyNews, quietlyPhoto and chattime fill the three long slots, and ordertime
        // fills the first int slot, all without a null check.
        long __assignedId = collect313311(cursor, entity.getId(), 2, __id17, keywords, 0, null, 0, null, 0, null, __ID_quietlyNews,
                entity.getQuietlyNews(), __ID_quietlyPhoto, entity.getQuietlyPhoto(), __ID_chattime, entity.getChattime(), __ID_ordertime,
                entity.getOrdertime(), 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the returned id back lets the next put of this object target the same stored
        // record.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
