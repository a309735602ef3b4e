/*
 * Checks the URL-encoded query string that RequestParams builds.
 */
package cn.norvavio.util.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class RequestParamsTest {

    @Test
    public void getParamsBecomeAnEncodedQuery() {
        String query = new RequestParams().put("prefix", "previews/default").toQueryString();

        // A ua=1 pair is added beside the given one. Pair order isn't fixed, so both sides are
        // compared as sets.
        assertEquals(new HashSet<String>(Arrays.asList("prefix=previews%2Fdefault", "ua=1")),
                new HashSet<String>(Arrays.asList(query.split("&"))));
    }
}
