/*
 * Keypad that checks four entered digits against the stored passcode. On a match with
 * removeOnSuccess, it hides the host's overlay. Without removeOnSuccess it writes the no-passcode
 * value, sets result 1 and finishes the host. A miss shows the wrong-code hint, shakes and clears
 * the indicators, and reveals a delete action when the callback allows changes. The next key press
 * restores the normal hint.
 */
package cn.norvavio.note.base.passcode.keypad;

import android.view.View;

import cn.norvavio.note.base.IdResources;
import cn.norvavio.note.base.StringResources;
import cn.norvavio.note.base.passcode.PasscodeBaseActivity;
import cn.norvavio.note.base.passcode.PasscodeStorage;
import cn.norvavio.note.base.stats.Statistics;

public class PasscodeVerifyKeypad extends PasscodeKeypad {

	private final boolean removeOnSuccess;

	private PasscodeBaseActivity host;

	/**
	 * True from a miss until the next click goes through hideWrongHint.
	 */
	private boolean wrongAttempt = false;

	public PasscodeVerifyKeypad(PasscodeBaseActivity activity, boolean removeOnSuccess) {
		super(activity);
		host = activity;
		this.removeOnSuccess = removeOnSuccess;
	}

	private String getSavedPasscode() {
		return PasscodeStorage.getPasscode();
	}

	private View getWrongHintView() {
		return getRootView().findViewById(IdResources.passcode_wrong_hint_text);
	}

	private void onPasscodeVerified() {
		if (removeOnSuccess) {
			host.hidePasscode();
		} else {
			PasscodeStorage.setPasscode("NULL_CODE_VALUE");
			host.setResult(1, null);
			host.finish();
		}
	}

	private void hideWrongHint() {
		if (wrongAttempt) {
			// The normal hint comes back only when the stack is empty. That is the case on the
			// first key after a miss, because resetInput cleared it; the flag is dropped in either
			// case.
			if (wrongAttempt && digits != null && digits.size() == 0) {
				getHintView().setVisibility(View.VISIBLE);
				getWrongHintView().setVisibility(View.INVISIBLE);
			}
			wrongAttempt = false;
		}
	}

	/**
	 * Runs from the base constructor before host and removeOnSuccess are assigned, so it uses only
	 * the root view.
	 */
	@Override
	protected void init() {
		super.init();
		getHintView().setText(StringResources.public_inputPasswd_no_colon);

		getRootView().findViewById(IdResources.passcode_delete_title_text).setOnClickListener(this);
	}

	@Override
	protected void onPasscodeComplete() {
		// A ClassCastException from the success path is caught, so the success event is still
		// recorded.
		if (matches(getSavedPasscode())) {
			try {
				onPasscodeVerified();
			} catch (ClassCastException cast) {
			}
			Statistics.recordEvent("note_decryp_success");
		} else {
			wrongAttempt = true;
			showWrongHint();
			shakeIndicators();
			resetInput();
			Statistics.recordEvent("note_decryp_failed");
		}
	}

	protected void showWrongHint() {
		getHintView().setVisibility(View.INVISIBLE);
		getWrongHintView().setVisibility(View.VISIBLE);
		if (PasscodeBaseActivity.getListener() != null) {
			if (PasscodeBaseActivity.getListener().canChangePasscode()) {
				getRootView().findViewById(IdResources.passcode_delete_title_text).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The delete action goes to the callback. Any other click first clears the wrong-code
		// state and is then handled as a key.
		if (view.getId() == IdResources.passcode_delete_title_text) {
			if (PasscodeBaseActivity.getListener() != null) {
				PasscodeBaseActivity.getListener().onDeletePasscode(activity);
			}
		} else {
			hideWrongHint();
			super.onClick(view);
		}
	}
}
