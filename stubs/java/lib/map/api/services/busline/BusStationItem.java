// Stand-in for an outside map SDK (not served): a bus stop of a route plan.
package lib.map.api.services.busline;

public class BusStationItem {
    private final String busStationName;

    public BusStationItem(String busStationName) {
        this.busStationName = busStationName;
    }

    public String getBusStationName() {
        return busStationName;
    }
}
