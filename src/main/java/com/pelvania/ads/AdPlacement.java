/*
 * Ties a placement name to the source that serves it and to that network's ad id, which are fixed
 * at construction. Its priority can change later, and AdRegistry sorts the matching placements by
 * it on every request.
 */
package com.pelvania.ads;

/**
 * A named ad slot of one source, with the network's ad id for it. Several sources may hold a
 * placement of the same name; AdRegistry asks them by priority.
 */
public class AdPlacement {

    private final AdSource source;

    private final String name;

    private final String adId;

    /**
     * A higher number is asked first: a placement at 4 is asked before one of the same name at 3.
     * Equal priorities keep the order the sources were registered in.
     */
    private int priority;

    /**
     * Priority keeps the int default of 0 until setPriority is called, so placements never given
     * one tie with each other and stay in registration order.
     */
    public AdPlacement(AdSource source, String name, String adId) {
        this.source = source;
        this.name = name;
        this.adId = adId;
    }

    public AdSource getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Higher runs first, see the field.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
