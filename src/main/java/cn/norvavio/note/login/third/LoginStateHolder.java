/*
 * Holds a single static, mutable login type string that starts empty.
 */
package cn.norvavio.note.login.third;

public class LoginStateHolder {

    public static String pendingType = "";
}
