package com.callero.luck.database.Entity;

import io.objectbox.a.a;
import io.objectbox.a.b;
import io.objectbox.c_2;
import io.objectbox.h;

/**
 * Describes the Userinfo entity: name, entity id 6, the fields id, account, nickname, icon, sex and
 * money, the id reader and the cursor factory. Holds no instance state.
 */
public final class Userinfo_ implements c_2<Userinfo> {

    public final static String __DB_NAME = "Userinfo";

    public final static int __ENTITY_ID = 6;

    public final static String __ENTITY_NAME = "Userinfo";

    public final static Class<Userinfo> __ENTITY_CLASS = Userinfo.class;

    public final static a<Userinfo> __CURSOR_FACTORY = new UserinfoCursor.Factory();

    final static UserinfoIdGetter __ID_GETTER = new UserinfoIdGetter();

    static final class UserinfoIdGetter implements b<Userinfo> {

        @Override
        public long getId(Userinfo object) {
            return object.id;
        }
    }

    public final static h id = new h(0, 1, long.class, "id", true, "id");

    public final static h account = new h(1, 2, String.class, "account");

    public final static h nickname = new h(2, 3, String.class, "nickname");

    public final static h icon = new h(3, 4, String.class, "icon");

    public final static h sex = new h(4, 5, String.class, "sex");

    public final static h money = new h(5, 6, String.class, "money");

    public final static h[] __ALL_PROPERTIES = new h[]{
            id,
            account,
            nickname,
            icon,
            sex,
            money
    };

    public final static h __ID_PROPERTY = id;

    public final static Userinfo_ __INSTANCE = new Userinfo_();

    @Override
    public Class<Userinfo> getEntityClass() {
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
    public b<Userinfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public a<Userinfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
}
