package com.google.android.gms.maps.model;

// Stand-in for the maps library (it needs Google Play services, which no host here has):
// a marker GoogleMap keeps. getPosition() and getIconResource() tell tests where it is and which
// drawable it shows; rotation, visibility and anchor only affect drawing, so they are not kept.

public final class Marker {

    private LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotation(float rotation) {
    }

    public void setVisible(boolean visible) {
    }

    public void setAnchor(float anchorU, float anchorV) {
    }

    public int getIconResource() {
        return icon != null ? icon.resourceId : 0;
    }
}
