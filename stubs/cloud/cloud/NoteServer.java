/*
 * Part of the local note cloud (see LocalCloud): the note API /notesvr/... as the sdk NoteApi calls
 * it. Bodies are JSON with a "token" (the session id); the v2 recycle-bin calls carry it in the
 * wps_sid cookie. A reply always has responseTime; a refusal is a non-2xx status with errorCode
 * and errorMsg: -2010 unknown session, -1002 no such note or group, -1003 the stored version is
 * newer than the one the client's change is based on, -1001 a required field is missing.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class NoteServer implements LocalCloud.Route {

    private static final String V2_PREFIX = "/notesvr/v2/user/";

    private final LocalCloud cloud;

    NoteServer(LocalCloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public void serve(LocalCloud.Call call) throws IOException {
        String path = call.path();
        boolean v2 = path.startsWith(V2_PREFIX);
        String token = v2 ? call.cookie("wps_sid") : call.str("token");
        if (token.isEmpty() && v2) {
            token = call.str("token");
        }
        if ("/notesvr/get/account-ips".equals(path)) {
            // The one call without a token: the addresses the note API is served on.
            JsonArray ips = new JsonArray();
            ips.add(cloud.url().replaceFirst("^http://", "").replaceFirst(":\\d+$", ""));
            call.sendJson(200, LocalCloud.json("serverIPs", ips, "responseTime", System.currentTimeMillis()));
            return;
        }
        synchronized (cloud) {
            User user = cloud.accounts.userForSession(token);
            if (user == null) {
                call.refuse(401, -2010, "session is not valid");
                return;
            }
            JsonObject reply;
            if (v2 && "GET".equals(call.method()) && path.endsWith("/notes") && path.contains("/invalid/")) {
                reply = invalidNotes(user, path);
            } else if (v2 && "PATCH".equals(call.method()) && path.endsWith("/notes")) {
                reply = restore(user, call.strings("noteIds"));
            } else if ("/notesvr/get/noteversion".equals(path)) {
                reply = versions(user, call.num("lastRequestTime"));
            } else if ("/notesvr/get/notegroup".equals(path)) {
                reply = groups(user, call.num("lastRequestTime"));
            } else if ("/notesvr/get/noteinfo".equals(path)) {
                reply = infos(user, call.strings("noteIds"));
            } else if ("/notesvr/get/notesummary".equals(path)) {
                reply = summaries(user, call.strings("noteIds"));
            } else if ("/notesvr/get/notebody".equals(path)) {
                reply = bodies(user, call.strings("noteIds"));
            } else if ("/notesvr/get/contentversion".equals(path)) {
                User.Note note = user.notes.get(call.str("noteId"));
                if (note == null) {
                    call.refuse(404, -1002, "no such note");
                    return;
                }
                reply = LocalCloud.json("contentVersion", note.contentVersion,
                        "contentUpdateTime", note.contentUpdateTime);
            } else if ("/notesvr/set/notecontent".equals(path)) {
                reply = setContent(call, user);
            } else if ("/notesvr/set/noteinfo".equals(path)) {
                reply = setInfo(call, user);
            } else if ("/notesvr/set/notegroup".equals(path)) {
                reply = setGroup(call, user);
            } else if ("/notesvr/delete".equals(path)) {
                User.Note note = user.notes.get(call.str("noteId"));
                if (note == null) {
                    call.refuse(404, -1002, "no such note");
                    return;
                }
                note.valid = 0;
                note.updateTime = cloud.tick();
                reply = new JsonObject();
            } else if ("/notesvr/delete/notegroup".equals(path)) {
                User.Group group = user.groups.get(call.str("groupId"));
                if (group == null) {
                    call.refuse(404, -1002, "no such group");
                    return;
                }
                group.valid = 0;
                group.updateTime = cloud.tick();
                reply = new JsonObject();
            } else if ("/notesvr/get/security-config".equals(path)) {
                reply = LocalCloud.json("aesPassword", LocalCloud.encrypt(user.aesPassword, LocalCloud.CONFIG_KEY));
            } else if ("/notesvr/cleanrecyclebin".equals(path)) {
                reply = clean(user, call.strings("noteIds"));
            } else {
                call.refuse(404, -1001, "no such call: " + call.method() + " " + path);
                return;
            }
            if (reply == null) {
                call.refuse(409, -1003, "the stored version is newer than the one this change is based on");
                return;
            }
            if (reply.has("errorCode")) {
                call.refuse(400, -1001, reply.get("errorMsg").getAsString());
                return;
            }
            reply.addProperty("responseTime", System.currentTimeMillis());
            call.sendJson(200, reply);
        }
    }

    private static JsonObject missing(String field) {
        return LocalCloud.json("errorCode", -1001, "errorMsg", "missing " + field);
    }

    /** Notes changed after lastRequestTime; requestTime is the time to ask from next. */
    private JsonObject versions(User user, long lastRequestTime) {
        JsonArray list = new JsonArray();
        for (User.Note note : user.notes.values()) {
            if (note.updateTime > lastRequestTime) {
                list.add(version(note));
            }
        }
        return LocalCloud.json("requestTime", cloud.tick(), "noteVersions", list);
    }

    private static JsonObject version(User.Note note) {
        return LocalCloud.json("noteId", note.id, "contentVersion", note.contentVersion,
                "infoVersion", note.infoVersion, "valid", note.valid);
    }

    private JsonObject groups(User user, long lastRequestTime) {
        JsonArray list = new JsonArray();
        for (User.Group group : user.groups.values()) {
            if (group.updateTime > lastRequestTime) {
                list.add(LocalCloud.json("groupId", group.id, "groupName", group.name, "order", group.order,
                        "valid", group.valid, "updateTime", group.updateTime));
            }
        }
        return LocalCloud.json("requestTime", cloud.tick(), "noteGroups", list);
    }

    private JsonObject infos(User user, List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            User.Note note = user.notes.get(id);
            if (note != null) {
                list.add(LocalCloud.json("noteId", note.id, "createTime", note.createTime, "star", note.star,
                        "remindTime", note.remindTime, "remindType", note.remindType, "valid", note.valid,
                        "infoVersion", note.infoVersion, "infoUpdateTime", note.infoUpdateTime,
                        "groupId", note.groupId == null || note.groupId.isEmpty() ? null : note.groupId));
            }
        }
        return LocalCloud.json("noteInfos", list);
    }

    private JsonObject summaries(User user, List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            User.Note note = user.notes.get(id);
            if (note != null) {
                list.add(LocalCloud.json("noteId", note.id, "title", note.title, "summary", note.summary,
                        "thumbnail", note.thumbnail, "contentVersion", note.contentVersion,
                        "contentUpdateTime", note.contentUpdateTime));
            }
        }
        return LocalCloud.json("noteSummaries", list);
    }

    private JsonObject bodies(User user, List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            User.Note note = user.notes.get(id);
            if (note != null) {
                list.add(LocalCloud.json("noteId", note.id, "bodyType", note.bodyType,
                        "body", note.body == null ? "" : note.body, "contentVersion", note.contentVersion,
                        "contentUpdateTime", note.contentUpdateTime));
            }
        }
        return LocalCloud.json("noteBodies", list);
    }

    private User.Note noteFor(User user, String id) {
        User.Note note = user.notes.get(id);
        if (note == null) {
            note = new User.Note(id, cloud.tick());
            user.notes.put(id, note);
        }
        return note;
    }

    /** null: refused, the stored content is newer than localContentVersion. */
    private JsonObject setContent(LocalCloud.Call call, User user) throws IOException {
        String id = call.str("noteId");
        if (id.isEmpty()) {
            return missing("noteId");
        }
        User.Note stored = user.notes.get(id);
        if (stored != null && stored.contentVersion > call.num("localContentVersion")) {
            return null;
        }
        User.Note note = noteFor(user, id);
        note.title = call.str("title");
        note.summary = call.str("summary");
        note.thumbnail = call.str("thumbnail");
        // A change without a body (no content file on the client) keeps the stored body.
        if (call.has("body")) {
            note.bodyType = (int) call.num("bodyType");
            note.body = call.str("body");
        }
        note.contentVersion++;
        note.contentUpdateTime = cloud.tick();
        note.updateTime = note.contentUpdateTime;
        return LocalCloud.json("contentVersion", note.contentVersion, "contentUpdateTime", note.contentUpdateTime);
    }

    /** null: refused, the stored info is newer than localInfoVersion. */
    private JsonObject setInfo(LocalCloud.Call call, User user) throws IOException {
        String id = call.str("noteId");
        if (id.isEmpty()) {
            return missing("noteId");
        }
        User.Note stored = user.notes.get(id);
        if (stored != null && stored.infoVersion > call.num("localInfoVersion")) {
            return null;
        }
        User.Note note = noteFor(user, id);
        note.star = (int) call.num("star");
        note.remindTime = call.num("remindTime");
        note.remindType = (int) call.num("remindType");
        note.groupId = call.str("groupId");
        note.infoVersion++;
        note.infoUpdateTime = cloud.tick();
        note.updateTime = note.infoUpdateTime;
        return LocalCloud.json("infoVersion", note.infoVersion, "infoUpdateTime", note.infoUpdateTime);
    }

    private JsonObject setGroup(LocalCloud.Call call, User user) throws IOException {
        String id = call.str("groupId");
        if (id.isEmpty()) {
            return missing("groupId");
        }
        User.Group group = user.groups.get(id);
        if (group == null) {
            group = new User.Group(id);
            user.groups.put(id, group);
        }
        group.name = call.str("groupName");
        group.order = (int) call.num("order");
        group.valid = 1;
        group.updateTime = cloud.tick();
        return LocalCloud.json("updateTime", group.updateTime);
    }

    /** Recycle bin page: notes with valid 0, the latest deleted first. */
    private JsonObject invalidNotes(User user, String path) {
        // .../invalid/startindex/{i}/rows/{n}/notes
        String[] parts = path.split("/");
        int start = 0;
        int rows = 0;
        for (int i = 0; i + 1 < parts.length; i++) {
            if ("startindex".equals(parts[i])) {
                start = Integer.parseInt(parts[i + 1]);
            } else if ("rows".equals(parts[i])) {
                rows = Integer.parseInt(parts[i + 1]);
            }
        }
        List<User.Note> bin = new ArrayList<User.Note>();
        for (User.Note note : user.notes.values()) {
            if (note.valid == 0) {
                bin.add(note);
            }
        }
        Collections.sort(bin, new Comparator<User.Note>() {
            @Override
            public int compare(User.Note a, User.Note b) {
                return Long.compare(b.updateTime, a.updateTime);
            }
        });
        JsonArray list = new JsonArray();
        for (int i = Math.max(start, 0); i < bin.size() && i < start + rows; i++) {
            list.add(version(bin.get(i)));
        }
        return LocalCloud.json("webNotes", list);
    }

    /** Takes notes out of the recycle bin. */
    private JsonObject restore(User user, List<String> ids) {
        for (String id : ids) {
            User.Note note = user.notes.get(id);
            if (note != null && note.valid == 0) {
                note.valid = 1;
                note.updateTime = cloud.tick();
            }
        }
        return new JsonObject();
    }

    /** Removes notes of the recycle bin for good; the id "-1" stands for all of them. */
    private JsonObject clean(User user, List<String> ids) {
        boolean all = ids.contains("-1");
        for (User.Note note : user.notes.values()) {
            if (note.valid == 0 && (all || ids.contains(note.id))) {
                note.valid = 2;
                note.updateTime = cloud.tick();
            }
        }
        return new JsonObject();
    }
}
