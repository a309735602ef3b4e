/*
 * Base for four-digit passcode keypads. It inflates the keyboard layout, sends ten digit keys and
 * a delete key to onClick, and mirrors the entry in four indicator checkboxes. Digits sit in a
 * stack in entry order, so currentInput joins them first to last. When a push brings the count to
 * exactly four, the subclass decides in onPasscodeComplete what to do, using matches,
 * commitPasscode, resetInput and shakeIndicators. init runs from this constructor, so subclass
 * overrides see their own fields still unset.
 */
package cn.norvavio.note.base.passcode.keypad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.AnimResources;
import cn.norvavio.note.base.IdResources;
import cn.norvavio.note.base.LayoutRes;
import cn.norvavio.note.base.passcode.PasscodeStorage;
import cn.norvavio.note.base.stats.Statistics;

import java.util.Stack;

public abstract class PasscodeKeypad implements View.OnClickListener {
	protected final Activity activity;

	private ViewGroup root;

	protected Stack<String> digits;

	/**
	 * A leading run of checked boxes stands for the digits entered so far.
	 */
	private CheckBox[] indicators;
	private ImageView numberKey0;
	private ImageView numberKey1;
	private ImageView numberKey2;
	private ImageView numberKey3;
	private ImageView numberKey4;
	private ImageView numberKey5;
	private ImageView numberKey6;
	private ImageView numberKey7;
	private ImageView numberKey8;
	private ImageView numberKey9;
	private ImageView deleteKey;

	public PasscodeKeypad(Activity activity) {
		this.activity = activity;
		init();
	}

	@Override
	public void onClick(View view) {
		// Indicators change before the stack does, and updateIndicators counts checked boxes
		// rather than stack entries.
		if (view.getId() == IdResources.home_number_del) {
			updateIndicators(true);
			if (!digits.empty()) {
				digits.pop();
			}
		} else {
			updateIndicators(false);
			// Each digit key carries its digit as a String tag. A null or empty tag pushes
			// nothing.
			String text = (String) view.getTag();

			if (!TextUtils.isEmpty(text)) {
				digits.push(text);
			}

			// Only the push that makes the count exactly four triggers completion.
			if (digits.size() == 4) {
				onPasscodeComplete();
			}
		}
	}

	protected abstract void onPasscodeComplete();

	/**
	 * Finds the last box in the leading checked run, or -1 when none is checked. Delete unchecks
	 * that box and a digit checks the next one. Example: with boxes 0 and 1 checked, index is 1
	 * and a digit checks box 2. With all four checked, index + 1 is 4, and the out-of-range access
	 * is caught and ignored.
	 */
	private void updateIndicators(boolean isDelete) {
		try {
			if (indicators != null) {
				int i = 0, index = -1;
				for (; i < indicators.length; i++) {
					if (indicators[i].isChecked()) {
						index = i;
					} else {
						break;
					}
				}
				if (isDelete) {
					if (index >= 0) {
						indicators[index].setChecked(false);
					}
				} else {
					indicators[index + 1].setChecked(true);
				}
			}
		} catch (IndexOutOfBoundsException e) {
		}
	}

	private void bindNumberKeys() {
		numberKey0 = (ImageView) getRootView().findViewById(IdResources.home_number_0);
		numberKey1 = (ImageView) getRootView().findViewById(IdResources.home_number_1);
		numberKey2 = (ImageView) getRootView().findViewById(IdResources.home_number_2);
		numberKey3 = (ImageView) getRootView().findViewById(IdResources.home_number_3);
		numberKey4 = (ImageView) getRootView().findViewById(IdResources.home_number_4);
		numberKey5 = (ImageView) getRootView().findViewById(IdResources.home_number_5);
		numberKey6 = (ImageView) getRootView().findViewById(IdResources.home_number_6);
		numberKey7 = (ImageView) getRootView().findViewById(IdResources.home_number_7);
		numberKey8 = (ImageView) getRootView().findViewById(IdResources.home_number_8);
		numberKey9 = (ImageView) getRootView().findViewById(IdResources.home_number_9);
		deleteKey = (ImageView) getRootView().findViewById(IdResources.home_number_del);

		numberKey0.setOnClickListener(this);
		numberKey1.setOnClickListener(this);
		numberKey2.setOnClickListener(this);
		numberKey3.setOnClickListener(this);
		numberKey4.setOnClickListener(this);
		numberKey5.setOnClickListener(this);
		numberKey6.setOnClickListener(this);
		numberKey7.setOnClickListener(this);
		numberKey8.setOnClickListener(this);
		numberKey9.setOnClickListener(this);
		deleteKey.setOnClickListener(this);
	}

	private void bindIndicators() {
		indicators = new CheckBox[] { (CheckBox) getRootView().findViewById(IdResources.indicator_0), (CheckBox) getRootView().findViewById(IdResources.indicator_1),
				(CheckBox) getRootView().findViewById(IdResources.indicator_2), (CheckBox) getRootView().findViewById(IdResources.indicator_3) };
	}

	private void bindBackButton() {
		View backButton = getRootView().findViewById(IdResources.home_passcode_back);
		if (backButton != null) {
			backButton.setOnClickListener(new PasscodeBackListener(this));
		}
	}

	private int getKeyboardLayout() {
		return LayoutRes.phone_home_passcode_layout_keyboard_v;
	}

	/**
	 * Making the root clickable lets it consume touches on its empty areas, so they do not reach
	 * views underneath.
	 */
	protected void init() {
		digits = new Stack<String>();
		root = (ViewGroup) LayoutInflater.from(activity).inflate(getKeyboardLayout(), null);
		root.setClickable(true);
		bindNumberKeys();
		bindIndicators();
		bindBackButton();
	}

	/**
	 * Compares the joined digits with the given code and returns false for a null code.
	 */
	protected boolean matches(String passcode) {
		String input = currentInput();
		return passcode != null && input != null && passcode.equals(input);
	}

	public View getRootView() {
		return root;
	}

	/**
	 * Stores the joined digits as the passcode, clears the stack and records a success event. An
	 * empty entry is ignored.
	 */
	protected void commitPasscode() {
		if (!digits.isEmpty()) {
			String code = currentInput();
			digits.clear();
			PasscodeStorage.setPasscode(code);
			Statistics.recordEvent("note_set_passcode_success");
		}
	}

	protected String currentInput() {
		StringBuffer sb = new StringBuffer();
		for (String d : digits) {
			sb.append(d);
		}
		return sb.toString();
	}

	protected TextView getHintView() {
		return (TextView) getRootView().findViewById(IdResources.passcode_hint_text);
	}

	/**
	 * Unchecks every indicator and empties the stack, giving the state that a fresh four-digit
	 * entry expects.
	 */
	protected void resetInput() {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setChecked(false);
		}
		digits.clear();
	}

	protected void shakeIndicators() {
		getRootView().findViewById(IdResources.passcode_indicator_layout).startAnimation(AnimationUtils.loadAnimation(activity, AnimResources.home_passcode_wrong_code_vibration));
	}
}
