// Part of the stand-in for the transit operator's backend (see TransitServer): student-card
// recharge settings per school, recharge records and their refunds, ride records (seed
// "studentRecharge"), and the month card's parameters, usage, orders, records and refunds (seed
// "monthCards"), the latter told apart by endpoint path since they send no cmdType. Orders are
// created unpaid. The student cards are the records of table "studentCards" (uid, cardNo,
// cardStatus "01", name, schoolNo, ...); the seed's cards join it at start, for users of their phones.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stubserver.TransitServer.FAIL;
import static stubserver.TransitServer.ok;

final class StudentMonthCardCommands {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private StudentMonthCardCommands() {
    }

    static void register(TransitServer s) {
        for (JsonElement e : s.seed("studentRecharge").getAsJsonObject().getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            card.addProperty("uid", s.user(text(card, "phone")).uid);
            card.addProperty("cardStatus", "01");
            s.table("studentCards").add(card);
        }
        for (JsonElement e : s.seed("studentRecharge").getAsJsonObject().getAsJsonArray("recharges")) {
            s.table("studentRecharges").add(e.getAsJsonObject());
        }
        for (JsonElement e : s.seed("monthCards").getAsJsonObject().getAsJsonArray("cards")) {
            s.table("monthCards").add(e.getAsJsonObject());
        }
        s.on("faceCardSetting", StudentMonthCardCommands::faceCardSetting);
        s.on("rechargeRecord", StudentMonthCardCommands::rechargeRecord);
        s.on("refundOrder", StudentMonthCardCommands::refundOrder);
        s.on("byCarRecord", StudentMonthCardCommands::byCarRecord);
        s.onPath("getMonthCardParam", StudentMonthCardCommands::monthCardParam);
        s.onPath("getMonthCardUsageInfo", StudentMonthCardCommands::monthCardUsage);
        s.onPath("getMonthCardRechargeRecord", StudentMonthCardCommands::monthCardRecords);
        s.onPath("monthCardPay", StudentMonthCardCommands::monthCardPay);
        s.onPath("monthCardApplyRefund", StudentMonthCardCommands::monthCardRefund);
    }

    // ---- student cards ----

    /** Amount choices, remark and target month of the card's school; recharge is open within its pay period. */
    static JsonObject faceCardSetting(Call c) {
        JsonObject card = studentCard(c, c.str("faceCardId"));
        JsonObject seed = studentSeed(c);
        for (JsonElement e : seed.getAsJsonArray("schools")) {
            JsonObject school = e.getAsJsonObject();
            if (!text(school, "schoolNo").equals(text(card, "schoolNo"))) continue;
            LocalDate today = LocalDate.now();
            JsonObject data = new JsonObject();
            data.addProperty("card_type", text(seed, "cardType"));
            data.add("write_amount", school.get("write_amount"));
            data.add("recharge_amount", school.get("recharge_amount"));
            data.add("remark", school.get("remark"));
            data.addProperty("canRecharge", !today.isBefore(LocalDate.parse(text(school, "payFrom")))
                    && !today.isAfter(LocalDate.parse(text(school, "payTo"))));
            data.addProperty("targetMonth", today.plusMonths(1).getMonthValue());
            data.addProperty("extend", "");
            return ok(data);
        }
        throw new TransitServer.Fail(FAIL, "该学生卡暂无充值设置");
    }

    /** The recharges of the user's student cards. */
    static JsonObject rechargeRecord(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject r : c.server.table("studentRecharges")) {
            JsonObject card = ownCard(c, text(r, "cardNo"));
            if (card == null) continue;
            JsonObject row = r.deepCopy();
            row.add("name", card.get("name"));
            row.addProperty("payPurpose", "12");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("dataArray", list);
        data.add("refundTip", studentSeed(c).get("refundTip"));
        return ok(data);
    }

    /** Refunds a recharge whose refundFlag allows it (1 or 4), and records the refund. */
    static JsonObject refundOrder(Call c) {
        for (JsonObject r : c.server.table("studentRecharges")) {
            if (!text(r, "merchantOrderNo").equals(c.str("orderId")) || !text(r, "cardNo").equals(c.str("faceCardId"))
                    || ownCard(c, c.str("faceCardId")) == null) continue;
            String flag = text(r, "refundFlag");
            if (!flag.equals("1") && !flag.equals("4")) throw new TransitServer.Fail(FAIL, "该笔充值不能退款");
            r.addProperty("refundFlag", "2");
            JsonObject refund = new JsonObject();
            refund.add("faceCardId", r.get("cardNo"));
            refund.add("orderId", r.get("merchantOrderNo"));
            refund.add("refundAmt", r.get("orderAmt"));
            refund.addProperty("refundTime", LocalDateTime.now().format(TIME));
            c.server.table("studentRefunds").add(refund);
            return ok();
        }
        throw new TransitServer.Fail(FAIL, "未找到该充值记录");
    }

    /** The rides of the user's student cards; bankCode carries the bus and route as JSON text. */
    static JsonObject byCarRecord(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : studentSeed(c).getAsJsonArray("rides")) {
            JsonObject ride = e.getAsJsonObject();
            if (ownCard(c, text(ride, "cardNo")) == null) continue;
            JsonObject bus = new JsonObject();
            bus.add("busNumber", ride.remove("busNumber"));
            bus.add("routeNo", ride.remove("routeNo"));
            bus.add("faceCardId", ride.get("cardNo"));
            ride.addProperty("bankCode", bus.toString());
            list.add(ride);
        }
        JsonObject data = new JsonObject();
        data.add("dataArray", list);
        return ok(data);
    }

    // ---- month card ----

    static JsonObject monthCardParam(Call c) {
        JsonObject seed = c.server.seed("monthCards").getAsJsonObject();
        JsonObject card = monthCard(c);
        JsonObject data = new JsonObject();
        data.add("amount", seed.get("amount"));
        data.add("times", seed.get("times"));
        data.addProperty("cardNum", card == null ? "" : text(card, "cardNum"));
        return ok(data);
    }

    /** Times left and times bought over the card's records that were not refunded. */
    static JsonObject monthCardUsage(Call c) {
        JsonObject card = monthCard(c);
        if (card == null) throw new TransitServer.Fail(FAIL, "您还没有月次卡");
        JsonObject data = new JsonObject();
        data.add("cardNum", card.get("cardNum"));
        data.addProperty("surplusNum", count(card, "times"));
        data.addProperty("sumNum", count(card, "allTimes"));
        return ok(data);
    }

    static JsonObject monthCardRecords(Call c) {
        JsonObject card = monthCard(c);
        JsonObject data = new JsonObject();
        if (card == null) return ok(data);
        JsonObject out = card.deepCopy();
        out.add("appMonthTimesCardRecords", out.remove("records"));
        for (JsonElement r : out.getAsJsonArray("appMonthTimesCardRecords")) {
            r.getAsJsonObject().add("cardNum", card.get("cardNum"));
            r.getAsJsonObject().addProperty("valid", r.getAsJsonObject().get("refundStatus").getAsInt() != 3);
        }
        data.add("appMonthTimesCard", out);
        return ok(data);
    }

    /** An unpaid order for one of the offered amounts; refused ("31") while more times are left than maxSurplus. */
    static JsonObject monthCardPay(Call c) {
        c.user();
        JsonObject seed = c.server.seed("monthCards").getAsJsonObject();
        String[] amounts = text(seed, "amount").split("&"), times = text(seed, "times").split("&");
        boolean offered = false;
        for (int i = 0; i < amounts.length && i < times.length; i++) {
            offered |= amounts[i].equals(c.str("rechargeAmount")) && times[i].equals(c.str("times"));
        }
        if (!offered) throw new TransitServer.Fail(FAIL, "充值金额不正确");
        JsonObject card = monthCard(c);
        int max = seed.get("maxSurplus").getAsInt();
        if (card != null && count(card, "times") > max) {
            throw new TransitServer.Fail("31", "月次卡剩余次数超过" + max + "次，暂不能充值");
        }
        JsonObject order = c.data.deepCopy();
        order.addProperty("orderId", c.server.nextId());
        order.addProperty("uid", c.user().uid);
        order.addProperty("status", "unpaid");
        c.server.table("monthCardOrders").add(order);
        return ok(payData(order.get("orderId").getAsString(), c.str("payWay"), Integer.parseInt(c.str("rechargeAmount"))));
    }

    /** Refunds a record of the user's card whose refundStatus is 1, and records the refund. */
    static JsonObject monthCardRefund(Call c) {
        JsonObject card = monthCard(c);
        if (card != null) {
            for (JsonElement e : card.getAsJsonArray("records")) {
                JsonObject r = e.getAsJsonObject();
                if (!text(r, "orderId").equals(c.str("orderId"))) continue;
                if (r.get("refundStatus").getAsInt() != 1) throw new TransitServer.Fail(FAIL, "该订单不可退款");
                r.addProperty("refundStatus", 3);
                JsonObject refund = c.data.deepCopy();
                refund.add("cardNum", card.get("cardNum"));
                refund.addProperty("refundTime", LocalDateTime.now().format(TIME));
                c.server.table("monthCardRefunds").add(refund);
                return ok();
            }
        }
        throw new TransitServer.Fail(FAIL, "未找到该订单");
    }

    // ---- helpers ----

    private static JsonObject studentSeed(Call c) {
        return c.server.seed("studentRecharge").getAsJsonObject();
    }

    /** The user's student cards. */
    private static List<JsonObject> cards(Call c) {
        String uid = c.user().uid;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject card : c.server.table("studentCards")) {
            if (text(card, "uid").equals(uid) && text(card, "cardStatus").equals("01")) out.add(card);
        }
        return out;
    }

    /** The user's own student card with this number, or null. */
    private static JsonObject ownCard(Call c, String cardNo) {
        for (JsonObject card : cards(c)) {
            if (text(card, "cardNo").equals(cardNo)) return card;
        }
        return null;
    }

    private static JsonObject studentCard(Call c, String faceCardId) {
        JsonObject card = ownCard(c, faceCardId);
        if (card == null) throw new TransitServer.Fail(FAIL, "未找到该学生卡");
        return card;
    }

    /** The user's month card, or null. */
    static JsonObject monthCard(Call c) {
        for (JsonObject card : c.server.table("monthCards")) {
            if (text(card, "phone").equals(c.user().phone)) return card;
        }
        return null;
    }

    /** The sum of a count over the card's records that were not refunded. */
    static int count(JsonObject card, String field) {
        int n = 0;
        for (JsonElement e : card.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("refundStatus").getAsInt() != 3) n += r.get(field).getAsInt();
        }
        return n;
    }

    /** What each payment SDK is handed: UnionPay's tn, Alipay's order string, WeChat's order number. */
    private static JsonObject payData(String orderNo, String payWay, int amount) {
        JsonObject payParam = new JsonObject();
        if (payWay.equals("21")) payParam.addProperty("tn", "TN" + orderNo);
        if (payWay.equals("22")) payParam.addProperty("orderStr", "out_trade_no=" + orderNo + "&total_amount=" + amount / 100.0);
        JsonObject data = new JsonObject();
        data.addProperty("merchantOrderNo", orderNo);
        data.add("payParam", payParam);
        return data;
    }

    private static String text(JsonElement o, String field) {
        JsonElement e = o.getAsJsonObject().get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
