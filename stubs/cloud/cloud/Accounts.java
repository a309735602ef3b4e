/*
 * Part of the local note cloud (see LocalCloud): a plain stand-in for the account server (not the
 * real sign-in service). It accepts any sign-in with a non-empty account and password (or phone and
 * code, or third-party token): the first one makes the user, with a new note key; each answers
 * with a new session and a profile made from the request. Request signatures are not checked.
 * - the sdk AccountService calls /api/sdk/... (see its comment; /api/sdk/mobile/signin is a
 *   third-party sign-in, whose account is the provider's open id or token): errors are a non-2xx
 *   status with {"errorCode": n, "errorMsg": "..."};
 * - the yunkit v3 calls: /api/v3/account/verify, /api/v3/sms/verify, /p/sms,
 *   /api/v3/app/oauth/verify give a ticket (ssid); /api/v3/authed/users, /api/v3/authed/select_user
 *   and /api/v3/app/login turn it into a session, /api/v3/app/oauth/register makes the user of a
 *   third-party ticket first; /api/session/exchange/{token} takes a login token or a ticket (the
 *   new session keeps the login mode of the sign-in that gave it); /api/v3/oauth/url,
 *   /api/v3/mine?attrs=profile. A password sign-in to an account that is a phone number gets a
 *   second check (SMS, QQ or WeChat: the sign-in calls again with the ticket);
 *   a QQ or WeChat check binds that account to the user, so its own sign-ins reach that user too
 *   (and may reach several users to choose from). Errors are a non-2xx status with
 *   {"result": "...", "msg": "..."};
 * - the web pages /v1/accountlogin, /signup, /forgot.html: a sign-in form that calls
 *   /api/v3/account/verify and hands the ticket to the app through window.qing.loginCallback.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

final class Accounts implements LocalCloud.Route {

    private final LocalCloud cloud;
    private final Map<String, User> usersByAccount = new HashMap<String, User>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    /** Sign-in tickets (ssid) of the v3 flow. */
    private final Map<String, Ticket> tickets = new HashMap<String, Ticket>();
    /** Login tokens (each exchanged for a new session) -> the session that issued them. */
    private final Map<String, Session> loginTokens = new HashMap<String, Session>();
    /** Avatar upload tokens -> account; uploaded blocks by ctx; finished images by name. */
    private final Map<String, String> avatarTokens = new HashMap<String, String>();
    private final Map<String, byte[]> avatarBlocks = new HashMap<String, byte[]>();
    private final Map<String, byte[]> avatarFiles = new HashMap<String, byte[]>();
    private long nextUserId = 100001;

    private static final class Session {
        final String sid;
        final User user;
        final String accessId;
        final String secretKey;
        final String loginMode;
        final String token;
        final boolean firstLogin;

        Session(String sid, User user, String accessId, String secretKey, String loginMode, String token,
                boolean firstLogin) {
            this.sid = sid;
            this.user = user;
            this.accessId = accessId;
            this.secretKey = secretKey;
            this.loginMode = loginMode;
            this.token = token;
            this.firstLogin = firstLogin;
        }
    }

    private static final class Ticket {
        final String account;
        final String loginMode;
        /** The users this sign-in reaches; empty while a third-party account still has to be registered. */
        final List<User> users = new ArrayList<User>();
        /** The user signed in to: the chosen one, or the only one. */
        User user;
        boolean created;
        /** A password sign-in, which a second check guards (see select_user). */
        boolean byPassword;

        Ticket(String account, String loginMode) {
            this.account = account;
            this.loginMode = loginMode;
        }
    }

    /** Third-party accounts (utype_id) -> the users they were bound to by passing those users' second check. */
    private final Map<String, List<User>> bound = new HashMap<String, List<User>>();

    Accounts(LocalCloud cloud) {
        this.cloud = cloud;
    }

    /** The user of a session id, or null. */
    User userForSession(String sid) {
        Session session = sessions.get(sid);
        return session == null ? null : session.user;
    }

    private User user(String account, boolean create) {
        User user = usersByAccount.get(account);
        if (user == null && create) {
            user = new User(String.valueOf(nextUserId++), account, cloud.randomHex(16),
                    System.currentTimeMillis() / 1000);
            usersByAccount.put(account, user);
        }
        return user;
    }

    private Session newSession(User user, String loginMode, boolean firstLogin) {
        String token = cloud.randomHex(16);
        Session session = new Session(cloud.randomHex(24), user, cloud.randomHex(16), cloud.randomHex(16),
                loginMode, token, firstLogin);
        sessions.put(session.sid, session);
        loginTokens.put(token, session);
        return session;
    }

    private static JsonObject sessionJson(Session session) {
        return LocalCloud.json("accessid", session.accessId, "secretkey", session.secretKey,
                "wps_sid", session.sid, "userid", session.user.id, "loginmode", session.loginMode,
                "firstlogin", session.firstLogin, "token", session.token);
    }

    private JsonObject profile(User user, String loginMode) {
        boolean phone = user.account.matches("\\+?\\d{5,}");
        JsonObject profile = LocalCloud.json("hobbies", new JsonArray(), "job_title", "", "job", "",
                "birth_time", 0, "contact_phone", phone ? user.account : "", "contact_name", user.nickname);
        return LocalCloud.json("userid", user.id, "email", user.account.contains("@") ? user.account : "",
                "companyid", 0, "phonenumber", phone ? user.account : "", "status", "active",
                "firstname", "", "lastname", "", "nickname", user.nickname, "country", "", "city", "",
                "province", "", "address", "", "postal", "", "regtime", user.regTime, "role", new JsonArray(),
                "pic", user.pic, "sex", "", "company_name", "", "monthcard_expiretime", 0,
                "extends", LocalCloud.json("loginmode", loginMode, "profile", profile));
    }

    @Override
    public void serve(LocalCloud.Call call) throws IOException {
        String path = call.path();
        if ("/v1/accountlogin".equals(path) || "/signup".equals(path) || "/forgot.html".equals(path)) {
            page(call, path);
            return;
        }
        synchronized (cloud) {
            if (path.startsWith("/api/sdk/")) {
                sdk(call, path.substring("/api/sdk".length()));
            } else {
                v3(call, path);
            }
        }
    }

    // ---- sdk AccountService ----

    private void sdk(LocalCloud.Call call, String path) throws IOException {
        Session current = sessions.get(call.header("WPS-Sid"));
        if ("/signin".equals(path) || "/mobile/signin".equals(path)) {
            // /mobile/signin is a third-party sign-in: its account is the provider's (open id, else token).
            String id = call.str("openid").isEmpty() ? call.str("access_token") : call.str("openid");
            String account = "/signin".equals(path) ? call.str("account").trim() : call.str("utype") + "_" + id;
            if ("/signin".equals(path) ? account.isEmpty() || call.str("password").isEmpty()
                    : call.str("utype").isEmpty() || id.isEmpty()) {
                sdkError(call, 400, -3001, "account and password (or utype and access_token) are required");
                return;
            }
            boolean first = user(account, false) == null;
            call.sendJson(200, sessionJson(newSession(user(account, true),
                    "/signin".equals(path) ? loginMode(account) : call.str("utype"), first)));
        } else if ("/session/exchange".equals(path)) {
            Session session = exchange(call.str("token"));
            if (session == null) {
                sdkError(call, 401, -2010, "login token is not valid");
                return;
            }
            call.sendJson(200, sessionJson(session));
        } else if ("/oauth/url".equals(path)) {
            call.sendJson(200, LocalCloud.json("url", cloud.url() + "/v1/accountlogin?oauth="
                    + URLEncoder.encode(call.query("type"), "UTF-8")));
        } else if ("/avatar/token".equals(path)) {
            String token = cloud.randomHex(16);
            avatarTokens.put(token, call.str("account"));
            call.sendJson(200, LocalCloud.json("token", token));
        } else if (path.startsWith("/avatar/mkblk/") || path.startsWith("/avatar/mkfile/")) {
            avatarUpload(call, path);
        } else if ("/avatar/url".equals(path)) {
            avatarUrl(call);
        } else if (path.startsWith("/avatar/file/")) {
            byte[] image = avatarFiles.get(path.substring("/avatar/file/".length()));
            if (image == null) {
                sdkError(call, 404, -1002, "no such image");
                return;
            }
            call.send(200, "image/png", image, null);
        } else if (current == null) {
            sdkError(call, 401, -2010, "session is not valid");
        } else if ("/session".equals(path)) {
            call.sendJson(200, LocalCloud.json("accessid", current.accessId, "loginmode", current.loginMode,
                    "secretkey", current.secretKey, "userid", current.user.id, "wps_sid", current.sid));
        } else if ("/profile".equals(path)) {
            call.sendJson(200, profile(current.user, current.loginMode));
        } else if ("/signout".equals(path)) {
            sessions.remove(current.sid);
            call.sendJson(200, new JsonObject());
        } else if ("/nickname".equals(path)) {
            current.user.nickname = call.str("nickname");
            call.sendJson(200, new JsonObject());
        } else {
            sdkError(call, 404, -1001, "no such call: " + path);
        }
    }

    /**
     * A new session for a login token or a signed-in ticket, with the login mode of the sign-in that
     * gave it; null for neither.
     */
    private Session exchange(String token) {
        Session issuer = loginTokens.get(token);
        if (issuer != null) {
            return newSession(issuer.user, issuer.loginMode, false);
        }
        Ticket ticket = tickets.get(token);
        return ticket == null || ticket.user == null ? null : newSession(ticket.user, ticket.loginMode, false);
    }

    private static void sdkError(LocalCloud.Call call, int status, int code, String message) throws IOException {
        call.sendJson(status, LocalCloud.json("errorCode", code, "errorMsg", message));
    }

    /** The block upload of ResumableUploader: mkblk/{size} per block, then mkfile/{size} with the ctx list. */
    private void avatarUpload(LocalCloud.Call call, String path) throws IOException {
        String authorization = call.header("Authorization");
        if (!authorization.startsWith("UpToken ") || !avatarTokens.containsKey(authorization.substring(8))) {
            sdkError(call, 401, -2010, "upload token is not valid");
            return;
        }
        int size = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        byte[] body = call.body();
        if (path.startsWith("/avatar/mkblk/")) {
            byte[] block = new byte[Math.min(size, body.length)];
            System.arraycopy(body, 0, block, 0, block.length);
            String ctx = cloud.randomHex(12);
            avatarBlocks.put(ctx, block);
            CRC32 crc = new CRC32();
            crc.update(block);
            call.sendJson(200, LocalCloud.json("ctx", ctx, "host", cloud.url() + "/api/sdk/avatar",
                    "crc32", crc.getValue(), "checksum", LocalCloud.digest("SHA-1", block), "offset", block.length));
            return;
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (String ctx : new String(body, "UTF-8").split(",")) {
            byte[] block = avatarBlocks.remove(ctx.trim());
            if (block != null) {
                file.write(block);
            } else if (!ctx.trim().isEmpty()) {
                sdkError(call, 400, -1001, "unknown block " + ctx);
                return;
            }
        }
        byte[] data = file.toByteArray();
        if (data.length != size) {
            sdkError(call, 400, -1001, "file has " + data.length + " bytes, not " + size);
            return;
        }
        String sha1 = LocalCloud.digest("SHA-1", data);
        avatarFiles.put(sha1, data);
        call.sendJson(200, LocalCloud.json("key", sha1, "hash", LocalCloud.digest("MD5", data), "sha1", sha1));
    }

    /** Crops an uploaded image to the box asked for and gives its URL; it becomes the user's picture. */
    private void avatarUrl(LocalCloud.Call call) throws IOException {
        byte[] data = avatarFiles.get(call.str("key"));
        if (data == null) {
            sdkError(call, 404, -1002, "no such upload");
            return;
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image != null) {
            int x = Math.max(0, (int) call.num("x"));
            int y = Math.max(0, (int) call.num("y"));
            int width = Math.min((int) call.num("width"), image.getWidth() - x);
            int height = Math.min((int) call.num("height"), image.getHeight() - y);
            if (width > 0 && height > 0) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image.getSubimage(x, y, width, height), "png", out);
                data = out.toByteArray();
            }
        }
        String name = LocalCloud.digest("SHA-1", data) + ".png";
        avatarFiles.put(name, data);
        String url = cloud.url() + "/api/sdk/avatar/file/" + name;
        // The app sends the user's token, its session id, in the account slot.
        User user = userForSession(call.str("account"));
        if (user != null) {
            user.pic = url;
        }
        call.sendJson(200, LocalCloud.json("url", url));
    }

    // ---- yunkit v3 ----

    private void v3(LocalCloud.Call call, String path) throws IOException {
        String ssid = "GET".equals(call.method()) ? call.query("ssid") : call.str("ssid");
        Ticket ticket = tickets.get(ssid);
        if ("/api/v3/account/verify".equals(path)) {
            String account = call.str("account").trim();
            if (account.isEmpty() || call.str("password").isEmpty()) {
                v3Error(call, 400, "InvalidAccountOrPassword", "account and password are required");
                return;
            }
            newTicket(call, account, loginMode(account), true).byPassword = true;
        } else if ("/api/v3/sms/verify".equals(path)) {
            String phone = call.str("phone").trim();
            if (phone.isEmpty() || call.str("smscode").isEmpty()) {
                v3Error(call, 400, "InvalidSMSCode", "phone and code are required");
                return;
            }
            if (ticket != null && ticket.user != null) {
                secondCheck(call, ticket);
                return;
            }
            newTicket(call, phone, "phone:" + phone, true);
        } else if ("/p/sms".equals(path)) {
            // Any code is taken at /api/v3/sms/verify, so nothing needs to be sent.
            call.sendJson(200, LocalCloud.json("result", "ok"));
        } else if ("/api/v3/app/oauth/verify".equals(path)) {
            String id = call.str("thirdid").isEmpty() ? call.str("access_token") : call.str("thirdid");
            if (call.str("utype").isEmpty() || id.isEmpty()) {
                v3Error(call, 400, "InvalidToken", "utype and access_token are required");
                return;
            }
            String account = call.str("utype") + "_" + id;
            if (ticket != null && ticket.user != null) {
                if (!account.equals(ticket.user.account) && !bound(account).contains(ticket.user)) {
                    bound(account).add(ticket.user);
                }
                secondCheck(call, ticket);
                return;
            }
            newTicket(call, account, call.str("utype"), false);
        } else if ("/api/v3/oauth/url".equals(path)) {
            call.sendJson(200, LocalCloud.json("result", "ok", "url", cloud.url() + "/v1/accountlogin?oauth="
                    + URLEncoder.encode(call.query("utype"), "UTF-8")));
        } else if (path.startsWith("/api/session/exchange/")) {
            Session session = exchange(path.substring("/api/session/exchange/".length()));
            if (session == null) {
                v3Error(call, 401, "InvalidToken", "login token is not valid");
                return;
            }
            call.sendJson(200, sessionJson(session));
        } else if ("/api/v3/mine".equals(path)) {
            Session session = sessions.get(call.header("WPS-Sid"));
            if (session == null) {
                v3Error(call, 401, "InvalidSession", "session is not valid");
                return;
            }
            call.sendJson(200, profile(session.user, session.loginMode));
        } else if (ticket == null) {
            v3Error(call, 401, "InvalidSsid", "no such sign-in: " + ssid);
        } else if ("/api/v3/authed/users".equals(path)) {
            JsonArray users = new JsonArray();
            for (User user : ticket.users) {
                users.add(LocalCloud.json("userid", user.id, "account", user.account,
                        "nickname", user.nickname, "company_name", "", "avatar_url", user.pic));
            }
            call.sendJson(200, LocalCloud.json("result", "ok", "login_users", users,
                    "need_register", ticket.users.isEmpty() ? "true" : "false"));
        } else if ("/api/v3/authed/select_user".equals(path)) {
            ticket.user = null;
            for (User user : ticket.users) {
                if (user.id.equals(call.str("userid"))) {
                    ticket.user = user;
                }
            }
            if (ticket.user == null) {
                v3Error(call, 400, "UserNotExist", "this sign-in has no user " + call.str("userid"));
                return;
            }
            // A password sign-in to an account that is a phone number is checked a second time: by an
            // SMS code to that phone, or by a QQ or WeChat sign-in (which binds that account to the user).
            boolean phone = ticket.user.account.matches("\\+?\\d{5,}");
            JsonArray checks = new JsonArray();
            if (phone && ticket.byPassword) {
                checks.add("sms");
                checks.add("qq");
                checks.add("wechat");
            }
            call.sendJson(200, LocalCloud.json("result", "ok", "phone", phone ? ticket.user.account : "",
                    "auth_type_avaliable", "", "double_check_types", checks));
        } else if ("/api/v3/app/login".equals(path)) {
            if (ticket.user == null) {
                v3Error(call, 400, "NeedRegister", "this sign-in has no user yet");
                return;
            }
            call.sendJson(200, LocalCloud.json("result", "ok", "changepwd", "false",
                    "session", sessionJson(newSession(ticket.user, ticket.loginMode, ticket.created))));
        } else if ("/api/v3/app/oauth/register".equals(path)) {
            if (ticket.users.isEmpty()) {
                ticket.user = user(ticket.account, true);
                ticket.users.add(ticket.user);
                ticket.created = true;
            }
            JsonObject reply = sessionJson(newSession(ticket.user, ticket.loginMode, ticket.created));
            reply.addProperty("result", "ok");
            call.sendJson(200, reply);
        } else {
            v3Error(call, 404, "NotFound", "no such call: " + path);
        }
    }

    /**
     * A verified sign-in; password and SMS sign-ins make their user at once, third-party ones on
     * register. It reaches its own account's user and the users its account was bound to.
     */
    private Ticket newTicket(LocalCloud.Call call, String account, String loginMode, boolean create) throws IOException {
        Ticket ticket = new Ticket(account, loginMode);
        ticket.created = user(account, false) == null && create;
        if (user(account, create) != null) {
            ticket.users.add(user(account, false));
        }
        ticket.users.addAll(bound(account));
        ticket.user = ticket.users.size() == 1 ? ticket.users.get(0) : null;
        String ssid = cloud.randomHex(16);
        tickets.put(ssid, ticket);
        call.sendJson(200, LocalCloud.json("result", "ok", "ssid", ssid));
        return ticket;
    }

    /** A passed second check of the chosen user of a sign-in: a new ticket for just that user. */
    private void secondCheck(LocalCloud.Call call, Ticket checked) throws IOException {
        Ticket ticket = new Ticket(checked.account, checked.loginMode);
        ticket.user = checked.user;
        ticket.users.add(checked.user);
        String ssid = cloud.randomHex(16);
        tickets.put(ssid, ticket);
        call.sendJson(200, LocalCloud.json("result", "ok", "ssid", ssid));
    }

    private List<User> bound(String account) {
        if (!bound.containsKey(account)) {
            bound.put(account, new ArrayList<User>());
        }
        return bound.get(account);
    }

    /** The login mode a password sign-in reports, "type:contact" as the app reads it. */
    private static String loginMode(String account) {
        return (account.contains("@") ? "email:" : account.matches("\\+?\\d{5,}") ? "phone:" : "wps:") + account;
    }

    private static void v3Error(LocalCloud.Call call, int status, String result, String message) throws IOException {
        call.sendJson(status, LocalCloud.json("result", result, "msg", message));
    }

    // ---- web pages ----

    private void page(LocalCloud.Call call, String path) throws IOException {
        if ("/forgot.html".equals(path)) {
            call.sendText(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>Password</title></head><body><h3>Password</h3><p>This local server takes any"
                    + " password: sign in with the one you like.</p><button onclick=\"window.qing.closeWebView()\">"
                    + "Back</button></body></html>");
            return;
        }
        String title = "/signup".equals(path) ? "Create account"
                : call.query("oauth").isEmpty() ? "Sign in" : "Sign in with " + escape(call.query("oauth"));
        call.sendText(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>"
                + "<p><input id=\"account\" placeholder=\"Email or phone\" value=\"" + escape(call.query("email")) + "\"></p>"
                + "<p><input id=\"password\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button onclick=\"signIn()\">" + title + "</button></p><p id=\"error\"></p>"
                + "<script>function signIn(){var r=new XMLHttpRequest();"
                + "r.open('POST','/api/v3/account/verify');r.setRequestHeader('Content-Type','application/json');"
                + "r.onload=function(){var j=JSON.parse(r.responseText);"
                + "if(j.ssid){window.qing.loginCallback(j.ssid);}else{document.getElementById('error').textContent=j.msg;}};"
                + "r.send(JSON.stringify({account:document.getElementById('account').value,"
                + "password:document.getElementById('password').value,keeponline:1}));}</script>"
                + "</body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
