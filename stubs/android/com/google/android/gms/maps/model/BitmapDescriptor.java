package com.google.android.gms.maps.model;

// Stand-in for the maps library (it needs Google Play services, which no host here has):
// a marker icon, here just the drawable it came from.

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
