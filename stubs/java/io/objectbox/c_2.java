// Stand-in for ObjectBox: EntityInfo, the description of one entity (generated *_ classes implement it).
package io.objectbox;

import io.objectbox.a.a;
import io.objectbox.a.b;

public interface c_2<T> {
    Class<T> getEntityClass();

    String getEntityName();

    int getEntityId();

    h[] getAllProperties();

    h getIdProperty();

    b<T> getIdGetter();

    a<T> getCursorFactory();

    String getDbName();
}
