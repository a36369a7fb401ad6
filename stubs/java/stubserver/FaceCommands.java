// Part of the stand-in for the transit operator's backend (see TransitServer): student cards and
// their face registration. Two clients reach these commands: QrcodeRequest (queryInfo,
// modifyFaceInfo; Ack replies, "01" success), and the app's FaceService (net/face), a separate
// Retrofit whose paths under /AppServer/ post {"data":{...},"sign","signType"} with no head and read
// their result from the reply's data, where respCode "0000" is success.
//
// State: table "studentCards", a user's student cards (and ride codes bound without a card), under
// the names the app's BindDetailBean reads: id, uid, cardNo (the card list's faceCardId), name,
// idNo, cardType, cardTypeName, cardStatus ("01" applied), codeNo, codeStatus ("01" ride code
// bound), status (face registration: UNAPPLY, CHECKING; SUCCESS for other areas' seeded cards),
// schoolNo, schoolName, phone, updateCount (changes left), amount (fen) and the picture URLs
// idFrontImage, idBackImage, personImage. Table "faceRegistrations": the face registered for each
// ID number, with the seed's earlier registrations ("studentCards.registrations") loaded at start;
// "faceChecks": each scored face picture (recogId); "facePictures": the pictures kept (path,
// Base64), which GETs of their path fetch.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static stubserver.TransitServer.FAIL;

final class FaceCommands {
    private static final Pattern ID_NO = Pattern.compile("\\d{17}[0-9Xx]|\\d{15}");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final String[] PICTURES = {"idFrontImage", "idBackImage", "personImage"};

    private FaceCommands() {
    }

    static void register(TransitServer s) {
        for (JsonElement e : s.seed("studentCards").getAsJsonObject().getAsJsonArray("registrations")) {
            JsonObject reg = e.getAsJsonObject();
            for (String k : PICTURES) {
                // A plain picture of the seed's colour, kept under a path of this server.
                JsonObject kept = new JsonObject();
                kept.addProperty("path", "/AppServer/faceImage/" + s.nextId() + ".png");
                kept.addProperty("base64", Base64.getEncoder().encodeToString(NewsCommands.png(Integer.parseInt(str(reg, k).substring(1), 16))));
                s.table("facePictures").add(kept);
                reg.add(k, kept.get("path"));
            }
            s.table("faceRegistrations").add(reg);
        }
        s.on("queryInfo", FaceCommands::queryInfo);
        s.on("modifyFaceInfo", FaceCommands::modifyFaceInfo);
        s.onPath("cardCodeDetail", face(FaceCommands::cardCodeDetail));
        s.onPath("getCardType", face(c -> with("cardList", seed(c).get("cardTypes"))));
        s.onPath("querySchoolList", face(c -> with("schoolList", seed(c).get("schools"))));
        s.onPath("bindCard", face(FaceCommands::bindCard));
        s.onPath("bindCode", face(FaceCommands::bindCode));
        s.onPath("personImageEnable", face(FaceCommands::personImageEnable));
        s.onPath("register", face(FaceCommands::faceRegister));
        s.onPath("queryRegister", face(FaceCommands::queryRegister));
        s.onPath("importRegister", face(FaceCommands::importRegister));
        s.onGet(path -> s.table("facePictures").stream().filter(p -> path.equals(str(p, "path"))).findFirst()
                .map(p -> new TransitServer.Served(path.endsWith(".png") ? "image/png" : "image/jpeg", picture(str(p, "base64"))))
                .orElse(null));
    }

    /** The user's cards in use, as the card list reads them: applied, with a face registered ("usable after face registration"). */
    static JsonObject queryInfo(Call c) {
        JsonArray cards = new JsonArray();
        for (JsonObject rec : cards(c, c.user().uid)) {
            if (!"01".equals(str(rec, "cardStatus")) || "UNAPPLY".equals(str(rec, "status"))) continue;
            JsonObject card = rec.deepCopy();
            card.add("faceCardId", rec.get("cardNo"));
            card.add("schoolCode", rec.get("schoolNo"));
            card.add("registerStatus", rec.get("status"));
            cards.add(card);
        }
        return TransitServer.ok(with("dataArray", cards));
    }

    /** Changes a card's phone and school, or its ID and face pictures; each change uses one of its changes left. */
    static JsonObject modifyFaceInfo(Call c) {
        String uid = c.user().uid, cardNo = c.str("faceCardId");
        JsonObject rec = cards(c, uid).stream().filter(r -> cardNo.equals(str(r, "cardNo"))).findFirst()
                .orElseThrow(() -> new TransitServer.Fail(FAIL, "学生卡不存在"));
        if (rec.get("updateCount").getAsInt() <= 0) throw new TransitServer.Fail(FAIL, "修改次数已用完");
        String phone = c.str("phone"), schoolNo = c.str("schoolNo");
        boolean photos = !c.str("idFrontImage").isEmpty() || !c.str("idBackImage").isEmpty() || !c.str("personImage").isEmpty();
        if (phone.isEmpty() && schoolNo.isEmpty() && !photos) throw new TransitServer.Fail(FAIL, "请输入需要修改的信息");
        if (!phone.isEmpty() && !PHONE.matcher(phone).matches()) throw new TransitServer.Fail(FAIL, "手机号格式错误");
        JsonObject school = schoolNo.isEmpty() ? null : school(c, schoolNo);
        if (photos) recordFace(c, rec);
        if (!phone.isEmpty()) rec.addProperty("phone", phone);
        if (school != null) {
            rec.addProperty("schoolNo", schoolNo);
            rec.add("schoolName", school.get("school"));
        }
        rec.addProperty("updateCount", rec.get("updateCount").getAsInt() - 1);
        JsonObject ack = TransitServer.ok();
        ack.addProperty("respMsg", "修改成功");
        return ack;
    }

    /** The user's latest card or ride code as newCard; none when the user has neither. */
    static JsonObject cardCodeDetail(Call c) {
        List<JsonObject> cards = cards(c, faceUser(c).uid);
        return cards.isEmpty() ? new JsonObject() : with("newCard", cards.get(cards.size() - 1).deepCopy());
    }

    /** Applies for a card: assigns its number. A ride code bound earlier to the same ID number joins it. */
    static JsonObject bindCard(Call c) {
        TransitServer.User u = faceUser(c);
        String name = c.str("name"), idNo = c.str("idNo");
        if (name.isEmpty()) throw new TransitServer.Fail(FAIL, "请输入学生姓名");
        if (!ID_NO.matcher(idNo).matches()) throw new TransitServer.Fail(FAIL, "身份证号格式错误");
        JsonObject school = school(c, c.str("schoolNo"));
        JsonObject type = find(seed(c).getAsJsonArray("cardTypes"), "dimCode", c.str("cardType"), "卡类型不存在");
        JsonObject rec = byIdNo(c, u.uid, idNo);
        if (rec != null && "01".equals(str(rec, "cardStatus"))) throw new TransitServer.Fail(FAIL, "该学生已申办学生卡");
        if (rec == null) rec = newRecord(c, u.uid, name, idNo);
        c.server.table("studentCards").remove(rec);
        rec.addProperty("cardNo", "3708" + c.server.nextId());
        rec.addProperty("cardStatus", "01");
        rec.add("cardType", type.get("dimCode"));
        rec.add("cardTypeName", type.get("dimValue"));
        rec.add("schoolNo", school.get("schoolNo"));
        rec.add("schoolName", school.get("school"));
        rec.addProperty("phone", c.str("phone"));
        rec.add("updateCount", seed(c).get("changesAllowed"));
        c.server.table("studentCards").add(rec);
        return with("cardNo", rec.get("cardNo"));
    }

    /** Binds a ride code to the student with this ID number, whose card (if any) must carry the same name. */
    static JsonObject bindCode(Call c) {
        TransitServer.User u = faceUser(c);
        String name = c.str("name"), idNo = c.str("idNo"), codeNo = c.str("codeNo");
        if (name.isEmpty() || codeNo.isEmpty() || !ID_NO.matcher(idNo).matches()) {
            throw new TransitServer.Fail(FAIL, "绑定信息不完整");
        }
        JsonObject rec = byIdNo(c, u.uid, idNo);
        if (rec != null && !name.equals(str(rec, "name"))) throw new TransitServer.Fail(FAIL, "姓名与身份证号不一致");
        if (rec == null) c.server.table("studentCards").add(rec = newRecord(c, u.uid, name, idNo));
        rec.addProperty("codeNo", codeNo);
        rec.addProperty("codeStatus", "01");
        return new JsonObject();
    }

    /** Scores a face picture: 0 unless it decodes, is at least 100 px across and shows some contrast. */
    static JsonObject personImageEnable(Call c) {
        String uid = faceUser(c).uid;
        double score = score(picture(c.str("personImage")));
        JsonObject check = new JsonObject();
        check.addProperty("recogId", c.server.nextId());
        check.addProperty("uid", uid);
        check.addProperty("picScore", score);
        c.server.table("faceChecks").add(check);
        return check.deepCopy();
    }

    /** Registers the face of the user's latest card with a scored picture; it then awaits review. */
    static JsonObject faceRegister(Call c) {
        String uid = faceUser(c).uid, recogId = c.str("recogId");
        if (c.server.table("faceChecks").stream().noneMatch(k -> recogId.equals(str(k, "recogId")) && uid.equals(str(k, "uid")))) {
            throw new TransitServer.Fail(FAIL, "请先完成人脸比对");
        }
        List<JsonObject> cards = cards(c, uid);
        JsonObject rec = cards.isEmpty() ? null : cards.get(cards.size() - 1);
        if (rec == null || !"01".equals(str(rec, "cardStatus")) && !"01".equals(str(rec, "codeStatus"))) {
            throw new TransitServer.Fail(FAIL, "请先申领文曲行助学公交卡");
        }
        recordFace(c, rec);
        return new JsonObject();
    }

    /** "01" with the recorded pictures when a face is registered for the ID number, else "00". */
    static JsonObject queryRegister(Call c) {
        JsonObject reg = registration(c, c.str("idNo"));
        JsonObject d = reg == null ? new JsonObject() : reg;
        d.addProperty("regStatus", reg == null ? "00" : "01");
        return d;
    }

    /** Takes the face registered for the ID number over to the user's card with that number. */
    static JsonObject importRegister(Call c) {
        String uid = faceUser(c).uid, idNo = c.str("idNo");
        JsonObject reg = registration(c, idNo);
        if (reg == null) throw new TransitServer.Fail(FAIL, "未找到人脸注册信息");
        JsonObject rec = byIdNo(c, uid, idNo);
        if (rec == null) throw new TransitServer.Fail(FAIL, "请先申领文曲行助学公交卡");
        for (String k : new String[]{"idFrontImage", "idBackImage", "personImage", "status"}) rec.add(k, reg.get(k));
        reg.addProperty("regStatus", "01");
        return reg;
    }

    /** Keeps the three pictures the request carries for the card; they await review. */
    private static void recordFace(Call c, JsonObject rec) {
        for (String k : PICTURES) {
            if (picture(c.str(k)) == null) throw new TransitServer.Fail(FAIL, "请上传身份证和人脸照片");
        }
        JsonObject reg = new JsonObject();
        reg.add("idNo", rec.get("idNo"));
        for (String k : PICTURES) {
            JsonObject kept = new JsonObject();
            String path = "/AppServer/faceImage/" + c.server.nextId() + ".jpg";
            kept.addProperty("path", path);
            kept.addProperty("base64", c.str(k));
            c.server.table("facePictures").add(kept);
            reg.addProperty(k, c.server.baseUrl() + path);
            rec.addProperty(k, c.server.baseUrl() + path);
        }
        reg.addProperty("status", "CHECKING");
        rec.addProperty("status", "CHECKING");
        List<JsonObject> regs = c.server.table("faceRegistrations");
        regs.removeIf(r -> str(r, "idNo").equalsIgnoreCase(str(reg, "idNo")));
        regs.add(reg);
    }

    private static double score(byte[] picture) {
        BufferedImage img;
        try {
            img = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
        } catch (IOException e) {
            img = null;
        }
        if (img == null || Math.min(img.getWidth(), img.getHeight()) < 100) return 0;
        double sum = 0, squares = 0;
        int n = 0;
        for (int y = 0; y < img.getHeight(); y += Math.max(1, img.getHeight() / 100)) {
            for (int x = 0; x < img.getWidth(); x += Math.max(1, img.getWidth() / 100), n++) {
                int rgb = img.getRGB(x, y);
                double lum = 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
                sum += lum;
                squares += lum * lum;
            }
        }
        double deviation = Math.sqrt(Math.max(0, squares / n - (sum / n) * (sum / n)));
        return Math.min(1, Math.round(deviation / 32 * 100) / 100.0);
    }

    private static byte[] picture(String base64) {
        try {
            return base64.isEmpty() ? null : Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** FaceService's reply: the handler's data with respCode "0000", or its refusal, inside data. */
    private static TransitServer.Handler face(TransitServer.Handler h) {
        return c -> {
            JsonObject d;
            try {
                d = h.handle(c);
                d.addProperty("respCode", "0000");
                d.addProperty("respMsg", "成功");
            } catch (TransitServer.Fail f) {
                d = new JsonObject();
                d.addProperty("respCode", f.code);
                d.addProperty("respMsg", f.getMessage());
            }
            JsonObject reply = new JsonObject();
            reply.add("respCode", d.get("respCode"));
            reply.add("data", d);
            reply.addProperty("sign", "");
            reply.addProperty("signType", "SHA1WithRSA");
            return reply;
        };
    }

    /** FaceService names the user by appUid alone. */
    private static TransitServer.User faceUser(Call c) {
        String uid = c.str("appUid");
        return c.server.usersByPhone.values().stream().filter(u -> u.uid.equals(uid)).findFirst()
                .orElseThrow(() -> new TransitServer.Fail(FAIL, "用户不存在"));
    }

    private static List<JsonObject> cards(Call c, String uid) {
        List<JsonObject> cards = c.server.table("studentCards").stream().filter(r -> uid.equals(str(r, "uid")))
                .collect(Collectors.toList());
        for (JsonObject r : cards) {
            // Cards that other areas add (their seed data, cards in use) may lack these.
            if (!r.has("codeStatus")) r.addProperty("codeStatus", "00");
            if (!r.has("status")) r.addProperty("status", "SUCCESS");
            if (!r.has("updateCount")) r.addProperty("updateCount", 0);
        }
        return cards;
    }

    private static JsonObject byIdNo(Call c, String uid, String idNo) {
        return cards(c, uid).stream().filter(r -> idNo.equalsIgnoreCase(str(r, "idNo"))).findFirst().orElse(null);
    }

    /** A copy of the registration of the ID number, or null; the seed's picture paths become this server's addresses. */
    private static JsonObject registration(Call c, String idNo) {
        JsonObject reg = c.server.table("faceRegistrations").stream().filter(r -> idNo.equalsIgnoreCase(str(r, "idNo")))
                .findFirst().map(JsonObject::deepCopy).orElse(null);
        for (String k : PICTURES) {
            if (reg != null && str(reg, k).startsWith("/")) reg.addProperty(k, c.server.baseUrl() + str(reg, k));
        }
        return reg;
    }

    private static JsonObject newRecord(Call c, String uid, String name, String idNo) {
        JsonObject rec = new JsonObject();
        rec.addProperty("id", Long.parseLong(c.server.nextId()));
        rec.addProperty("uid", uid);
        rec.addProperty("name", name);
        rec.addProperty("idNo", idNo);
        rec.addProperty("cardStatus", "00");
        rec.addProperty("codeStatus", "00");
        rec.addProperty("status", "UNAPPLY");
        rec.addProperty("amount", 0);
        return rec;
    }

    private static JsonObject school(Call c, String schoolNo) {
        return find(seed(c).getAsJsonArray("schools"), "schoolNo", schoolNo, "请选择卡学校");
    }

    private static JsonObject find(JsonArray list, String key, String value, String missing) {
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        throw new TransitServer.Fail(FAIL, missing);
    }

    private static JsonObject seed(Call c) {
        return c.server.seed("studentCards").getAsJsonObject();
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        return d;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
