// Stand-in for com.google.android.gms.maps.CameraUpdate, written for this project: a camera move made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Every move the app makes names both target and zoom, so a move is just the camera it ends at. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
