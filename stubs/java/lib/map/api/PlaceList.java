// Stand-in for an outside map SDK (not served; the app calls it as lib.map.api.*): the place list
// that the stand-in's input tips and bus-route search work over. It is plain data in the seed file
// of the server stand-in (stubs/seed.json, keys "places" and "busRoutes"), found the same way the
// server finds it: the system property transit.seed, else stubs/seed.json or ../stubs/seed.json.
package lib.map.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlaceList {

    /** A named point of the city. */
    public static final class Place {
        public final String id, name, district;
        public final double latitude, longitude;

        Place(String id, String name, String district, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.district = district;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** A bus route in one direction: its name and the places it stops at, in order. */
    public static final class Line {
        public final String name;
        public final List<Place> stops;

        Line(String name, List<Place> stops) {
            this.name = name;
            this.stops = stops;
        }
    }

    private static List<Place> places;
    private static List<Line> lines;

    private PlaceList() {
    }

    public static synchronized List<Place> places() {
        if (places == null) load();
        return places;
    }

    public static synchronized List<Line> lines() {
        if (lines == null) load();
        return lines;
    }

    /** Distance in metres between two points (haversine on the WGS84 radius). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1 - lat2), b = Math.toRadians(lng1 - lng2);
        double h = Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2);
        return 2 * Math.asin(Math.sqrt(h)) * 6378137.0;
    }

    private static void load() {
        JsonObject seed = readSeed();
        Map<String, Place> byId = new HashMap<>();
        List<Place> placeList = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            Place place = new Place(p.get("id").getAsString(), p.get("name").getAsString(),
                    p.get("district").getAsString(), p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            byId.put(place.id, place);
            placeList.add(place);
        }
        List<Line> lineList = new ArrayList<>();
        JsonArray routes = seed.has("busRoutes") ? seed.getAsJsonArray("busRoutes") : new JsonArray();
        for (JsonElement e : routes) {
            JsonObject r = e.getAsJsonObject();
            List<Place> stops = new ArrayList<>();
            for (JsonElement s : r.getAsJsonArray("stations")) {
                Place stop = byId.get(s.getAsString());
                if (stop == null) throw new IllegalStateException("busRoutes names an unknown place " + s);
                stops.add(stop);
            }
            lineList.add(new Line(r.get("RouteName").getAsString(), stops));
        }
        places = Collections.unmodifiableList(placeList);
        lines = Collections.unmodifiableList(lineList);
    }

    private static JsonObject readSeed() {
        String given = System.getProperty("transit.seed");
        String[] paths = given != null ? new String[]{given} : new String[]{"stubs/seed.json", "../stubs/seed.json"};
        for (String p : paths) {
            Path f = Paths.get(p);
            if (Files.isRegularFile(f)) {
                try {
                    return JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (IOException ex) {
                    throw new IllegalStateException("can't read seed data " + f.toAbsolutePath(), ex);
                }
            }
        }
        throw new IllegalStateException("seed data not found; set -Dtransit.seed=<path of stubs/seed.json>");
    }
}
