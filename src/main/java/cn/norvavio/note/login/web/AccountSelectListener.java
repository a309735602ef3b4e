/*
 * Receives the pick from AccountChooserDialog; the value passed is the selected user's id, not a
 * token.
 */
package cn.norvavio.note.login.web;

public interface AccountSelectListener {
    void onAccountSelected(String token);
}
