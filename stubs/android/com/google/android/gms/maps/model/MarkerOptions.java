package com.google.android.gms.maps.model;

// Stand-in for the maps library (it needs Google Play services, which no host here has):
// what a new Marker starts with. Only the position and icon are kept; the title, rotation
// and flat flag change nothing here.

public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }
}
