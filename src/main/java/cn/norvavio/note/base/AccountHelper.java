package cn.norvavio.note.base;

/**
 * Checks on the signed-in account.
 */
public class AccountHelper {

    /** A usable account id is one that is not blank. */
    public static boolean isValidUserId(String userId) {
        // Ids made only of whitespace count as missing, as null and empty ones do.
        return !StringUtils.isBlank(userId);
    }
}
