package cn.norvavio.sdk.account;

/**
 * Result of an account call: resultCode 0 and the parsed data, or the server's error code and no
 * data.
 */
public class ApiResult<T> {

    public final int resultCode;

    /**
     * Nothing here checks that data is null when resultCode is not 0; callers must keep that
     * pairing.
     */
    public final T data;

    public ApiResult(int resultCode, T data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
