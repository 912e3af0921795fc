/*
 * ObjectBox metadata for the Userinfo entity. Static constants hold its database name, entity id,
 * six property descriptors, id reader and cursor factory, and each EntityInfo getter returns one
 * of those constants, so every instance answers the same, __INSTANCE included. The ObjectBox store
 * uses this table to map Userinfo fields to columns, to read an object's id, and to create cursors
 * when Userinfo objects are saved or queried.
 */
package com.callero.luck.database.Entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Describes the Userinfo entity: name, entity id 6, the fields id, account, nickname, icon, sex and
 * money, the id reader and the cursor factory. Holds no instance state.
 */
public final class Userinfo_ implements EntityInfo<Userinfo> {

    public final static String __DB_NAME = "Userinfo";

    public final static int __ENTITY_ID = 6;

    public final static String __ENTITY_NAME = "Userinfo";

    public final static Class<Userinfo> __ENTITY_CLASS = Userinfo.class;

    public final static CursorFactory<Userinfo> __CURSOR_FACTORY = new UserinfoCursor.Factory();

    final static UserinfoIdGetter __ID_GETTER = new UserinfoIdGetter();

    static final class UserinfoIdGetter implements IdGetter<Userinfo> {

        @Override
        public long getId(Userinfo object) {
            // Reads the id straight from the public id field, so a null object throws
            // NullPointerException.
            return object.id;
        }
    }

    /**
     * The first number is the property's position in __ALL_PROPERTIES and the second is its
     * property id, always one higher here; true marks this property as the id.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property account = new Property(1, 2, String.class, "account");

    public final static Property nickname = new Property(2, 3, String.class, "nickname");

    public final static Property icon = new Property(3, 4, String.class, "icon");

    public final static Property sex = new Property(4, 5, String.class, "sex");

    /**
     * Money is stored as text, like the other non-id fields, so callers must parse it themselves.
     */
    public final static Property money = new Property(5, 6, String.class, "money");

    /**
     * The order here must match each property's first constructor number, 0 to 5.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            account,
            nickname,
            icon,
            sex,
            money
    };

    public final static Property __ID_PROPERTY = id;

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
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Userinfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Userinfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
}
