package cn.norvavio.util;

/**
 * One URL part held in its encoded and its decoded form; either may be NOT_CACHED until needed.
 */
abstract class AuthorityBase {

    volatile String encoded;
    volatile String decoded;

    AuthorityBase(String encoded, String decoded) {
        this.encoded = encoded;
        this.decoded = decoded;
    }

    /**
     * The encoded form.
     */
    abstract String getAuthority();

    /**
     * NOT_CACHED is compared by identity. Two threads may both decode at once, and either result
     * is stored, since both hold the same text.
     */
    final String getDecoded() {
        String value = decoded;
        if (value != Strings.NOT_CACHED) {
            return value;
        }
        return decoded = Strings.decode(encoded);
    }
}
