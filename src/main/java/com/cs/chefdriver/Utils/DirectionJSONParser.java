package com.cs.chefdriver.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a directions answer: {"routes":[{"legs":[{"steps":[{"polyline":{"points":"..."}}]}]}]}.
 */
public class DirectionJSONParser {

    /**
     * One list per route, holding the points of all its legs and steps in order. Each point is a
     * map with "lat" and "lng" as decimal strings, for example "38.5" and "-120.2". If the JSON
     * breaks off, the routes read so far are returned.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                        path.addAll(decodePoly(polyline));
                    }
                }
                routes.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routes;
    }

    /**
     * Decodes an encoded polyline. Each value is a difference from the previous point in 1e-5
     * degrees, zig-zag signed (shifted left one bit, inverted when negative), cut into 5-bit
     * chunks from the low end, each chunk OR 0x20 when more follow, plus 63 to make it printable.
     * For example "_p~iF~ps|U" gives 38.5, -120.2.
     */
    private List<HashMap<String, String>> decodePoly(String encoded) {
        List<HashMap<String, String>> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            HashMap<String, String> point = new HashMap<>();
            // Exact decimal text of the 1e-5 units, for example 3850000 gives "38.5".
            point.put("lat", BigDecimal.valueOf(lat, 5).stripTrailingZeros().toPlainString());
            point.put("lng", BigDecimal.valueOf(lng, 5).stripTrailingZeros().toPlainString());
            poly.add(point);
        }
        return poly;
    }
}
