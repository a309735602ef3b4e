/*
 * An account API that keeps a keepOnline flag, which defaults to true and can be set only through
 * the constructor.
 */
package cn.norvavio.yunkit.api.account;

public class KeepOnlineAccountApi extends AccountBaseApi {

    private boolean keepOnline = true;

    public KeepOnlineAccountApi() {
    }

    public KeepOnlineAccountApi(boolean keepOnline) {
        this.keepOnline = keepOnline;
    }
}
