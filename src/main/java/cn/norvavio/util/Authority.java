/*
 * Holds a URI authority, reusing shared instances for null and empty input and encoding the
 * decoded text only on first request, then caching it.
 */
package cn.norvavio.util;

class Authority extends AuthorityBase {

    private Authority(final String authority, final String path) {
        super(authority, path);
    }

    static Authority parse(final String authority) {
        return create(authority, Strings.NOT_CACHED);
    }

    static Authority create(final String authority, final String path) {
        // Null yields NULL and "" yields EMPTY; any other string gets a new instance.
        return authority == null ? NULL : authority.length() == 0 ? EMPTY : new Authority(authority, path);
    }

    static final Authority NULL = new Authority(null, null);
    static final Authority EMPTY = new Authority("", "");

    @Override
    String getAuthority() {
        final String authority = encoded;
        if (authority != Strings.NOT_CACHED)
            return authority;
        return encoded = Strings.encode(decoded, "/");
    }

}
