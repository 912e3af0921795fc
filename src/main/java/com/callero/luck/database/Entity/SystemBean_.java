/*
 * Describes SystemBean to ObjectBox as entity 5 with eighteen properties: the long primary key,
 * thirteen strings and four ints. Each Property is built once at class load. SystemBeanCursor
 * copies their ids into its own constants, and the getters hand out these shared objects through
 * __INSTANCE.
 */
package com.callero.luck.database.Entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class SystemBean_ implements EntityInfo<SystemBean> {

    public final static String __DB_NAME = "SystemBean";

    public final static int __ENTITY_ID = 5;

    public final static String __ENTITY_NAME = "SystemBean";

    public final static Class<SystemBean> __ENTITY_CLASS = SystemBean.class;

    public final static CursorFactory<SystemBean> __CURSOR_FACTORY = new SystemBeanCursor.Factory();

    final static SystemBeanIdGetter __ID_GETTER = new SystemBeanIdGetter();

    /**
     * Reads the public id field without using the getter. SystemBeanCursor holds this same
     * instance as ID_GETTER.
     */
    static final class SystemBeanIdGetter implements IdGetter<SystemBean> {

        @Override
        public long getId(SystemBean object) {
            return object.id;
        }
    }

    /**
     * The arguments are position in __ALL_PROPERTIES, property id, Java type and name. In this
     * class each property id is its position plus one; for example, keywords sits at 17 and has id
     * 18.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property shield = new Property(1, 2, String.class, "shield");

    public final static Property yebinyun = new Property(2, 3, String.class, "yebinyun");

    public final static Property putgift = new Property(3, 4, String.class, "putgift");

    public final static Property putshop = new Property(4, 5, String.class, "putshop");

    /**
     * These int properties have no null case. SystemBeanCursor sends their ids and values on every
     * put.
     */
    public final static Property quietlyNews = new Property(5, 6, int.class, "quietlyNews");

    public final static Property quietlyPhoto = new Property(6, 7, int.class, "quietlyPhoto");

    public final static Property chattime = new Property(7, 8, int.class, "chattime");

    public final static Property ordertime = new Property(8, 9, int.class, "ordertime");

    public final static Property checkkeyStatus = new Property(9, 10, String.class, "checkkeyStatus");

    public final static Property checkkeySecretid = new Property(10, 11, String.class, "checkkeySecretid");

    public final static Property checkkeySecretkey = new Property(11, 12, String.class, "checkkeySecretkey");

    public final static Property checkkeyTextid = new Property(12, 13, String.class, "checkkeyTextid");

    public final static Property checkkeyImageid = new Property(13, 14, String.class, "checkkeyImageid");

    public final static Property chattips = new Property(14, 15, String.class, "chattips");

    public final static Property goddesspower = new Property(15, 16, String.class, "goddesspower");

    public final static Property goddessown = new Property(16, 17, String.class, "goddessown");

    public final static Property keywords = new Property(17, 18, String.class, "keywords");

    /**
     * Each entry sits at the index given by its property's first constructor argument, 0 through
     * 17. getAllProperties returns this array itself.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            shield,
            yebinyun,
            putgift,
            putshop,
            quietlyNews,
            quietlyPhoto,
            chattime,
            ordertime,
            checkkeyStatus,
            checkkeySecretid,
            checkkeySecretkey,
            checkkeyTextid,
            checkkeyImageid,
            chattips,
            goddesspower,
            goddessown,
            keywords
    };

    /**
     * The same object as id, so getIdProperty and getAllProperties()[0] are one instance.
     */
    public final static Property __ID_PROPERTY = id;

    /**
     * The single shared instance that SystemBeanCursor passes to its superclass constructor.
     */
    public final static SystemBean_ __INSTANCE = new SystemBean_();

    @Override
    public Class<SystemBean> getEntityClass() {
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
    public IdGetter<SystemBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SystemBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

}
