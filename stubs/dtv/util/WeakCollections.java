/*
 * Stand-in for dtv.util.WeakCollections of the closed dtv.util vendor library (not available): the members
 * this project calls, written from its callers.
 */
package dtv.util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Collections that hold their elements weakly.
 */
public final class WeakCollections {

    /**
     * What the collection is tuned for. Both kinds are backed by a synchronized WeakHashMap here.
     */
    public enum OptimizationType {
        ADDING, ITERATING
    }

    private WeakCollections() {
    }

    /**
     * @return a thread-safe set whose elements go away once nothing else refers to them
     */
    public static <T> Set<T> makeWeakSet(OptimizationType argType) {
        return Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<T, Boolean>()));
    }
}
