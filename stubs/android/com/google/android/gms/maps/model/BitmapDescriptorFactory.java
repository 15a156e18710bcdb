package com.google.android.gms.maps.model;

// Stand-in for the maps library (it needs Google Play services, which no host here has):
// makes marker icons from drawables.

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
