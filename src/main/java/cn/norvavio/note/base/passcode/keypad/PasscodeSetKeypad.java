/*
 * Keypad that sets a passcode in two passes. The first four digits are saved in input and the pad
 * is cleared for re-entry. A matching second entry is stored and the activity finishes. A mismatch
 * shows a toast, restores the first prompt and starts over. The title text opens the callback's
 * change flow.
 */
package cn.norvavio.note.base.passcode.keypad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.note.base.IdResources;
import cn.norvavio.note.base.StringResources;
import cn.norvavio.note.base.passcode.PasscodeBaseActivity;
import cn.norvavio.note.base.util.ToastUtils;

public class PasscodeSetKeypad extends PasscodeKeypad {

	/**
	 * Empty during the first pass; during confirmation it holds the first entry. Example: 1234
	 * then 1243 clears it and asks for a new first entry.
	 */
	private String input = "";

	public PasscodeSetKeypad(Activity activity) {
		super(activity);
	}

	@Override
	protected void init() {
		super.init();
		// The set screen shows the title row, and title clicks come back to this onClick.
		getRootView().findViewById(IdResources.passcode_title_layout).setVisibility(View.VISIBLE);
		getHintView().setText(StringResources.home_passcode_setting_password);
		getRootView().findViewById(IdResources.passcode_title_text).setOnClickListener(this);
	}

	@Override
	protected void onPasscodeComplete() {
		if (TextUtils.isEmpty(input)) {
			input = currentInput();
			getHintView().setText(StringResources.home_reenter_passcode);
			resetInput();
		} else {
			if (matches(input)) {
				commitPasscode();
				activity.finish();
			} else {
				getHintView().setText(StringResources.home_passcode_setting_password);
				ToastUtils.showToast(StringResources.home_passcode_not_match);
				input = "";
				resetInput();
			}
		}
	}

	public void updateTitleVisibility() {
		if (PasscodeBaseActivity.getListener() != null) {
			// Without a registered callback the title keeps its layout visibility.
			getRootView().findViewById(IdResources.passcode_title_text).setVisibility(PasscodeBaseActivity.getListener().canDeletePasscode() ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == IdResources.passcode_title_text) {
			if (PasscodeBaseActivity.getListener() != null) {
				PasscodeBaseActivity.getListener().onChangePasscode(activity);
			}
		} else {
			super.onClick(view);
		}
	}
}
