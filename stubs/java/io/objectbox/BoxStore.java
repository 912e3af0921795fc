// Stand-in for ObjectBox: BoxStore, an in-memory store; rows live as long as this object.
package io.objectbox;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class BoxStore {
    private final Map<Integer, TreeMap<Long, Map<Integer, Object>>> tables = new HashMap<>();
    private final Map<Integer, Long> lastIds = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    /** Cursor handles are unique across stores, since Cursor finds the open cursor by its handle. */
    private static final AtomicLong lastCursor = new AtomicLong();

    /** The context would locate the database files; this store keeps its rows in memory. */
    public BoxStore(Context context) {
    }

    /** The entity's description is its generated class, the entity class name plus "_". */
    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            try {
                EntityInfo<T> info = (EntityInfo<T>) Class.forName(entityClass.getName() + "_").getField("__INSTANCE").get(null);
                box = new Box<>(this, info);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(entityClass + " is not an entity", e);
            }
            boxes.put(entityClass, box);
        }
        return box;
    }

    static long newCursor() {
        return lastCursor.incrementAndGet();
    }

    synchronized TreeMap<Long, Map<Integer, Object>> table(int entityId) {
        TreeMap<Long, Map<Integer, Object>> t = tables.get(entityId);
        if (t == null) tables.put(entityId, t = new TreeMap<>());
        return t;
    }

    /** Stores the row under id, or under the entity's next new id when id is 0; returns the id used. */
    synchronized long putRow(int entityId, long id, Map<Integer, Object> row) {
        Long last = lastIds.get(entityId);
        long max = last == null ? 0 : last;
        if (id == 0) id = max + 1;
        lastIds.put(entityId, Math.max(max, id));
        table(entityId).put(id, row);
        return id;
    }
}
