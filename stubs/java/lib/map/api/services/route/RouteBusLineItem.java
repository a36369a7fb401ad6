// Stand-in for an outside map SDK (not served): the ride of one step of a bus plan, from a boarding
// stop to an alighting stop of one line, named "<line>(<first stop>--<last stop>)".
package lib.map.api.services.route;

import lib.map.api.services.busline.BusStationItem;

public class RouteBusLineItem {
    private final String busLineName;
    private final BusStationItem departureStation;
    private final BusStationItem arrivalStation;
    private final int passStationNum;

    public RouteBusLineItem(String busLineName, BusStationItem departureStation, BusStationItem arrivalStation, int passStationNum) {
        this.busLineName = busLineName;
        this.departureStation = departureStation;
        this.arrivalStation = arrivalStation;
        this.passStationNum = passStationNum;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public BusStationItem getDepartureStation() {
        return departureStation;
    }

    public BusStationItem getArrivalStation() {
        return arrivalStation;
    }

    public int getPassStationNum() {
        return passStationNum;
    }
}
