/*
 * Static helper that shows and hides the soft keyboard through InputMethodManager and tracks
 * keyboard state in one shared InputResultReceiver. showKeyboard marks a show as pending and
 * stores a callback. resetState clears the flags and runs that callback once. markHidden, isHidden
 * and isShowPending write and read the same receiver fields. The helper also keeps at most one
 * process-wide InputMethodChangeReceiver registered for the INPUT_METHOD_CHANGED broadcast, added
 * by bindInputMethodChange and removed by unbindInputMethodChange.
 */
package cn.norvavio.note.edit.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodHelper {
	// for input method
	private static InputResultReceiver resultReceiver = new InputResultReceiver();
	/**
	 * The last manager fetched. It is returned as is whenever getInputMethodManager gets a null
	 * context, and it stays null until a context has been passed once.
	 */
	private static InputMethodManager inputMethodManager = null;
	private static BroadcastReceiver changeReceiver = null;

	public static InputMethodManager getInputMethodManager(Context context) {
		if (context == null) {
			return inputMethodManager;
		} else {
			inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			return inputMethodManager;
		}
	}

	public final static void markHidden() {
		resultReceiver.hidden = true;
	}

	public static void showKeyboard(View view) {
		InputMethodHelper.showKeyboard(view, null);
	}

	/**
	 * afterShown is only stored here, and resetState runs it. A second call before resetState
	 * replaces the earlier callback, and the one-argument overload clears it by passing null.
	 */
	public static void showKeyboard(View view, Runnable afterShown) {
		if (view != null) {
			resultReceiver.showPending = true;
			resultReceiver.afterShown = afterShown;
			InputMethodManager inputMethodManager = InputMethodHelper
					.getInputMethodManager(view.getContext());
			if (inputMethodManager != null) {
				inputMethodManager.showSoftInput(view, 0, resultReceiver);
			}
		}
	}

	/**
	 * With a null context this falls back to the cached manager, so it returns false early only if
	 * no manager was ever fetched.
	 */
	public static boolean hideKeyboard(Context context, IBinder token,
			ResultReceiver resultReceiver) {
		InputMethodManager inputMethodManager = InputMethodHelper
				.getInputMethodManager(context);
		if (inputMethodManager == null) {
			return false;
		}
		return inputMethodManager.hideSoftInputFromWindow(token, 0,
				resultReceiver);
	}

	public static boolean hideKeyboard(View view, ResultReceiver resultReceiver) {
		if (view != null) {
			InputMethodManager inputMethodManager = InputMethodHelper
					.getInputMethodManager(view.getContext());
			if (inputMethodManager != null) {
				return inputMethodManager.hideSoftInputFromWindow(
						view.getWindowToken(), 0, resultReceiver);
			}
		}
		return false;
	}

	public static void hideKeyboard(View view) {
		InputMethodHelper.hideKeyboard((View) view, null);
	}

	public static boolean isHidden() {
		return resultReceiver.hidden;
	}

	/**
	 * The callback is dropped after it runs, so a second resetState only clears the flags.
	 */
	public static void resetState() {
		resultReceiver.hidden = false;
		resultReceiver.showPending = false;
		if (resultReceiver.afterShown != null) {
			resultReceiver.afterShown.run();
			resultReceiver.afterShown = null;
		}
	}

	// 隐藏输入法窗口。用于输入法被切换之后，关闭以前的输入法并且不等待返回结果
	public static boolean hideKeyboardNow(View v) {
		if (v == null)
			return false;
		return InputMethodHelper.hideKeyboard(v.getContext(), v.getWindowToken(), null);
	}

	// 广播接收器接收通知
	public static BroadcastReceiver bindInputMethodChange(View v) {
		// Later calls return the first receiver even when given another view, and that receiver
		// keeps acting on the first view.
		if (changeReceiver == null) {
			changeReceiver = new InputMethodChangeReceiver(v);
	        Context ctx = v.getContext();
	        IntentFilter intentFilter = new IntentFilter("android.intent.action.INPUT_METHOD_CHANGED");
	        ctx.registerReceiver(changeReceiver, intentFilter);
		}
		return changeReceiver;
	}

	public final static boolean isShowPending() {
		return resultReceiver.showPending;
	}

	public static void unbindInputMethodChange(View v) {
        try {
            // If unregisterReceiver throws, the field is not cleared, so a later bind returns the
            // old receiver and registers nothing new.
            if (changeReceiver != null) {
                v.getContext().unregisterReceiver(changeReceiver);
                changeReceiver = null;
            }
        } catch (Exception e) {
            Log.e("unBindInputMethodChange", e.toString());
        }
	}
}
