/*
 * Builds SQL fragments as strings: a list of bind placeholders, and null-or-empty tests for a
 * column.
 */
package cn.norvavio.note.database;

public class SqlUtils {
    /**
     * placeholders(3) gives "?,?,?" with a capacity of 5; zero or a negative count gives an empty
     * string.
     */
    public static String placeholders(int len) {
        if (len < 1) {
            return "";
        } else {
            // (len - 1) * 2 for the leading comma and then the trailing question mark
            // and then 1 for the leading question mark.
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * The name is pasted in as written, so it must be a column, not a value; for example title
     * becomes (title is null or title = '').
     */
    public static String nullOrEmptyCondition(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(name);
        sb.append(" is null or ");
        sb.append(name);
        sb.append(" = '')");
        return sb.toString();
    }

    public static String notEmptyCondition(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(name);
        sb.append(" is not null and ");
        sb.append(name);
        sb.append(" != '')");
        return sb.toString();
    }
}
