/*
 * Result callback handed to InputMethodManager. Its package-visible fields hold the keyboard state
 * that InputMethodHelper sets, reads and resets.
 */
package cn.norvavio.note.edit.input;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

@SuppressLint("ParcelCreator")
public class InputResultReceiver extends ResultReceiver {
    boolean hidden = true; // 输入法窗口的是否隐藏
    boolean showPending = false; // 是否处于打开状态
    Runnable afterShown; // 显示后脚本

    public InputResultReceiver() {
        // With no Handler, onReceiveResult runs on whichever thread delivers the result.
        super(null);
    }

    // 挂起监听结果
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == InputMethodManager.RESULT_SHOWN) {
            hidden = true;
        }
    }
}
