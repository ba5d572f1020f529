// Stand-in for com.google.android.gms.maps.model.Marker, written for this project: a marker GoogleMap keeps.
package com.google.android.gms.maps.model;

/** getIcon() is not in the real API; it lets a test see which icon the marker shows. */
public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
