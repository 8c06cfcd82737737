// Stand-in for the IronSource SDK's Placement (an ad service that can't be had here).
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }
}
