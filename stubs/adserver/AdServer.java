/*
 * Stand-in for the outside ad server the app talks to, for local runs and tests (not the real server).
 * It listens on 127.0.0.1 only, answers from the inventory file beside it (inventory.json), serves
 * plain solid-colour PNGs for the ads and icons, and keeps every exchange it had, in order.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdServer {

    /** Default inventory, relative to the project root (where Maven runs). */
    public static final String INVENTORY = "stubs/adserver/inventory.json";

    private static final List<String> ICON_KEYS =
            Arrays.asList("normal", "close", "bg", "left_hide", "right_hide");
    private static final List<String> STATUS_PATHS = Arrays.asList(
            "/aclogin", "/adviewok", "/adviewok_fl", "/inven_act", "/floating_ad_received", "/dedatain");
    private static final int IMAGE_SIZE = 64;

    /** One request and the answer it got. */
    public static final class Exchange {
        public final String path;
        public final JSONObject request;
        public final String answer;
        private final String method;

        Exchange(String method, String path, JSONObject request, String answer) {
            this.method = method;
            this.path = path;
            this.request = request;
            this.answer = answer;
        }

        /** The answer parsed as JSON (image answers are recorded as a small JSON description). */
        public JSONObject answerJson() {
            try {
                return new JSONObject(answer);
            } catch (JSONException e) {
                throw new IllegalStateException("answer is not JSON: " + answer, e);
            }
        }

        @Override
        public String toString() {
            return method + " " + path + " " + request + " -> " + answer;
        }
    }

    /** Ad type -> its ads (each {adcode, adname_kr, color}), in inventory order. */
    private final Map<String, List<JSONObject>> adsByType = new LinkedHashMap<>();
    /** Image name (adcode or icon_<key>) -> colour "#RRGGBB". */
    private final Map<String, String> colours = new HashMap<>();
    private final Map<String, Integer> nextIndex = new HashMap<>();
    private final AtomicInteger syncCounter = new AtomicInteger();
    private final List<Exchange> exchanges = new ArrayList<>();
    private volatile boolean echo;
    private HttpServer server;
    private ExecutorService executor;

    public AdServer(String inventoryPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(inventoryPath)), StandardCharsets.UTF_8);
        try {
            JSONObject inventory = new JSONObject(text);
            JSONObject icon = inventory.optJSONObject("icon");
            if (icon != null) {
                for (String key : ICON_KEYS) {
                    if (icon.has(key)) colours.put("icon_" + key, icon.getString(key));
                }
            }
            Iterator<String> keys = inventory.keys();
            while (keys.hasNext()) {
                String type = keys.next();
                JSONArray list = inventory.optJSONArray(type);
                if (list == null) continue;
                List<JSONObject> ads = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject ad = list.getJSONObject(i);
                    ads.add(ad);
                    colours.put(ad.getString("adcode"), ad.getString("color"));
                }
                adsByType.put(type, ads);
            }
        } catch (JSONException e) {
            throw new IOException("bad inventory " + inventoryPath + ": " + e.getMessage(), e);
        }
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and starts answering. */
    public AdServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public List<Exchange> received() {
        synchronized (exchanges) {
            return new ArrayList<>(exchanges);
        }
    }

    public List<Exchange> received(String path) {
        List<Exchange> out = new ArrayList<>();
        for (Exchange e : received()) {
            if (e.path.equals(path)) out.add(e);
        }
        return out;
    }

    // ---- handling ----

    private void handle(HttpExchange http) throws IOException {
        try {
            String method = http.getRequestMethod();
            String path = http.getRequestURI().getPath();
            String bodyText = readAll(http.getRequestBody());
            JSONObject request = parseRequest(bodyText);

            int status = 200;
            String contentType = "application/json; charset=utf-8";
            byte[] body;
            String answer;
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                String name = path.substring("/img/".length(), path.length() - ".png".length());
                String colour = colours.get(name);
                if (colour != null) {
                    body = png(colour);
                    contentType = "image/png";
                    answer = new JSONObject().put("png", name).put("color", colour)
                            .put("size", IMAGE_SIZE).toString();
                } else {
                    status = 404;
                    answer = notFound(path);
                    body = answer.getBytes(StandardCharsets.UTF_8);
                }
            } else {
                JSONObject json = answerFor(path, request);
                if (json == null) {
                    status = 404;
                    answer = notFound(path);
                } else {
                    answer = asciiJson(json);
                }
                body = answer.getBytes(StandardCharsets.UTF_8);
            }
            record(new Exchange(method, path, request, answer));

            http.getResponseHeaders().set("Content-Type", contentType);
            http.sendResponseHeaders(status, body.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            http.close();
        }
    }

    /** The JSON answer for an API path, or null when the path is unknown. */
    private JSONObject answerFor(String path, JSONObject request) throws JSONException {
        String appcode = request.optString("appcode", "");
        if (path.equals("/faillog")) return result(0);
        if (STATUS_PATHS.contains(path)) return result(appcode.isEmpty() ? 1 : 0);

        boolean single = path.equals("/adseh");
        boolean list = path.equals("/adseh_fl") || path.equals("/adseh_floatingad_sb");
        if (!single && !list) return null;

        List<JSONObject> ads = adsByType.get(request.optString("adtype", ""));
        if (appcode.isEmpty() || ads == null) return result(1);

        if (single) {
            if (ads.isEmpty()) return result(1);
            JSONObject ad = nextAd(request.getString("adtype"), ads);
            String code = ad.getString("adcode");
            JSONObject data = new JSONObject()
                    .put("surl", imageUrl(code))
                    .put("synckey", newSyncKey())
                    .put("adcode", code)
                    .put("turl", base() + "/landing/" + code);
            return result(0).put("data", data);
        }

        JSONObject answer = result(0).put("synckey", newSyncKey());
        if (path.equals("/adseh_fl")) {
            JSONObject icon = new JSONObject();
            for (String key : ICON_KEYS) icon.put(key, imageUrl("icon_" + key));
            answer.put("icon", icon);
        }
        JSONArray data = new JSONArray();
        for (JSONObject ad : ads) {
            String code = ad.getString("adcode");
            data.put(new JSONObject()
                    .put("surl", imageUrl(code))
                    .put("adcode", code)
                    .put("turl", base() + "/landing/" + code)
                    .put("adname_kr", ad.optString("adname_kr", code)));
        }
        return answer.put("data", data);
    }

    private JSONObject nextAd(String type, List<JSONObject> ads) {
        synchronized (nextIndex) {
            int i = nextIndex.getOrDefault(type, 0);
            nextIndex.put(type, i + 1);
            return ads.get(i % ads.size());
        }
    }

    private String newSyncKey() {
        return "SK" + syncCounter.incrementAndGet();
    }

    private String imageUrl(String name) {
        return base() + "/img/" + name + ".png";
    }

    private static JSONObject result(int res) throws JSONException {
        return new JSONObject().put("res", res);
    }

    private static String notFound(String path) throws JSONException {
        return new JSONObject().put("error", "not found").put("path", path).toString();
    }

    private void record(Exchange exchange) {
        synchronized (exchanges) {
            exchanges.add(exchange);
        }
        if (echo) System.out.println(exchange);
    }

    private static JSONObject parseRequest(String body) throws JSONException {
        if (body.trim().isEmpty()) return new JSONObject();
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject().put("raw", body); // not JSON: kept as text
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * JSON text with non-ASCII characters written as \\uXXXX escapes, so the answer reads the same
     * whatever charset the client decodes it with. (Outside strings, JSON text is ASCII anyway.)
     */
    private static String asciiJson(JSONObject json) {
        String text = json.toString();
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) out.append(c);
            else out.append(String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    private static byte[] png(String colour) throws IOException {
        int rgb = Integer.parseInt(colour.replace("#", ""), 16);
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < IMAGE_SIZE; y++) {
            for (int x = 0; x < IMAGE_SIZE; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Runs on its own: args [port (default 2091)] [inventory (default INVENTORY)]; stop it with Ctrl-C. */
    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2091;
        String inventory = args.length > 1 ? args[1] : INVENTORY;
        AdServer server = new AdServer(inventory);
        server.echo = true;
        server.start(port);
        System.out.println("ad server stand-in at " + server.base() + " (inventory " + inventory + ")");
    }
}
