// Stand-in for com.google.android.gms.maps.OnMapReadyCallback, written for this project.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
