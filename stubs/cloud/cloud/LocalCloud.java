/*
 * The note cloud's local replacement (not the real service): one small HTTP server (two listeners),
 * run in-process on 127.0.0.1, that plays every server the app talks to and keeps per user what the
 * app uploads.
 * - note API /notesvr/... (NoteServer): notes, groups, versions, recycle bin, the per-user key;
 * - storage /s3/... (Storage) and, on a second port, S3-style objects /{bucket}/{key} for the AWS
 *   client (ObjectServer);
 * - skins /skin/resources/list (Skins), with a few plain skins made at start;
 * - the account server (Accounts): a sign-in stand-in that accepts any sign-in and answers with a
 *   session and a profile made from the request, for the sdk AccountService and the yunkit v3 API,
 *   plus the web sign-in page;
 * - the sign-in providers' own web services that the app calls (Providers);
 * - crash, feedback and statistics uploads (Reports), kept as files, and the statistics device ids.
 * Settings (Java system properties): cn.norvavio.note.cloud.port and cn.norvavio.note.cloud.s3port
 * (0 or unset: any free port), cn.norvavio.note.cloud.dir (where objects and reports are kept;
 * unset: a new temp directory; start() sets it to the directory in use).
 * start() sets the app's server settings (read by BaseConfig and the report and statistics
 * senders) to point here; BaseConfig reads them once, so start() must run before it is loaded.
 * Everything but the stored files lives in memory for the life of the process.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LocalCloud {

    public static final String PORT_SETTING = "cn.norvavio.note.cloud.port";
    public static final String S3_PORT_SETTING = "cn.norvavio.note.cloud.s3port";
    public static final String DIR_SETTING = "cn.norvavio.note.cloud.dir";

    /** The key the note client decrypts the per-user key of security-config with. */
    static final String CONFIG_KEY = "CONFIG_KEY_PLACEHOLDER";

    private static LocalCloud running;

    private final HttpServer server;
    private final ObjectServer objectServer;
    private final ExecutorService executor;
    private final String url;
    private final File dir;
    private final SecureRandom random = new SecureRandom();
    private long lastTick;

    final Accounts accounts;
    final Storage storage;

    private LocalCloud(int port, int s3Port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "local-cloud");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        accounts = new Accounts(this);
        storage = new Storage(this, new File(dir, "objects"));
        objectServer = new ObjectServer(s3Port, executor, new ObjectServer.Handler() {
            @Override
            public ObjectServer.Reply serve(ObjectServer.Request request) throws IOException {
                return storage.serveObject(request);
            }
        });
        NoteServer notes = new NoteServer(this);
        Skins skins = new Skins();
        Reports reports = new Reports(new File(dir, "reports"));
        server.createContext("/notesvr/", handler(notes));
        server.createContext("/s3/", handler(storage));
        server.createContext("/skin/", handler(skins));
        server.createContext("/api/", handler(accounts));
        server.createContext("/p/", handler(accounts));
        server.createContext("/v1/", handler(accounts));
        server.createContext("/signup", handler(accounts));
        server.createContext("/forgot.html", handler(accounts));
        Providers providers = new Providers(this);
        server.createContext("/sns/", handler(providers));
        server.createContext("/user/", handler(providers));
        server.createContext("/UserCrash/", handler(reports));
        server.createContext("/UserFeedback/", handler(reports));
        server.createContext("/stat/", handler(reports));
        skins.publish(storage);
    }

    /**
     * Starts the server once (later calls return the running one) and points the app's server
     * settings at it.
     */
    public static synchronized LocalCloud start() {
        if (running == null) {
            try {
                String dirSetting = System.getProperty(DIR_SETTING, "");
                File dir = dirSetting.isEmpty()
                        ? Files.createTempDirectory("local-cloud").toFile() : new File(dirSetting);
                dir.mkdirs();
                running = new LocalCloud(Integer.parseInt(System.getProperty(PORT_SETTING, "0")),
                        Integer.parseInt(System.getProperty(S3_PORT_SETTING, "0")), dir);
            } catch (IOException e) {
                throw new IllegalStateException("local cloud cannot start", e);
            }
            running.server.start();
            running.objectServer.start();
        }
        running.applySettings();
        return running;
    }

    public synchronized void stop() {
        server.stop(0);
        objectServer.stop();
        executor.shutdownNow();
        synchronized (LocalCloud.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** The base URL, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String url() {
        return url;
    }

    /** The base URL of the S3-style object store (the S3 endpoint setting). */
    public String s3Url() {
        return objectServer.url();
    }

    /** Where objects (objects/) and uploaded reports (reports/) are kept. */
    public File dir() {
        return dir;
    }

    private void applySettings() {
        String[] urls = {"login", "login.cn", "login.global", "note", "note.global", "account",
                "account.global", "storage", "storage.global", "report", "wechat", "xiaomi"};
        for (String name : urls) {
            System.setProperty("cn.norvavio.note.server." + name, url);
        }
        System.setProperty("cn.norvavio.note.server.s3", s3Url());
        System.setProperty("cn.norvavio.note.server.stat", url + "/stat/upload");
        System.setProperty("cn.norvavio.note.server.stat.event", url + "/stat/list");
        System.setProperty("cn.norvavio.note.server.stat.uid", url + "/stat/mobile/");
        System.setProperty(DIR_SETTING, dir.getPath());
    }

    private static HttpHandler handler(final Route route) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Call call = new Call(exchange);
                try {
                    route.serve(call);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (!call.answered) {
                        call.sendText(500, "text/plain", String.valueOf(e));
                    }
                } finally {
                    exchange.close();
                }
            }
        };
    }

    /** A part of the server: answers every request of its paths. */
    interface Route {
        void serve(Call call) throws IOException;
    }

    /** Strictly increasing milliseconds, so "changed after time T" never misses a change. */
    synchronized long tick() {
        lastTick = Math.max(System.currentTimeMillis(), lastTick + 1);
        return lastTick;
    }

    synchronized String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return hex(data);
    }

    static String hex(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    static String digest(String algorithm, byte[] data) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The client's text encryption: AES/ECB/PKCS5Padding keyed by the UTF-8 bytes of the hex MD5
     * of the password, sent as Base64.
     */
    static String encrypt(String plain, String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                    digest("MD5", password.getBytes("UTF-8")).getBytes("UTF-8"), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request and its answer. */
    static final class Call {
        final HttpExchange exchange;
        private byte[] body;
        private JsonObject json;
        boolean answered;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        String method() {
            return exchange.getRequestMethod();
        }

        /** The decoded path, e.g. /notesvr/get/noteinfo. */
        String path() {
            return exchange.getRequestURI().getPath();
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        String query(String name) {
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    if (key.equals(name)) {
                        try {
                            return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                        } catch (IOException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            return "";
        }

        /** The value of a cookie, e.g. cookie("wps_sid"). */
        String cookie(String name) {
            for (String part : header("Cookie").split(";")) {
                String pair = part.trim();
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
            return "";
        }

        byte[] body() throws IOException {
            if (body == null) {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                body = out.toByteArray();
            }
            return body;
        }

        /** The JSON body; an empty body or one that is not an object reads as {}. */
        JsonObject json() throws IOException {
            if (json == null) {
                String text = new String(body(), "UTF-8").trim();
                JsonElement element = text.isEmpty() ? null : JsonParser.parseString(text);
                json = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        String str(String name) throws IOException {
            JsonElement value = json().get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        long num(String name) throws IOException {
            JsonElement value = json().get(name);
            return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsLong();
        }

        boolean has(String name) throws IOException {
            JsonElement value = json().get(name);
            return value != null && !value.isJsonNull();
        }

        List<String> strings(String name) throws IOException {
            List<String> list = new java.util.ArrayList<String>();
            JsonElement value = json().get(name);
            if (value != null && value.isJsonArray()) {
                JsonArray array = value.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    list.add(array.get(i).getAsString());
                }
            }
            return list;
        }

        void sendJson(int status, JsonObject reply) throws IOException {
            sendText(status, "application/json; charset=utf-8", reply.toString());
        }

        /** The note, storage and skin servers' error reply. */
        void refuse(int status, int code, String message) throws IOException {
            sendJson(status, LocalCloud.json("responseTime", System.currentTimeMillis(), "errorCode", code, "errorMsg", message));
        }

        void sendText(int status, String contentType, String text) throws IOException {
            send(status, contentType, text.getBytes("UTF-8"), null);
        }

        void send(int status, String contentType, byte[] data, Map<String, String> headers) throws IOException {
            answered = true;
            if (contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    exchange.getResponseHeaders().set(header.getKey(), header.getValue());
                }
            }
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    /** Small JSON builder: json("a", 1, "b", "x"). */
    static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put(object, (String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    static void put(JsonObject object, String name, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof JsonElement) {
            object.add(name, (JsonElement) value);
        } else if (value instanceof Number) {
            object.addProperty(name, (Number) value);
        } else if (value instanceof Boolean) {
            object.addProperty(name, (Boolean) value);
        } else {
            object.addProperty(name, String.valueOf(value));
        }
    }

    static Map<String, String> headers(String... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
