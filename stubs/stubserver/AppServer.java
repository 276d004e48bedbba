// Stand-in for the app's own server (account, sync and update service): a small working HTTP server on 127.0.0.1 that keeps its state in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each call is answered by one {@link Call} registered under the last part of its path
 * ("addMixSport.do"); each further call is one more {@link #handle}. The request's JSON
 * body and its query parameters arrive merged into one object; the answer is the JSON the app
 * parses ({"code":"0","result":{...}}).
 * Start it from a run or test with {@link #getInstance()} (a free port) and point the app's
 * settings (url 127.0.0.1, port {@link #getPort()}) at it, or run {@link #main} with a port.
 */
public class AppServer {

    /** One call of the server. */
    public interface Call {
        JsonObject answer(JsonObject request, String token) throws Exception;
    }

    private static AppServer instance;

    private final HttpServer httpServer;
    private final Map<String, Call> calls = new HashMap<>();

    // ---- state ----
    /** token -> userId */
    private final Map<String, String> tokens = new HashMap<>();
    /** userId -> user (account, password, profile) */
    private final Map<String, JsonObject> users = new HashMap<>();
    /** userId -> sportDay -> day record */
    private final Map<String, TreeMap<String, JsonObject>> daySports = new HashMap<>();
    /** userId -> "startTime:sportType" (startTime zero-padded) -> mixed-sport record */
    private final Map<String, TreeMap<String, JsonObject>> mixSports = new HashMap<>();
    /** userId -> curTime -> GPS point */
    private final Map<String, TreeMap<Long, JsonObject>> gpsPoints = new HashMap<>();
    /** address -> the last mail sent to it */
    private final Map<String, String> mails = new HashMap<>();
    /** name -> bytes of the files it offers (firmware, app, avatars), under /files/name */
    private final Map<String, byte[]> files = new HashMap<>();
    /** call name -> name of the file it answers with (the app package) */
    private final Map<String, String> fileCalls = new HashMap<>();
    /** the firmware getAppInfo.do offers, or null */
    private Firmware firmware;

    /** A firmware file on offer. */
    public static class Firmware {
        public final String version;
        public final String desc;
        public final String fileName;
        public final byte[] bytes;

        Firmware(String version, String desc, String fileName, byte[] bytes) {
            this.version = version;
            this.desc = desc;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public AppServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", this::serve);
        httpServer.createContext("/files/", this::serveFile);
        SyncCalls.register(this);
        AccountCalls.register(this);
        LoginCalls.register(this);
        httpServer.start();
    }

    /** The server of this process, started on a free port at first use. */
    public static synchronized AppServer getInstance() {
        if (instance == null) {
            try {
                instance = new AppServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        AppServer server = new AppServer(port);
        System.out.println("App server on http://127.0.0.1:" + server.getPort() + "/");
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
    }

    public void handle(String name, Call call) {
        calls.put(name, call);
    }

    // ---- users and tokens ----

    /** Adds a user and returns its id. */
    public synchronized String addUser(String account, String password) {
        String userId = String.valueOf(users.size() + 1);
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("account", account);
        user.addProperty("password", password);
        users.put(userId, user);
        return userId;
    }

    public synchronized JsonObject getUser(String userId) {
        return users.get(userId);
    }

    public synchronized Map<String, JsonObject> getUsers() {
        return users;
    }

    /** Gives the user a new token (a log-in). */
    public synchronized String newToken(String userId) {
        String token = Long.toHexString(System.nanoTime()) + userId;
        tokens.put(token, userId);
        return token;
    }

    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    public synchronized String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    // ---- mail (there is none here: printed and kept) ----

    /** "Sends" a mail: prints it where a run can read it and keeps it as the last one to that address. */
    public synchronized void mail(String to, String text) {
        System.out.println("[AppServer] mail to " + to + ": " + text);
        mails.put(to.toLowerCase(), text);
    }

    /** The last mail sent to the address, or null. */
    public synchronized String lastMail(String to) {
        return mails.get(to.toLowerCase());
    }

    // ---- files ----

    /** Offers a file for download and returns its address. */
    public synchronized String putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return fileUrl(name);
    }

    public synchronized byte[] getFile(String name) {
        return files.get(name);
    }

    public String fileUrl(String name) {
        return "http://127.0.0.1:" + getPort() + "/files/" + name;
    }

    /** Offers this firmware to watches of another version. */
    public synchronized void offerFirmware(String version, String desc, byte[] bytes) {
        String fileName = "firmware_" + version + ".bin";
        putFile(fileName, bytes);
        firmware = new Firmware(version, desc, fileName, bytes);
    }

    public synchronized Firmware getFirmware() {
        return firmware;
    }

    /** Offers this app package: downloadApk.do answers with it. */
    public synchronized void offerApp(byte[] apk) {
        putFile("app.apk", apk);
        fileCalls.put("downloadApk.do", "app.apk");
    }

    private synchronized String fileOfCall(String name) {
        return fileCalls.get(name);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        serveBytes(exchange, getFile(path.substring(path.lastIndexOf('/') + 1)));
    }

    private static void serveBytes(HttpExchange exchange, byte[] bytes) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- records ----

    public synchronized TreeMap<String, JsonObject> daySports(String userId) {
        return daySports.computeIfAbsent(userId, k -> new TreeMap<>());
    }

    public synchronized TreeMap<String, JsonObject> mixSports(String userId) {
        return mixSports.computeIfAbsent(userId, k -> new TreeMap<>());
    }

    public synchronized TreeMap<Long, JsonObject> gpsPoints(String userId) {
        return gpsPoints.computeIfAbsent(userId, k -> new TreeMap<>());
    }

    // ---- answers ----

    public static JsonObject ok(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.add("result", result);
        return answer;
    }

    public static JsonObject fail(String code, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("error", error);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (fileOfCall(name) != null) {
            serveBytes(exchange, getFile(fileOfCall(name)));
            return;
        }
        JsonObject answer;
        int status = 200;
        try {
            JsonObject request = readRequest(exchange, this);
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token == null && request.has("token") && !request.get("token").getAsString().isEmpty()) {
                // some calls send it as a parameter instead of the header
                token = request.get("token").getAsString();
            }
            Call call = calls.get(name);
            if (call == null) {
                status = 404;
                answer = fail("404", "no call " + name);
            } else {
                synchronized (this) {
                    if (token != null && !tokens.containsKey(token)) {
                        // the log-in has ended: the app logs the user out on code 400
                        answer = fail("400", "token expired");
                    } else {
                        answer = call.answer(request, token);
                    }
                }
            }
        } catch (Exception e) {
            answer = fail("500", String.valueOf(e));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readRequest(HttpExchange exchange, AppServer server) throws IOException {
        JsonObject request = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            addParams(request, query);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            addParts(request, buffer.toByteArray(), contentType.substring(contentType.indexOf("boundary=") + 9), server);
            return request;
        }
        String body = buffer.toString(StandardCharsets.UTF_8.name()).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                request.add(e.getKey(), e.getValue());
            }
        } else if (body.contains("=")) {
            addParams(request, body);
        }
        return request;
    }

    private static void addParams(JsonObject request, String params) {
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * The parts of a multipart body: text parts become parameters, a file part is kept with
     * {@link #putFile} and its parameter holds the stored file's name.
     */
    private static void addParts(JsonObject request, byte[] body, String boundary, AppServer server) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headerStart = start + delimiter.length() + 2;
            int next = text.indexOf(delimiter, headerStart);
            if (next < 0 || headerStart >= text.length()) {
                break;
            }
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            String headers = text.substring(headerStart, headerEnd);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    String stored = System.nanoTime() + "_" + fileName;
                    server.putFile(stored, content);
                    request.addProperty(name, stored);
                } else {
                    request.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = key + "=\"";
        int i = headers.indexOf("; " + marker);
        if (i < 0) {
            i = headers.indexOf(";" + marker);
            if (i < 0) {
                return null;
            }
            i -= 1;
        }
        i += 2 + marker.length();
        return headers.substring(i, headers.indexOf('"', i));
    }

    /** The items of a request's "data", given as an array or as a string holding one. */
    public static List<JsonObject> items(JsonObject request) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement data = request.get("data");
        if (data == null || data.isJsonNull()) {
            return list;
        }
        JsonArray array = data.isJsonArray() ? data.getAsJsonArray()
                : new JsonParser().parse(data.getAsString()).getAsJsonArray();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }
}
