/*
 * Wraps a note server reply, or a locally produced error, into one immutable result holding the
 * HTTP status, server response time, error code and message, and a typed payload; success is
 * judged by the error code alone.
 */
package cn.norvavio.sdk.note;

import cn.norvavio.util.json.JsonObject;

public class ApiResponse<T> {
    /**
     * Holds 0 when the instance was built by the local-error constructor, since no request was
     * answered.
     */
    public final int statusCode;//HTTP STATUS
    public final long responseTime;
    public final int errorCode;
    public final String errorMsg;
    public final T data;

    public ApiResponse(int statusCode, JsonObject rst, T data) {
        // For non-2xx replies each field is read in its own try, so a missing or mistyped field
        // keeps its default: a 404 body holding only errorCode -1002 gives errorCode -1002,
        // responseTime 0 and the default message.
        if (statusCode < 200 || statusCode >= 300) {
            // rst 可能为空
            if (rst != null) {
                long respTime = 0;
                int errCode = -7;
                String errMsg = "note server unknown error";
                try {
                    respTime = rst.getLong("responseTime");
                } catch (RuntimeException ignored) {
                }
                try {
                    errCode = rst.getInt("errorCode");
                } catch (RuntimeException ignored) {
                }
                try {
                    errMsg = rst.getString("errorMsg");
                } catch (RuntimeException ignored) {
                }
                this.responseTime = respTime;
                this.errorCode = errCode;
                this.errorMsg = errMsg;
            } else {
                this.responseTime = 0;
                this.errorCode = -7;
                this.errorMsg = "note server unknown error";
            }
        } else {
            // rst 是有可能为空的
            this.responseTime = rst != null ? rst.getLong("responseTime") : 0;
            // Any 2xx status forces errorCode to 0, so isSuccess returns true whatever the body
            // says.
            this.errorCode = 0;
            this.errorMsg = null;
        }
        this.statusCode = statusCode;
        this.data = data;
    }

    public ApiResponse(int localErrCode, String localErrorMsg) {
        this.statusCode = 0;
        this.responseTime = 0;
        this.errorCode = localErrCode;
        this.errorMsg = localErrorMsg;
        this.data = null;
    }

    /**
     * A local error built with code 0 would also count as success here.
     */
    public boolean isSuccess() {
        return errorCode==0;
    }


}
