package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's JSON-over-HTTP API server, which can't be had here. It listens on a free
 * loopback port, points the app's "yucaiyuan.api" setting at itself, and computes every answer
 * from the request and the records in data.json beside it. A top-level "error" text in the data
 * makes every JSON endpoint answer that failure.
 */
public class ApiServer {

    private static final File DIR = new File("stubs/host/server");
    /** The records the answers are computed from; reset() reloads them from data.json. */
    public static JsonObject data;
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static String baseUrl;

    public static synchronized String start() throws IOException {
        if (baseUrl == null) {
            reset();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    inFlight.incrementAndGet();
                    try {
                        answer(exchange);
                    } finally {
                        inFlight.decrementAndGet();
                    }
                }
            });
            server.start();
            baseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
            System.setProperty("yucaiyuan.api", baseUrl);
        }
        return baseUrl;
    }

    public static void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** True while a request is being answered. */
    public static boolean busy() {
        return inFlight.get() > 0;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("img/")) {
            send(exchange, "image/png", Files.readAllBytes(new File(DIR, path).toPath()));
            return;
        }
        JsonObject request = exchange.getRequestMethod().equals("POST")
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        JsonObject body = new JsonObject();
        switch (path) {
            case "banner/list":
                JsonArray banners = filter(filter(data.getAsJsonArray("banners"), request, "status", "status"), request, "platform", "platform");
                for (JsonElement banner : banners) {
                    JsonObject page = banner.getAsJsonObject();
                    page.addProperty("pic_url", baseUrl + page.get("pic_url").getAsString());
                }
                body.add("bannerList", banners);
                break;
            case "announcement/list":
                body.add("announcementEoList", filter(data.getAsJsonArray("notices"), request, "announcementType", "announcementType"));
                break;
            case "project/list":
                body.add("projects", pageOf(data.getAsJsonArray("projects"), request));
                break;
            case "project/marked":
                // One ordering of every project (novice, activity, preferred, sold out), paged, then
                // split into its blocks.
                JsonArray blocks = new JsonArray();
                String[] names = {"noviceMark", "activityMark", "routineMark", "completeMark"};
                for (int block = 0; block < 4; block++) {
                    body.add(names[block], new JsonArray());
                    for (JsonElement project : data.getAsJsonArray("projects")) {
                        if (blockOf(project.getAsJsonObject()) == block) {
                            blocks.add(project);
                        }
                    }
                }
                for (JsonElement project : pageOf(blocks, request).getAsJsonArray("data")) {
                    body.getAsJsonArray(names[blockOf(project.getAsJsonObject())]).add(project);
                }
                break;
            case "user/info":
                body.add("userInfo", data.get("user"));
                break;
            case "user/bank":
                body.add("bankCardEOs", data.get("bankCards"));
                break;
            case "invest/records":
                body.add("page", pageOf(data.getAsJsonArray("investRecords"), request));
                break;
            case "coupon/packets":
                body.add("projects", pageOf(filter(data.getAsJsonArray("envelopes"), request, "packetsUserId", "userId"), request));
                break;
            case "coupon/rates":
                body.add("projects", pageOf(filter(data.getAsJsonArray("tickets"), request, "rateUserId", "userId"), request));
                break;
            default:
                send(exchange, "text/html; charset=UTF-8", ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
        }
        JsonObject status = new JsonObject();
        boolean failing = data.has("error");
        status.addProperty("code", failing ? "99" : "00");
        status.addProperty("message", failing ? data.get("error").getAsString() : "成功");
        body.addProperty("success", !failing);
        body.add("responseStatus", status);
        send(exchange, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The items whose field equals the request's value for key; all of them when it has none. */
    private static JsonArray filter(JsonArray items, JsonObject request, String key, String field) {
        JsonArray matching = new JsonArray();
        for (JsonElement item : items) {
            if (!request.has(key) || request.get(key).getAsString().equals(item.getAsJsonObject().get(field).getAsString())) {
                matching.add(item.deepCopy());
            }
        }
        return matching;
    }

    /** {"data": the items from the request's start, at most its limit of them}. */
    private static JsonObject pageOf(JsonArray items, JsonObject request) {
        int start = request.has("start") ? request.get("start").getAsInt() : 0;
        int limit = request.has("limit") ? request.get("limit").getAsInt() : items.size();
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(items.size(), start + limit); i++) {
            page.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", page);
        return result;
    }

    /** 0 novice, 1 activity, 2 preferred while open (order status 5); 3 once sold out. */
    private static int blockOf(JsonObject project) {
        return project.get("orderStatus").getAsInt() != 5 ? 3 : 3 - project.get("subjectType").getAsInt();
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
