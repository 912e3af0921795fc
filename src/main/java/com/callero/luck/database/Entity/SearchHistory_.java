/*
 * Describes SearchHistory to ObjectBox as entity 4 with two properties: the long primary key and
 * the history string. It also supplies the id reader and the cursor factory. All of this metadata
 * lives in static final fields set once at class load. The getters return those fields through the
 * shared __INSTANCE, and SearchHistoryCursor reads history.id from here when it writes.
 */
package com.callero.luck.database.Entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class SearchHistory_ implements EntityInfo<SearchHistory> {

    public final static String __DB_NAME = "SearchHistory";

    public final static int __ENTITY_ID = 4;

    public final static String __ENTITY_NAME = "SearchHistory";

    public final static Class<SearchHistory> __ENTITY_CLASS = SearchHistory.class;

    public final static CursorFactory<SearchHistory> __CURSOR_FACTORY = new SearchHistoryCursor.Factory();

    final static SearchHistoryIdGetter __ID_GETTER = new SearchHistoryIdGetter();

    /**
     * Reads the public id field directly. SearchHistoryCursor reuses this same instance through
     * __ID_GETTER.
     */
    static final class SearchHistoryIdGetter implements IdGetter<SearchHistory> {

        @Override
        public long getId(SearchHistory object) {
            return object.id;
        }
    }

    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * Property id 2 is the number SearchHistoryCursor sends next to the history value, so changing
     * it here changes what the cursor sends.
     */
    public final static Property history = new Property(1, 2, String.class, "history");

    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            history
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * The single shared instance that SearchHistoryCursor passes to its superclass constructor.
     */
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
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SearchHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SearchHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
}
