/*
 * Part of the local note cloud (see LocalCloud): the storage calls /s3/... of the sdk StorageApi,
 * and an S3-style object store at /{bucket}/{key} (path-style) for the AWS S3 client, on its own
 * listener (ObjectServer, the endpoint setting cn.norvavio.note.server.s3).
 * /s3/request{upload,download,skin} hand out short-lived credentials, their secrets encrypted with
 * the user's key as the client decrypts them. Each user's files live in the bucket note-files
 * under the key prefix u{userid}/; skins live in note-skins (prefix skins/, readable by anyone, so
 * the theme screens can show thumbnails by plain URL). An object request must carry a handed-out
 * access key id (Authorization, signature v2 or v4) and its session token (x-amz-security-token),
 * and stay inside the bucket and prefix they were given for; the signature itself is not checked.
 * aws-chunked bodies are decoded. Objects are kept as files under objects/{bucket}/{key}.
 */
package cloud;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Storage implements LocalCloud.Route {

    static final String FILES_BUCKET = "note-files";
    static final String SKINS_BUCKET = "note-skins";
    static final String REGION = "us-east-1";
    private static final long DURATION_SECONDS = 3600;

    private final LocalCloud cloud;
    private final File root;
    /** Handed-out credentials by access key id. */
    private final Map<String, Grant> grants = new HashMap<String, Grant>();
    /** Keys committed through /s3/commit, per bucket/key, with the commit time. */
    private final Map<String, Long> committed = new HashMap<String, Long>();

    private static final class Grant {
        final String sessionToken;
        final String bucket;
        final String prefix;
        final boolean write;
        final long expiresAt;

        Grant(String sessionToken, String bucket, String prefix, boolean write, long expiresAt) {
            this.sessionToken = sessionToken;
            this.bucket = bucket;
            this.prefix = prefix;
            this.write = write;
            this.expiresAt = expiresAt;
        }
    }

    Storage(LocalCloud cloud, File root) {
        this.cloud = cloud;
        this.root = root;
    }

    static String prefixOf(User user) {
        return "u" + user.id + "/";
    }

    @Override
    public void serve(LocalCloud.Call call) throws IOException {
        String path = call.path();
        synchronized (cloud) {
            User user = cloud.accounts.userForSession(call.str("token"));
            if (user == null) {
                call.refuse(401, -2010, "session is not valid");
                return;
            }
            JsonObject reply;
            if ("/s3/requestupload".equals(path)) {
                reply = grant(user, FILES_BUCKET, prefixOf(user), true);
            } else if ("/s3/requestdownload".equals(path)) {
                reply = grant(user, FILES_BUCKET, prefixOf(user), false);
            } else if ("/s3/requestskin".equals(path)) {
                reply = grant(user, SKINS_BUCKET, "skins/", false);
            } else if ("/s3/mappingfilekey".equals(path)) {
                // A dated key of the old layout (yyyy/MM/dd/name) stands for name in the user's folder.
                String key = call.str("fileKey");
                reply = LocalCloud.json("newFileKey", prefixOf(user) + key.substring(key.lastIndexOf('/') + 1),
                        "time", System.currentTimeMillis());
            } else if ("/s3/commit".equals(path)) {
                String key = call.str("fileKey");
                if (!key.startsWith(prefixOf(user)) || !file(FILES_BUCKET, key).isFile()) {
                    call.refuse(404, -1002, "no such file: " + key);
                    return;
                }
                long time = cloud.tick();
                committed.put(FILES_BUCKET + "/" + key, time);
                reply = LocalCloud.json("time", time);
            } else {
                call.refuse(404, -1001, "no such call: " + path);
                return;
            }
            reply.addProperty("responseTime", System.currentTimeMillis());
            call.sendJson(200, reply);
        }
    }

    private JsonObject grant(User user, String bucket, String prefix, boolean write) {
        String accessKeyId = "LC" + cloud.randomHex(9).toUpperCase(Locale.US);
        String secret = cloud.randomHex(20);
        String sessionToken = cloud.randomHex(32);
        long now = System.currentTimeMillis();
        grants.put(accessKeyId, new Grant(sessionToken, bucket, prefix, write, now + DURATION_SECONDS * 1000));
        return LocalCloud.json("accessKeyId", LocalCloud.encrypt(accessKeyId, user.aesPassword),
                "secretAccessKey", LocalCloud.encrypt(secret, user.aesPassword),
                "sessionToken", LocalCloud.encrypt(sessionToken, user.aesPassword),
                "region", REGION, "bucket", bucket, "keyPrefix", prefix,
                "duration", DURATION_SECONDS, "time", now);
    }

    private File file(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    /** Stores an object outside the S3 calls (the skins made at start). */
    String putObject(String bucket, String key, byte[] data) throws IOException {
        File file = file(bucket, key);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return LocalCloud.digest("MD5", data);
    }

    /** The plain URL of an object anyone may read. */
    String publicUrl(String bucket, String key) {
        return cloud.s3Url() + "/" + bucket + "/" + key;
    }

    /** Answers the requests of the object store (see ObjectServer). */
    ObjectServer.Reply serveObject(ObjectServer.Request request) throws IOException {
        String path = request.path;
        int slash = path.indexOf('/', 1);
        // A bare bucket path gets 404 here, while S3 answers GET /{bucket}/ with a listing of the
        // bucket's objects.
        if (slash < 0 || slash == path.length() - 1) {
            return s3Error(request, 404, "NoSuchKey", "no object at " + path);
        }
        String bucket = path.substring(1, slash);
        String key = path.substring(slash + 1);
        boolean write = "PUT".equals(request.method);
        // S3 also serves DELETE and POST on objects; here they get 405, so the client cannot
        // remove a stored file.
        if (!write && !"GET".equals(request.method) && !"HEAD".equals(request.method)) {
            return s3Error(request, 405, "MethodNotAllowed", request.method + " is not served");
        }
        synchronized (cloud) {
            String denied = checkAccess(request, bucket, key, write);
            if (denied != null) {
                return s3Error(request, 403, "AccessDenied", denied);
            }
        }
        File file = file(bucket, key);
        ObjectServer.Reply reply;
        if (write) {
            byte[] data = request.body;
            if (request.header("Content-Encoding").contains("aws-chunked")
                    || request.header("x-amz-content-sha256").startsWith("STREAMING-")) {
                data = dechunk(data);
            }
            String md5 = request.header("Content-MD5");
            if (!md5.isEmpty() && !md5.equals(Base64.getEncoder().encodeToString(md5(data)))) {
                return s3Error(request, 400, "BadDigest", "Content-MD5 does not match the body");
            }
            reply = new ObjectServer.Reply(200, "OK", null, new byte[0]);
            reply.headers.put("ETag", "\"" + putObject(bucket, key, data) + "\"");
            return reply;
        }
        if (!file.isFile()) {
            return s3Error(request, 404, "NoSuchKey", "The specified key does not exist.");
        }
        byte[] data = Files.readAllBytes(file.toPath());
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        reply = new ObjectServer.Reply(200, "OK", key.endsWith(".png") ? "image/png" : "application/octet-stream", data);
        reply.headers.put("ETag", "\"" + LocalCloud.digest("MD5", data) + "\"");
        reply.headers.put("Last-Modified", format.format(new Date(file.lastModified())));
        return reply;
    }

    /** null when the request may go on, else why not. */
    private String checkAccess(ObjectServer.Request call, String bucket, String key, boolean write) {
        String authorization = call.header("Authorization");
        if (authorization.isEmpty()) {
            return !write && SKINS_BUCKET.equals(bucket) ? null : "no credentials";
        }
        String accessKeyId;
        int credential = authorization.indexOf("Credential=");
        if (credential >= 0) {
            // AWS4-HMAC-SHA256 Credential=AKID/date/region/s3/aws4_request, ...
            int start = credential + "Credential=".length();
            accessKeyId = authorization.substring(start, authorization.indexOf('/', start));
        } else if (authorization.startsWith("AWS ")) {
            // AWS AKID:signature
            accessKeyId = authorization.substring(4, authorization.lastIndexOf(':'));
        } else {
            return "unknown authorization scheme";
        }
        Grant grant = grants.get(accessKeyId);
        if (grant == null) {
            return "unknown access key id";
        }
        if (!grant.sessionToken.equals(call.header("x-amz-security-token"))) {
            return "session token does not match the access key id";
        }
        if (System.currentTimeMillis() > grant.expiresAt) {
            return "credentials expired";
        }
        if (!grant.bucket.equals(bucket) || !key.startsWith(grant.prefix)) {
            return "outside " + grant.bucket + "/" + grant.prefix;
        }
        return write && !grant.write ? "read-only credentials" : null;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** aws-chunked: "{hex size};chunk-signature=...\r\n{data}\r\n" ... ending with a 0-size chunk. */
    private static byte[] dechunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int lineEnd = indexOf(body, pos);
            String header = new String(body, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            int semicolon = header.indexOf(';');
            int size = Integer.parseInt((semicolon < 0 ? header : header.substring(0, semicolon)).trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            pos = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, int from) {
        for (int i = from; i + 1 < data.length; i++) {
            if (data[i] == '\r' && data[i + 1] == '\n') {
                return i;
            }
        }
        throw new IllegalArgumentException("bad aws-chunked body");
    }

    private static ObjectServer.Reply s3Error(ObjectServer.Request request, int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><Resource>" + request.path + "</Resource><RequestId>local</RequestId></Error>";
        return new ObjectServer.Reply(status, code, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
