package cn.norvavio.util;

/**
 * A URL with a hierarchical part "//authority/path"; the path is read from the URL string itself.
 */
abstract class UriBase extends Strings {

    public abstract String getAuthority();

    @Override
    public String getPath() {
        String s = toString();
        // Without ':', scheme is -1 and start is 0, so the text up to '?' or '#' is the path.
        int scheme = s.indexOf(':');
        int start = scheme + 1;
        if (s.startsWith("//", start)) {
            // skip the authority: the path starts at the next '/'
            start += 2;
            while (start < s.length() && s.charAt(start) != '/') {
                if (s.charAt(start) == '?' || s.charAt(start) == '#') {
                    return "";
                }
                start++;
            }
        }
        int end = start;
        while (end < s.length() && s.charAt(end) != '?' && s.charAt(end) != '#') {
            end++;
        }
        return s.substring(start, end);
    }
}
