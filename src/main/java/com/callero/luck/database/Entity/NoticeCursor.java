/*
 * Writes a Notice into the store: the nested Factory builds a cursor for a transaction, getId
 * reads the id through Notice_'s getter, and put sends all four string properties in one native
 * call. The property ids are read once from Notice_ into static fields.
 */
package com.callero.luck.database.Entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for accessing "Notice" entity data.
 */
public final class NoticeCursor extends Cursor<Notice> {

    final static class Factory implements CursorFactory<Notice> {

        @Override
        public Cursor<Notice> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NoticeCursor(tx, cursor, boxStore);
        }
    }

    private final static Notice_.NoticeIdGetter ID_GETTER = Notice_.__ID_GETTER;

    private final static int __ID_title = Notice_.title.id;
    private final static int __ID_messgae = Notice_.messgae.id;
    private final static int __ID_button = Notice_.button.id;
    private final static int __ID_target = Notice_.target.id;

    public NoticeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Notice_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Notice entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Internal usage. Please do not use.
     */
    @Override
    public final long put(Notice entity) {
        String title = entity.getTitle();
        // A null string goes with property id 0, so that property is left out of the row rather
        // than stored as an empty string.
        int __id1 = title != null ? __ID_title : 0;
        String messgae = entity.getMessgae();
        int __id2 = messgae != null ? __ID_messgae : 0;
        String button = entity.getButton();
        int __id3 = button != null ? __ID_button : 0;
        String target = entity.getTarget();
        int __id4 = target != null ? __ID_target : 0;
        // The four strings fit one call, so flag 3 opens and finishes the put at once.
        long __assignedId = collect400000(cursor, entity.getId(), 3, __id1, title, __id2, messgae, __id3, button, __id4, target);
        // The assigned id is written back, so a later put of the same object updates this row
        // instead of inserting another.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
