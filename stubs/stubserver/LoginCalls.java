// Stand-in for the app's own server: the log-in calls (log-in, third-party log-in, registration, e-mail code, code check, password reset), answered from AppServer's state.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Codes as the app reads them: 106 account not registered, 107 wrong password, 108 account
 * already registered, 102 no valid e-mail code (none sent, used or expired), 103 wrong code.
 * A log-in answers with the user's object and a new token; the user's previous token ends, so a
 * log-in on another phone ends this one's. There is no mail here: an e-mail code is printed on
 * the server's output and kept in its outbox ({@link AppServer#lastMail}).
 */
final class LoginCalls {
    /** How long an e-mail code stays valid. */
    static final long CODE_MILLIS = 10 * 60 * 1000;

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginCalls() {
    }

    static void register(final AppServer server) {
        final Map<String, String> codes = new HashMap<>();
        final Map<String, Long> codeTimes = new HashMap<>();

        server.handle("appLogin.do", (request, token) -> {
            JsonObject user = byAccount(server, string(request, "account"));
            if (user == null) {
                return AppServer.fail("106", "not registered");
            }
            if (!user.get("password").getAsString().equals(string(request, "password"))) {
                return AppServer.fail("107", "wrong password");
            }
            return logIn(server, user);
        });

        server.handle("appThirdLogin.do", (request, token) -> {
            String thirdId = string(request, "thirdId");
            String thirdType = string(request, "thirdType");
            if (thirdId.isEmpty()) {
                return AppServer.fail("105", "no third-party id");
            }
            for (JsonObject user : server.getUsers().values()) {
                if (thirdId.equals(string(user, "thirdId")) && thirdType.equals(string(user, "thirdType"))) {
                    return logIn(server, user);
                }
            }
            // the first log-in of a third-party account registers it, without a profile yet
            JsonObject user = newUser(server, "", "");
            user.addProperty("thirdId", thirdId);
            user.addProperty("thirdType", Integer.parseInt(thirdType));
            user.addProperty("userType", 1);
            return logIn(server, user);
        });

        server.handle("appRegister.do", (request, token) -> {
            String account = string(request, "account");
            String password = string(request, "password");
            if (account.isEmpty() || password.isEmpty()) {
                return AppServer.fail("105", "account and password needed");
            }
            if (byAccount(server, account) != null) {
                return AppServer.fail("108", "already registered");
            }
            return logIn(server, newUser(server, account, password));
        });

        server.handle("sendEmailCode.do", (request, token) -> {
            String email = string(request, "email");
            if (byAccount(server, email) == null) {
                return AppServer.fail("106", "not registered");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(email, code);
            codeTimes.put(email, System.currentTimeMillis());
            server.mail(email, "Your verification code: " + code);
            return AppServer.ok(new JsonObject());
        });

        server.handle("verifyCode.do", (request, token) -> {
            String email = string(request, "email");
            String failure = checkCode(codes, codeTimes, email, string(request, "code"));
            return failure != null ? AppServer.fail(failure, "code") : AppServer.ok(new JsonObject());
        });

        server.handle("resetPassword.do", (request, token) -> {
            String email = string(request, "email");
            String password = string(request, "password");
            String failure = checkCode(codes, codeTimes, email, string(request, "code"));
            if (failure != null) {
                return AppServer.fail(failure, "code");
            }
            JsonObject user = byAccount(server, email);
            if (user == null) {
                return AppServer.fail("106", "not registered");
            }
            if (password.isEmpty()) {
                return AppServer.fail("105", "no password");
            }
            user.addProperty("password", password);
            codes.remove(email);
            codeTimes.remove(email);
            return AppServer.ok(new JsonObject());
        });
    }

    /** null when the code is the one sent to the e-mail and still valid, else the failure code. */
    private static String checkCode(Map<String, String> codes, Map<String, Long> codeTimes, String email, String code) {
        String sent = codes.get(email);
        if (sent == null || System.currentTimeMillis() - codeTimes.get(email) > CODE_MILLIS) {
            return "102";
        }
        return sent.equals(code) ? null : "103";
    }

    private static JsonObject newUser(AppServer server, String account, String password) {
        JsonObject user = server.getUser(server.addUser(account, password));
        user.addProperty("phone", account);
        user.addProperty("modifyFlag", 0);
        user.addProperty("registTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return user;
    }

    /** A new token for the user, ending its previous one; the answer is the user with it. */
    private static JsonObject logIn(AppServer server, JsonObject user) {
        String old = string(user, "token");
        if (!old.isEmpty()) {
            server.dropToken(old);
        }
        user.addProperty("token", server.newToken(user.get("userId").getAsString()));
        return AppServer.ok(user.deepCopy());
    }

    private static JsonObject byAccount(AppServer server, String account) {
        if (account.isEmpty()) {
            return null;
        }
        List<JsonObject> users = new ArrayList<>(server.getUsers().values());
        for (JsonObject user : users) {
            if (account.equalsIgnoreCase(string(user, "account"))) {
                return user;
            }
        }
        return null;
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
