// Stand-in for an outside map SDK (not served): the walk of one step of a bus plan, in metres and
// seconds.
package lib.map.api.services.route;

public class RouteBusWalkItem {
    private final int distance;
    private final long duration;

    public RouteBusWalkItem(int distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public int getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
