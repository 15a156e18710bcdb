package com.google.android.gms.maps;

// Stand-in for the maps library (it needs Google Play services, which no host here has):
// called with the map once a MapFragment's map can be used.

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
