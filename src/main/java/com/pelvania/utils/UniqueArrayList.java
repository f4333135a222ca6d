/*
 * ArrayList whose add skips elements that are already present by equals.
 */
package com.pelvania.utils;

import java.util.ArrayList;

/**
 * A list that keeps each element once; adding one already present changes nothing.
 */
public class UniqueArrayList<E> extends ArrayList<E> {
    @Override
    public boolean add(E e) {
        // Returns false for a duplicate. contains compares with equals and scans the whole list,
        // so each add costs time in proportion to the size.
        return !contains(e) && super.add(e);
    }
}
