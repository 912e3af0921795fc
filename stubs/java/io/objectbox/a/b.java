// Stand-in for ObjectBox: IdGetter, reads the id of an entity object.
package io.objectbox.a;

public interface b<T> {
    long getId(T object);
}
