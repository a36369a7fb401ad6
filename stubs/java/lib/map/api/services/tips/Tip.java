// Stand-in for an outside map SDK (not served): one input tip, a place of the stand-in's list.
package lib.map.api.services.tips;

import lib.map.api.services.core.GeoPoint;

public class Tip {
    private final String poiId;
    private final String name;
    private final String district;
    private final GeoPoint point;

    Tip(String poiId, String name, String district, GeoPoint point) {
        this.poiId = poiId;
        this.name = name;
        this.district = district;
        this.point = point;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
