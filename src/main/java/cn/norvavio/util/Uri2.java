/*
 * Lazily splits a URI string into scheme end, authority and query, computing each position or part
 * on first use and caching it in a field. getAuthority and getQuery go through getAuthorityPart
 * and getQueryPart, which extract the raw substring and wrap it with Authority.parse or
 * Query.parse.
 */
package cn.norvavio.util;

class Uri2 extends UriBase {

    private final String uriString;

    Uri2(final String uriString) {
        if (uriString == null)
            throw new NullPointerException("uriString");
        this.uriString = uriString;
    }

    static String parseAuthority(final String uriString, final int ssp) {
        final int uriStringLength = uriString.length();
        int start;

        if (uriStringLength > ssp + 2 && uriString.charAt(ssp + 1) == '/' &&
                uriString.charAt(ssp + 2) == '/') {
            // take what follows "//" up to the next '/', '?' or '#'
            start = ssp + 3;
            scan:
            {
                for (; start < uriStringLength; start++) {
                    switch (uriString.charAt(start)) {
                        case '/':
                        case '?':
                        case '#':
                            break scan;
                    }
                }
            }
            return uriString.substring(ssp + 3, start);
        } else {
            start = ssp + 1;
        }

        int end = start;
        scan:
        {
            for (; end < uriStringLength; end++) {
                switch (uriString.charAt(end)) {
                    case '?':
                    case '#':
                        break scan;
                }
            }
        }

        return uriString.substring(start, end);
    }

    private Authority authority;
    private Query query;

    // -2 marks a position not computed yet
    private volatile int schemeEnd = -2;
    private volatile int fragmentStart = -2;
    private volatile String cachedPath = Strings.NOT_CACHED;

    private int getSchemeEnd() {
        if (schemeEnd == -2)
            schemeEnd = uriString.indexOf(':');
        return schemeEnd;
    }

    private int getFragmentStart() {
        if (fragmentStart == -2) {
            fragmentStart = uriString.indexOf('#', getSchemeEnd());
        }
        return fragmentStart;
    }

    private Authority getAuthorityPart() {
        if (authority == null) {
            authority = Authority.parse(extractAuthority());
        }

        return authority;
    }

    private String extractAuthority() {
        final int ssi = getSchemeEnd();
        final String uriString = this.uriString;
        if (ssi > -1) {
            // A scheme followed by nothing or by a char other than '/' has no authority, so null
            // is returned and Authority.parse gives the shared NULL.
            if (ssi + 1 == uriString.length() || uriString.charAt(ssi + 1) != '/') {
                return null;
            }
        }
        return parseAuthority(uriString, ssi);
    }

    private Query getQueryPart() {
        final Query query = this.query;
        if (query == null)
            return this.query = Query.parse(extractQuery());
        return query;
    }

    private String extractQuery() {
        // The search starts at the scheme colon; when there is no colon, indexOf treats the
        // negative start as 0.
        final int queryStart = uriString.indexOf('?', getSchemeEnd());
        if (queryStart == -1) {
            return null;
        } else {
            final int fragmentStar = getFragmentStart();
            // With no fragment the query runs to the end; a '#' before the '?' means the '?' lies
            // inside the fragment, so null is returned.
            if (fragmentStar == -1)
                return uriString.substring(queryStart + 1);
            else if (fragmentStar >= queryStart)
                return uriString.substring(queryStart + 1, fragmentStar);
        }
        return null;
    }

    @Override
    public String getAuthority() {
        return getAuthorityPart().getDecoded();
    }

    @Override
    public String getQuery() {
        return getQueryPart().getEncoded();
    }

    @Override
    public String toString() {
        return uriString;
    }
}
