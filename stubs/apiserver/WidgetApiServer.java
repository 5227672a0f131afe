// Stand-in for the program's API server (not in the repository): a small local HTTP server that
// answers the widget paths from the data it is given and keeps what the write calls change.
//
// Envelope: every reply is {"code": <int>, "msg": <text>, "data": <value>}; code 200 is success,
// 401 a missing or wrong token (also sent as HTTP 401), 404 an unknown path. The token travels in
// the request header "token". Requests are POSTs with a JSON body.
//
// Data file (JSON object): "token" is the one accepted token; "data" maps a path to the value
// answered as data. A key "path?name=value" answers when the request body's field name has that
// value (e.g. "user/get_today_whisper?type=1", "user/goal_list?type_id=2", "Countdownv2/getById?id=7").
//
// Start: java -cp <classes> apiserver.WidgetApiServer <data.json> [port]
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WidgetApiServer {
    private final String token;
    private final JSONObject data;
    private HttpServer server;

    public WidgetApiServer(JSONObject given) {
        this.token = given.optString("token", "");
        JSONObject paths = given.optJSONObject("data");
        this.data = paths != null ? paths : new JSONObject();
    }

    public static WidgetApiServer fromFile(String file) throws IOException, JSONException {
        return new WidgetApiServer(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
    }

    /** Starts on this machine's loopback address; port 0 picks a free port. Returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The value a read of path with this body answers now (after the writes so far). */
    public synchronized Object dataFor(String path, JSONObject body) {
        Iterator<String> keys = body.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            String keyed = path + "?" + name + "=" + body.opt(name);
            if (data.has(keyed)) {
                return data.opt(keyed);
            }
        }
        return data.opt(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        JSONObject body;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            body = new JSONObject();
        }
        String sent = exchange.getRequestHeaders().getFirst("token");
        JSONObject reply = new JSONObject();
        int httpStatus = 200;
        try {
            if (sent == null || sent.isEmpty() || !sent.equals(token)) {
                httpStatus = 401;
                reply.put("code", 401).put("msg", "token expired").put("data", JSONObject.NULL);
            } else {
                Object answer = answer(path, body);
                if (answer == null) {
                    reply.put("code", 404).put("msg", "unknown path " + path).put("data", JSONObject.NULL);
                } else {
                    reply.put("code", 200).put("msg", "ok").put("data", answer);
                }
            }
        } catch (JSONException e) {
            httpStatus = 500;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data of a reply, JSONObject.NULL for a write, or null for an unknown path. */
    private synchronized Object answer(String path, JSONObject body) throws JSONException {
        int id = body.optInt("id", 0);
        switch (path) {
            case "Plan/checkDailyPlanDetailsNew":
                // habit check-in: one more finished, and checked
                updateRows("Plan/listDailyPlanDetails", id, 1, true);
                return JSONObject.NULL;
            case "Plan/finishPlanDetailNew":
                updateRows("Plan/getDetails", id, 1, true);
                updateRows("Plan/listDailyPlanDetails", id, 1, true);
                return JSONObject.NULL;
            case "Plan/cancelPlanDetail":
                updateRows("Plan/getDetails", id, 0, false);
                return JSONObject.NULL;
            case "user/save_goal_new":
                saveGoal(body);
                return JSONObject.NULL;
            case "user/point":
                return JSONObject.NULL;
            default:
                if (!data.has(path) && !hasKeyed(path)) {
                    return null;
                }
                Object value = dataFor(path, body);
                return value == null ? JSONObject.NULL : value;
        }
    }

    private boolean hasKeyed(String path) {
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            if (keys.next().startsWith(path + "?")) {
                return true;
            }
        }
        return false;
    }

    /** finished: 1 adds one to the count, 0 clears it. Rows are matched by id in every stored list of the path. */
    private void updateRows(String path, int id, int finished, boolean checked) throws JSONException {
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!key.equals(path) && !key.startsWith(path + "?")) {
                continue;
            }
            JSONArray rows = data.optJSONArray(key);
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row != null && row.optInt("id", 0) == id) {
                    int count = finished == 0 ? 0 : row.optInt("finished", 0) + 1;
                    row.put("finished", count).put("checked", checked);
                }
            }
        }
    }

    /** Replaces the goal with the body's id in the list of its type_id, or adds it. */
    private void saveGoal(JSONObject body) throws JSONException {
        String key = "user/goal_list?type_id=" + body.optInt("type_id", 0);
        JSONArray goals = data.optJSONArray(key);
        if (goals == null) {
            goals = new JSONArray();
            data.put(key, goals);
        }
        JSONObject goal = new JSONObject(body.toString());
        for (int i = 0; i < goals.length(); i++) {
            JSONObject old = goals.optJSONObject(i);
            if (old != null && old.optInt("id", 0) == body.optInt("id", -1)) {
                goals.put(i, goal);
                return;
            }
        }
        goals.put(goal);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: WidgetApiServer <data.json> [port]");
            System.exit(2);
        }
        WidgetApiServer server = fromFile(args[0]);
        String base = server.start(args.length > 1 ? Integer.parseInt(args[1]) : 18089);
        System.out.println("API stand-in listening at " + base);
    }
}
