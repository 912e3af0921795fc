package com.callero.luck.database.Entity;

import io.objectbox.a.a;
import io.objectbox.a.b;
import io.objectbox.c_2;
import io.objectbox.h;

/**
 * Describes the SearchHistory entity: name, entity id 4, the fields id and history, the id reader
 * and the cursor factory. Holds no instance state.
 */
public final class SearchHistory_ implements c_2<SearchHistory> {

    public final static String __DB_NAME = "SearchHistory";

    public final static int __ENTITY_ID = 4;

    public final static String __ENTITY_NAME = "SearchHistory";

    public final static Class<SearchHistory> __ENTITY_CLASS = SearchHistory.class;

    public final static a<SearchHistory> __CURSOR_FACTORY = new SearchHistoryCursor.Factory();

    final static SearchHistoryIdGetter __ID_GETTER = new SearchHistoryIdGetter();

    static final class SearchHistoryIdGetter implements b<SearchHistory> {

        @Override
        public long getId(SearchHistory object) {
            // Reads the public field directly; SearchHistoryCursor writes the stored id back into
            // the same field after each put.
            return object.id;
        }
    }

    public final static h id = new h(0, 1, long.class, "id", true, "id");

    public final static h history = new h(1, 2, String.class, "history");

    /**
     * Kept below the two fields it lists, because static fields initialise in source order and
     * would otherwise be null here.
     */
    public final static h[] __ALL_PROPERTIES = new h[]{
            id,
            history
    };

    public final static h __ID_PROPERTY = id;

    public final static SearchHistory_ __INSTANCE = new SearchHistory_();

    @Override
    public Class<SearchHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public h[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public h getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b<SearchHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public a<SearchHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
}
