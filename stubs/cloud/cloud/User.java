/*
 * Part of the local note cloud (see LocalCloud): one account and what its clients uploaded.
 */
package cloud;

import java.util.LinkedHashMap;
import java.util.Map;

final class User {
    final String id;
    final String account;
    /** The key that titles, summaries, bodies and storage secrets are encrypted with. */
    final String aesPassword;
    final long regTime;
    String nickname;
    String pic = "";
    final Map<String, Note> notes = new LinkedHashMap<String, Note>();
    final Map<String, Group> groups = new LinkedHashMap<String, Group>();

    User(String id, String account, String aesPassword, long regTime) {
        this.id = id;
        this.account = account;
        this.aesPassword = aesPassword;
        this.regTime = regTime;
        int at = account.indexOf('@');
        this.nickname = at > 0 ? account.substring(0, at) : account;
    }

    /** valid: 1 in use, 0 in the recycle bin, 2 removed for good. */
    static final class Note {
        final String id;
        final long createTime;
        int valid = 1;
        long updateTime;
        // info
        int star;
        long remindTime;
        int remindType;
        String groupId;
        int infoVersion;
        long infoUpdateTime;
        // content, as the client encrypted it
        String title;
        String summary;
        String thumbnail;
        int bodyType;
        String body;
        int contentVersion;
        long contentUpdateTime;

        Note(String id, long createTime) {
            this.id = id;
            this.createTime = createTime;
        }
    }

    /** valid: 1 in use, 0 deleted. */
    static final class Group {
        final String id;
        String name;
        int order;
        int valid = 1;
        long updateTime;

        Group(String id) {
            this.id = id;
        }
    }
}
