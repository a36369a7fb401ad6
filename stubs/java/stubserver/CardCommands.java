// Part of the stand-in for the transit operator's backend (see TransitServer): the concession-card
// annual check (cardReview, queryCardReview), the new-card application (cardType, cardAmountSetting,
// address, cardNewApply, queryCardNewApply, cardNewApplyRefund, queryNewCardApply) and the photo
// upload both go through (the multipart "fileUpload" path). Fees, card types and outlets come from
// the seed data; the operator's back office (audit, card making) is not rebuilt, so applications
// stay where the app's own commands leave them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;

import static stubserver.TransitServer.FAIL;
import static stubserver.TransitServer.ok;

final class CardCommands {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CardCommands() {
    }

    static void register(TransitServer s) {
        s.onUpload("fileUpload", CardCommands::fileUpload);
        s.on("cardReview", CardCommands::cardReview);
        s.on("queryCardReview", CardCommands::queryCardReview);
        s.on("cardType", CardCommands::cardType);
        s.on("cardAmountSetting", CardCommands::cardAmountSetting);
        s.on("address", CardCommands::address);
        s.on("cardNewApply", CardCommands::cardNewApply);
        s.on("queryCardNewApply", CardCommands::queryCardNewApply);
        s.on("cardNewApplyRefund", CardCommands::cardNewApplyRefund);
        s.on("queryNewCardApply", CardCommands::queryNewCardApply);
    }

    /** Multipart fields (uid, token, fileName, ...) and files ("files"): stores each file, answers pathList. */
    static JsonObject fileUpload(TransitServer s, Map<String, String> fields, Map<String, byte[]> files) {
        TransitServer.User u = s.userByToken(fields.get("uid"), fields.get("token"));
        if (u == null) throw new TransitServer.Fail(FAIL, "登录已失效，请重新登录");
        if (files.isEmpty()) throw new TransitServer.Fail(FAIL, "没有上传文件");
        JsonObject paths = new JsonObject();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            JsonObject stored = new JsonObject();
            stored.addProperty("path", "/upload/" + s.nextId() + "/" + f.getKey());
            stored.addProperty("fileName", f.getKey());
            stored.addProperty("uid", u.uid);
            stored.addProperty("size", f.getValue().length);
            stored.addProperty("data", Base64.getEncoder().encodeToString(f.getValue()));
            s.table("uploads").add(stored);
            paths.addProperty(f.getKey(), stored.get("path").getAsString());
        }
        JsonObject data = new JsonObject();
        data.add("pathList", paths);
        return ok(data);
    }

    /**
     * 年审: records the review; its fee (fen) is the card type's review amount in the seed data. A free
     * review passes at once ("01"); one with a fee waits for its order (plateOrderId) to be paid.
     */
    static JsonObject cardReview(Call c) {
        TransitServer.User u = c.user();
        JsonObject fees = c.server.seed("cardReviewAmount").getAsJsonObject();
        if (!fees.has(c.str("type"))) throw new TransitServer.Fail(FAIL, "不支持的卡类型");
        if (c.str("cardNo").isEmpty() || c.str("imageUrl").isEmpty()) throw new TransitServer.Fail(FAIL, "请补全年审资料");
        JsonObject review = c.data.deepCopy();
        review.addProperty("uid", u.uid);
        review.addProperty("submitDate", LocalDateTime.now().format(STAMP));
        review.addProperty("reviewAmount", fees.get(c.str("type")).getAsString());
        review.addProperty("status", review.get("reviewAmount").getAsInt() == 0 ? "01" : "");
        review.addProperty("plateOrderId", c.server.nextId());
        c.server.table("cardReviews").add(review);
        JsonObject data = new JsonObject();
        data.add("reviewAmount", review.get("reviewAmount"));
        data.add("plateOrderId", review.get("plateOrderId"));
        return ok(data);
    }

    /** The user's reviews that passed: a free one at once, one waiting for its fee once its order is paid. */
    static JsonObject queryCardReview(Call c) {
        JsonArray passed = new JsonArray();
        for (JsonElement e : mine(c, "cardReviews")) {
            JsonObject r = e.getAsJsonObject();
            boolean passes = !r.get("status").getAsString().isEmpty();
            for (JsonObject o : c.server.table("orders")) {
                passes |= o.get("plateOrderId").equals(r.get("plateOrderId")) && o.get("orderStatus").getAsString().equals("success");
            }
            if (passes) {
                r.addProperty("status", "01");
                passed.add(r);
            }
        }
        JsonObject data = new JsonObject();
        data.add("reviewList", passed);
        return ok(data);
    }

    static JsonObject cardType(Call c) {
        JsonObject data = new JsonObject();
        data.add("dataArray", c.server.seed("newCardTypes"));
        return ok(data);
    }

    /** Each card type's amounts; newLossCardAmount is the fee for the business and take type asked. */
    static JsonObject cardAmountSetting(Call c) {
        JsonArray types = c.server.seed("newCardTypes").getAsJsonArray();
        for (JsonElement t : types) {
            JsonObject type = t.getAsJsonObject();
            type.addProperty("newLossCardAmount", fee(type, c.str("businessType"), c.str("takeType")));
        }
        JsonObject data = new JsonObject();
        data.add("data", types);
        return ok(data);
    }

    static JsonObject address(Call c) {
        JsonObject data = new JsonObject();
        data.add("data", c.server.seed("cardOutlets"));
        return ok(data);
    }

    /** 新办卡: records the application; the fee is the server's own, and a free one is settled at once. */
    static JsonObject cardNewApply(Call c) {
        TransitServer.User u = c.user();
        JsonObject type = newCardType(c.server, c.str("cardType"));
        if (type == null) throw new TransitServer.Fail(FAIL, "不支持的卡类型");
        if (c.str("name").isEmpty() || c.str("IDCard").isEmpty() || c.str("idFrontImage").isEmpty()) {
            throw new TransitServer.Fail(FAIL, "请补全申请资料");
        }
        String takeAddress = "";
        if ("01".equals(c.str("takeType"))) {
            for (JsonElement o : c.server.seed("cardOutlets").getAsJsonArray()) {
                if (o.getAsJsonObject().get("address_code").getAsString().equals(c.str("takeAddressCode"))) {
                    takeAddress = o.getAsJsonObject().get("take_address").getAsString();
                }
            }
            if (takeAddress.isEmpty()) throw new TransitServer.Fail(FAIL, "请选择领取网点");
        } else if (c.str("mailName").isEmpty() || c.str("mailPhone").isEmpty() || c.str("mailAddress").isEmpty()) {
            throw new TransitServer.Fail(FAIL, "请补全邮寄信息");
        }
        int amount = fee(type, c.str("businessType"), c.str("takeType"));
        JsonObject apply = new JsonObject();
        apply.addProperty("orderId", c.server.nextId());
        apply.addProperty("uid", u.uid);
        for (String f : new String[]{"cardType", "takeType", "expressType", "businessType", "name", "mailAddress",
                "mailName", "mailPhone", "idFrontImage", "credentialsImage"}) {
            apply.addProperty(f, c.str(f));
        }
        apply.addProperty("idCardNo", c.str("IDCard"));
        apply.addProperty("phoneNo", c.str("phone"));
        apply.addProperty("takeAddress", takeAddress);
        apply.addProperty("costAmount", amount);
        apply.addProperty("orderStatus", amount == 0 ? "1" : "0");
        apply.addProperty("auditStatus", "00");
        apply.addProperty("takeFlag", "0");
        apply.addProperty("expressNo", "");
        apply.addProperty("createTime", LocalDateTime.now().format(TIME));
        c.server.table("newCardApplies").add(apply);
        JsonObject data = new JsonObject();
        data.add("plateOrderId", apply.get("orderId"));
        data.addProperty("amount", amount);
        return ok(data);
    }

    /** The user's applications; cancelFlag: settled, not yet audited and within 24 hours. */
    static JsonObject queryCardNewApply(Call c) {
        JsonArray list = mine(c, "newCardApplies");
        for (JsonElement e : list) {
            e.getAsJsonObject().addProperty("cancelFlag", cancellable(e.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        return ok(data);
    }

    static JsonObject cardNewApplyRefund(Call c) {
        TransitServer.User u = c.user();
        for (JsonObject a : c.server.table("newCardApplies")) {
            if (a.get("orderId").getAsString().equals(c.str("orderId")) && a.get("uid").getAsString().equals(u.uid)) {
                if (!cancellable(a)) throw new TransitServer.Fail(FAIL, "该申请当前不可取消");
                a.addProperty("auditStatus", "03");
                // A paid fee goes back through a refund that the payment side carries out.
                if (a.get("costAmount").getAsInt() > 0) a.addProperty("orderStatus", "3");
                return ok();
            }
        }
        throw new TransitServer.Fail(FAIL, "申请不存在");
    }

    /** 办卡进度: each application not cancelled, its stage taken from its audit, payment and pickup. */
    static JsonObject queryNewCardApply(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mine(c, "newCardApplies")) {
            JsonObject a = e.getAsJsonObject();
            String audit = a.get("auditStatus").getAsString();
            if (audit.equals("03")) continue;
            String stage = audit.equals("02") ? "99"
                    : audit.equals("01") ? ("1".equals(a.get("takeFlag").getAsString()) ? "05" : "03")
                    : a.get("orderStatus").getAsString().equals("0") ? "01" : "02";
            JsonObject type = newCardType(c.server, a.get("cardType").getAsString());
            JsonObject item = new JsonObject();
            item.add("orderNo", a.get("orderId"));
            item.add("name", a.get("name"));
            item.add("cardType", type == null ? a.get("cardType") : type.get("progressCardType"));
            item.addProperty("status", stage);
            item.add("createTime", a.get("createTime"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("newCardApplyList", list);
        return ok(data);
    }

    /** businessType 01 new card (else a lost one), takeType 02 mail (else pickup at an outlet). */
    private static int fee(JsonObject type, String businessType, String takeType) {
        String key = ("01".equals(businessType) ? "newCard" : "lossCard") + ("02".equals(takeType) ? "MailAmount" : "SelfTakeAmount");
        return type.get(key).getAsInt();
    }

    private static JsonObject newCardType(TransitServer s, String cardType) {
        for (JsonElement t : s.seed("newCardTypes").getAsJsonArray()) {
            if (t.getAsJsonObject().get("cardType").getAsString().equals(cardType)) return t.getAsJsonObject();
        }
        return null;
    }

    private static boolean cancellable(JsonObject a) {
        LocalDateTime created = LocalDateTime.parse(a.get("createTime").getAsString(), TIME);
        return a.get("orderStatus").getAsString().equals("1") && a.get("auditStatus").getAsString().equals("00")
                && Duration.between(created, LocalDateTime.now()).toHours() < 24;
    }

    /** Copies of the logged-in user's records in a table, newest first. */
    private static JsonArray mine(Call c, String table) {
        TransitServer.User u = c.user();
        JsonArray list = new JsonArray();
        synchronized (c.server.table(table)) {
            for (JsonObject r : c.server.table(table)) {
                if (r.get("uid").getAsString().equals(u.uid)) list.add(r.deepCopy());
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
        return newest;
    }
}
