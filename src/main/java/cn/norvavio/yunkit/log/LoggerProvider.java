/*
 * Supplies one shared Logger, created when the class loads.
 */
package cn.norvavio.yunkit.log;

public class LoggerProvider {
    private static Logger logger = new Logger();

    public static Logger getLogger() {
        return logger;
    }
}
