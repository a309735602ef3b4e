/*
 * Identifies the current default input method by matching its id, read from secure settings,
 * against two package prefixes. Anything else, a missing id or a null view gives the unknown
 * value.
 */
package cn.norvavio.note.edit.input;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

public enum InputMethodType {
    /**
     * 未知键盘
     */
    InputMethodType_unknown ,
    /**
     * GO输入法
     */
    InputMethodType_gokeyboard,
    /**
     * 必应输入法
     */
    InputMethodType_bingime,
    
    ;
    
    public static InputMethodType detect(View anchor) {
        InputMethodType type = InputMethodType_unknown;
        if (anchor == null) {
            return type;
        }
        
        Context cxt = anchor.getContext();
        // This setting holds the id of the default input method, which begins with its package
        // name.
        String currentIME = Settings.Secure.getString(cxt.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        if (currentIME == null) {
            return type;
        }
        if (currentIME.startsWith("com.jb.gokeyboard")) {
            type = InputMethodType_gokeyboard;
        }
        else if (currentIME.startsWith("com.bingime.ime")) {
            type = InputMethodType_bingime;
        }
        
        return type;
    }
}
