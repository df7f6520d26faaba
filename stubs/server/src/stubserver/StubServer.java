/*
 * Stand-in backend, written for local runs and tests. It replaces two servers that cannot be had here:
 * the app's content/user/pay/rank server (api.Api: GET api/<endpoint>?params) and the ad module's backend
 * (POST api/device/adSdkStart, api/device/install, api/device/adReport). It answers from the JSON files of
 * its data dir (read per request, so a test may start it on a changed copy) and from what each request
 * carries; tokens, rank wins and feedback live in memory. Billing always answers unpaid and nothing here
 * ever makes a user a member. Run: java stubserver.StubServer [port, default 8090] [data dir, default
 * stubs/server/data]; tests: StubServer.start(0, dataDir).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public final class StubServer {
    // Loopback only: the app's hosts point here and nothing else may be reached.
    private static final String HOST = "127.0.0.1";
    private static final Set<String> LESSON_LISTS = Set.of("getOfficeHomeList", "getOfficeMoreList",
            "getOfficeDetailsList", "getImageList", "getPhotoTextList");
    private static final List<String> FILTERS = List.of("scenesAbbreviation", "materialType", "videoType", "type");
    // md5hex(apiKey + secret + ts) + apiKey + ts, ts being 13 digits; only the form can be checked here.
    private static final Pattern SIGN = Pattern.compile("^[0-9a-fA-F]{32}.*[0-9]{13}$");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private record Reply(int status, JsonElement json) { }

    private final Path dataDir;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token → phone
    private final Map<String, Integer> scores = new LinkedHashMap<>(); // userName → score, guarded by itself
    private final List<String> questions = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger tokenSeq = new AtomicInteger();

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        for (JsonElement p : readJson("rank.json").getAsJsonObject().getAsJsonArray("players")) {
            JsonObject o = p.getAsJsonObject();
            scores.merge(o.get("userName").getAsString(), o.get("score").getAsInt(), Integer::sum);
        }
        http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port, Path dataDir) {
        try {
            return new StubServer(port, dataDir == null ? Path.of("stubs/server/data") : dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/";
    }

    /** Requests seen for a path such as "api/login" or "api/device/adReport". */
    public int count(String path) {
        AtomicInteger n = counts.get(path.replaceFirst("^/+", ""));
        return n == null ? 0 : n.get();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = start(port, dir);
        System.out.println("StubServer listening on " + server.baseUrl() + " (data " + server.dataDir + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String query = ex.getRequestURI().getRawQuery();
        counts.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        int status;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            byte[] sent = ex.getRequestBody().readAllBytes();
            Path file = dataDir.resolve("files").resolve(path.replaceFirst("^files/", "")).normalize();
            if (path.startsWith("files/") && file.startsWith(dataDir.resolve("files")) && Files.isRegularFile(file)) {
                status = 200;
                body = Files.readAllBytes(file);
                type = file.toString().endsWith(".png") ? "image/png"
                        : file.toString().endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            } else {
                Reply r = path.startsWith("api/device/") ? ad(path.substring(11), ex.getRequestHeaders().getFirst("sign"), sent)
                        : path.startsWith("api/") ? app(path.substring(4), params(query)) : null;
                if (r == null) r = new Reply(404, obj("code", "404", "msg", "接口不存在"));
                status = r.status();
                // Data files name media "/files/x"; clients need the absolute address of this server.
                body = GSON.toJson(r.json()).replace("\"/files/", "\"" + baseUrl() + "files/")
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(obj("code", "500", "msg", "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        boolean head = "HEAD".equals(method);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
        String shown = ex.getRequestURI().getQuery();
        System.out.println(method + " /" + path + (shown == null ? "" : "?" + shown) + " → " + status);
    }

    private Reply ad(String name, String sign, byte[] sent) throws IOException {
        if (!Set.of("adSdkStart", "install", "adReport").contains(name)) return null;
        if (sign == null || !SIGN.matcher(sign).matches()) return new Reply(401, obj("code", 401, "msg", "bad sign"));
        JsonObject reply = obj("code", 200, "msg", "ok");
        if (name.equals("adSdkStart")) {
            JsonObject config = readJson("adconfig.json").getAsJsonObject();
            JsonElement dto = sent.length == 0 ? null : JsonParser.parseString(new String(sent, StandardCharsets.UTF_8));
            if (dto != null && dto.isJsonObject() && dto.getAsJsonObject().has("oaId")) {
                config.add("oaid", dto.getAsJsonObject().get("oaId"));
            }
            reply.add("data", config);
        }
        return new Reply(200, reply);
    }

    private Reply app(String name, Map<String, String> q) throws IOException {
        String token = q.getOrDefault("app_sso_token", "");
        String phone = token.isEmpty() ? null : tokens.get(token);
        if (LESSON_LISTS.contains(name)) return ok(lessons(q));
        switch (name) {
            case "login", "register" -> {
                String p = q.getOrDefault("phonenumber", "").trim();
                if (p.isEmpty() || q.getOrDefault("password", "").isEmpty()) return fail("手机号或密码不能为空");
                // Any non-empty password is accepted and none is stored, so login and register
                // both succeed for every phone number. Each call mints a new token, and older
                // tokens for the same phone keep working until loginOffMember removes them. A real
                // account backend instead checks the password against the registered account.
                String t = "tk-" + p + "-" + tokenSeq.incrementAndGet() + Integer.toHexString(RANDOM.nextInt());
                tokens.put(t, p);
                return ok(obj("token", t, "phonenumber", p));
            }
            case "registerVerify" -> {
                // Nothing is sent anywhere here: the reply only says a verification code went out.
                // A real verification endpoint delivers a code to the phone.
                return q.getOrDefault("phonenumber", "").isBlank() ? fail("手机号不能为空") : ok(GSON.toJsonTree("验证码已发送"));
            }
            case "changePassword" -> {
                if (phone == null) return fail("请先登录");
                // The new password is only checked for being non-empty and is then dropped,
                // because login here ignores passwords anyway. A real server would replace the
                // stored password.
                return q.getOrDefault("password", "").isEmpty() ? fail("密码不能为空") : ok(obj("phonenumber", phone));
            }
            case "loginOffMember" -> {
                tokens.remove(token);
                return ok(new JsonObject());
            }
            case "getUserInformationInfo" -> {
                return phone == null ? fail("登录已失效，请重新登录") : ok(obj("phonenumber", phone, "memberFlag", 0));
            }
            case "payForAli", "payForWx" -> {
                JsonObject r = obj("code", "200", "msg", "支付未完成");
                r.add("data", obj("payStatus", "0"));
                return new Reply(200, r);
            }
            case "question" -> {
                String content = q.getOrDefault("content", "").trim();
                if (content.isEmpty()) return fail("反馈内容不能为空");
                questions.add(content);
                return ok(new JsonObject());
            }
            case "getActiveInfo" -> {
                JsonObject rank = readJson("rank.json").getAsJsonObject();
                return ok(obj("activityRule", rank.get("activityRule").getAsString(),
                        "activityId", rank.get("activityId").getAsString()));
            }
            case "getUpRank" -> {
                if (phone == null) return fail("请先登录");
                int score;
                try {
                    score = Integer.parseInt(q.getOrDefault("score", "1").trim());
                } catch (NumberFormatException e) {
                    return fail("分数格式不正确");
                }
                synchronized (scores) {
                    scores.merge(mask(phone), score, Integer::sum);
                }
                return ok(rankOf(phone));
            }
            case "getThisRank" -> {
                return ok(phone == null ? new JsonObject() : rankOf(phone));
            }
            case "getAllRank" -> {
                return ok(ranking());
            }
            case "putApplicationInfo" -> {
                return ok(new JsonArray());
            }
            default -> {
                String file = Map.of("getPayStatusInfo", "paystatus.json", "payMeals", "paymeals.json",
                        "vipJurisdiction", "vipjurisdiction.json", "contact", "contact.json",
                        "getCommonUpdateInfo", "common.json", "getAppUpdateInfo", "update.json",
                        "getSplashAdvert", "splash.json").get(name);
                return file == null ? null : ok(readJson(file));
            }
        }
    }

    /** Lessons whose fields equal every filter the request carries; appCode is not a filter. */
    private JsonArray lessons(Map<String, String> q) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : readJson("lessons.json").getAsJsonArray()) {
            JsonObject lesson = e.getAsJsonObject();
            boolean match = true;
            for (String key : FILTERS) {
                if (q.containsKey(key) && (!lesson.has(key) || lesson.get(key).isJsonNull()
                        || !lesson.get(key).getAsString().equals(q.get(key)))) {
                    match = false;
                }
            }
            if (match) out.add(lesson);
        }
        return out;
    }

    private JsonArray ranking() {
        List<Map.Entry<String, Integer>> list = new ArrayList<>();
        synchronized (scores) {
            scores.forEach((k, v) -> list.add(new AbstractMap.SimpleEntry<>(k, v)));
        }
        list.sort((a, b) -> Integer.compare(b.getValue(), a.getValue())); // stable: ties keep first-seen order
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            out.add(obj("rank", String.valueOf(i + 1), "userName", list.get(i).getKey(),
                    "score", String.valueOf(list.get(i).getValue())));
        }
        return out;
    }

    private JsonObject rankOf(String phone) {
        for (JsonElement e : ranking()) {
            if (e.getAsJsonObject().get("userName").getAsString().equals(mask(phone))) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    private static String mask(String phone) {
        return phone.matches("\\d{11}") ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8));
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static Reply ok(JsonElement data) {
        JsonObject r = obj("code", "200", "msg", "ok");
        r.add("data", data);
        return new Reply(200, r);
    }

    private static Reply fail(String msg) {
        return new Reply(200, obj("code", "500", "msg", msg));
    }
}
