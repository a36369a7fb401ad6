// Stand-in for an outside map SDK (not served): the plans found for a bus-route query.
package lib.map.api.services.route;

import java.util.List;

public class BusRouteResult {
    private final List<BusPath> paths;

    public BusRouteResult(List<BusPath> paths) {
        this.paths = paths;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
