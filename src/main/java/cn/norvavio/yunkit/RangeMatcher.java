package cn.norvavio.yunkit;

/**
 * Progress channel of an upload: told how many of max bytes are done; false cancels the upload.
 */
public interface RangeMatcher {

    /**
     * Returning true lets the upload continue.
     */
    boolean matches(long current, long max);
}
