// Stand-in for an outside map SDK (not served): a result type of the route listener that the
// stand-in never delivers (it plans bus routes only).
package lib.map.api.services.route;

public class RideRouteResult {
}
