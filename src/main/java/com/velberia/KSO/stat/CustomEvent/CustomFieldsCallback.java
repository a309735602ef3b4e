package com.velberia.KSO.stat.CustomEvent;

import java.util.Map;

/**
 * Supplies the app's own fields, added to the custom fields of every upload.
 */
public interface CustomFieldsCallback {
    /**
     * Raw Map: no key or value types are enforced here.
     */
    Map getCustomFields();
}
