/*
 * Writes SearchHistory objects into the store. put pairs the one string field with its property
 * id, sends it with the object's current id in a single native collect313311 call, and writes the
 * returned id back onto the object.
 */
package com.callero.luck.database.Entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for accessing "SearchHistory" entity data.
 */
public final class SearchHistoryCursor extends Cursor<SearchHistory> {

    final static class Factory implements CursorFactory<SearchHistory> {

        @Override
        public Cursor<SearchHistory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SearchHistoryCursor(tx, cursor, boxStore);
        }
    }

    private final static SearchHistory_.SearchHistoryIdGetter ID_GETTER = SearchHistory_.__ID_GETTER;

    private final static int __ID_history = SearchHistory_.history.id;

    public SearchHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchHistory entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Internal usage. Please do not use.
     */
    @Override
    public final long put(SearchHistory entity) {
        String history = entity.history;
        // A null history gets property id 0, which leaves the slot unused, so no value is written
        // for it.
        int __id1 = history != null ? __ID_history : 0;
        // Flag 3 marks this one call as both the first and the final part of the put. Every unused
        // slot gets id 0 and an empty value.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, history, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
