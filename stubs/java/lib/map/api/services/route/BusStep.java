// Stand-in for an outside map SDK (not served): one step of a bus plan, a walk and then a ride;
// the last step of a plan is the walk to the destination alone.
package lib.map.api.services.route;

public class BusStep {
    private final RouteBusWalkItem walk;
    private final RouteBusLineItem busLine;

    public BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
        this.walk = walk;
        this.busLine = busLine;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }
}
