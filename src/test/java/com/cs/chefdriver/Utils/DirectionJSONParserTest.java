/*
 * Checks DirectionJSONParser on a directions answer with two routes. The parser returns one list
 * of point maps per route, and the helper turns each point into a "lat,lng" string so whole
 * results compare in one assertEquals.
 */
package com.cs.chefdriver.Utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The directions answer behind the store screen's route line. */
@RunWith(RobolectricTestRunner.class)
public class DirectionJSONParserTest {

    /**
     * Each point map is read by its "lat" and "lng" keys. A point missing either key would show as
     * "null" in its string.
     */
    private static List<List<String>> parse(String json) throws Exception {
        List<List<String>> routes = new ArrayList<>();
        for (List<HashMap<String, String>> route : new DirectionJSONParser().parse(new JSONObject(json))) {
            List<String> points = new ArrayList<>();
            for (HashMap<String, String> point : route) {
                points.add(point.get("lat") + "," + point.get("lng"));
            }
            routes.add(points);
        }
        return routes;
    }

    @Test
    public void decodesOneListPerRouteInOrderAcrossLegsAndSteps() throws Exception {
        // The first route has one leg of two steps, and the second has two legs of one step each.
        // The expected lists show that points from every step and leg are appended in order to
        // their route's single list, so the first list holds the first step's three points
        // followed by the second step's one.
        String json = "{\"routes\":["
                + "{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}},"
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U\"}}]}]},"
                + "{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U\"}}]},"
                + "{\"steps\":[{\"polyline\":{\"points\":\"~ps|U_p~iF\"}}]}]}],\"status\":\"OK\"}";
        assertEquals(Arrays.asList(
                Arrays.asList("38.5,-120.2", "40.7,-120.95", "43.252,-126.453", "38.5,-120.2"),
                Arrays.asList("38.5,-120.2", "-120.2,38.5")), parse(json));
    }
}
