/*
 * Immutable pair with value equality: two Pairs with equal parts are equal and hash alike.
 */
package com.pelvania.utils;

/**
 * Two values, usable as a map key.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null. Type arguments are not compared, so equality depends only
        // on the two parts.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        return equal(first, other.first) && equal(second, other.second);
    }

    private static boolean equal(Object a, Object b) {
        // Null equals only null.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // For example hashes 1 and 2 give 1 * 31 + 2 = 33. Null parts hash as 0, which keeps
        // hashCode consistent with equals.
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }
}
