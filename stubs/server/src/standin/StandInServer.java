/*
 * Stand-in for the app's backend, for runs and tests. An HTTP server on 127.0.0.1 only, built on
 * the JDK's com.sun.net.httpserver, that answers the paths the app's Kotlin API code calls (and
 * those the older Java screens call: gcm/send, data/..., maps/api/geocode/json), from
 * state it keeps in memory (see Store), seeded from stubs/server/data/*.json.
 *
 * Start it in-process with StandInServer.start(port) (0 = any free port), point the app at it
 * with the system properties app.api.url and app.media.url set to baseUrl(), and stop() it.
 * From a shell: java -cp <classes> standin.StandInServer [port [dataDir]].
 *
 * JSON answers of the API calls are wrapped as {"result": ...} (ApiResponse); the bare files
 * (auth-methods.json, phone-prefixes.json), geo-location and the quran book, coordinate and
 * duration lists are not, as their callers decode them bare. Errors answer with a status other than 200
 * and {"error": message}. Calls that act for a user take the access token from the "token"
 * header and answer 401 without a valid one; other calls use it, when valid, for reactionByMe,
 * votedByMe and to tag recorded events.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final List<String> IMAGE_SIZES = List.of("1x", "2x", "3x", "4x");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /**
     * Starts on 127.0.0.1 with the data in the directory named by the system property
     * standin.data, else the first stubs/server/data found from the working directory upwards.
     */
    public static StandInServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static StandInServer start(int port, Path dataDir) throws IOException {
        Store store = new Store(dataDir);
        // Binds the loopback address only; port 0 lets the system choose, which port() then
        // reports, and backlog 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Four daemon worker threads serve requests, so up to four handlers can reach the Store
        // and the request log at once.
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        StandInServer standIn = new StandInServer(http, executor, store);
        http.createContext("/", standIn::handle);
        http.setExecutor(executor);
        http.start();
        return standIn;
    }

    /** The bound port, the real one when start was given 0. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:40123, without a trailing slash, as app.api.url expects. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        // stop(0) closes at once without waiting for open exchanges, and shutdownNow interrupts
        // any handlers still running.
        server.stop(0);
        executor.shutdownNow();
    }

    // Read-back of what clients sent, for tests. Each call returns a copy.

    /** "METHOD /path?query" of every request, in arrival order. */
    public List<String> requests() { return new ArrayList<>(requests); }

    /** feed-view posts and views sent through sync: feedId, duration, userId, source, at. */
    public List<Map<String, Object>> views() { return store.views(); }

    /** feed-click posts: feedId, type, text, userId, at. */
    public List<Map<String, Object>> clicks() { return store.clicks(); }

    /** One entry per sync: userId, fmcToken, userUpdated, the item counts, skipped, at. */
    public List<Map<String, Object>> syncs() { return store.syncs(); }

    /** ad-open, open-link, phone-call and synced ad events, with kind naming which. */
    public List<Map<String, Object>> adEvents() { return store.adEvents(); }

    /** ads/ad_report uploads: the text fields, photoBytes, photoType, userId, at. */
    public List<Map<String, Object>> adReports() { return store.adReports(); }

    /** Upstream push messages received on gcm/send: to, messageId, data, at. */
    public List<Map<String, Object>> upstream() { return store.upstream(); }

    /** ads/purchase payments: invoiceId, purchaseToken, at. */
    public List<Map<String, Object>> adPurchases() { return store.adPurchases(); }

    /** in-app purchases verified: userId, productId, purchaseToken, expireDate (epoch ms), at. */
    public List<Map<String, Object>> purchases() { return store.purchases(); }

    /** Devices named at sign-in and sign-up, after the ones users.json seeds. */
    public List<Map<String, Object>> devices() { return store.devices(); }

    /** The push token last sent for a user (by its _id), or null. */
    public String fcmToken(String userId) { return store.fcmToken(userId); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("stand-in server on " + s.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    private static Path defaultDataDir() throws IOException {
        String configured = System.getProperty("standin.data");
        if (configured != null) return Paths.get(configured);
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (; dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) return candidate;
        }
        throw new IOException("no stubs/server/data found; set -Dstandin.data");
    }

    // ------------------------------------------------------------------ HTTP

    /** What a route answers: status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request, decoded. */
    private static final class Call {
        final HttpExchange exchange;
        final String method;
        final List<String> path;
        final Map<String, String> query;
        final String token;

        Call(HttpExchange exchange, List<String> path, Map<String, String> query) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = path;
            this.query = query;
            // The access token comes from a custom header named token, not from Authorization.
            this.token = exchange.getRequestHeaders().getFirst("token");
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String seg(int i) {
            return path.get(i);
        }

        int size() {
            return path.size();
        }

        /** Segments from..to-1 joined with '/', for paths that may hold slashes. */
        String join(int from, int to) {
            return String.join("/", path.subList(from, to));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            java.net.URI uri = exchange.getRequestURI();
            String rawQuery = uri.getRawQuery();
            // A path that starts with "//" reads as an authority; doubled slashes count as one, as web servers take them.
            String rawPath = uri.getScheme() == null && uri.getRawAuthority() != null
                    ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            requests.add(exchange.getRequestMethod() + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery));
            Call call = new Call(exchange, segments(rawPath), query(rawQuery));
            reply = route(call);
        } catch (Store.Failure f) {
            reply = error(f.status, f.getMessage());
        } catch (IllegalArgumentException e) {
            // Json parse errors and the NumberFormatException from percentDecode are
            // IllegalArgumentExceptions, so they answer 400; any other runtime error answers 500
            // with its toString.
            reply = error(400, e.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, e.toString());
        }
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            // A length of -1 tells HttpExchange there is no body; 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) out.write(reply.body);
        } finally {
            exchange.close();
        }
    }

    private Reply route(Call c) throws IOException {
        if (c.size() == 0) throw notFound(c);
        switch (c.seg(0)) {
            case "auth-methods.json":
                return only(c, "GET", 1, () -> bare(store.authMethods()));
            case "phone-prefixes.json":
                return only(c, "GET", 1, () -> bare(store.phonePrefixes()));
            case "geo-location":
                return only(c, "GET", 1, () -> bare(store.geoLocation(
                        c.exchange.getRemoteAddress().getAddress().getHostAddress())));
            case "auth":
                return auth(c);
            case "user":
                if (c.size() == 2 && c.seg(1).equals("me")) return only(c, "GET", 2, () -> result(store.me(user(c))));
                throw notFound(c);
            case "prayer-checker":
                if (c.size() == 2 && c.seg(1).equals("v2")) {
                    return only(c, "GET", 2, () -> result(store.prayerChecks(user(c))));
                }
                throw notFound(c);
            case "sync":
                return only(c, "POST", 1, () -> result(store.sync(user(c), body(c))));
            case "feed-v2":
                return only(c, "GET", 1, () -> result(store.feed(viewer(c), c.header("x-app-language"),
                        "true".equalsIgnoreCase(c.header("x-app-ipa")), c.query.get("query"), c.query)));
            case "feed":
                return only(c, "GET", 2, () -> result(store.feedItem(viewer(c), c.seg(1))));
            case "feed-view":
                return only(c, "POST", 1, () -> result(store.view(viewer(c), body(c), "feed-view")));
            case "feed-click":
                return only(c, "POST", 1, () -> result(store.click(viewer(c), body(c))));
            case "feed-reaction":
                return only(c, "POST", 1, () -> result(store.react(user(c), body(c))));
            case "feed-poll-vote":
                return only(c, "POST", 1, () -> result(store.vote(user(c), body(c))));
            case "user-post":
                if (c.size() == 1) return only(c, "GET", 1, () -> result(store.userPosts(viewer(c), c.query)));
                return only(c, "GET", 2, () -> result(store.userPost(viewer(c), c.seg(1))));
            case "greeting":
                return greeting(c);
            case "in-app":
                return inApp(c);
            case "ads":
                return ads(c);
            case "quran-book":
                return only(c, "GET", 1, () -> bare(store.quranBooks()));
            case "quran-coordinate":
                if (c.size() < 2) throw notFound(c);
                return only(c, "GET", c.size(), () -> bare(store.coordinates(c.join(1, c.size()))));
            case "quran-audio-duration":
                if (c.size() < 2) throw notFound(c);
                return only(c, "GET", c.size(), () -> bare(store.durations(c.join(1, c.size()))));
            case "files":
                return files(c);
            case "stream":
                return stream(c);
            case "video":
                return video(c);
            case "gcm":
                // Upstream push messages: posted by the push stand-in, listed for the operator's side.
                if (c.size() == 2 && c.seg(1).equals("send") && c.method.equals("GET")) return result(store.upstream());
                return only(c, "POST", 2, () -> result(store.upstream(body(c))));
            case "data":
                return ayahAudio(c);
            case "maps":
                // maps/api/geocode/json?latlng=lat,lng of the older screens, answered from the stored city
                if (c.size() == 4 && c.join(1, 4).equals("api/geocode/json")) {
                    return only(c, "GET", 4, () -> bare(store.geocode(c.query.get("latlng"))));
                }
                // maps/api/place/{nearbysearch,add,delete}/json: the places page's mosques
                if (c.size() == 5 && c.join(1, 3).equals("api/place") && c.seg(4).equals("json")) {
                    switch (c.seg(3)) {
                        case "nearbysearch":
                            return only(c, "GET", 5, () -> bare(store.nearbyPlaces(c.query)));
                        case "add":
                            return only(c, "POST", 5, () -> bare(store.addPlace(body(c))));
                        case "delete":
                            return only(c, "POST", 5, () -> bare(store.deletePlace(body(c))));
                        default:
                            throw notFound(c);
                    }
                }
                throw notFound(c);
            default:
                throw notFound(c);
        }
    }

    private Reply auth(Call c) throws IOException {
        if (c.size() < 2) throw notFound(c);
        switch (c.seg(1)) {
            case "sign-in":
                return only(c, "POST", 2, () -> result(store.signIn(body(c))));
            case "sign-up":
                return only(c, "POST", 2, () -> result(store.signUp(body(c))));
            case "sign-up-telegram":
                return only(c, "POST", 2, () -> result(store.signUpTelegram(body(c))));
            case "sign-in-telegram":
                return only(c, "GET", 3, () -> result(store.signInTelegram(c.seg(2))));
            case "refresh-token":
                return only(c, "POST", 2, () -> result(store.refresh(c.token)));
            case "app-tokens":
                return only(c, "POST", 3, () -> result(store.appTokens(c.seg(2))));
            case "register-device":
                return only(c, "POST", 3, () -> result(store.registerDevice(c.seg(2))));
            default:
                throw notFound(c);
        }
    }

    private Reply greeting(Call c) throws IOException {
        if (c.size() != 2) throw notFound(c);
        switch (c.seg(1)) {
            case "photo":
                return only(c, "GET", 2, () -> result(store.greetingPhotos(c.query)));
            case "text":
                return only(c, "GET", 2, () -> result(store.greetingTexts(
                        c.header("x-app-language"), c.query.get("textType"), c.query)));
            default:
                throw notFound(c);
        }
    }

    private Reply inApp(Call c) throws IOException {
        if (c.size() == 3 && c.seg(1).equals("gift")) {
            return only(c, "PUT", 3, () -> result(store.checkGift(user(c), c.seg(2))));
        }
        return only(c, "GET", 3, () -> result(store.verifyPurchase(user(c), c.seg(1), c.seg(2))));
    }

    private Reply ads(Call c) throws IOException {
        if (c.size() < 2) throw notFound(c);
        switch (c.seg(1)) {
            case "purchase":
                return only(c, "POST", 2, () -> result(store.payInvoice(body(c))));
            case "invoice":
                return only(c, "GET", 3, () -> result(store.invoice(c.seg(2))));
            case "ad_report":
                return only(c, "POST", 2, () -> adReport(c));
            case "event":
                if (c.size() != 3) throw notFound(c);
                switch (c.seg(2)) {
                    case "ad-open":
                        return only(c, "POST", 3, () -> result(store.adEvent("ad-open", "type", viewer(c), body(c))));
                    case "open-link":
                        return only(c, "POST", 3, () -> result(store.adEvent("open-link", "link", viewer(c), body(c))));
                    case "phone-call":
                        return only(c, "POST", 3, () -> result(store.adEvent("phone-call", "phone", viewer(c), body(c))));
                    default:
                        throw notFound(c);
                }
            default:
                return only(c, "GET", 2, () -> result(store.photoAd(c.seg(1))));
        }
    }

    private Reply files(Call c) throws IOException {
        if (c.size() < 3) throw notFound(c);
        switch (c.seg(1)) {
            case "photo": {
                if (c.size() != 4 || !store.hasPhoto(c.seg(2)) || !IMAGE_SIZES.contains(c.seg(3))) throw notFound(c);
                // Sizes 1x to 4x give squares of 32, 64, 96 and 128 pixels.
                int side = 32 * (IMAGE_SIZES.indexOf(c.seg(3)) + 1);
                return only(c, "GET", 4, () -> png(c.seg(2), side, side));
            }
            case "quran-cover": {
                String book = c.join(2, c.size());
                int[] size = store.pageSize(book, 0);
                if (size == null) throw notFound(c);
                return only(c, "GET", c.size(), () -> png("cover/" + book, size[0], size[1]));
            }
            case "quran-page": {
                if (c.size() < 4) throw notFound(c);
                String book = c.join(2, c.size() - 1);
                // A page segment that is not a number becomes -1 before it reaches pageSize.
                int page = parseInt(c.seg(c.size() - 1));
                int[] size = store.pageSize(book, page);
                if (size == null) throw notFound(c);
                return only(c, "GET", c.size(), () -> png(book + "/" + page, size[0], size[1]));
            }
            case "adhans": {
                String name = c.join(2, c.size());
                if (!store.hasAdhan(name)) throw notFound(c);
                return only(c, "GET", c.size(), () -> new Reply(200, "audio/mpeg", Media.silentMp3(38)));
            }
            default:
                throw notFound(c);
        }
    }

    /** data/{reciterPath}/{SSSAAA}.mp3: one ayah's audio file (silent), for a surah the reciter has. */
    private Reply ayahAudio(Call c) throws IOException {
        // The first three digits name the surah: 002005.mp3 asks for surah 2.
        if (c.size() < 3 || !c.seg(c.size() - 1).matches("\\d{6}\\.mp3")) throw notFound(c);
        String reciter = c.join(1, c.size() - 1);
        if (!store.hasSurah(reciter, parseInt(c.seg(c.size() - 1).substring(0, 3)))) throw notFound(c);
        return only(c, "GET", c.size(), () -> new Reply(200, "audio/mpeg", Media.silentMp3(38)));
    }

    /** stream/{reciterPath}/{NNN}/metadata and the segments that playlist names. */
    private Reply stream(Call c) throws IOException {
        if (c.size() < 4) throw notFound(c);
        // Everything between stream and the last two segments is the reciter path:
        // stream/a/b/002/metadata gives reciter a/b and surah 2.
        String reciter = c.join(1, c.size() - 2);
        int surah = parseInt(c.seg(c.size() - 2));
        if (surah < 1 || !store.hasSurah(reciter, surah)) throw notFound(c);
        return hls(c, c.seg(c.size() - 1));
    }

    /**
     * video/{lessonPath}/thumbnail, video/{lessonPath}/{part}/thumbnail and
     * video/{lessonPath}/{part}/metadata (an HLS playlist; its segments are silent audio).
     */
    private Reply video(Call c) throws IOException {
        if (c.size() < 3) throw notFound(c);
        String last = c.seg(c.size() - 1);
        String prefix = c.join(1, c.size() - 1);
        if (last.equals("thumbnail") && store.hasLesson(prefix)) {
            return only(c, "GET", c.size(), () -> png("video/" + prefix, 64, 36));
        }
        // Otherwise the prefix's last segment is the part: video/l/x/3/metadata checks lesson l/x,
        // part 3.
        int cut = prefix.lastIndexOf('/');
        if (cut < 0 || !store.hasLessonPart(prefix.substring(0, cut), prefix.substring(cut + 1))) throw notFound(c);
        if (last.equals("thumbnail")) return only(c, "GET", c.size(), () -> png("video/" + prefix, 64, 36));
        return hls(c, last);
    }

    private Reply hls(Call c, String last) throws IOException {
        if (last.equals("metadata")) {
            return only(c, "GET", c.size(), () -> new Reply(200, "application/vnd.apple.mpegurl", Media.utf8(Media.playlist())));
        }
        for (int i = 0; i < Media.SEGMENTS_PER_STREAM; i++) {
            if (last.equals(Media.segmentName(i))) {
                return only(c, "GET", c.size(), () -> new Reply(200, "audio/mpeg", Media.silentMp3(Media.SEGMENT_FRAMES)));
            }
        }
        throw notFound(c);
    }

    private Reply adReport(Call c) throws IOException {
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new Store.Failure(400, "expected multipart/form-data");
        // The boundary parameter is cut at the first ';' and unquoted: boundary="xyz"; x=y gives
        // xyz.
        String boundary = type.substring(at + "boundary=".length()).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        // ISO-8859-1 maps bytes to chars one to one, so the photo bytes survive the split.
        String all = new String(readAll(c.exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        Map<String, Object> fields = new LinkedHashMap<>();
        byte[] photo = null;
        String photoType = null;
        // The preamble before the first delimiter and the closing -- piece hold no blank line, so
        // the headersEnd check skips them.
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) continue;
            String name = null;
            String partType = null;
            for (String line : part.substring(0, headersEnd).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (name == null && lower.startsWith("content-disposition:") && lower.contains("name=")) {
                    name = dispositionName(line);
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring("content-type:".length()).trim();
                }
            }
            if (name == null) continue;
            String content = part.substring(headersEnd + 4);
            // Under multipart/form-data the CRLF before the next delimiter belongs to the
            // delimiter, so it is cut from the value.
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (name.equals("photo")) {
                photo = bytes;
                photoType = partType;
            } else {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
        store.adReport(viewer(c), fields, photo, photoType);
        return result(true);
    }

    private static String dispositionName(String line) {
        for (String param : line.substring(line.indexOf(':') + 1).split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("name=")) {
                String v = p.substring(5).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    private interface Action {
        Reply run() throws IOException;
    }

    /** Runs the action when the method and the segment count match; 405 or 404 otherwise. */
    private static Reply only(Call c, String method, int segments, Action action) throws IOException {
        // The segment count is checked first, so a wrong path answers 404 even when the method is
        // wrong too.
        if (c.size() != segments) throw notFound(c);
        if (!c.method.equals(method)) throw new Store.Failure(405, c.method + " not allowed, use " + method);
        return action.run();
    }

    /**
     * Routes that act for a user call this and answer 401 without a valid token; viewer below
     * gives null instead.
     */
    private String user(Call c) {
        String userId = store.userFor(c.token);
        if (userId == null) throw new Store.Failure(401, "a valid access token is required in the token header");
        return userId;
    }

    private String viewer(Call c) {
        return store.userFor(c.token);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(Call c) throws IOException {
        String text = new String(readAll(c.exchange.getRequestBody()), StandardCharsets.UTF_8);
        // An empty body fails here with unexpected end and answers 400, as does a JSON array or a
        // scalar.
        Object parsed = Json.parse(text);
        if (!(parsed instanceof Map)) throw new Store.Failure(400, "expected a JSON object");
        return (Map<String, Object>) parsed;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static Reply result(Object value) {
        Map<String, Object> wrapped = new LinkedHashMap<>();
        wrapped.put("result", value);
        return bare(wrapped);
    }

    private static Reply bare(Object value) {
        return new Reply(200, JSON, Media.utf8(Json.write(value)));
    }

    private static Reply png(String seed, int width, int height) {
        return new Reply(200, "image/png", Media.png(seed, width, height));
    }

    private static Reply error(int status, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", message);
        return new Reply(status, JSON, Media.utf8(Json.write(body)));
    }

    private static Store.Failure notFound(Call c) {
        return new Store.Failure(404, "no such path /" + String.join("/", c.path));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Path segments, each percent-decoded on its own so an encoded '/' stays inside its segment. */
    private static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<>();
        // Empty pieces are dropped, so /a//b/ and /a/b give the same two segments.
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) out.add(percentDecode(s));
        }
        return out;
    }

    private static String percentDecode(String s) {
        if (s.indexOf('%') < 0) return s;
        byte[] buf = new byte[s.length()];
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // A % with fewer than two characters after it is kept as text; its two characters go
            // through Integer.parseInt, so a non-hex pair throws and answers 400.
            if (ch == '%' && i + 2 < s.length()) {
                buf[n++] = (byte) Integer.parseInt(s.substring(i + 1, i + 3), 16);
                i += 2;
            } else {
                for (byte b : String.valueOf(ch).getBytes(StandardCharsets.UTF_8)) {
                    if (n == buf.length) buf = java.util.Arrays.copyOf(buf, buf.length * 2);
                    buf[n++] = b;
                }
            }
        }
        return new String(buf, 0, n, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> out = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return out;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            // Only the first value of a repeated key is kept, and URLDecoder turns + into a space.
            out.putIfAbsent(k, v);
        }
        return out;
    }
}
