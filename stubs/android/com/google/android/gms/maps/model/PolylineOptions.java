// Stand-in for com.google.android.gms.maps.model.PolylineOptions, written for this project: the builder calls the app makes.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    public PolylineOptions add(LatLng... points) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        return this;
    }
}
