// Stand-in for the app's backend: the server's state (users, tokens, SMS codes, follows, moments, unread counts,
// stored uploads), held in memory and seeded from the data file /standin/data.json. Every answer is built here.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

final class Store {
    static final long CODE_TTL_MS = 5 * 60 * 1000;

    /** A failed request: the envelope's code and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        String uid, phone, openid, nickname, avatar, sex, age, birthday, province, city, text_signature, user_type;
        boolean vip;
        int logins;
    }

    /** A chat message the socket relayed, unread until its receiver lists the chat. */
    static final class Chat {
        String from, to, type, msg, at;
        boolean read;
    }

    static final class Comment {
        String uid, nickname, content;
    }

    static final class Moment {
        String id, uid, content, create_at;
        List<String> imgs = new ArrayList<>();
        Set<String> lovers = new HashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    /** The data file's shape. */
    static final class Data {
        List<User> users;
        List<Moment> moments;
        List<JsonObject> banners, life, joke, photos, videos;
        List<String> avatars;
        JsonObject config;
        Map<String, String> pages;
        String welcome;
    }

    private static final class Sms {
        String code;
        long at;
    }

    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final List<Moment> moments = new ArrayList<>();
    private final Map<String, String> guidance = new HashMap<>();
    private final List<Chat> chats = new ArrayList<>();
    private final Map<String, List<String>> systemMsgs = new HashMap<>();
    private final Map<String, Integer> systemRead = new HashMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private int nextUid = 20001;
    private int nextMomentId = 1;

    Store(String base) {
        data = new Gson().fromJson(read("/standin/data.json").replace("{base}", base), Data.class);
        for (User u : data.users) {
            for (java.lang.reflect.Field f : User.class.getDeclaredFields()) {
                try {
                    if (f.getType() == String.class && f.get(u) == null && !f.getName().matches("phone|openid")) {
                        f.set(u, "");
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
        }
        for (Moment m : data.moments) {
            moments.add(m);
            nextMomentId = Math.max(nextMomentId, Integer.parseInt(m.id) + 1);
        }
        moments.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
    }

    private static String read(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    // ---- accounts -------------------------------------------------------------------------------------------

    synchronized String sendCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            throw new Fail("1", "手机号错误");
        }
        Sms s = new Sms();
        s.code = String.valueOf(1000 + random.nextInt(9000));
        s.at = System.currentTimeMillis();
        sms.put(phone, s);
        return s.code;
    }

    synchronized String lastCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    synchronized JsonObject loginByPhone(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null) {
            throw new Fail("1", "请先获取验证码");
        }
        if (System.currentTimeMillis() - s.at > CODE_TTL_MS) {
            throw new Fail("1", "验证码已过期，请重新获取");
        }
        if (!s.code.equals(code)) {
            throw new Fail("1", "验证码错误");
        }
        sms.remove(phone);
        User u = find(x -> phone.equals(x.phone));
        if (u == null) {
            u = newUser("用户" + phone.substring(7));
            u.phone = phone;
        }
        return signIn(u);
    }

    synchronized JsonObject loginByThird(String type, String openid) {
        if (openid == null || openid.isEmpty()) {
            throw new Fail("1", "登录失败，缺少openid");
        }
        String key = type + ":" + openid;
        User u = find(x -> key.equals(x.openid));
        if (u == null) {
            String[] names = {"微信用户", "QQ用户", "用户", "微博用户"};
            int t = "0123".indexOf(type == null || type.isEmpty() ? "2" : type.substring(0, 1));
            u = newUser(names[t < 0 ? 2 : t] + openid.substring(Math.max(0, openid.length() - 4)));
            u.openid = key;
        }
        return signIn(u);
    }

    private User find(Function<User, Boolean> test) {
        for (User u : users.values()) {
            if (test.apply(u)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String nickname) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.nickname = nickname;
        u.avatar = data.avatars.get(0);
        u.sex = "1";
        u.age = "";
        u.birthday = "";
        u.province = "";
        u.city = "";
        u.text_signature = "";
        u.user_type = "1";
        users.put(u.uid, u);
        systemMsgs.put(u.uid, new ArrayList<>(Collections.singletonList(data.welcome)));
        return u;
    }

    private JsonObject signIn(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        u.logins++;
        JsonObject o = profile(u);
        o.addProperty("token", token);
        return o;
    }

    /** The signed-in user of a request, or null. */
    synchronized User user(String uid, String token) {
        String owner = token == null ? null : tokens.get(token);
        if (owner == null || (uid != null && !uid.isEmpty() && !uid.equals(owner))) {
            return null;
        }
        return users.get(owner);
    }

    synchronized String uidOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized void logout(String token) {
        tokens.remove(token);
    }

    synchronized void setVip(String uid, boolean vip) {
        users.get(uid).vip = vip;
    }

    synchronized void checkVip(User me) {
        if (!me.vip) {
            throw new Fail("1010", "开通VIP会员后才能查看TA的主页");
        }
    }

    // ---- profiles ---------------------------------------------------------------------------------------------

    synchronized JsonObject config(User me) {
        JsonObject o = data.config.deepCopy();
        if (me != null) {
            o.addProperty("is_new_user", me.logins <= 1 ? "1" : "0");
        }
        return o;
    }

    private JsonObject profile(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("sex", u.sex);
        o.addProperty("age", u.age);
        o.addProperty("birthday", u.birthday);
        o.addProperty("province", u.province);
        o.addProperty("city", u.city);
        o.addProperty("text_signature", u.text_signature);
        o.addProperty("user_type", u.user_type);
        o.addProperty("is_vip", u.vip ? "1" : "0");
        return o;
    }

    /** {uid, nickname, avatar} of a user, as the socket frames carry it. */
    synchronized JsonObject brief(String uid) {
        User u = users.get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nickname", u == null ? "" : u.nickname);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        return o;
    }

    private User other(String uid) {
        User u = uid == null ? null : users.get(uid);
        if (u == null) {
            throw new Fail("1", "用户不存在");
        }
        return u;
    }

    private String following(User me, String uid) {
        Set<String> s = follows.get(me.uid);
        return s != null && s.contains(uid) ? "1" : "0";
    }

    synchronized JsonObject info(User me, String toUid) {
        User u = other(toUid == null || toUid.isEmpty() ? me.uid : toUid);
        JsonObject o = profile(u);
        o.addProperty("relation_attention", following(me, u.uid));
        return o;
    }

    synchronized JsonObject update(User me, Map<String, String> p) {
        if (p.containsKey("nickname") && p.get("nickname").trim().isEmpty()) {
            throw new Fail("1", "昵称不能为空");
        }
        if (p.containsKey("sex") && !p.get("sex").matches("[12]")) {
            throw new Fail("1", "性别错误");
        }
        if (p.containsKey("birthday")) {
            String[] ymd = p.get("birthday").split("-");
            try {
                Calendar now = Calendar.getInstance();
                int age = now.get(Calendar.YEAR) - Integer.parseInt(ymd[0]);
                int month = Integer.parseInt(ymd[1]), day = Integer.parseInt(ymd[2]);
                int nowMonth = now.get(Calendar.MONTH) + 1;
                if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                    age--;
                }
                if (age < 0) {
                    throw new Fail("1", "生日不能晚于今天");
                }
                me.age = String.valueOf(age);
                me.birthday = p.get("birthday");
            } catch (RuntimeException e) {
                if (e instanceof Fail) {
                    throw e;
                }
                throw new Fail("1", "生日格式错误");
            }
        }
        me.nickname = p.getOrDefault("nickname", me.nickname);
        me.avatar = p.getOrDefault("avatar", me.avatar);
        me.sex = p.getOrDefault("sex", me.sex);
        me.province = p.getOrDefault("province", me.province);
        me.city = p.getOrDefault("city", me.city);
        me.text_signature = p.getOrDefault("text_signature", me.text_signature);
        return profile(me);
    }

    private JsonObject row(User me, User u, String cursor) {
        JsonObject o = profile(u);
        o.addProperty("id", u.uid);
        o.addProperty("requestId", cursor);
        o.addProperty("_request_id", cursor);
        o.addProperty("relation_attention", following(me, u.uid));
        return o;
    }

    private JsonObject rows(User me, List<User> list, Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (User u : page(list, x -> x.uid, p)) {
            a.add(row(me, u, u.uid));
        }
        return list(a);
    }

    private List<User> sorted(Function<User, Boolean> test) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (test.apply(u)) {
                list.add(u);
            }
        }
        list.sort((a, b) -> Integer.parseInt(a.uid) - Integer.parseInt(b.uid));
        return list;
    }

    synchronized JsonObject recommend(User me) {
        return rows(me, sorted(u -> !u.uid.equals(me.uid) && !u.sex.equals(me.sex)), Collections.emptyMap());
    }

    synchronized JsonObject search(User me, Map<String, String> p) {
        String k = p.getOrDefault("keywords", "").trim();
        if (k.isEmpty()) {
            throw new Fail("1", "请输入搜索内容");
        }
        return rows(me, sorted(u -> u.uid.contains(k) || u.nickname.contains(k)), p);
    }

    synchronized JsonObject citywide(User me, String userType, Map<String, String> p) {
        return rows(me, sorted(u -> !u.uid.equals(me.uid) && userType.equals(u.user_type)), p);
    }

    // ---- follows ----------------------------------------------------------------------------------------------

    synchronized void follow(User me, String toUid, boolean on) {
        other(toUid);
        if (toUid.equals(me.uid)) {
            throw new Fail("1", "不能关注自己");
        }
        Set<String> s = follows.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
        if (on) {
            s.add(toUid);
        } else if (!s.remove(toUid)) {
            throw new Fail("1", "还没有关注TA");
        }
    }

    synchronized JsonObject followList(User me, Map<String, String> p) {
        List<User> list = new ArrayList<>();
        for (String uid : follows.getOrDefault(me.uid, Collections.emptySet())) {
            list.add(0, users.get(uid));
        }
        return rows(me, list, p);
    }

    // ---- moments ----------------------------------------------------------------------------------------------

    synchronized JsonObject moments(User me, Map<String, String> p) {
        String toUid = p.get("to_uid");
        List<Moment> list = new ArrayList<>();
        for (Moment m : moments) {
            if (toUid == null || toUid.isEmpty() || toUid.equals(m.uid)) {
                list.add(m);
            }
        }
        JsonArray a = new JsonArray();
        for (Moment m : page(list, x -> x.id, p)) {
            User u = users.get(m.uid);
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("_request_id", m.id);
            o.addProperty("uid", m.uid);
            o.addProperty("nickname", u.nickname);
            o.addProperty("avatar", u.avatar);
            o.addProperty("content", m.content);
            o.add("imgs", new Gson().toJsonTree(m.imgs));
            o.addProperty("is_love", m.lovers.contains(me.uid) ? "1" : "0");
            o.addProperty("love_count", String.valueOf(m.lovers.size()));
            o.addProperty("is_attention", following(me, m.uid));
            o.addProperty("comment_count", String.valueOf(m.comments.size()));
            JsonArray c = new JsonArray();
            for (Comment x : m.comments) {
                JsonObject co = new JsonObject();
                co.addProperty("uid", x.uid);
                co.addProperty("nickname", x.nickname);
                co.addProperty("content", x.content);
                c.add(co);
            }
            o.add("comments", c);
            o.addProperty("create_at", m.create_at);
            a.add(o);
        }
        return list(a);
    }

    private Moment moment(String id) {
        for (Moment m : moments) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        throw new Fail("1", "动态不存在");
    }

    synchronized JsonObject love(User me, String momentId, boolean on) {
        Moment m = moment(momentId);
        if (on) {
            m.lovers.add(me.uid);
        } else {
            m.lovers.remove(me.uid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("love_count", String.valueOf(m.lovers.size()));
        return o;
    }

    synchronized JsonObject comment(User me, String momentId, String content) {
        Moment m = moment(momentId);
        if (content == null || content.trim().isEmpty()) {
            throw new Fail("1", "评论内容不能为空");
        }
        Comment c = new Comment();
        c.uid = me.uid;
        c.nickname = me.nickname;
        c.content = content;
        m.comments.add(c);
        return (JsonObject) new Gson().toJsonTree(c);
    }

    synchronized JsonObject addMoment(User me, String content, String imgs) {
        content = content == null ? "" : content;
        imgs = imgs == null ? "" : imgs.trim();
        if (content.trim().isEmpty() && imgs.isEmpty()) {
            throw new Fail("1", "说点什么或者选一张图片吧");
        }
        Moment m = new Moment();
        m.id = String.valueOf(nextMomentId++);
        m.uid = me.uid;
        m.content = content;
        m.create_at = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        if (!imgs.isEmpty()) {
            m.imgs.addAll(Arrays.asList(imgs.split(",")));
        }
        moments.add(0, m);
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        return o;
    }

    // ---- feeds from the data file -----------------------------------------------------------------------------

    synchronized JsonObject avatars(Map<String, String> p) {
        return list(new Gson().toJsonTree(page(data.avatars, s -> s, p)).getAsJsonArray());
    }

    /** One page of a data file list (banners, life, joke, photos, videos), each item with its _request_id. */
    synchronized JsonObject feed(String name, Map<String, String> p) {
        List<JsonObject> items = "banners".equals(name) ? data.banners : "life".equals(name) ? data.life
                : "joke".equals(name) ? data.joke : "photos".equals(name) ? data.photos : data.videos;
        JsonArray a = new JsonArray();
        for (JsonObject o : page(items, x -> x.get("id").getAsString(), p)) {
            JsonObject c = o.deepCopy();
            c.addProperty("_request_id", o.get("id").getAsString());
            a.add(c);
        }
        return list(a);
    }

    synchronized String page(String path) {
        return data.pages.get(path);
    }

    // ---- guide and message counts -----------------------------------------------------------------------------

    synchronized JsonObject guidance(User me, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("status", guidance.getOrDefault(me.uid + "/" + type, "0"));
        return o;
    }

    synchronized void setGuidance(User me, String type) {
        guidance.put(me.uid + "/" + type, "1");
    }

    /** A chat message relayed over the socket, kept unread for its receiver. */
    synchronized void chat(String from, String to, String type, String msg) {
        Chat c = new Chat();
        c.from = from;
        c.to = to;
        c.type = type;
        c.msg = msg;
        c.at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        chats.add(c);
    }

    private List<String> systemOf(User me) {
        return systemMsgs.getOrDefault(me.uid, Collections.emptyList());
    }

    /** Unread chat messages ("hi" counts as a greeting) and system messages. */
    synchronized JsonObject msgCount(User me) {
        int[] n = new int[2];
        for (Chat c : chats) {
            if (c.to.equals(me.uid) && !c.read) {
                n["hi".equals(c.type) ? 1 : 0]++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("chatted_msg_count", String.valueOf(n[0]));
        o.addProperty("custom_service_msg_count", "0");
        o.addProperty("greet_msg_count", String.valueOf(n[1]));
        o.addProperty("system_msg_count", String.valueOf(systemOf(me).size() - systemRead.getOrDefault(me.uid, 0)));
        return o;
    }

    /** One row per user who exchanged messages with me, the latest first, with my unread count from them. */
    synchronized JsonObject talkList(User me) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (int i = chats.size() - 1; i >= 0; i--) {
            Chat c = chats.get(i);
            String uid = c.from.equals(me.uid) ? c.to : c.to.equals(me.uid) ? c.from : null;
            if (uid == null) {
                continue;
            }
            JsonObject row = rows.get(uid);
            if (row == null) {
                row = brief(uid);
                row.addProperty("last_msg", c.msg);
                row.addProperty("update_at", c.at);
                row.addProperty("_request_id", uid);
                row.addProperty("msg_count", "0");
                rows.put(uid, row);
            }
            if (c.to.equals(me.uid) && !c.read) {
                row.addProperty("msg_count", String.valueOf(Integer.parseInt(row.get("msg_count").getAsString()) + 1));
            }
        }
        JsonArray a = new JsonArray();
        rows.values().forEach(a::add);
        return list(a);
    }

    /** The messages between me and toUid in order, as the socket frames carry them; toUid's are now read. */
    synchronized JsonObject chatList(User me, String toUid) {
        other(toUid);
        JsonArray a = new JsonArray();
        for (Chat c : chats) {
            if ((c.from.equals(me.uid) && c.to.equals(toUid)) || (c.from.equals(toUid) && c.to.equals(me.uid))) {
                JsonObject data = new JsonObject();
                data.addProperty("type", c.type);
                data.addProperty("msg", c.msg);
                JsonObject o = new JsonObject();
                o.add("from_user", brief(c.from));
                o.add("data", data);
                a.add(o);
                c.read |= c.to.equals(me.uid);
            }
        }
        return list(a);
    }

    /** My system messages, the latest first; they are now read. */
    synchronized JsonObject systemList(User me) {
        List<String> list = new ArrayList<>(systemOf(me));
        systemRead.put(me.uid, list.size());
        Collections.reverse(list);
        return list(new Gson().toJsonTree(list));
    }

    // ---- object storage ---------------------------------------------------------------------------------------

    synchronized void put(String key, byte[] bytes) {
        blobs.put(key, bytes);
    }

    synchronized byte[] get(String key) {
        return blobs.get(key);
    }

    // ---- helpers ----------------------------------------------------------------------------------------------

    static JsonObject list(JsonElement items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        return o;
    }

    /** The rows after the one whose id is _request_id ("0" or none: from the start), at most _rows of them. */
    static <T> List<T> page(List<T> items, Function<T, String> id, Map<String, String> p) {
        String after = p.getOrDefault("_request_id", "0");
        int rows;
        try {
            rows = Integer.parseInt(p.getOrDefault("_rows", "20"));
        } catch (NumberFormatException e) {
            rows = 20;
        }
        int from = 0;
        if (!after.isEmpty() && !"0".equals(after)) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (after.equals(id.apply(items.get(i)))) {
                    from = i + 1;
                }
            }
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + Math.max(rows, 0))));
    }
}
