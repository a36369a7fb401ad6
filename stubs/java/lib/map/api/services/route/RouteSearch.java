// Stand-in for an outside map SDK (not served): bus-route search computed from the two points over
// the stand-in's place list and its bus lines (lib.map.api.PlaceList). A plan walks to a stop of a
// line, rides it, and walks on; with no single line that helps, plans change once at a stop that
// two lines share. A plan is kept when it is quicker and walks less than walking the whole way and
// walks at most 2 km in all; plans come fastest first, to the listener on the main thread with
// code 1000. Only bus routes are planned.
package lib.map.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import lib.map.api.PlaceList;
import lib.map.api.services.busline.BusStationItem;
import lib.map.api.services.core.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike a real asynchronous search, searchBusRouteAsync runs plan() to completion on the calling
 * thread, and only the delivery to the listener is posted to the main looper. The Context given to
 * the constructor is ignored, as are the query's mode, city and night flag, so every query is
 * planned the same way. The listener only ever gets onTransferResult, always with code 1000, even
 * when no plan is found.
 */
public class RouteSearch {
    private static final double WALK_SPEED = 1.2; // m/s
    private static final double BUS_SPEED = 6.0; // m/s
    private static final int STOP_SECONDS = 30;
    private static final int MAX_PATHS = 5;
    private static final int MAX_WALK = 2000; // m

    public interface OnRouteSearchListener {
        void onTransferResult(BusRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final GeoPoint from;
        private final GeoPoint to;

        public FromAndTo(GeoPoint from, GeoPoint to) {
            this.from = from;
            this.to = to;
        }

        public GeoPoint getFrom() {
            return from;
        }

        public GeoPoint getTo() {
            return to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusRouteAsync(BusRouteQuery query) {
        final BusRouteResult result = new BusRouteResult(plan(query.getFromAndTo().getFrom(), query.getFromAndTo().getTo()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onTransferResult(result, 1000);
            }
        });
    }

    /** One ride: a line from stop index on to stop index off. */
    private static final class Leg {
        final PlaceList.Line line;
        final int on, off;

        Leg(PlaceList.Line line, int on, int off) {
            this.line = line;
            this.on = on;
            this.off = off;
        }
    }

    static List<BusPath> plan(GeoPoint from, GeoPoint to) {
        double walkAll = walk(from, to.getLatitude(), to.getLongitude());
        List<BusPath> paths = new ArrayList<>();
        List<PlaceList.Line> lines = PlaceList.lines();
        for (PlaceList.Line line : lines) {
            int[] best = bestRide(line, from, to);
            if (best != null) keep(paths, build(from, to, new Leg(line, best[0], best[1])), walkAll);
        }
        if (paths.isEmpty()) {
            for (PlaceList.Line first : lines) {
                for (PlaceList.Line second : lines) {
                    if (first == second || first.name.equals(second.name)) continue;
                    BusPath best = null;
                    for (int k = 1; k < first.stops.size(); k++) {
                        int k2 = second.stops.indexOf(first.stops.get(k));
                        if (k2 < 0 || k2 == second.stops.size() - 1) continue;
                        int on = nearestBefore(first, from, k);
                        int off = nearestAfter(second, to, k2);
                        BusPath path = build(from, to, new Leg(first, on, k), new Leg(second, k2, off));
                        if (best == null || path.getDuration() < best.getDuration()) best = path;
                    }
                    if (best != null) keep(paths, best, walkAll);
                }
            }
        }
        Collections.sort(paths, new Comparator<BusPath>() {
            @Override
            public int compare(BusPath a, BusPath b) {
                return Long.compare(a.getDuration(), b.getDuration());
            }
        });
        return paths.size() > MAX_PATHS ? new ArrayList<>(paths.subList(0, MAX_PATHS)) : paths;
    }

    /** Keeps a plan that is quicker and walks less than walking the whole way, and walks at most MAX_WALK. */
    private static void keep(List<BusPath> paths, BusPath path, double walkAll) {
        int walked = walked(path);
        if (walked < walkAll && walked <= MAX_WALK && path.getDuration() < walkAll / WALK_SPEED) paths.add(path);
    }

    /** The boarding and alighting stops (on before off) that walk the least, or null. */
    private static int[] bestRide(PlaceList.Line line, GeoPoint from, GeoPoint to) {
        int[] best = null;
        double bestWalk = Double.MAX_VALUE;
        for (int i = 0; i < line.stops.size(); i++) {
            for (int j = i + 1; j < line.stops.size(); j++) {
                double w = walk(from, line.stops.get(i)) + walk(to, line.stops.get(j));
                if (w < bestWalk) {
                    bestWalk = w;
                    best = new int[]{i, j};
                }
            }
        }
        return best;
    }

    private static int nearestBefore(PlaceList.Line line, GeoPoint from, int limit) {
        int best = 0;
        for (int i = 1; i < limit; i++) {
            if (walk(from, line.stops.get(i)) < walk(from, line.stops.get(best))) best = i;
        }
        return best;
    }

    private static int nearestAfter(PlaceList.Line line, GeoPoint to, int start) {
        int best = start + 1;
        for (int j = start + 2; j < line.stops.size(); j++) {
            if (walk(to, line.stops.get(j)) < walk(to, line.stops.get(best))) best = j;
        }
        return best;
    }

    private static BusPath build(GeoPoint from, GeoPoint to, Leg... legs) {
        List<BusStep> steps = new ArrayList<>();
        double distance = 0, seconds = 0;
        GeoPoint at = from;
        for (Leg leg : legs) {
            PlaceList.Place on = leg.line.stops.get(leg.on), off = leg.line.stops.get(leg.off);
            RouteBusWalkItem walkItem = walkItem(walk(at, on));
            double ride = 0;
            for (int i = leg.on; i < leg.off; i++) {
                PlaceList.Place a = leg.line.stops.get(i), b = leg.line.stops.get(i + 1);
                ride += PlaceList.distance(a.latitude, a.longitude, b.latitude, b.longitude);
            }
            int passed = leg.off - leg.on;
            String name = leg.line.name + "(" + leg.line.stops.get(0).name + "--"
                    + leg.line.stops.get(leg.line.stops.size() - 1).name + ")";
            steps.add(new BusStep(walkItem, new RouteBusLineItem(name, station(on), station(off), passed)));
            distance += (walkItem == null ? 0 : walkItem.getDistance()) + ride;
            seconds += (walkItem == null ? 0 : walkItem.getDuration()) + ride / BUS_SPEED + passed * STOP_SECONDS;
            at = new GeoPoint(off.latitude, off.longitude);
        }
        RouteBusWalkItem last = walkItem(walk(to, at.getLatitude(), at.getLongitude()));
        if (last != null) {
            steps.add(new BusStep(last, null));
            distance += last.getDistance();
            seconds += last.getDuration();
        }
        return new BusPath(steps, (float) Math.round(distance), Math.round(seconds));
    }

    private static int walked(BusPath path) {
        int metres = 0;
        for (BusStep step : path.getSteps()) {
            if (step.getWalk() != null) metres += step.getWalk().getDistance();
        }
        return metres;
    }

    private static RouteBusWalkItem walkItem(double metres) {
        int m = (int) Math.round(metres);
        return m < 1 ? null : new RouteBusWalkItem(m, Math.round(m / WALK_SPEED));
    }

    private static BusStationItem station(PlaceList.Place place) {
        return new BusStationItem(place.name);
    }

    private static double walk(GeoPoint p, PlaceList.Place place) {
        return walk(p, place.latitude, place.longitude);
    }

    private static double walk(GeoPoint p, double lat, double lng) {
        return PlaceList.distance(p.getLatitude(), p.getLongitude(), lat, lng);
    }
}
