/*
 * Stand-in for the servers the app reaches, not any of them: the app's backend
 * (http://203.0.113.10:8092/tone/), the statistics server (http://203.0.113.126:8088/tone/ringAdd)
 * and the music platform (PLATFORM_URL). The JVM's http proxy points at this server, so it gets
 * their requests in proxy form and answers by path, from standin-data.json and its own state.
 * The platform and the billing stand-in (com.cmsc.cmmusic.common.StandInBilling) answer unpaid;
 * nothing here sets them paid: only the tests do, from their own code.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {
    public static final String PLATFORM_URL = "http://203.0.113.20:8090/platform/";

    private static final Gson gson = new Gson();
    private static HttpServer server;
    private static volatile boolean paid;
    private static final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
    private static final List<Map<String, String>> statistics = new CopyOnWriteArrayList<Map<String, String>>();
    private static JsonObject data;

    /** Starts the server on the proxy port of this JVM, unless it runs already. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            if (data == null) {
                reset();
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 16);
            server.createContext("/", new StandInServer());
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Back to the data file, unpaid, with no subscription and no statistics. */
    public static synchronized void reset() {
        InputStream in = StandInServer.class.getResourceAsStream("standin-data.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        paid = false;
        subscriptions.clear();
        statistics.clear();
    }

    /** The data the server answers from; a test may change it. */
    public static JsonObject data() {
        return data;
    }

    public static boolean isPaid() {
        return paid;
    }

    public static void subscribe(String serviceId) {
        subscriptions.add(serviceId);
    }

    public static List<Map<String, String>> statistics() {
        return statistics;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.indexOf('/', 1) + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if (!body.startsWith("<")) {
            parse(body, params);
        }
        String serviceId = find(body, "serviceId");
        String type = "application/json; charset=UTF-8";
        byte[] reply;
        if (name.equals("sortList")) {
            reply = json(page(data.getAsJsonArray("categories"), params));
        } else if (name.equals("ringList")) {
            JsonArray rings = data.getAsJsonObject("rings").getAsJsonArray(params.get("classId"));
            reply = json(page(rings == null ? new JsonArray() : rings, params));
        } else if (name.equals("login")) {
            JsonObject user = user(params.get("phone"));
            if (user != null && user.get("password").getAsString().equals(params.get("password"))) {
                user = user.deepCopy();
                user.remove("password");
            } else {
                user = null;
            }
            reply = json(user);
        } else if (name.equals("blackList") || name.equals("userStatus")) {
            JsonObject user = user(params.get("phone"));
            String flag = name.equals("blackList") ? "black" : "status";
            JsonObject obj = null;
            if (user != null) {
                obj = new JsonObject();
                obj.add(flag, user.get(flag));
            }
            reply = json(obj);
        } else if (name.equals("ringDownCount")) {
            int count = 0;
            for (Map<String, String> statistic : statistics) {
                if (String.valueOf(statistic.get("imei")).equals(params.get("imei"))) {
                    count++;
                }
            }
            reply = json(gson.toJsonTree(String.valueOf(count)));
        } else if (name.equals("updateVersion")) {
            reply = json(data.get("version"));
        } else if (name.equals("ringAdd")) {
            statistics.add(params);
            reply = json(gson.toJsonTree(String.valueOf(statistics.size())));
        } else if (name.equals("cp/query")) {
            reply = xml(subscriptions.contains(serviceId), "");
        } else if (name.equals("cp/cancel")) {
            reply = xml(subscriptions.remove(serviceId), "");
        } else if (name.equals("crbt/openCheck") || name.equals("crbt/queryMonth")) {
            reply = xml(paid, "");
        } else if (name.equals("user/query")) {
            reply = xml(true, "<userInfo><memLevel>" + (paid ? "1" : "0") + "</memLevel></userInfo>");
        } else if (name.endsWith(".png") || name.endsWith(".jpg")) {
            type = "image/png";
            reply = image(name);
        } else if (name.endsWith(".mp3")) {
            type = "audio/mpeg";
            reply = ring();
        } else {
            reply = null;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        if (reply != null) {
            out.write(reply);
        }
        out.close();
    }

    private static JsonObject user(String phone) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The items of the page asked for; an empty list when the page lies past the end. */
    private static JsonArray page(JsonArray all, Map<String, String> params) {
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int size = Integer.parseInt(params.getOrDefault("size", "20"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        return items;
    }

    /** The backend's reply: Success with the object, or no Success when there is none. */
    private static byte[] json(JsonElement obj) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", obj != null);
        reply.add("Obj", obj);
        reply.addProperty("Msg", obj != null ? "成功" : "没有数据");
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    /** The platform's reply: "000000" when true, else "301001". */
    private static byte[] xml(boolean ok, String extra) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><resCode>" + (ok ? "000000" : "301001")
                + "</resCode><resMsg>" + (ok ? "成功" : "未订购") + "</resMsg>" + extra + "</response>").getBytes(StandardCharsets.UTF_8);
    }

    /** A solid square placeholder icon, its colour taken from the file name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(name.hashCode() & 0x7f7f7f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A placeholder ring: a few silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz). */
    private static byte[] ring() {
        byte[] ring = new byte[417 * 8];
        for (int frame = 0; frame < ring.length; frame += 417) {
            ring[frame] = (byte) 0xFF;
            ring[frame + 1] = (byte) 0xFB;
            ring[frame + 2] = (byte) 0x90;
            ring[frame + 3] = (byte) 0x64;
        }
        return ring;
    }

    private static String find(String xml, String tag) {
        Matcher matcher = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
