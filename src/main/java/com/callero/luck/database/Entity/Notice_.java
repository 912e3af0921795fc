/*
 * Supplies ObjectBox with what it needs to store Notice objects: the entity name and numeric id,
 * five column descriptors, a way to read an object's id, and the cursor factory. Every value sits
 * in a static final field created once at class load. Each getter only returns one of these
 * fields, so all callers share the same Property objects and the single __INSTANCE.
 */
package com.callero.luck.database.Entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class Notice_ implements EntityInfo<Notice> {

    public final static String __DB_NAME = "Notice";

    public final static int __ENTITY_ID = 3;

    public final static String __ENTITY_NAME = "Notice";

    public final static Class<Notice> __ENTITY_CLASS = Notice.class;

    public final static CursorFactory<Notice> __CURSOR_FACTORY = new NoticeCursor.Factory();

    /**
     * Shared, stateless id reader. It reads the id field straight off the object without calling
     * any accessor.
     */
    final static NoticeIdGetter __ID_GETTER = new NoticeIdGetter();

    static final class NoticeIdGetter implements IdGetter<Notice> {

        @Override
        public long getId(Notice object) {
            return object.id;
        }
    }

    /**
     * The first argument is the position in __ALL_PROPERTIES and the second is the property id
     * that cursors look up. The true flag marks the primary key, which getIdProperty also returns.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property title = new Property(1, 2, String.class, "title");

    public final static Property messgae = new Property(2, 3, String.class, "messgae");

    public final static Property button = new Property(3, 4, String.class, "button");

    public final static Property target = new Property(4, 5, String.class, "target");

    /**
     * The array order follows each property's first constructor argument, 0 through 4.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            title,
            messgae,
            button,
            target
    };

    public final static Property __ID_PROPERTY = id;

    public final static Notice_ __INSTANCE = new Notice_();

    @Override
    public Class<Notice> getEntityClass() {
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
    public IdGetter<Notice> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Notice> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
}
