// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor, written for this project: names the drawable a marker shows.
package com.google.android.gms.maps.model;

/** getResourceId() is not in the real API; it lets a test see which icon a marker got. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
