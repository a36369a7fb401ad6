// Part of the stand-in for the transit operator's backend (see TransitServer): the e-card (QR ride
// code) and payment commands. A user's e-card opens with no top-ups or rides; the seed accounts'
// e-cards and their history ("qrCards") are loaded at start. A balance is always computed from what
// the server holds: top-ups less rides less refund applications. Orders are recorded unpaid: the
// payment itself is billing and goes to the payment stand-in (stubs/java/stubpay), which only reads
// the amount of the order it was handed here (GET /pay/order/<tn or order number>), as a payment
// SDK asks its own backend.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.zip.CRC32;

import static stubserver.TransitServer.FAIL;
import static stubserver.TransitServer.ok;

final class PayCommands {
    static final String UNPAID = "unpaid";

    private PayCommands() {
    }

    static void register(TransitServer s) {
        for (JsonElement e : s.seed("qrCards").getAsJsonObject().getAsJsonArray("cards")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject card = open(s, s.user(text(seed, "phone")), text(seed, "qrCardNo"));
            for (JsonElement t : seed.getAsJsonArray("trades")) {
                t.getAsJsonObject().add("qrCardNo", card.get("qrCardNo"));
                s.table("qrTrades").add(t.getAsJsonObject());
            }
            for (JsonElement r : seed.getAsJsonArray("rides")) {
                r.getAsJsonObject().add("qrCardNo", card.get("qrCardNo"));
                r.getAsJsonObject().addProperty("tableTradeNo", s.nextId());
                s.table("qrRides").add(r.getAsJsonObject());
            }
        }
        s.on("cardInfoCheck", PayCommands::cardInfoCheck);
        s.on("openQrCard", PayCommands::openQrCard);
        s.on("pullQrCode", PayCommands::pullQrCode);
        s.onPath("monthCardPullQrCode", PayCommands::monthCardPullQrCode);
        s.on("appUnifiedOrder", PayCommands::appUnifiedOrder);
        s.on("queryOrder", PayCommands::queryOrder);
        s.on("sourceDetailed", PayCommands::sourceDetailed);
        s.on("entityChargeHistory", PayCommands::entityChargeHistory);
        s.on("applyRefund", PayCommands::applyRefund);
        s.onPath("getRefundRecord", PayCommands::getRefundRecord);
        s.onGet(path -> {
            // The month card's orders are kept in their own table, under orderId and rechargeAmount.
            for (String table : new String[]{"orders", "monthCardOrders"}) {
                boolean month = table.equals("monthCardOrders");
                for (JsonObject o : s.table(table)) {
                    String no = text(o, month ? "orderId" : "merchantOderNo");
                    if (path.equals("/pay/order/" + no) || path.equals("/pay/order/TN" + no)) {
                        return new TransitServer.Served("text/plain; charset=utf-8", String.format("%.2f元",
                                Integer.parseInt(text(o, month ? "rechargeAmount" : "orderAmt")) / 100.0).getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            return null;
        });
    }

    /** The user's e-card, or "02" when none is open. */
    static JsonObject cardInfoCheck(Call c) {
        JsonObject card = card(c.server, c.user().phone);
        if (card == null) return TransitServer.fail("02", "未开通电子卡");
        JsonObject data = new JsonObject();
        data.addProperty("qrCardNo", text(card, "qrCardNo"));
        data.addProperty("qrCardStatus", text(card, "qrCardStatus"));
        data.addProperty("deposit", card.get("deposit").getAsInt());
        data.addProperty("balance", balance(c.server, text(card, "qrCardNo")));
        data.addProperty("platformUserId", text(card, "platformUserId"));
        JsonArray bindWay = new JsonArray();
        JsonObject balancePay = new JsonObject();
        balancePay.addProperty("payWayCode", "00");
        balancePay.addProperty("payWayType", "prepay");
        balancePay.addProperty("payWayName", "余额支付");
        bindWay.add(balancePay);
        data.add("bindWay", bindWay);
        return ok(data);
    }

    /** Opens the user's e-card: no top-ups or rides yet. */
    static JsonObject openQrCard(Call c) {
        TransitServer.User u = c.user();
        if (card(c.server, u.phone) != null) throw new TransitServer.Fail(FAIL, "电子卡已开通");
        open(c.server, u, String.format("3694%012d", Long.parseLong(c.server.nextId())));
        return ok();
    }

    /** A new e-card of the user, with the seed's deposit. */
    private static JsonObject open(TransitServer s, TransitServer.User u, String qrCardNo) {
        JsonObject card = new JsonObject();
        card.addProperty("phone", u.phone);
        card.addProperty("qrCardNo", qrCardNo);
        card.addProperty("qrCardStatus", "01");
        card.addProperty("platformUserId", "PU" + u.uid);
        card.add("deposit", s.seed("qrCards").getAsJsonObject().get("deposit"));
        s.table("qrCards").add(card);
        return card;
    }

    /** A ride code for the user's e-card: Base64 of hex text (card number, time, balance, CRC). */
    static JsonObject pullQrCode(Call c) {
        JsonObject card = card(c.server, c.user().phone);
        if (card == null || !text(card, "qrCardNo").equals(c.str("qrCardNo"))) {
            throw new TransitServer.Fail(FAIL, "电子卡号不符");
        }
        String cardNo = text(card, "qrCardNo");
        return qrData("8002" + cardNo + String.format("%08X", balance(c.server, cardNo)));
    }

    /** A ride code for the user's own month card (cardNum) while it has rides left: its digits and the rides left. */
    static JsonObject monthCardPullQrCode(Call c) {
        JsonObject card = StudentMonthCardCommands.monthCard(c);
        if (card == null || !text(card, "cardNum").equals(c.str("cardNum"))) throw new TransitServer.Fail(FAIL, "未开通月次卡");
        int left = StudentMonthCardCommands.count(card, "times");
        if (left <= 0) throw new TransitServer.Fail(FAIL, "月次卡本月次数已用完");
        String digits = text(card, "cardNum").replaceAll("\\D", "");
        return qrData("8003" + (digits.length() % 2 == 0 ? digits : "0" + digits) + String.format("%04X", left));
    }

    private static JsonObject qrData(String head) {
        String hex = head + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        CRC32 crc = new CRC32();
        crc.update(hex.getBytes(StandardCharsets.US_ASCII));
        hex += String.format("%08X", crc.getValue());
        JsonObject data = new JsonObject();
        data.addProperty("qrData", Base64.getEncoder().encodeToString(hex.getBytes(StandardCharsets.US_ASCII)));
        return ok(data);
    }

    /** Records an unpaid order and answers the pay parameters of its pay way. */
    static JsonObject appUnifiedOrder(Call c) {
        TransitServer.User u = c.user();
        int amount = c.data.has("rechargeAmount") ? c.data.get("rechargeAmount").getAsInt() : 0;
        if (amount <= 0) throw new TransitServer.Fail(FAIL, "充值金额错误");
        String payWay = c.str("payWay");
        boolean known = false;
        for (JsonElement w : c.server.seed("cityQrParamConfig").getAsJsonObject().getAsJsonArray("payWay")) {
            known |= text(w.getAsJsonObject(), "payWayCode").equals(payWay);
        }
        if (!known) throw new TransitServer.Fail(FAIL, "不支持的支付方式");
        String orderNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + c.server.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("phone", u.phone);
        order.addProperty("merchantOderNo", orderNo);
        order.addProperty("orderAmt", amount);
        order.addProperty("selectType", "gateway");
        order.addProperty("cardNo", c.str("cardNo"));
        order.addProperty("orderGenerateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        order.addProperty("orderResultTime", "");
        order.addProperty("orderStatus", UNPAID);
        order.addProperty("cityCode", c.head("cityCode"));
        order.addProperty("payPurpose", c.str("payPurpose"));
        order.addProperty("payMerchantOrderIds", c.str("goodsOrderNum"));
        order.addProperty("plateOrderId", c.str("plateOrderId"));
        order.addProperty("payWay", payWay);
        c.server.table("orders").add(order);

        JsonObject data = new JsonObject();
        data.addProperty("merchantOrderNo", orderNo);
        data.addProperty("cardNo", c.str("cardNo"));
        JsonObject payParam = new JsonObject();
        if (payWay.equals("21")) {
            payParam.addProperty("tn", "TN" + orderNo);
        } else if (payWay.equals("22")) {
            payParam.addProperty("orderStr", "out_trade_no=" + orderNo + "&total_amount=" + amount / 100.0);
        } else if (payWay.equals("20")) {
            payParam.addProperty("prepayid", "WX" + orderNo);
        }
        if (payWay.equals("25")) {
            data.addProperty("payParam", "<p>建行支付 订单" + orderNo + " 金额" + amount / 100.0 + "元</p>");
        } else {
            data.add("payParam", payParam);
        }
        return ok(data);
    }

    /** The user's orders: one by its number ("merchantOrderNo"), or all of them. */
    static JsonObject queryOrder(Call c) {
        TransitServer.User u = c.user();
        JsonArray list = new JsonArray();
        for (JsonObject o : c.server.table("orders")) {
            if (!text(o, "phone").equals(u.phone)) continue;
            if (c.str("selectPramType").equals("merchantOrderNo") && !text(o, "merchantOderNo").equals(c.str("selectPram"))) continue;
            if (!c.str("payPurpose").isEmpty() && !text(o, "payPurpose").equals(c.str("payPurpose"))) continue;
            JsonObject item = o.deepCopy();
            item.remove("phone");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("orderList", list);
        return ok(data);
    }

    /** The e-card's top-ups (tradeData) and rides (busData). */
    static JsonObject sourceDetailed(Call c) {
        JsonObject card = card(c.server, c.user().phone);
        if (card == null || !text(card, "qrCardNo").equals(c.str("qrCardNo"))) {
            throw new TransitServer.Fail(FAIL, "电子卡号不符");
        }
        JsonObject data = new JsonObject();
        data.add("tradeData", ofCard(c.server, "qrTrades", c.str("qrCardNo")));
        data.add("busData", ofCard(c.server, "qrRides", c.str("qrCardNo")));
        data.add("oweData", new JsonArray());
        return ok(data);
    }

    /** The IC card numbers of the user's cloud recharges (payPurpose "02"), each once. */
    static JsonObject entityChargeHistory(Call c) {
        TransitServer.User u = c.user();
        JsonArray cardNos = new JsonArray();
        for (JsonObject o : c.server.table("orders")) {
            if (text(o, "phone").equals(u.phone) && text(o, "payPurpose").equals("02") && !cardNos.contains(o.get("cardNo"))) {
                cardNos.add(o.get("cardNo"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("entityChargeHistory", cardNos);
        return ok(data);
    }

    /** Records a refund application against the e-card's balance; more than the balance is refused. */
    static JsonObject applyRefund(Call c) {
        TransitServer.User u = c.user();
        JsonObject card = card(c.server, u.phone);
        if (card == null) throw new TransitServer.Fail(FAIL, "未开通电子卡");
        int amount;
        try {
            amount = Integer.parseInt(c.str("refundAmount"));
        } catch (NumberFormatException e) {
            throw new TransitServer.Fail(FAIL, "退款金额错误");
        }
        String cardNo = text(card, "qrCardNo");
        if (amount <= 0 || amount > balance(c.server, cardNo)) throw new TransitServer.Fail(FAIL, "退款金额超出可退余额");
        JsonObject refund = new JsonObject();
        refund.addProperty("id", Integer.parseInt(c.server.nextId()));
        refund.addProperty("uid", u.uid);
        refund.addProperty("phoneNum", u.phone);
        refund.addProperty("appId", c.head("appId"));
        refund.addProperty("qrCardNo", cardNo);
        refund.addProperty("orderNo", c.str("orderNo"));
        refund.addProperty("auditStatus", "0");
        refund.addProperty("createTime", System.currentTimeMillis());
        refund.addProperty("refundDays", 3);
        refund.addProperty("refundReason", c.str("refundReason"));
        refund.addProperty("refundAmount", amount);
        refund.addProperty("realRefundAmount", 0);
        c.server.table("refunds").add(refund);
        return ok();
    }

    /** The user's refund applications under the bill number. */
    static JsonObject getRefundRecord(Call c) {
        TransitServer.User u = c.user();
        JsonArray list = new JsonArray();
        for (JsonObject r : c.server.table("refunds")) {
            if (text(r, "phoneNum").equals(u.phone) && text(r, "orderNo").equals(c.str("billNo"))) list.add(r.deepCopy());
        }
        JsonObject records = new JsonObject();
        records.add("list", list);
        records.addProperty("total", list.size());
        JsonObject data = new JsonObject();
        data.add("data", records);
        return ok(data);
    }

    static JsonObject card(TransitServer s, String phone) {
        for (JsonObject card : s.table("qrCards")) {
            if (text(card, "phone").equals(phone)) return card;
        }
        return null;
    }

    /** Top-ups less rides less refund applications, in fen. */
    static int balance(TransitServer s, String qrCardNo) {
        int balance = 0;
        for (JsonElement t : ofCard(s, "qrTrades", qrCardNo)) balance += t.getAsJsonObject().get("tradeAmount").getAsInt();
        for (JsonElement r : ofCard(s, "qrRides", qrCardNo)) balance -= r.getAsJsonObject().get("amount").getAsInt();
        for (JsonElement r : ofCard(s, "refunds", qrCardNo)) balance -= r.getAsJsonObject().get("refundAmount").getAsInt();
        return balance;
    }

    private static JsonArray ofCard(TransitServer s, String table, String qrCardNo) {
        JsonArray out = new JsonArray();
        for (JsonObject o : s.table(table)) {
            if (text(o, "qrCardNo").equals(qrCardNo)) out.add(o.deepCopy());
        }
        return out;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }
}
