// Stand-in for the app's own server: the me tab's calls (daily goals, profile with avatar, firmware info) and the files it offers (firmware, app, avatars), answered from AppServer's state.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Goals and profile fields are kept on the user's object (the same object log-in answers with),
 * and the answer is that whole object, which the app stores back. The firmware on offer is set
 * by a run or test with {@link AppServer#offerFirmware}; getAppInfo.do offers it to a watch whose
 * version differs, with the address it is downloaded from.
 */
final class AccountCalls {
    private static final String[] GOALS = {"goalStep", "goalDistance", "goalCalorie", "goalSleep", "goalDuration"};
    private static final String[] PROFILE = {"nickName", "sex", "birthYear", "height", "weight", "goalStep"};

    private AccountCalls() {
    }

    static void register(final AppServer server) {
        server.handle("settingGoalInfo.do", (request, token) -> {
            JsonObject user = user(server, request, token);
            if (user == null) {
                return AppServer.fail("105", "no such user");
            }
            copy(request, user, GOALS);
            return AppServer.ok(user);
        });

        server.handle("appSetUserInfo.do", (request, token) -> {
            JsonObject user = user(server, request, token);
            if (user == null) {
                return AppServer.fail("105", "no such user");
            }
            copy(request, user, PROFILE);
            if (request.has("headIcon")) {
                // a file part: AppServer stored it under this name
                user.addProperty("headIcon", server.fileUrl(request.get("headIcon").getAsString()));
            }
            user.addProperty("modifyFlag", 1);
            return AppServer.ok(user);
        });

        server.handle("getAppInfo.do", (request, token) -> {
            JsonObject result = new JsonObject();
            AppServer.Firmware firmware = server.getFirmware();
            String deviceVersion = request.has("deviceVersion") ? request.get("deviceVersion").getAsString() : "";
            if (firmware == null || firmware.version.equals(deviceVersion)) {
                result.addProperty("updateFlag", 0);
                return AppServer.ok(result);
            }
            result.addProperty("updateFlag", 1);
            result.addProperty("version", firmware.version);
            result.addProperty("updateDesc", firmware.desc);
            result.addProperty("size", firmware.bytes.length);
            result.addProperty("limitAppVersion", "");
            result.addProperty("downloadUrl", server.fileUrl(firmware.fileName));
            return AppServer.ok(result);
        });
    }

    /** The user named by the request's userId, else by its token. */
    private static JsonObject user(AppServer server, JsonObject request, String token) {
        if (request.has("userId")) {
            return server.getUser(request.get("userId").getAsString());
        }
        String userId = server.userOf(token);
        return userId == null ? null : server.getUser(userId);
    }

    private static void copy(JsonObject from, JsonObject to, String[] names) {
        for (String name : names) {
            JsonElement value = from.get(name);
            if (value != null && !value.isJsonNull()) {
                to.add(name, value);
            }
        }
    }
}
