/*
 * Parses a server body into a NoteVersionList and checks its request time and each note's
 * versions, then checks that a body missing a required field fails to parse.
 */
package cn.norvavio.sdk.notes;

import static org.junit.Assert.assertEquals;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonObject;

import org.junit.Test;

public class NoteVersionListTest {

    @Test
    public void parsesTheVersionsOfAServerBody() {
        NoteVersionList list = NoteVersionList.parse(new JsonObject("{\"requestTime\":1700000000123,"
                + "\"noteVersions\":[{\"noteId\":\"n1\",\"contentVersion\":3,\"infoVersion\":2,\"valid\":1},"
                + "{\"noteId\":\"n2\",\"contentVersion\":1,\"infoVersion\":5}]}"));

        // The request time is beyond the int range, so it has to be kept as a long.
        assertEquals(1700000000123L, list.getRequestTime());
        assertEquals(2, list.getNoteVersions().size());
        NoteVersion second = list.getNoteVersions().get(1);
        assertEquals("n2", second.getNoteId());
        assertEquals(1, second.getContentVersion());
        assertEquals(5, second.getInfoVersion());
        // The second entry has no valid field, so getValid gives 0.
        assertEquals(0, second.getValid());
    }

    @Test(expected = JSONException.class)
    public void missingRequiredFieldFailsTheParse() {
        // This entry lacks contentVersion, and the whole parse throws instead of defaulting it as
        // it does for valid.
        NoteVersionList.parse(new JsonObject("{\"requestTime\":1,\"noteVersions\":[{\"noteId\":\"n1\",\"infoVersion\":2}]}"));
    }
}
