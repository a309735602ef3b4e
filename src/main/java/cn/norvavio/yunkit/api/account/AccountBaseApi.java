/*
 * Points account requests at the account service: newRequest builds a HostRequest whose base URL
 * comes from getApiPath, which reads the configured account URL from YunConfig on each call.
 */
package cn.norvavio.yunkit.api.account;

import cn.norvavio.yunkit.YunConfig;
import cn.norvavio.yunkit.api.BaseApi;
import cn.norvavio.yunkit.api.request.HostRequest;

public class AccountBaseApi extends BaseApi {

    protected HostRequest newRequest(int method) {
        return new HostRequest(getApiPath(), method);
    }

    @Override
    protected String getApiPath() {
        return YunConfig.getInstance().getAccountUrl();
    }
}
