// Part of the stand-in for the transit operator's backend (see TransitServer): news spaces and their
// contents (home banner, route notices, agreements, help), the version check, and the files they
// name: web pages, news images (plain one-colour PNGs made here) and the APK download.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubserver.TransitServer.FAIL;
import static stubserver.TransitServer.ok;

final class NewsCommands {
    private NewsCommands() {
    }

    static void register(TransitServer s) {
        s.on("queryNewSpace", NewsCommands::queryNewSpace);
        s.on("showNewsContentList", NewsCommands::showNewsContentList);
        s.on("queryNewsContent", NewsCommands::queryNewsContent);
        s.on("versionCheck", NewsCommands::versionCheck);
        s.onGet(path -> file(s, path));
    }

    /** The spaces of one page (pageId), e.g. the route notice tabs. */
    static JsonObject queryNewSpace(Call c) {
        JsonArray spaces = new JsonArray();
        for (JsonElement e : c.server.seed("newsSpaces").getAsJsonArray()) {
            if (e.getAsJsonObject().get("pageId").getAsString().equals(c.str("pageId"))) spaces.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("contentList", spaces);
        return ok(data);
    }

    /** The contents of one space of one page; with a startWord only those whose name or summary hold it. */
    static JsonObject showNewsContentList(Call c) {
        String page = c.str("pageChoose"), space = c.str("spaceId"), word = c.str("startWord");
        boolean spaceOnPage = false;
        for (JsonElement e : c.server.seed("newsSpaces").getAsJsonArray()) {
            JsonObject sp = e.getAsJsonObject();
            spaceOnPage |= sp.get("pageId").getAsString().equals(page) && sp.get("spaceId").getAsString().equals(space);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : c.server.seed("newsContents").getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String text = item.get("contentName").getAsString() + " " + item.get("contentDesc").getAsString();
            if (spaceOnPage && item.get("spaceId").getAsString().equals(space) && text.contains(word)) {
                list.add(withUrls(c.server, item));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("spaceId", space);
        data.addProperty("pageChoose", page);
        data.add("contentList", list);
        return ok(data);
    }

    static JsonObject queryNewsContent(Call c) {
        for (JsonElement e : c.server.seed("newsContents").getAsJsonArray()) {
            JsonObject item = withUrls(c.server, e.getAsJsonObject());
            if (item.get("contentId").getAsString().equals(c.str("contentId"))) {
                JsonObject data = new JsonObject();
                data.add("content", item.get("content"));
                data.add("contentType", item.get("contentType"));
                return ok(data);
            }
        }
        throw new TransitServer.Fail(FAIL, "内容不存在");
    }

    /** The newest release: the seed's and those published since (table "appReleases"). */
    static JsonObject versionCheck(Call c) {
        JsonObject newest = null;
        for (JsonObject r : releases(c.server)) {
            if (newest == null || r.get("version").getAsInt() > newest.get("version").getAsInt()) newest = r;
        }
        JsonObject data = new JsonObject();
        data.add("version", newest.get("version"));
        data.addProperty("url", c.server.baseUrl() + newest.get("apk").getAsString());
        return ok(data);
    }

    private static List<JsonObject> releases(TransitServer s) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.seed("appReleases").getAsJsonArray()) all.add(e.getAsJsonObject());
        synchronized (s.table("appReleases")) {
            all.addAll(s.table("appReleases"));
        }
        return all;
    }

    /** Paths of this server's own files ("/news/...") become addresses the app can fetch. */
    private static JsonObject withUrls(TransitServer s, JsonObject item) {
        for (String key : new String[]{"content", "contentImage"}) {
            String v = item.has(key) ? item.get(key).getAsString() : "";
            if (v.startsWith("/")) item.addProperty(key, s.baseUrl() + v);
        }
        return item;
    }

    private static TransitServer.Served file(TransitServer s, String path) {
        JsonObject pages = s.seed("webPages").getAsJsonObject();
        if (pages.has(path)) {
            JsonObject p = pages.getAsJsonObject(path);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.get("title").getAsString()
                    + "</title></head><body><h2>" + p.get("title").getAsString() + "</h2><p>"
                    + p.get("text").getAsString() + "</p></body></html>";
            return new TransitServer.Served("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject images = s.seed("newsImages").getAsJsonObject();
        if (images.has(path)) {
            return new TransitServer.Served("image/png", png(Integer.parseInt(images.get(path).getAsString().substring(1), 16)));
        }
        for (JsonObject r : releases(s)) {
            if (r.get("apk").getAsString().equals(path)) {
                byte[] apk = ("stand-in APK, version " + r.get("version").getAsString()).getBytes(StandardCharsets.UTF_8);
                return new TransitServer.Served("application/vnd.android.package-archive", apk);
            }
        }
        return null;
    }

    /** A 160x60 PNG of one colour (0xRRGGBB). */
    static byte[] png(int rgb) {
        int w = 160, h = 60;
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(header);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
