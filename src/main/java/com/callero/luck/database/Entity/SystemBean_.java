package com.callero.luck.database.Entity;

import io.objectbox.a.a;
import io.objectbox.a.b;
import io.objectbox.c_2;
import io.objectbox.h;

/**
 * Describes the SystemBean entity: name, entity id 5, eighteen fields, the id reader and the
 * cursor factory. Holds no instance state.
 */
public final class SystemBean_ implements c_2<SystemBean> {

    public final static String __DB_NAME = "SystemBean";

    public final static int __ENTITY_ID = 5;

    public final static String __ENTITY_NAME = "SystemBean";

    public final static Class<SystemBean> __ENTITY_CLASS = SystemBean.class;

    public final static a<SystemBean> __CURSOR_FACTORY = new SystemBeanCursor.Factory();

    final static SystemBeanIdGetter __ID_GETTER = new SystemBeanIdGetter();

    static final class SystemBeanIdGetter implements b<SystemBean> {

        @Override
        public long getId(SystemBean object) {
            return object.id;
        }
    }

    /**
     * The first two arguments count up by one per field, in the same order as SystemBean declares
     * them and __ALL_PROPERTIES lists them; SystemBeanCursor's local names follow the first, e.g.
     * checkkeyStatus is 9 and __id9.
     */
    public final static h id = new h(0, 1, long.class, "id", true, "id");

    public final static h shield = new h(1, 2, String.class, "shield");

    public final static h yebinyun = new h(2, 3, String.class, "yebinyun");

    public final static h putgift = new h(3, 4, String.class, "putgift");

    public final static h putshop = new h(4, 5, String.class, "putshop");

    public final static h quietlyNews = new h(5, 6, int.class, "quietlyNews");

    public final static h quietlyPhoto = new h(6, 7, int.class, "quietlyPhoto");

    public final static h chattime = new h(7, 8, int.class, "chattime");

    public final static h ordertime = new h(8, 9, int.class, "ordertime");

    public final static h checkkeyStatus = new h(9, 10, String.class, "checkkeyStatus");

    public final static h checkkeySecretid = new h(10, 11, String.class, "checkkeySecretid");

    public final static h checkkeySecretkey = new h(11, 12, String.class, "checkkeySecretkey");

    public final static h checkkeyTextid = new h(12, 13, String.class, "checkkeyTextid");

    public final static h checkkeyImageid = new h(13, 14, String.class, "checkkeyImageid");

    public final static h chattips = new h(14, 15, String.class, "chattips");

    public final static h goddesspower = new h(15, 16, String.class, "goddesspower");

    public final static h goddessown = new h(16, 17, String.class, "goddessown");

    public final static h keywords = new h(17, 18, String.class, "keywords");

    /**
     * Static fields initialise in source order, so this array must stay below the eighteen fields
     * it lists or it would hold nulls.
     */
    public final static h[] __ALL_PROPERTIES = new h[]{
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
     * Same object as id, so a reference comparison between the two holds.
     */
    public final static h __ID_PROPERTY = id;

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
    public h[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public h getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b<SystemBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public a<SystemBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

}
