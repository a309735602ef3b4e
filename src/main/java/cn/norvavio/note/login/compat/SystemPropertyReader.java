/*
 * Looks up a system property by calling Build's static getString method through reflection.
 * Returns the given default when any reflective step fails, or when the value is empty or
 * "unknown".
 */
package cn.norvavio.note.login.compat;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 静态工具类, 获取SystemProperty信息
 */
public final class SystemPropertyReader {
    private SystemPropertyReader() {

    }

    /**
     * 获取系统属性
     *
     * @param key          键
     * @param defaultValue 获取不到时的默认值
     * @return 属性
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> buildClass = Class.forName("android.os.Build");
            Method getStringMethod = buildClass.getDeclaredMethod("getString",
                    String.class);
            // The method may not be public, so access checks are lifted before it is invoked.
            if (getStringMethod != null && !getStringMethod.isAccessible()) {
                getStringMethod.setAccessible(true);
            }

            // The receiver is null because the method is static. For example, an empty result for
            // the key makes the method return defaultValue.
            value = (String) (getStringMethod.invoke(null, key));
            if (TextUtils.isEmpty(value) || "unknown".equals(value)) {
                value = defaultValue;
            }

        } catch (ClassNotFoundException e) {
            value = defaultValue;
        } catch (NoSuchMethodException e) {
            value = defaultValue;
        } catch (IllegalAccessException e) {
            value = defaultValue;
        } catch (IllegalArgumentException e) {
            value = defaultValue;
        } catch (InvocationTargetException e) {
            value = defaultValue;
        }

        return value;
    }
}
