// Stand-in for com.google.android.gms.maps.model.MarkerOptions, written for this project: position and icon.
package com.google.android.gms.maps.model;

/**
 * Keeps position and icon only; real MarkerOptions also keeps title and anchor.
 */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
