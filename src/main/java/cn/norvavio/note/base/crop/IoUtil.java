package cn.norvavio.note.base.crop;

import java.io.Closeable;

/**
 * Stream helpers for the crop screen.
 */
final class IoUtil {

    private IoUtil() {
    }

    /**
     * Closes the stream and ignores a null stream or a failure while closing.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Throwable is caught so a close in a finally block never replaces the error already
            // under way.
            closeable.close();
        } catch (Throwable e) {
            // nothing to do
        }
    }
}
