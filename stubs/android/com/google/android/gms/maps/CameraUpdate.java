package com.google.android.gms.maps;

// Stand-in for the maps library (it needs Google Play services, which no host here has): a
// camera change made by CameraUpdateFactory. The map draws nothing, so it keeps no camera.

public final class CameraUpdate {

    CameraUpdate() {
    }
}
