// Part of the stand-in for the transit operator's backend (see TransitServer): the commands of the
// real-time bus (passThroughFree: the routes, stations and buses of the seed data, each user's
// collected routes) and of the custom bus (customBus: routes and their run dates, runs and seats,
// tickets locked, paid, shown and refunded, votes for recruiting routes, group-charter and personal
// demands). Seats, tickets, votes and demands are the server's state; the tickets that the seed
// accounts paid earlier ("customTickets") are loaded at start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.TransitServer.FAIL;
import static stubserver.TransitServer.ok;

final class BusCommands {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private BusCommands() {
    }

    static void register(TransitServer s) {
        for (JsonElement e : s.seed("customTickets").getAsJsonObject().getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            for (JsonElement r : s.seed("customRoutes").getAsJsonArray()) {
                JsonObject route = r.getAsJsonObject();
                if (!route.get("routeId").equals(t.get("routeId"))) continue;
                LocalDate date = LocalDate.now().plusDays(t.remove("day").getAsInt());
                t.addProperty("ticketId", s.nextId());
                t.addProperty("uid", s.user(t.get("phone").getAsString()).uid);
                t.add("phoneNum", t.remove("phone"));
                t.add("routeName", route.get("routeName"));
                t.addProperty("routeRunId", route.get("routeId").getAsString() + "-" + date.format(DAY) + "-" + t.get("runTime").getAsString().replace(":", ""));
                t.addProperty("runDate", date.toString());
                t.addProperty("amount", t.get("ticketNum").getAsInt() * route.get("ticketPrice").getAsInt());
                t.addProperty("status", "paid");
                s.table("busTickets").add(t);
            }
        }
        s.on("passThroughFree", BusCommands::passThroughFree);
        s.on("searchStation", BusCommands::searchStation);
        s.on("queryRouteList", BusCommands::queryRouteList);
        s.on("queryRouteDetail", BusCommands::queryRouteDetail);
        s.on("agreeVoteRoute", BusCommands::agreeVoteRoute);
        s.on("queryVoteRoute", BusCommands::queryVoteRoute);
        s.on("queryRunDateList", BusCommands::queryRunDateList);
        s.on("queryRouteRunList", BusCommands::queryRouteRunList);
        s.on("lockTicket", BusCommands::lockTicket);
        s.on("unLockTicket", BusCommands::unLockTicket);
        s.on("queryUserTicketList", BusCommands::queryUserTicketList);
        s.on("showTicket", BusCommands::showTicket);
        s.on("refundTicket", BusCommands::refundTicket);
        s.on("chooseCarType", c -> list("data", c.server.seed("carTypes")));
        s.on("chooseCarNumber", c -> list("data", c.server.seed("carNumbers")));
        s.on("chooseDemandType", c -> list("data", c.server.seed("demandTypes")));
        s.on("teamOrder", c -> saveDemand(c, false));
        s.on("teamOrderUpdate", c -> saveDemand(c, true));
        s.on("teamOrderList", BusCommands::teamOrderList);
        s.on("teamOrderDelete", BusCommands::teamOrderDelete);
    }

    private static JsonObject list(String key, JsonElement items) {
        JsonObject data = new JsonObject();
        data.add(key, items);
        return ok(data);
    }

    // ---- Real-time bus: one pass-through command, told apart by businessType ----

    static JsonObject passThroughFree(Call c) {
        switch (c.str("businessType")) {
            case "Require_AllRouteData": {
                JsonArray routes = new JsonArray();
                for (JsonElement r : c.server.seed("busRoutes").getAsJsonArray()) routes.add(routeHead(r.getAsJsonObject()));
                JsonObject data = new JsonObject();
                data.addProperty("IsNewData", "1");
                data.addProperty("TimeStamp", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
                data.add("RouteList", routes);
                return ok(data);
            }
            case "Query_Collect_Route": {
                JsonArray routes = new JsonArray();
                TransitServer.User u = c.userOrNull();
                for (JsonElement r : c.server.seed("busRoutes").getAsJsonArray()) {
                    if (u != null && collected(c, u, r.getAsJsonObject().get("RouteID").getAsInt()) != null) {
                        routes.add(routeHead(r.getAsJsonObject()));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("RouteList", routes);
                return ok(data);
            }
            case "Collect_Route": {
                TransitServer.User u = c.user();
                int routeId = busRoute(c, Integer.parseInt(c.str("routeId"))).get("RouteID").getAsInt();
                if (collected(c, u, routeId) == null) {
                    JsonObject rec = new JsonObject();
                    rec.addProperty("uid", u.uid);
                    rec.addProperty("RouteID", routeId);
                    c.server.table("busCollect").add(rec);
                }
                return ok();
            }
            case "Delete_Collect_Route": {
                JsonObject rec = collected(c, c.user(), Integer.parseInt(c.str("routeId")));
                if (rec == null) throw new TransitServer.Fail(FAIL, "未收藏该线路");
                c.server.table("busCollect").remove(rec);
                return ok();
            }
            case "Require_RouteStatData": {
                JsonObject route = busRoute(c, param(c).get("RouteID").getAsInt());
                JsonObject data = routeHead(route);
                JsonArray stations = new JsonArray();
                for (JsonElement id : route.getAsJsonArray("stations")) {
                    JsonObject st = new JsonObject();
                    st.addProperty("StationID", id.getAsString());
                    st.addProperty("StationName", place(c, id.getAsString()));
                    stations.add(st);
                }
                data.add("StationList", stations);
                data.add("BusList", buses(c, route.get("RouteID").getAsInt()));
                return ok(data);
            }
            case "Query_ByStationID":
                return queryByStation(c);
            default:
                throw new TransitServer.Fail(FAIL, "未知业务: " + c.str("businessType"));
        }
    }

    /** The buses of a route that are at or before the station, each with the stops still to go. */
    private static JsonObject queryByStation(Call c) {
        JsonObject route = busRoute(c, param(c).get("RouteID").getAsInt());
        String stationId = param(c).get("StationID").getAsString();
        List<String> stops = new ArrayList<>();
        for (JsonElement id : route.getAsJsonArray("stations")) stops.add(id.getAsString());
        int at = stops.indexOf(stationId);
        if (at < 0) throw new TransitServer.Fail(FAIL, "线路无此站点");
        JsonArray coming = new JsonArray();
        for (JsonElement e : buses(c, route.get("RouteID").getAsInt())) {
            JsonObject bus = e.getAsJsonObject();
            int left = at - stops.indexOf(bus.get("StationID").getAsString());
            if (left < 0) continue;
            bus.addProperty("ForeCastInfo1", left == 0 ? "已到站" : "还有" + left + "站");
            // Here a number: 1 at the station, 0 having left it.
            bus.addProperty("LeaveOrStop", "Stop".equals(bus.get("LeaveOrStop").getAsString()) ? 1 : 0);
            bus.addProperty("ArriveStaName", place(c, stationId));
            coming.add(bus);
        }
        JsonObject station = routeHead(route);
        station.addProperty("StationID", stationId);
        station.addProperty("StationName", place(c, stationId));
        station.add("RealtimeInfoList", coming);
        JsonArray dataList = new JsonArray();
        dataList.add(station);
        JsonObject data = new JsonObject();
        data.addProperty("timeForNow", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        data.add("dataList", dataList);
        return ok(data);
    }

    private static JsonObject param(Call c) {
        return c.data.has("param") ? c.data.getAsJsonObject("param") : new JsonObject();
    }

    private static JsonObject routeHead(JsonObject route) {
        JsonObject head = new JsonObject();
        head.add("RouteID", route.get("RouteID"));
        head.add("RouteName", route.get("RouteName"));
        head.add("RouteNameExt", route.get("RouteNameExt"));
        return head;
    }

    private static JsonObject busRoute(Call c, int routeId) {
        for (JsonElement r : c.server.seed("busRoutes").getAsJsonArray()) {
            if (r.getAsJsonObject().get("RouteID").getAsInt() == routeId) return r.getAsJsonObject();
        }
        throw new TransitServer.Fail(FAIL, "线路不存在");
    }

    private static JsonArray buses(Call c, int routeId) {
        JsonArray out = new JsonArray();
        for (JsonElement b : c.server.seed("buses").getAsJsonArray()) {
            if (b.getAsJsonObject().get("RouteID").getAsInt() == routeId) out.add(b);
        }
        return out;
    }

    private static String place(Call c, String id) {
        for (JsonElement p : c.server.seed("places").getAsJsonArray()) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject().get("name").getAsString();
        }
        return id;
    }

    private static JsonObject collected(Call c, TransitServer.User u, int routeId) {
        synchronized (c.server.table("busCollect")) {
            for (JsonObject rec : c.server.table("busCollect")) {
                if (rec.get("uid").getAsString().equals(u.uid) && rec.get("RouteID").getAsInt() == routeId) return rec;
            }
        }
        return null;
    }

    // ---- Custom bus: routes, stations and votes ----

    private static List<JsonObject> customRoutes(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement r : c.server.seed("customRoutes").getAsJsonArray()) out.add(r.getAsJsonObject());
        return out;
    }

    private static JsonObject customRoute(Call c, String routeId) {
        for (JsonObject r : customRoutes(c)) {
            if (r.get("routeId").getAsString().equals(routeId)) return r;
        }
        throw new TransitServer.Fail(FAIL, "线路不存在");
    }

    private static List<String> stationNames(JsonObject route) {
        List<String> names = new ArrayList<>();
        for (JsonElement s : route.getAsJsonArray("stations")) names.add(s.getAsJsonObject().get("stationName").getAsString());
        return names;
    }

    private static boolean open(JsonObject route) {
        return "1".equals(route.get("runStatus").getAsString());
    }

    /** Run times joined by "&" for an open route; the first station's time for a recruiting one. */
    private static String startTime(JsonObject route) {
        List<String> times = new ArrayList<>();
        for (JsonElement run : route.getAsJsonArray("runs")) times.add(run.getAsJsonObject().get("runTime").getAsString());
        return times.isEmpty() ? route.getAsJsonArray("stations").get(0).getAsJsonObject().get("arriveTime").getAsString()
                : String.join("&", times);
    }

    private static int votes(Call c, String routeId) {
        int n = 0;
        synchronized (c.server.table("busVotes")) {
            for (JsonObject v : c.server.table("busVotes")) {
                if (v.get("routeId").getAsString().equals(routeId)) n++;
            }
        }
        return n;
    }

    private static boolean voted(Call c, TransitServer.User u, String routeId) {
        if (u == null) return false;
        synchronized (c.server.table("busVotes")) {
            for (JsonObject v : c.server.table("busVotes")) {
                if (v.get("uid").getAsString().equals(u.uid) && v.get("routeId").getAsString().equals(routeId)) return true;
            }
        }
        return false;
    }

    /** The route as the route list, the search and the detail show it. */
    private static JsonObject routeInfo(Call c, JsonObject route) {
        List<String> names = stationNames(route);
        String routeId = route.get("routeId").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("routeId", routeId);
        info.addProperty("routeName", route.get("routeName").getAsString());
        info.addProperty("startStation", names.get(0));
        info.addProperty("endStation", names.get(names.size() - 1));
        info.addProperty("startTime", startTime(route));
        info.addProperty("routeDesc", route.get("routeDesc").getAsString());
        info.addProperty("distance", route.get("distance").getAsString());
        info.addProperty("ticketPrice", route.get("ticketPrice").getAsInt());
        info.addProperty("runType", route.get("runStatus").getAsString());
        info.addProperty("routeType", route.get("runStatus").getAsString());
        info.addProperty("agreeCount", route.get("agreeCount").getAsInt() + votes(c, routeId));
        int seats = 0;
        for (JsonElement run : route.getAsJsonArray("runs")) seats = Math.max(seats, run.getAsJsonObject().get("seatCount").getAsInt());
        info.addProperty("seatCount", seats);
        return info;
    }

    /** A route passes from a station holding one keyword on to a later one holding the other; an empty keyword matches any. */
    private static boolean passes(JsonObject route, String from, String to) {
        List<String> names = stationNames(route);
        for (int i = 0; i < names.size(); i++) {
            if (!from.isEmpty() && !names.get(i).contains(from)) continue;
            if (to.isEmpty()) return true;
            for (int j = i + 1; j < names.size(); j++) {
                if (names.get(j).contains(to)) return true;
            }
        }
        return from.isEmpty() && to.isEmpty();
    }

    static JsonObject searchStation(Call c) {
        String name = c.str("searchName").trim();
        JsonObject data = new JsonObject();
        data.addProperty("searchType", c.str("searchType"));
        JsonArray routes = new JsonArray(), stations = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject route : customRoutes(c)) {
            if ("route".equals(c.str("searchType")) && route.get("routeName").getAsString().contains(name)) {
                routes.add(routeInfo(c, route));
            }
            for (String station : stationNames(route)) {
                if ("station".equals(c.str("searchType")) && station.contains(name) && seen.add(station)) {
                    JsonObject st = new JsonObject();
                    st.addProperty("stationName", station);
                    stations.add(st);
                }
            }
        }
        data.add("routeNameList", routes);
        data.add("stationNameList", stations);
        return ok(data);
    }

    static JsonObject queryRouteList(Call c) {
        TransitServer.User u = c.userOrNull();
        String from = c.str("startStation").trim(), to = c.str("endStation").trim();
        JsonArray mine = new JsonArray(), opened = new JsonArray(), recruiting = new JsonArray();
        for (JsonObject route : customRoutes(c)) {
            if (!passes(route, from, to)) continue;
            String routeId = route.get("routeId").getAsString();
            if (!open(route)) {
                recruiting.add(routeInfo(c, route));
            } else if (u != null && !tickets(c, u, routeId).isEmpty()) {
                mine.add(routeInfo(c, route));
            } else {
                opened.add(routeInfo(c, route));
            }
        }
        JsonObject data = new JsonObject();
        data.add("userRouteInfoList", mine);
        data.add("routeInfoList", opened);
        data.add("voteRouteInfoList", recruiting);
        data.addProperty("tips", mine.size() + opened.size() + recruiting.size() == 0 ? "暂无符合条件的线路" : "");
        return ok(data);
    }

    static JsonObject queryRouteDetail(Call c) {
        JsonObject route = customRoute(c, c.str("routeId"));
        JsonArray stations = new JsonArray();
        for (JsonElement e : route.getAsJsonArray("stations")) {
            JsonObject st = e.getAsJsonObject().deepCopy();
            st.addProperty("routeId", route.get("routeId").getAsString());
            stations.add(st);
        }
        JsonObject data = new JsonObject();
        data.add("customRouteInfo", routeInfo(c, route));
        data.add("stationInfoList", stations);
        return ok(data);
    }

    static JsonObject agreeVoteRoute(Call c) {
        TransitServer.User u = c.user();
        JsonObject route = customRoute(c, c.str("routeId"));
        if (open(route)) throw new TransitServer.Fail(FAIL, "该线路已开通");
        // One vote per survey: a route that shares a survey with a route already voted for counts as voted.
        List<String> sameSurvey = new ArrayList<>();
        sameSurvey.add(c.str("routeId"));
        for (JsonElement s : c.server.seed("voteSurveys").getAsJsonArray()) {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : s.getAsJsonObject().getAsJsonArray("routeIds")) ids.add(id.getAsString());
            if (ids.contains(c.str("routeId"))) sameSurvey.addAll(ids);
        }
        for (String id : sameSurvey) {
            if (voted(c, u, id)) throw new TransitServer.Fail("31", "您已投过票");
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("uid", u.uid);
        vote.addProperty("routeId", c.str("routeId"));
        c.server.table("busVotes").add(vote);
        return ok();
    }

    static JsonObject queryVoteRoute(Call c) {
        TransitServer.User u = c.userOrNull();
        JsonArray surveys = new JsonArray();
        for (JsonElement e : c.server.seed("voteSurveys").getAsJsonArray()) {
            JsonObject seed = e.getAsJsonObject();
            JsonArray routes = new JsonArray();
            int sum = 0;
            boolean hasVoted = false;
            for (JsonElement id : seed.getAsJsonArray("routeIds")) {
                JsonObject route = customRoute(c, id.getAsString());
                JsonObject r = new JsonObject();
                int count = route.get("agreeCount").getAsInt() + votes(c, id.getAsString());
                boolean mine = voted(c, u, id.getAsString());
                r.addProperty("routeId", id.getAsString());
                r.addProperty("startTime", startTime(route));
                r.addProperty("station", String.join("-", stationNames(route)));
                r.addProperty("status", mine ? "1" : "0");
                r.addProperty("voteCount", count);
                routes.add(r);
                sum += count;
                hasVoted |= mine;
            }
            JsonObject survey = new JsonObject();
            survey.addProperty("voteId", seed.get("voteId").getAsString());
            survey.addProperty("startStation", seed.get("startStation").getAsString());
            survey.addProperty("endStation", seed.get("endStation").getAsString());
            survey.addProperty("sumCount", sum);
            survey.addProperty("hasVoted", hasVoted);
            survey.add("customVoteRouteList", routes);
            surveys.add(survey);
        }
        return list("data", surveys);
    }

    // ---- Custom bus: run dates, runs, seats and tickets ----

    /** The runs of an open route: each run time of the seed on each of the next customRunDays days. */
    private static List<JsonObject> runs(Call c, JsonObject route) {
        List<JsonObject> out = new ArrayList<>();
        int days = c.server.seed("customRunDays").getAsInt();
        for (int d = 0; d < days; d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            for (JsonElement e : route.getAsJsonArray("runs")) {
                JsonObject seed = e.getAsJsonObject();
                String routeId = route.get("routeId").getAsString(), time = seed.get("runTime").getAsString();
                int seats = seed.get("seatCount").getAsInt();
                int free = seats - held(c, routeId + "-" + date.format(DAY) + "-" + time.replace(":", ""));
                JsonObject run = new JsonObject();
                run.addProperty("appId", c.head("appId"));
                run.addProperty("routeId", routeId);
                run.addProperty("routeRunId", routeId + "-" + date.format(DAY) + "-" + time.replace(":", ""));
                run.addProperty("runDate", date.toString());
                run.addProperty("runTime", time);
                run.addProperty("ticketCount", seats);
                run.addProperty("seatCount", free);
                run.addProperty("limitCount", seed.get("limitCount").getAsInt());
                run.addProperty("ticketPrice", route.get("ticketPrice").getAsInt());
                run.addProperty("saleStatus", free > 0 ? "1" : "0");
                out.add(run);
            }
        }
        return out;
    }

    /** Seats of a run held by locked or paid tickets. */
    private static int held(Call c, String routeRunId) {
        int n = 0;
        synchronized (c.server.table("busTickets")) {
            for (JsonObject t : c.server.table("busTickets")) {
                String status = t.get("status").getAsString();
                if (t.get("routeRunId").getAsString().equals(routeRunId) && (status.equals("locked") || status.equals("paid"))) {
                    n += t.get("ticketNum").getAsInt();
                }
            }
        }
        return n;
    }

    static JsonObject queryRunDateList(Call c) {
        JsonObject route = customRoute(c, c.str("routeId"));
        String month = c.str("month");
        String thisMonth = month.isEmpty() ? LocalDate.now().toString().substring(0, 7) : month;
        String next = LocalDate.parse(thisMonth + "-01").plusMonths(1).toString().substring(0, 7);
        JsonArray dates = new JsonArray();
        boolean nextMonth = false;
        JsonObject last = null;
        for (JsonObject run : runs(c, route)) {
            String date = run.get("runDate").getAsString();
            nextMonth |= date.startsWith(next);
            if (!month.isEmpty() && !date.startsWith(month)) continue;
            if (last == null || !last.get("runDate").getAsString().equals(date)) {
                last = new JsonObject();
                last.addProperty("runDate", date);
                last.addProperty("seatCount", 0);
                dates.add(last);
            }
            last.addProperty("seatCount", last.get("seatCount").getAsInt() + run.get("seatCount").getAsInt());
        }
        JsonObject data = new JsonObject();
        data.addProperty("thisMonth", thisMonth);
        data.addProperty("nextMonth", nextMonth);
        data.add("dateList", dates);
        return ok(data);
    }

    static JsonObject queryRouteRunList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject run : runs(c, customRoute(c, c.str("routeId")))) {
            if (run.get("runDate").getAsString().equals(c.str("runDate"))) list.add(run);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("tips", list.size() == 0 ? "该日期无班次" : "请于发车前到达上车站点");
        return ok(data);
    }

    static JsonObject lockTicket(Call c) {
        TransitServer.User u = c.user();
        String routeRunId = c.str("routeRunId");
        JsonObject run = null, route = null;
        for (JsonObject r : customRoutes(c)) {
            for (JsonObject candidate : runs(c, r)) {
                if (candidate.get("routeRunId").getAsString().equals(routeRunId)) {
                    run = candidate;
                    route = r;
                }
            }
        }
        if (run == null) throw new TransitServer.Fail(FAIL, "班次不存在");
        int num;
        try {
            num = Integer.parseInt(c.str("ticketNum"));
        } catch (NumberFormatException e) {
            throw new TransitServer.Fail(FAIL, "购票张数错误");
        }
        if (num <= 0) throw new TransitServer.Fail(FAIL, "购票张数错误");
        if (num > run.get("limitCount").getAsInt()) throw new TransitServer.Fail(FAIL, "每次最多购买" + run.get("limitCount").getAsInt() + "张");
        if (num > run.get("seatCount").getAsInt()) throw new TransitServer.Fail(FAIL, "余票不足");
        List<String> names = stationNames(route);
        int on = names.indexOf(c.str("startStation")), off = names.indexOf(c.str("endStation"));
        if (on < 0 || off <= on) throw new TransitServer.Fail(FAIL, "请选择上车站点和下车站点");
        JsonObject t = new JsonObject();
        t.addProperty("ticketId", c.server.nextId());
        t.addProperty("uid", u.uid);
        t.addProperty("phoneNum", c.str("phoneNum"));
        t.addProperty("routeId", route.get("routeId").getAsString());
        t.addProperty("routeName", route.get("routeName").getAsString());
        t.addProperty("routeRunId", routeRunId);
        t.addProperty("runDate", run.get("runDate").getAsString());
        t.addProperty("runTime", run.get("runTime").getAsString());
        t.addProperty("startStation", c.str("startStation"));
        t.addProperty("endStation", c.str("endStation"));
        t.addProperty("ticketNum", num);
        t.addProperty("amount", num * run.get("ticketPrice").getAsInt());
        t.addProperty("status", "locked");
        c.server.table("busTickets").add(t);
        JsonObject data = new JsonObject();
        data.addProperty("preOrderId", t.get("ticketId").getAsString());
        data.addProperty("payWaitMinute", c.server.seed("customPayWaitMinute").getAsString());
        return ok(data);
    }

    static JsonObject unLockTicket(Call c) {
        JsonObject t = ticket(c, c.user(), c.str("preOrderId"));
        if (!"locked".equals(t.get("status").getAsString())) throw new TransitServer.Fail(FAIL, "订单状态不可解锁");
        t.addProperty("status", "unlocked");
        return ok();
    }

    private static JsonObject ticket(Call c, TransitServer.User u, String ticketId) {
        synchronized (c.server.table("busTickets")) {
            for (JsonObject t : c.server.table("busTickets")) {
                if (t.get("ticketId").getAsString().equals(ticketId) && t.get("uid").getAsString().equals(u.uid)) return t;
            }
        }
        throw new TransitServer.Fail(FAIL, "车票不存在");
    }

    /** The user's paid or refunded tickets, on one route or (routeId null) on any. */
    private static List<JsonObject> tickets(Call c, TransitServer.User u, String routeId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (c.server.table("busTickets")) {
            for (JsonObject t : c.server.table("busTickets")) {
                String status = t.get("status").getAsString();
                if (t.get("uid").getAsString().equals(u.uid) && (status.equals("paid") || status.equals("refunded"))
                        && (routeId == null || t.get("routeId").getAsString().equals(routeId))) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** orderStatus as the ticket list shows it: 1 to ride, 3 expired, 4 refunded. */
    private static String orderStatus(JsonObject t) {
        if ("refunded".equals(t.get("status").getAsString())) return "4";
        return LocalDate.parse(t.get("runDate").getAsString()).isBefore(LocalDate.now()) ? "3" : "1";
    }

    static JsonObject queryUserTicketList(Call c) {
        JsonArray today = new JsonArray(), unUsed = new JsonArray(), used = new JsonArray();
        String now = LocalDate.now().toString();
        for (JsonObject t : tickets(c, c.user(), null)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"ticketId", "routeId", "routeName", "runDate", "runTime", "startStation", "endStation"}) {
                row.add(key, t.get(key));
            }
            String status = orderStatus(t);
            row.addProperty("orderStatus", status);
            if (!status.equals("1")) used.add(row);
            else if (t.get("runDate").getAsString().equals(now)) today.add(row);
            else unUsed.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("todayOrderList", today);
        data.add("unUsedOrderList", unUsed);
        data.add("usedOrderList", used);
        data.addProperty("tips", today.size() + unUsed.size() + used.size() == 0 ? "暂无车票" : "");
        return ok(data);
    }

    static JsonObject showTicket(Call c) {
        JsonObject t = ticket(c, c.user(), c.str("ticketId"));
        String status = orderStatus(t);
        if ("locked".equals(t.get("status").getAsString()) || "unlocked".equals(t.get("status").getAsString())) {
            throw new TransitServer.Fail(FAIL, "车票未支付");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"ticketId", "routeName", "runDate", "runTime", "startStation", "endStation", "amount", "ticketNum"}) {
            data.add(key, t.get(key));
        }
        data.addProperty("orderStatus", status);
        data.addProperty("canRefund", status.equals("1"));
        data.addProperty("expireTime", t.get("runDate").getAsString() + " 23:59");
        // The ride code: the ticket's id, run, stations and count, as hex of their UTF-8 bytes.
        String content = String.join("|", t.get("ticketId").getAsString(), t.get("routeRunId").getAsString(),
                t.get("startStation").getAsString(), t.get("endStation").getAsString(), t.get("ticketNum").getAsString());
        StringBuilder hex = new StringBuilder();
        for (byte b : content.getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02x", b));
        data.addProperty("qrcodeContent", status.equals("1") ? hex.toString() : "");
        data.addProperty("qrCodeDesc", status.equals("1") ? "上车时请出示此二维码" : "车票已失效");
        data.addProperty("refundDesc", "发车前可退票，票款原路退回");
        data.addProperty("tips", "");
        return ok(data);
    }

    static JsonObject refundTicket(Call c) {
        JsonObject t = ticket(c, c.user(), c.str("ticketId"));
        if (!"paid".equals(t.get("status").getAsString()) || !orderStatus(t).equals("1")) {
            throw new TransitServer.Fail(FAIL, "该车票不可退");
        }
        t.addProperty("status", "refunded");
        return ok();
    }

    // ---- Group-charter and personal demands ----

    static JsonObject saveDemand(Call c, boolean update) {
        TransitServer.User u = c.user();
        for (String key : new String[]{"startStation", "endStation", "ticketType", "runDay", "validTimeStr", "ticketNum", "phone", "name", "carNumId"}) {
            if (c.str(key).isEmpty()) throw new TransitServer.Fail(FAIL, "缺少" + key);
        }
        JsonObject rec;
        if (update) {
            rec = demand(c, u, c.data.get("id").getAsInt());
        } else {
            rec = new JsonObject();
            rec.addProperty("id", Integer.parseInt(c.server.nextId()));
            rec.addProperty("uid", u.uid);
            rec.addProperty("appId", c.head("appId"));
            rec.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            rec.addProperty("delFlag", "0");
            rec.addProperty("orderStatus", "0");
            c.server.table("teamOrders").add(rec);
        }
        for (String key : new String[]{"startStation", "endStation", "ticketType", "runDay", "validTimeStr", "runTime",
                "remark", "idCardNo", "name", "carNumId", "demandType"}) {
            rec.addProperty(key, c.str(key));
        }
        rec.addProperty("phoneNum", c.str("phone"));
        rec.addProperty("ticketNum", Integer.parseInt(c.str("ticketNum")));
        rec.addProperty("carTypeId", c.str("carType"));
        rec.addProperty("carTypeName", nameOf(c, "carTypes", "carTypeId", c.str("carType"), "carName"));
        rec.addProperty("carNumberName", nameOf(c, "carNumbers", "carNumId", c.str("carNumId"), "carNumberName"));
        JsonObject data = new JsonObject();
        data.addProperty("id", rec.get("id").getAsInt());
        return ok(data);
    }

    private static String nameOf(Call c, String seedKey, String idKey, String id, String nameKey) {
        for (JsonElement e : c.server.seed(seedKey).getAsJsonArray()) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) return e.getAsJsonObject().get(nameKey).getAsString();
        }
        return "";
    }

    private static JsonObject demand(Call c, TransitServer.User u, int id) {
        synchronized (c.server.table("teamOrders")) {
            for (JsonObject rec : c.server.table("teamOrders")) {
                if (rec.get("id").getAsInt() == id && rec.get("uid").getAsString().equals(u.uid)) return rec;
            }
        }
        throw new TransitServer.Fail(FAIL, "需求不存在");
    }

    static JsonObject teamOrderList(Call c) {
        TransitServer.User u = c.user();
        JsonArray list = new JsonArray();
        synchronized (c.server.table("teamOrders")) {
            for (JsonObject rec : c.server.table("teamOrders")) {
                if (rec.get("uid").getAsString().equals(u.uid) && rec.get("ticketType").getAsString().equals(c.str("ticketType"))) {
                    list.add(rec);
                }
            }
        }
        return list("list", list);
    }

    static JsonObject teamOrderDelete(Call c) {
        c.server.table("teamOrders").remove(demand(c, c.user(), c.data.get("id").getAsInt()));
        return ok();
    }
}
