package com.google.android.gms.maps.model;

// Stand-in for the maps library (it needs Google Play services, which no host here has):
// where GoogleMap's camera points and its zoom, for tests to read.

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
