/*
 * A lazily created shared holder of an integer-keyed object map. The map itself is created inside
 * getInstance, so get works only after getInstance has run.
 */
package app.tracking.core;

import java.util.HashMap;

public class ObjectCache {
    public static volatile ObjectCache instance = null;

    public static volatile HashMap<Integer, Object> cache;

    public Object get(int key) {
        return cache.get(key);
    }

    public static ObjectCache getInstance() {
        if (instance == null) {
            synchronized (ObjectCache.class) {
                if (instance == null) {
                    instance = new ObjectCache();
                    cache = new HashMap<>();
                }
            }
        }
        return instance;
    }

}
