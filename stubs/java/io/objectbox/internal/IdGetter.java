// Stand-in for ObjectBox: IdGetter, reads the id of an entity object.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
