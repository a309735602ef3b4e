/*
 * Info, error, warn and debug logging calls that take a format and arguments; all method bodies
 * are empty, so nothing is written.
 */
package cn.norvavio.yunkit.log;

public class Logger {
    public void info(String format, Object... args) {
    }

    public void error(Throwable e, String format, Object... args) {
    }

    public void warn(String format, Object... args) {
    }

    public void debug(String format, Object... args) {
    }
}
