// Stand-in for the app's own server: the record sync calls (day sports, mixed sports, GPS points), answered from AppServer's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads store each record under its key, stamped with the server's uploadTime, and answer
 * with the stored records (the app saves them back, which marks them uploaded). Downloads answer
 * the records after the given point, oldest first, at most "num" (365 days) of them, and the
 * point to ask from next.
 */
final class SyncCalls {

    private SyncCalls() {
    }

    static void register(final AppServer server) {
        server.handle("addDaySports.do", (request, token) -> {
            String userId = request.get("userId").getAsString();
            JsonArray stored = new JsonArray();
            for (JsonObject item : AppServer.items(request)) {
                item.addProperty("userId", userId);
                item.addProperty("uploadTime", System.currentTimeMillis());
                server.daySports(userId).put(item.get("sportDay").getAsString(), item);
                stored.add(item);
            }
            JsonObject result = new JsonObject();
            result.addProperty("data", stored.toString());
            return AppServer.ok(result);
        });

        server.handle("getDaySports.do", (request, token) -> {
            String userId = request.get("userId").getAsString();
            String lastDay = request.has("startDay") ? request.get("startDay").getAsString() : "";
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonObject> e : server.daySports(userId).tailMap(lastDay, false).entrySet()) {
                if (data.size() == 365) {
                    break;
                }
                data.add(e.getValue());
                lastDay = e.getKey();
            }
            JsonObject result = new JsonObject();
            result.addProperty("data", data.toString());
            result.addProperty("lastUpdateDay", lastDay);
            return AppServer.ok(result);
        });

        server.handle("addMixSport.do", (request, token) -> {
            String userId = request.get("userId").getAsString();
            JsonArray stored = new JsonArray();
            for (JsonObject item : AppServer.items(request)) {
                item.addProperty("userId", userId);
                item.addProperty("uploadTime", System.currentTimeMillis());
                server.mixSports(userId).put(mixKey(item), item);
                stored.add(item);
            }
            return answer(stored, null);
        });

        server.handle("getMixSports.do", (request, token) -> {
            String userId = request.get("userId").getAsString();
            long since = request.get("startTime").getAsLong();
            int num = request.get("num").getAsInt();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : server.mixSports(userId).values()) {
                if (item.get("startTime").getAsLong() > since && found.size() < num) {
                    found.add(item);
                }
            }
            JsonArray data = new JsonArray();
            for (JsonObject item : found) {
                data.add(item);
                since = item.get("startTime").getAsLong();
            }
            return answer(data, since);
        });

        server.handle("addGpsPoint.do", (request, token) -> {
            String userId = request.get("userId").getAsString();
            JsonArray stored = new JsonArray();
            for (JsonObject item : AppServer.items(request)) {
                item.addProperty("userId", userId);
                item.addProperty("uploadTime", System.currentTimeMillis());
                server.gpsPoints(userId).put(item.get("curTime").getAsLong(), item);
                stored.add(item);
            }
            return answer(stored, null);
        });

        server.handle("getGpsPoints.do", (request, token) -> {
            String userId = request.get("userId").getAsString();
            long since = request.get("startTime").getAsLong();
            int num = request.get("num").getAsInt();
            JsonArray data = new JsonArray();
            for (Map.Entry<Long, JsonObject> e : server.gpsPoints(userId).tailMap(since, false).entrySet()) {
                if (data.size() == num) {
                    break;
                }
                data.add(e.getValue());
                since = e.getKey();
            }
            return answer(data, since);
        });
    }

    private static String mixKey(JsonObject item) {
        return String.format("%020d:%d", item.get("startTime").getAsLong(), item.get("sportType").getAsInt());
    }

    private static JsonObject answer(JsonArray data, Long lastUpdateTime) {
        JsonObject result = new JsonObject();
        result.add("data", data);
        if (lastUpdateTime != null) {
            result.addProperty("lastUpdateTime", lastUpdateTime);
        }
        return AppServer.ok(result);
    }
}
