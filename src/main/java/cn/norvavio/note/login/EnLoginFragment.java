/*
 * Login screen variant with its own layout, country code "en" and the overseas account URL from
 * BaseConfig; a click on the overseas switch asks the host to show its web page.
 */
package cn.norvavio.note.login;

import android.view.View;

import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.note.R;

public class EnLoginFragment extends AbstractLoginFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.login_en_fragment;
    }

    @Override
    protected String getCountry() {
        // Not "cn", so the base login button sends a real request instead of calling
        // onLoginUnsupported.
        return "en";
    }

    @Override
    protected String getBaseUrl() {
        return BaseConfig.overseasAccountUrl;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.overseas_switch_layout:
                if (host != null) {
                    host.showWebPage();
                }
                break;
            default:
                // Every other click, including login, uses the shared handling in the base class.
                super.onClick(v);
                break;
        }
    }
}
