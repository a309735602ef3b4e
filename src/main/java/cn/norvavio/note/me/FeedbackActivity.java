/*
 * Collects a feedback text and an optional contact, and hands both to FeedbackLauncher when send
 * is tapped. onCreate finds every view and wires the listeners before applyStatusBarColor first
 * runs, because that method reads feedbackContent and writes submitButton. Once a send is
 * accepted, the form is locked and two runnables are posted on EventCenter, each holding this
 * activity.
 */
package cn.norvavio.note.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.sendlog.feedback.FeedbackLauncher;
import cn.norvavio.note.base.util.ScreenUtil;

/**
 * Feedback form: a text and an optional contact are handed to the feedback sender service; the
 * progress layout then shows, and the done layout slides in.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-private, unlike the other views, so other classes of this package can reach them.
     */
    View progressLayout;
    View doneLayout;
    private TextView feedbackContent;
    private TextView feedbackContact;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        ITheme.applyTheme(findViewById(R.id.root));
        ((TextView) findViewById(R.id.title_text)).setTextColor(ITheme.getTextColor(R.color.public_title_color, ITheme.TxtColor.one));
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setImageDrawable(ITheme.getTintedDrawable(R.drawable.public_back, ITheme.FillingColor.seven));
        backView.setOnClickListener(this);
        progressLayout = findViewById(R.id.progressbar);
        doneLayout = findViewById(R.id.feedback_done_layout);
        feedbackContent = (TextView) findViewById(R.id.feedback_content);
        feedbackContact = (TextView) findViewById(R.id.feedback_contact);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        feedbackContent.addTextChangedListener(new FeedbackTextWatcher(this));
        // Runs once here so the button starts disabled on an empty form; later edits go through
        // FeedbackTextWatcher.
        applyStatusBarColor();
    }

    /**
     * Despite its name, it enables the send button only while the feedback text is not blank.
     */
    void applyStatusBarColor() {
        // trim() makes input of only spaces count as empty: "   " disables the button, while " a "
        // enables it.
        submitButton.setEnabled(!TextUtils.isEmpty(feedbackContent.getText().toString().trim()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ScreenUtil.hideSoftKeyboard(feedbackContent);
                onBackPressed();
                break;
            case R.id.submit:
                // Sent exactly as typed, spaces included; only the enabling check trims.
                String content = feedbackContent.getText().toString();
                String contact = feedbackContact.getText().toString();
                // submitFeedback shows the no-network toast itself and then returns false.
                if (FeedbackLauncher.submitFeedback("note", content, contact, true, 0)) {
                    ScreenUtil.hideSoftKeyboard(feedbackContent);
                    // With both fields and the button locked after an accepted send, no further
                    // send can start from this screen.
                    feedbackContent.setFocusable(false);
                    feedbackContact.setFocusable(false);
                    submitButton.setEnabled(false);
                    // Both delays count from this click, 200 ms and 1000 ms, so the second
                    // runnable comes about 800 ms after the first.
                    EventCenter.getInstance().postDelayed(new FeedbackShowRunnable(this), 200);
                    EventCenter.getInstance().postDelayed(new FeedbackSwitchRunnable(this), 1000);
                }
                break;
            default:
                break;
        }
    }
}
