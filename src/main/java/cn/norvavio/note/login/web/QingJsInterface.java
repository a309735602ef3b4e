/*
 * Thin subclass of QingLoginJSInterface; the dialog registers it with its callback under the
 * script name "qing".
 */
package cn.norvavio.note.login.web;

import cn.norvavio.note.login.callback.LoginJsCallback;

public class QingJsInterface extends QingLoginJSInterface {

    public QingJsInterface() {

    }

    public QingJsInterface(LoginJsCallback callback) {
        super(callback);
    }

}
