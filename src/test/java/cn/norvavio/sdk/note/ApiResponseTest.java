/*
 * Checks how ApiResponse reads a status code and a JSON body. A 200 body gives success, its
 * responseTime and the data passed in. An error body fills errorCode and errorMsg and keeps the
 * status code.
 */
package cn.norvavio.sdk.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.norvavio.util.json.JsonObject;

import org.junit.Test;

public class ApiResponseTest {

    @Test
    public void successBody() {
        ApiResponse<String> response = new ApiResponse<>(200, new JsonObject("{\"responseTime\":42}"), "data");

        assertTrue(response.isSuccess());
        assertEquals(42, response.responseTime);
        assertEquals("data", response.data);
    }

    @Test
    public void errorBody() {
        ApiResponse<String> response = new ApiResponse<>(404,
                new JsonObject("{\"responseTime\":7,\"errorCode\":-1002,\"errorMsg\":\"note not found\"}"), null);

        assertFalse(response.isSuccess());
        assertEquals(-1002, response.errorCode);
        assertEquals("note not found", response.errorMsg);
        assertEquals(404, response.statusCode);
    }

    @Test
    public void errorWithoutBody() {
        // With no body at all, a 502 still counts as a failure, errorCode comes out as -7 and data
        // stays null.
        ApiResponse<String> response = new ApiResponse<>(502, null, null);

        assertFalse(response.isSuccess());
        assertEquals(-7, response.errorCode);
        assertNull(response.data);
    }
}
