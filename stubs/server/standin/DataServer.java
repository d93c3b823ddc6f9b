/*
 * Stand-in for the four remote servers the app reads, which can't be had here: the data base's REST
 * read, USGS's event query, Sparrow's incidents API, and plain files (the forecast, pictures). A JDK
 * HttpServer on a loopback port answers them from the data files in stubs/data, doing the work that
 * each request's parameters ask for. The app's http addresses reach it as the JVM's proxy
 * (http.proxyHost, http.proxyPort); the data base through the "ne.database" setting.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataServer {

    private static final File DATA = new File("stubs/data");
    private static HttpServer server;
    private static int port;

    /**
     * Starts the server, on the same port as before after a stop, and points the app at it.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", DataServer::handle);
        server.start();
        port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("ne.database", "http://127.0.0.1:" + port + "/");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.equals("/fdsnws/event/1/query")) {
                body = usgs(query(uri)).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/api")) {
                body = sparrow(query(uri)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/v2/") && path.endsWith(".json")) {
                body = database(path.substring(1, path.length() - ".json".length())).getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(new File(DATA, "files"), path);
                if (file.isFile()) {
                    type = path.endsWith(".png") ? "image/png" : type;
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                    body = "Not found".getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 400;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The data base's REST read: the JSON value at the path of the tree, null where there is none.
     */
    private static String database(String path) throws Exception {
        Object node = new JSONObject(read("database.json"));
        for (String key : path.split("/")) {
            if (node instanceof JSONObject) {
                node = ((JSONObject) node).opt(key);
            } else if (node instanceof JSONArray && key.matches("\\d+")) {
                node = ((JSONArray) node).opt(Integer.parseInt(key));
            } else {
                node = null;
            }
        }
        return node == null ? "null" : node.toString();
    }

    /**
     * The event query: the catalogue's events at or after starttime, at or above minmagnitude and
     * within maxradiuskm of latitude, longitude; newest first.
     */
    private static String usgs(Map<String, String> query) throws Exception {
        // A missing starttime lets every event in the file through, whereas the USGS event service
        // defaults it to thirty days before now. Only a bare date or an ISO local date-time is
        // parsed, and the result is treated as UTC.
        String start = query.get("starttime");
        long startTime = start == null ? Long.MIN_VALUE : LocalDateTime.parse(start.length() == 10 ? start + "T00:00:00" : start)
                .toInstant(ZoneOffset.UTC).toEpochMilli();
        double minMagnitude = Double.parseDouble(query.getOrDefault("minmagnitude", "-10"));
        double latitude = Double.parseDouble(query.getOrDefault("latitude", "0"));
        double longitude = Double.parseDouble(query.getOrDefault("longitude", "0"));
        JSONArray features = new JSONObject(read("usgs.json")).getJSONArray("features");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.getJSONObject(i);
            JSONObject properties = feature.getJSONObject("properties");
            JSONArray coordinates = feature.getJSONObject("geometry").getJSONArray("coordinates");
            // Only starttime, minmagnitude and the kilometre radius around latitude and longitude
            // filter here. Other parameters the USGS service accepts, such as endtime,
            // maxmagnitude, maxradius in degrees, limit, orderby and format, are ignored. Results
            // therefore always come newest first as GeoJSON.
            if (properties.getLong("time") >= startTime && properties.getDouble("mag") >= minMagnitude
                    && (!query.containsKey("maxradiuskm") || distanceKm(latitude, longitude, coordinates.getDouble(1),
                    coordinates.getDouble(0)) <= Double.parseDouble(query.get("maxradiuskm")))) {
                found.add(feature);
            }
        }
        found.sort((a, b) -> Long.compare(b.optJSONObject("properties").optLong("time"),
                a.optJSONObject("properties").optLong("time")));
        return new JSONObject().put("type", "FeatureCollection").put("features", new JSONArray(found)).toString();
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    /**
     * The incidents task: by sinceid those with incidentid above id, ordered by orderfield (sort 0
     * ascending, 1 descending), at most limit.
     */
    private static String sparrow(Map<String, String> query) throws Exception {
        JSONArray incidents = new JSONArray(read("sparrow.json"));
        long sinceId = Long.parseLong(query.getOrDefault("id", "0"));
        String orderField = query.getOrDefault("orderfield", "incidentid");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < incidents.length(); i++) {
            JSONObject incident = incidents.getJSONObject(i);
            if (!"sinceid".equals(query.get("by")) || incident.getJSONObject("incident").getLong("incidentid") > sinceId) {
                found.add(incident);
            }
        }
        found.sort((a, b) -> compare(a.optJSONObject("incident").optString(orderField),
                b.optJSONObject("incident").optString(orderField)) * ("1".equals(query.get("sort")) ? -1 : 1));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(found.size())));
        List<JSONObject> page = found.subList(0, Math.min(limit, found.size()));
        return new JSONObject().put("payload", new JSONObject().put("incidents", new JSONArray(page))).toString();
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }
}
