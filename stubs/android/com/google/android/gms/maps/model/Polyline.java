// Stand-in for com.google.android.gms.maps.model.Polyline, written for this project: a line GoogleMap keeps.
package com.google.android.gms.maps.model;

public final class Polyline {
}
