package cn.norvavio.yunkit.exception;

import java.io.IOException;

/**
 * The request got no answer because of a connection or stream error.
 */
public class YunHttpIOException extends YunException {

    /**
     * The cause is kept as given; getResult reports only its name, not its message.
     */
    public YunHttpIOException(IOException e) {
        super(e);
    }

    /**
     * No result came, so the next host may be tried.
     */
    @Override
    public boolean isResultEmpty() {
        // Always true: a failed connect and a stream broken mid-answer both count as no result.
        return true;
    }

    /**
     * The name of the IO error, e.g. "SocketTimeoutException"; the login pages show any result
     * containing "Exception" as a network timeout.
     */
    @Override
    public String getResult() {
        return getErrorName();
    }
}
