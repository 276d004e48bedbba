// Stand-in for the weather service that HeWeatherPresenter calls (s6/weather/now): a small HTTP server on 127.0.0.1 answering from heweather.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each place of the data file has a name, lon, lat, cond_code and tmp. "lon,lat" is answered with
 * the nearest place, "auto_ip" with the first one (this machine's own place), a city name with the
 * place of that name.
 */
public class HeWeatherServer {
    public static final File DEFAULT_DATA = new File("stubs/stubserver/heweather.json");

    public static class Place {
        public String name;
        public double lon;
        public double lat;
        public int cond_code;
        public int tmp;
    }

    private static class Data {
        List<Place> places;
    }

    private final List<Place> places;
    private HttpServer server;
    /** The locations asked for, in order. */
    public final List<String> queries = new java.util.concurrent.CopyOnWriteArrayList<>();

    public HeWeatherServer(File dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            places = new Gson().fromJson(r, Data.class).places;
        }
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL to put in the weather setting. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/s6/weather/now", this::now);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /**
     * The real weather service also requires a key parameter and answers a missing or invalid one
     * with an error status, while this stub reads only location and ignores key and every other
     * parameter.
     */
    private void now(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String location = q.get("location");
        queries.add(String.valueOf(location));
        JsonObject item = new JsonObject();
        Place p = find(location);
        if (p == null) {
            item.addProperty("status", "unknown location");
        } else {
            JsonObject basic = new JsonObject();
            basic.addProperty("location", p.name);
            basic.addProperty("lon", String.valueOf(p.lon));
            basic.addProperty("lat", String.valueOf(p.lat));
            JsonObject now = new JsonObject();
            now.addProperty("cond_code", String.valueOf(p.cond_code));
            now.addProperty("tmp", String.valueOf(p.tmp));
            item.add("basic", basic);
            item.add("now", now);
            item.addProperty("status", "ok");
        }
        JsonArray arr = new JsonArray();
        arr.add(item);
        JsonObject body = new JsonObject();
        body.add("HeWeather6", arr);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    Place find(String location) {
        if (location == null || location.isEmpty() || places.isEmpty()) return null;
        // Here auto_ip always gives the first place of the data file, whatever the caller's
        // address, whereas the real service locates the caller from its IP address.
        if ("auto_ip".equals(location)) return places.get(0);
        String[] parts = location.split(",");
        if (parts.length == 2) {
            try {
                double lon = Double.parseDouble(parts[0].trim());
                double lat = Double.parseDouble(parts[1].trim());
                Place best = null;
                double bestD = Double.MAX_VALUE;
                for (Place p : places) {
                    double d = (p.lon - lon) * (p.lon - lon) + (p.lat - lat) * (p.lat - lat);
                    if (d < bestD) {
                        bestD = d;
                        best = p;
                    }
                }
                return best;
            } catch (NumberFormatException ignored) {
                // not coordinates: a city name
            }
        }
        for (Place p : places) {
            if (p.name.equalsIgnoreCase(location)) return p;
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
