/*
 * Screen shown after a crash, where the user can add a description and a contact before the crash
 * report is sent. The crash source, stack and save info arrive as intent extras, are read in
 * onCreate and are forwarded to CrashLogSenderService on submit. Once sending starts, both inputs
 * are locked and two delayed EventCenter tasks run: the first reveals the progress view at 200 ms,
 * the second swaps it for the animated done layout at 1000 ms. A failure while building the screen
 * shows an error toast and finishes the activity.
 */
package cn.norvavio.note.crash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.sendlog.crash.CrashLogSenderService;
import cn.norvavio.note.base.sendlog.feedback.FeedbackLauncher;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.me.PrivacyPolicyActivity;
import cn.norvavio.note.R;

public class CrashActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView feedbackContent;
	private TextView feedbackContact;
	private String crashFrom;
	private String crashStack;
	private View submitButton;
	private String saveInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window setup, inflation, reading the extras and wiring the views share one try, so a
		// broken layout or intent ends in a toast and finish.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(0x19000000);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
				BaseActivity.setMiuiDarkStatusBar(getWindow(), true);
			}

			LayoutInflater inflater = LayoutInflater.from(this);
			View contentView = inflater.inflate(R.layout.public_crash_layout,
					null);
			setContentView(contentView);
			readIntentExtras();
			initViews(contentView);
		} catch (Exception e) {
			Toast toast;
			toast = Toast.makeText(this, getString(R.string.app_unknownError),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}

	}

	private void initViews(View contentView) {
		feedbackContent = (TextView) findViewById(R.id.feedback_content);
		feedbackContact = (TextView) findViewById(R.id.feedback_contact);
		submitButton = findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		findViewById(R.id.public_secrect_tips).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void readIntentExtras() {
		// An extra absent from the intent leaves its field null, and that null is passed on
		// unchanged to the sender service.
		crashFrom = getIntent().getStringExtra("CRASH_FROM");
		crashStack = getIntent().getStringExtra("CRASH_STACK");
		saveInfo = getIntent().getStringExtra("SaveInfo");
	}

	private void submitFeedback() {
		String content = feedbackContent.getText().toString();
		String contact = feedbackContact.getText().toString();
		// The progress and done animation run only when sendCrashLog found a network; otherwise
		// the form stays editable so the user can try again.
		boolean success = sendCrashLog();
		if (success) {
			ScreenUtil.hideSoftKeyboard(feedbackContent);
			final View progressBar = findViewById(R.id.progressbar);
			final View feedbackDoneLayout = findViewById(R.id.feedback_done_layout);
			// Making both inputs unfocusable stops further edits once the report has been handed
			// off.
			feedbackContent.setFocusable(false);
			feedbackContact.setFocusable(false);
			// Both delays count from this call: the progress view appears after 200 ms and is
			// replaced by the done layout at 1000 ms.
			EventCenter.getInstance()
					.postDelayed(new ShowViewTask(this, progressBar), 200);
			EventCenter.getInstance()
			.postDelayed(new AnimateViewTask(this, progressBar, feedbackDoneLayout), 1000);
		}

	}

	/**
	 * Returns whether a network was available; true means the sender service was started, not that
	 * delivery succeeded.
	 */
	private boolean sendCrashLog() {
		boolean result = NetworkUtil.isNetworkAvailable(AppContext
				.getInstance());
		if (!result) {
			ToastUtils.showToast(R.string.public_network_invalid);
			Statistics.recordEvent("public_network_error");
		} else {
			Intent intent = new Intent(this, CrashLogSenderService.class);
			intent.setAction("cn.norvavio.note.sendlog");
			intent.putExtra("CrashStack", crashStack);
			intent.putExtra("SaveInfo", saveInfo);
			intent.putExtra("CrashFrom", crashFrom);
			startService(intent);
			String content = feedbackContent.getText().toString();
			String contact = feedbackContact.getText().toString();
			// Feedback is submitted only when the description is non-empty; the description is
			// joined to the stack with three newlines, and the contact goes as a separate
			// argument.
			if (!TextUtils.isEmpty(content)) {
				FeedbackLauncher.submitFeedback("note", content + "\n" + "\n"
						+ "\n" + crashStack, contact, true, 1);
			}

		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Hides the keyboard tied to the description field before leaving the screen.
			ScreenUtil.hideSoftKeyboard(feedbackContent);
			onBackPressed();
			break;
		case R.id.submit:
			submitFeedback();
			break;

		case R.id.public_secrect_tips:
			PrivacyPolicyActivity.start(this);

		default:
			break;
		}

	}

}
