// Stand-in for the transit operator's backend (the app's ".../AppServer/<serviceMethod>" service),
// which can't be had: a small in-memory HTTP server on 127.0.0.1 that answers the app's requests
// from what they carry, with seed data from stubs/seed.json.
//
// Adding a command: write a small class for your area with `static void register(TransitServer s)`
// calling s.on("<cmdType>", c -> ...) (or s.onPath("<serviceMethod>", ...) for a method that sends no
// cmdType), and call it from the constructor below. A handler reads c.head(..), c.str(..), c.data,
// c.user(), s.seed(key), s.table(name), and answers ok(data), ok() or fail(code, msg) / throws Fail.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransitServer {
    /** respCode values: success, a plain refusal (also "not logged in"), a service exception. */
    public static final String OK = "01", FAIL = "09", ERROR = "99";

    /** One command: answers the Ack object built by ok(..) or fail(..). */
    public interface Handler {
        JsonObject handle(Call c);
    }

    /** A multipart upload: its text fields and its files (by file name); answers the Ack object. */
    public interface UploadHandler {
        JsonObject handle(TransitServer s, Map<String, String> fields, Map<String, byte[]> files);
    }

    /** Thrown by a handler or a helper to answer fail(code, message). */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class User {
        public final String phone, uid;
        public String token = "";

        public User(String phone, String uid) {
            this.phone = phone;
            this.uid = uid;
        }
    }

    // State, in memory. Handlers run one at a time on the server's dispatcher thread.
    public final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong(100000);
    private final JsonObject seed;

    /** A plain file answered to a GET (a page, an image, a download). */
    public static class Served {
        final String type;
        final byte[] bytes;

        public Served(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Answers a GET of a path with its query ("/index.html?enterPage=oil"), or null when it has none. */
    public interface Getter {
        Served get(String pathAndQuery);
    }

    private final Map<String, Handler> byCmd = new HashMap<>(), byPath = new HashMap<>();
    private final List<Getter> getters = new ArrayList<>();
    private final Map<String, UploadHandler> uploads = new HashMap<>();
    private HttpServer http;

    public TransitServer() {
        seed = loadSeed();
        StartLoginCommands.register(this);
        NewsCommands.register(this);
        PayCommands.register(this);
        StudentMonthCardCommands.register(this);
        CardCommands.register(this);
        BusCommands.register(this);
        FaceCommands.register(this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static TransitServer start(int port) {
        TransitServer s = new TransitServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("can't bind 127.0.0.1:" + port, e);
        }
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        TransitServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Transit server stand-in at " + s.baseUrl());
    }

    /** Registers a command by head.cmdType, or by "<serviceMethod>/<cmdType>" for one endpoint only. */
    public void on(String cmdType, Handler h) {
        byCmd.put(cmdType, h);
    }

    /** Registers the files (pages, images, downloads) that GET requests fetch. */
    public void onGet(Getter g) {
        getters.add(g);
    }

    /** Registers a command by its endpoint (the last path segment), for methods sending no cmdType. */
    public void onPath(String serviceMethod, Handler h) {
        byPath.put(serviceMethod, h);
    }

    /** Registers a multipart upload by its endpoint (the last path segment). */
    public void onUpload(String endpoint, UploadHandler h) {
        uploads.put(endpoint, h);
    }

    public static JsonObject ok(JsonObject data) {
        return ack(OK, "成功", data);
    }

    public static JsonObject ok() {
        return ok(new JsonObject());
    }

    public static JsonObject fail(String code, String msg) {
        return ack(code, msg, new JsonObject());
    }

    private static JsonObject ack(String code, String msg, JsonObject data) {
        JsonObject a = new JsonObject();
        a.addProperty("respCode", code);
        a.addProperty("respMsg", msg);
        a.add("data", data);
        a.addProperty("sign", "");
        return a;
    }

    /** A copy of one top-level entry of the seed data. */
    public JsonElement seed(String key) {
        if (!seed.has(key)) throw new Fail(ERROR, "seed data has no " + key);
        return seed.get(key).deepCopy();
    }

    /** A named list of records for an area's own state (orders, cards, ...), created empty. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** A fresh numeric id, unique within this server. */
    public String nextId() {
        return String.valueOf(lastId.incrementAndGet());
    }

    /** The user of a phone, created when the server first meets it (a login, a seed account). */
    public User user(String phone) {
        return usersByPhone.computeIfAbsent(phone, p -> new User(p, nextId()));
    }

    public User userByToken(String uid, String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : usersByPhone.values()) {
            if (u.uid.equals(uid) && token.equals(u.token)) return u;
        }
        return null;
    }

    private void exchange(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            get(ex);
            return;
        }
        String[] segments = ex.getRequestURI().getPath().split("/");
        String endpoint = segments.length == 0 ? "" : segments[segments.length - 1];
        byte[] body = ex.getRequestBody().readAllBytes();
        UploadHandler upload = uploads.get(endpoint);
        JsonObject ack = upload != null ? upload(upload, endpoint, ex.getRequestHeaders().getFirst("Content-Type"), body)
                : dispatch(endpoint, new String(body, StandardCharsets.UTF_8));
        byte[] out = ack.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void get(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        if (ex.getRequestURI().getRawQuery() != null) path += "?" + ex.getRequestURI().getRawQuery();
        Served file = null;
        for (Getter g : getters) {
            if (file == null) file = g.get(path);
        }
        System.out.println("[server] GET " + path + " -> " + (file == null ? 404 : 200));
        byte[] out = file == null ? "not found".getBytes(StandardCharsets.UTF_8) : file.bytes;
        ex.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : file.type);
        ex.sendResponseHeaders(file == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    JsonObject dispatch(String endpoint, String body) {
        Call c;
        try {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            c = new Call(this, endpoint, object(req.get("head")), object(req.get("data")));
        } catch (RuntimeException e) {
            System.out.println("[server] " + endpoint + ": unreadable request: " + e);
            return fail(ERROR, "请求格式错误: " + e.getMessage());
        }
        String cmd = c.head("cmdType");
        boolean hasCmd = !cmd.isEmpty() && !cmd.equals("xxxx");
        Handler h = hasCmd ? byCmd.getOrDefault(endpoint + "/" + cmd, byCmd.get(cmd)) : byPath.get(endpoint);
        String name = hasCmd ? cmd : endpoint;
        JsonObject ack;
        if (h == null) {
            ack = fail(ERROR, "未知命令: " + name);
        } else {
            try {
                ack = h.handle(c);
            } catch (Fail f) {
                ack = fail(f.code, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                ack = fail(ERROR, "服务异常: " + e);
            }
        }
        System.out.println("[server] " + endpoint + " " + name + " -> " + ack.get("respCode").getAsString());
        return ack;
    }

    private JsonObject upload(UploadHandler h, String endpoint, String contentType, byte[] body) {
        JsonObject ack;
        try {
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            // ISO-8859-1 maps each byte to one char and back, so the files' bytes survive the split.
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String headers = part.substring(0, end);
                byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
                if (file.find()) files.put(file.group(1), content);
                else if (name.find()) fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            ack = h.handle(this, fields, files);
        } catch (Fail f) {
            ack = fail(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            ack = fail(ERROR, "服务异常: " + e);
        }
        System.out.println("[server] " + endpoint + " (upload) -> " + ack.get("respCode").getAsString());
        return ack;
    }

    /** head and data come as JSON strings inside the request; an object or nothing is taken too. */
    private static JsonObject object(JsonElement e) {
        if (e == null || e.isJsonNull()) return new JsonObject();
        if (e.isJsonObject()) return e.getAsJsonObject();
        String s = e.getAsString();
        return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
    }

    private static JsonObject loadSeed() {
        String given = System.getProperty("transit.seed");
        List<String> paths = given != null ? List.of(given) : List.of("stubs/seed.json", "../stubs/seed.json");
        for (String p : paths) {
            Path f = Paths.get(p);
            if (Files.isRegularFile(f)) {
                try {
                    return JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("can't read seed data " + f.toAbsolutePath(), e);
                }
            }
        }
        throw new IllegalStateException("seed data not found at " + paths + "; set -Dtransit.seed=<path>");
    }
}
