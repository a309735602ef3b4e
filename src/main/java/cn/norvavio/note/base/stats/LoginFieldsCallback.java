/*
 * Supplies the stats SDK with an is_login field: "1" when the account user id is non-empty, "0"
 * when it is null or empty.
 */
package cn.norvavio.note.base.stats;

import android.text.TextUtils;

import cn.norvavio.note.base.AppContext;

import com.velberia.KSO.stat.CustomEvent.CustomFieldsCallback;

import java.util.HashMap;
import java.util.Map;

final class LoginFieldsCallback implements CustomFieldsCallback {
    Map<String, String> fields = new HashMap();

    @Override
    public Map getCustomFields() {
        // The value is recomputed on every request, so the reused map always reflects the login
        // state at that moment.
        this.fields.put("is_login", TextUtils.isEmpty(AppContext.getInstance().getAccountUserId()) ? "0" : "1");
        return this.fields;
    }
}
