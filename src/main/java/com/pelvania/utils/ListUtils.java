/*
 * Null-tolerant emptiness check, in which null counts as empty.
 */
package com.pelvania.utils;

import java.util.Collection;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
