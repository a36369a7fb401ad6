// Stand-in for an outside map SDK (not served): one bus plan, its steps, length in metres and
// time in seconds.
package lib.map.api.services.route;

import java.util.List;

public class BusPath {
    private final List<BusStep> steps;
    private final float distance;
    private final long duration;

    public BusPath(List<BusStep> steps, float distance, long duration) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
