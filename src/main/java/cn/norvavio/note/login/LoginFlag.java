/*
 * One-way flag: dismiss sets it, and nothing here clears it.
 */
package cn.norvavio.note.login;

public class LoginFlag {
    private boolean dismissed;

    public void dismiss() {
        this.dismissed = true;
    }
}
