/*
 * A SignKeyPair built from two empty strings whose signRequest does nothing. Requests that use it
 * go out without any signature headers.
 */
package cn.norvavio.yunkit.api.account;

import cn.norvavio.http.HttpRequest;
import cn.norvavio.http.RequestBody2;
import cn.norvavio.yunkit.model.session.SignKeyPair;

public class EmptyKeyPair extends SignKeyPair {
    public EmptyKeyPair() {
        super("", "");
    }

    @Override
    public void signRequest(HttpRequest request, RequestBody2 body, String queryString) {
        // 不对请求做任何处理
    }
}
