/*
 * Stand-in for the maker's ad SDK (com.mix.ad), which no registry serves: an event of an ad.
 */
package com.mix.ad;

public class AdEvent {
    public final String placement;
    public final String name;

    public AdEvent(String placement, String name) {
        this.placement = placement;
        this.name = name;
    }
}
