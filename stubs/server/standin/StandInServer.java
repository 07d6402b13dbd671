// Stand-in for the app's backend: HTTP API (every path the app posts to), object storage under /oss/, the web
// pages the app opens, generated pictures and videos under /static/, and the chat/call WebSocket on port + 1.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

    /** One API path: the signed-in caller (null on open paths when none) and the request's parameters. */
    private interface Api {
        JsonElement call(Store.User me, Map<String, String> p);
    }

    private final String host;
    private final int port;
    private Store store;
    private HttpServer http;
    private SocketRelay socket;
    private final Map<String, Api> open = new HashMap<>();
    private final Map<String, Api> signed = new HashMap<>();

    public StandInServer(String host, int port) {
        this.host = host;
        this.port = port;
        open.put("api/User.Account/getphonecode", (me, p) -> {
            String code = store.sendCode(p.get("phone"));
            System.out.println("[SMS] to " + p.get("phone") + ": your code is " + code);
            return new JsonObject();
        });
        open.put("api/User.Account/loginByPhone", (me, p) -> store.loginByPhone(p.get("phone"), p.get("code")));
        open.put("api/User.Account/loginByThird", (me, p) -> store.loginByThird(p.get("type"), p.get("openid")));
        open.put("api/User.Info/getConfig", (me, p) -> store.config(me));
        signed.put("api/User.Account/logout", (me, p) -> {
            store.logout(p.get("user_token"));
            return new JsonObject();
        });
        signed.put("api/User.Info/getInfo", (me, p) -> store.info(me, p.get("to_uid")));
        signed.put("api/User.Info/update", (me, p) -> store.update(me, p));
        signed.put("api/User.Info/recommendList", (me, p) -> store.recommend(me));
        signed.put("api/User.Info/search", (me, p) -> store.search(me, p));
        signed.put("api/User.Attention/add", (me, p) -> {
            store.follow(me, p.get("to_uid"), true);
            return new JsonObject();
        });
        signed.put("api/User.Attention/del", (me, p) -> {
            store.follow(me, p.get("to_uid"), false);
            return new JsonObject();
        });
        signed.put("api/User.Attention/lists", (me, p) -> store.followList(me, p));
        signed.put("api/Third.Moments/listMoments", (me, p) -> store.moments(me, p));
        signed.put("api/Third.Moments/love", (me, p) -> store.love(me, p.get("moments_id"), true));
        signed.put("api/Third.Moments/cancellove", (me, p) -> store.love(me, p.get("moments_id"), false));
        signed.put("api/Third.Moments/addComment", (me, p) -> store.comment(me, p.get("moments_id"), p.get("content")));
        signed.put("api/Third.Moments/addMoments", (me, p) -> store.addMoment(me, p.get("content"), p.get("imgs")));
        signed.put("api/Third.Moments/getAvatars", (me, p) -> store.avatars(p));
        signed.put("api/Third.Sketch/life", (me, p) -> store.feed("life", p));
        signed.put("api/Third.Sketch/joke", (me, p) -> store.feed("joke", p));
        signed.put("api/Third.Sketch/Image", (me, p) -> store.feed("photos", p));
        signed.put("api/Home.Novice/getGuidance", (me, p) -> store.guidance(me, p.getOrDefault("type", "0")));
        signed.put("api/Home.Novice/setGuidance", (me, p) -> {
            store.setGuidance(me, p.getOrDefault("type", "0"));
            return store.guidance(me, p.getOrDefault("type", "0"));
        });
        signed.put("api/System.Msg/msg_count", (me, p) -> store.msgCount(me));
        signed.put("api/System.Msg/talk_list", (me, p) -> store.talkList(me));
        signed.put("api/System.Msg/chat_list", (me, p) -> store.chatList(me, p.get("to_uid")));
        signed.put("api/System.Msg/system_list", (me, p) -> store.systemList(me));
        signed.put("api/Home.banner/lists", (me, p) -> store.feed("banners", p));
        signed.put("api/Home.Citywide/userLists", (me, p) -> store.citywide(me, "1", p));
        signed.put("api/Home.Citywide/lists", (me, p) -> store.citywide(me, "2", p));
        signed.put("api/Home.Citywide/checkVip", (me, p) -> {
            store.checkVip(me);
            return new JsonObject();
        });
        signed.put("api/Home.Video/lists", (me, p) -> store.feed("videos", p));
    }

    public void start() {
        try {
            store = new Store("http://" + host + ":" + port);
            http = HttpServer.create(new InetSocketAddress(host, port), 0);
            http.createContext("/", this::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-http");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            socket = new SocketRelay(new InetSocketAddress(host, port + 1), store);
            socket.startAndWait();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        socket.close();
    }

    public int getPort() {
        return port;
    }

    /** The last SMS code sent to a phone (null if none), as a test reads it off the gateway. */
    public String lastSmsCode(String phone) {
        return store.lastCode(phone);
    }

    /** Marks a user as having paid for VIP (or not): api/Home.Citywide/checkVip answers by it. */
    public void setVip(String uid, boolean vip) {
        store.setVip(uid, vip);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/oss/") && path.length() > 5) {
                String key = path.substring(5);
                if ("PUT".equals(method) || "POST".equals(method)) {
                    store.put(key, readAll(ex.getRequestBody()));
                    send(ex, 200, "application/json", "{\"code\":\"0\",\"msg\":\"\",\"data\":{}}".getBytes(StandardCharsets.UTF_8));
                } else {
                    byte[] bytes = store.get(key);
                    send(ex, bytes == null ? 404 : 200, type(key), bytes == null ? new byte[0] : bytes);
                }
                return;
            }
            if (path.startsWith("/static/")) {
                byte[] bytes = generated(path.substring(8));
                send(ex, bytes == null ? 404 : 200, type(path), bytes == null ? new byte[0] : bytes);
                return;
            }
            String page = store.page(path);
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            api(ex, path.replaceFirst("^/+", ""));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.startsWith("multipart/")) {
            form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        }
        JsonObject answer = new JsonObject();
        Api api = open.containsKey(path) ? open.get(path) : signed.get(path);
        Store.User me = store.user(p.get("user_uid"), p.get("user_token"));
        if (api == null) {
            answer.addProperty("code", "404");
            answer.addProperty("msg", "接口不存在: " + path);
        } else if (me == null && signed.containsKey(path)) {
            answer.addProperty("code", "700");
            answer.addProperty("msg", "登录已失效，请重新登录");
        } else {
            try {
                JsonElement data = api.call(me, p);
                answer.addProperty("code", "0");
                answer.addProperty("msg", "");
                answer.add("data", data);
            } catch (Store.Fail f) {
                answer.addProperty("code", f.code);
                answer.addProperty("msg", f.getMessage());
            }
        }
        System.out.println("[HTTP] " + path + " " + p + " -> " + answer.get("code").getAsString());
        send(ex, api == null ? 404 : 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
    }

    /** /static/RRGGBB.png: a solid 96x96 picture of that colour; /static/NAME.mp4: an empty MP4 (a header only);
     *  /static/sns.apk (the config's upgrade): an empty zip archive. */
    private static byte[] generated(String name) throws IOException {
        if (name.matches("[0-9a-fA-F]{6}\\.png")) {
            int rgb = Integer.parseInt(name.substring(0, 6), 16);
            int w = 96;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < w; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        }
        if (name.matches("[\\w-]+\\.mp4")) {
            return new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm',
                    'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't'};
        }
        if ("sns.apk".equals(name)) {
            return java.util.Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22);
        }
        return null;
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        int n = body.length;
        long c = crc.getValue();
        png.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        png.write(t);
        png.write(body);
        png.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    public static void main(String[] args) {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        StandInServer server = new StandInServer(host, port);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stand-in server on http://" + host + ":" + port + "/ , socket ws://" + host + ":"
                + (port + 1) + "/socket?token=TOKEN");
    }
}
