// Part of the stand-in for the transit operator's backend (see TransitServer): the commands of the
// app's start (city parameters) and of SMS login. The SMS gateway's stand-in prints each code to
// stdout.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.regex.Pattern;

import static stubserver.TransitServer.FAIL;
import static stubserver.TransitServer.ok;

final class StartLoginCommands {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final SecureRandom RANDOM = new SecureRandom();

    private StartLoginCommands() {
    }

    static void register(TransitServer s) {
        s.on("cityParamConfig", StartLoginCommands::cityParamConfig);
        s.on("sendCheckMsg", StartLoginCommands::sendCheckMsg);
        s.on("toLogin", StartLoginCommands::toLogin);
    }

    static JsonObject cityParamConfig(Call c) {
        JsonObject data = new JsonObject();
        data.add("cityQrParamConfig", c.server.seed("cityQrParamConfig"));
        return ok(data);
    }

    static JsonObject sendCheckMsg(Call c) {
        String phone = phone(c);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        c.server.smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok();
    }

    static JsonObject toLogin(Call c) {
        String phone = phone(c);
        String code = c.server.smsCodes.get(phone);
        if (code == null || !code.equals(c.str("checkCode"))) throw new TransitServer.Fail(FAIL, "验证码错误");
        c.server.smsCodes.remove(phone);
        TransitServer.User u = c.server.user(phone);
        u.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        data.addProperty("uid", u.uid);
        data.addProperty("token", u.token);
        return ok(data);
    }

    private static String phone(Call c) {
        String phone = c.str("phoneNum");
        if (!PHONE.matcher(phone).matches()) throw new TransitServer.Fail(FAIL, "手机号格式错误");
        return phone;
    }
}
