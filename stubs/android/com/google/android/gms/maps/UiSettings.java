// Stand-in for com.google.android.gms.maps.UiSettings, written for this project: the two switches the app sets (nothing reads them).
package com.google.android.gms.maps;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
