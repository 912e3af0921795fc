// Stand-in for ObjectBox: Box, puts and reads the objects of one entity; reads fill the fields by reflection.
package io.objectbox;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike ObjectBox, whose boxes read and write database files, this stub keeps rows in its
 * BoxStore's in-memory maps and builds entities on each read by reflection, through a no-arg
 * constructor and fields looked up by name.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public long put(T entity) {
        synchronized (store) {
            Cursor<T> c = info.getCursorFactory().createCursor(new Transaction(store), BoxStore.newCursor(), store);
            try {
                return c.put(entity);
            } finally {
                c.close();
            }
        }
    }

    public T get(long id) {
        synchronized (store) {
            Map<Integer, Object> row = store.table(info.getEntityId()).get(id);
            return row == null ? null : read(id, row);
        }
    }

    public List<T> getAll() {
        synchronized (store) {
            List<T> list = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> e : store.table(info.getEntityId()).entrySet()) {
                list.add(read(e.getKey(), e.getValue()));
            }
            return list;
        }
    }

    public void remove(long id) {
        synchronized (store) {
            store.table(info.getEntityId()).remove(id);
        }
    }

    public void removeAll() {
        synchronized (store) {
            store.table(info.getEntityId()).clear();
        }
    }

    public long count() {
        synchronized (store) {
            return store.table(info.getEntityId()).size();
        }
    }

    private T read(long id, Map<Integer, Object> row) {
        try {
            T entity = info.getEntityClass().newInstance();
            for (Property p : info.getAllProperties()) {
                Object v = p.isId ? (Object) id : row.get(p.id);
                if (v == null) continue;
                Field f = info.getEntityClass().getDeclaredField(p.name);
                f.setAccessible(true);
                f.set(entity, v instanceof Number ? number((Number) v, p.type) : v);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Int properties may arrive in long slots (and the reverse), so the value takes the field's type. */
    private static Object number(Number n, Class<?> type) {
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        return n;
    }
}
