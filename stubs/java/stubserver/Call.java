// Part of the stand-in for the transit operator's backend (see TransitServer): one request as a
// command handler sees it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Call {
    public final TransitServer server;
    /** The last path segment, i.e. the app's QrcodeService method (baseService, cardService, ...). */
    public final String endpoint;
    public final JsonObject head, data;

    Call(TransitServer server, String endpoint, JsonObject head, JsonObject data) {
        this.server = server;
        this.endpoint = endpoint;
        this.head = head;
        this.data = data;
    }

    /** A head field as text, "" when absent. */
    public String head(String name) {
        return text(head.get(name));
    }

    /** A data field as text, "" when absent. */
    public String str(String name) {
        return text(data.get(name));
    }

    /** The user that head.uid and head.token name, or null. */
    public TransitServer.User userOrNull() {
        return server.userByToken(head("uid"), head("token"));
    }

    /** The logged-in user; otherwise the command is refused as a lapsed login. */
    public TransitServer.User user() {
        TransitServer.User u = userOrNull();
        if (u == null) throw new TransitServer.Fail(TransitServer.FAIL, "登录已失效，请重新登录");
        return u;
    }

    private static String text(JsonElement e) {
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }
}
