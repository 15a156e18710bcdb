package com.google.android.gms.maps.model;

// Stand-in for the maps library (it needs Google Play services, which no host here has):
// a route line GoogleMap keeps until remove() takes it off; getPoints() lets tests read it.

import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final List<Polyline> onMap;

    public Polyline(PolylineOptions options, List<Polyline> onMap) {
        points = options.points;
        this.onMap = onMap;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        onMap.remove(this);
    }
}
