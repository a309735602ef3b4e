/*
 * Entry screen that decides when the app moves on after launch and where it goes. On the first
 * start it shows a consent page with an animated logo, a statistics check box and a start button;
 * later starts go straight to proceedWhenReady. In the Chinese version the app cannot move on
 * until preset notes exist. In that case DefaultNoteLoader runs, and a task deferred by
 * proceedWhenReady is reposted at once when onPresetReady sets the flag under a shared class lock.
 * Once ready, applyStatusBarColor clears the first-start flag, opens a note editor or the main
 * screen according to the launch action, and finishes.
 */
package cn.norvavio.note;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.remind.RemindDialog;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.FeatureSwitch;
import cn.norvavio.note.defaultnote.DefaultNoteLoader;
import cn.norvavio.note.edit.EditNoteActivity;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

public class StartActivity extends BaseActivity {

    private static final String TAG = StartActivity.class.getSimpleName();
    //标识第一次启动app时创建的预设笔记是否创建完毕。
    private boolean presetReady = false;
    /**
     * Created once and reused, so onPresetReady can cancel the delayed post made by
     * proceedWhenReady and run the task at once; stays null if nothing was ever deferred.
     */
    private Runnable pendingRunnable;

    @Override
    protected boolean isLockExempt() {
        return true;
    }

    /**
     * Returns true when some other activity class is on top of the app, and then
     * applyStatusBarColor skips its dispatch and only finishes. A failed lookup or a null
     * component gives false, so the dispatch goes ahead.
     */
    private boolean openLoginActivity() {
        ComponentName componentName = null;
        try {
            componentName = AppContext.getInstance().getTopActivityComponent();
        } catch (Exception ignore) {
        }
        if (componentName != null
                && !TextUtils.equals(componentName.getClassName(), getClass().getName())) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored PRESET_NOTE above 0 means the preset notes were already made. Example: the
        // Chinese version with 0 stored leaves presetReady false, so the loader runs; any other
        // version is marked ready and stores 1 at once, so it never loads presets.
        final int presetNotes = PersistentsMgr.getInstance()
                .getInt(PersistentPublicKeys.PRESET_NOTE, 0);
        if (FeatureSwitch.isChineseVersion()) {
            if (presetNotes > 0) {
                presetReady = true;
            }
        } else {
            presetReady = true;
            PersistentsMgr.getInstance()
                    .putInt(PersistentPublicKeys.PRESET_NOTE, 1);
        }

        // setupFirstStart runs before the loader starts, so a later launch that is not ready yet
        // takes the deferred path in proceedWhenReady.
        setupFirstStart();
        openMainActivity();
    }

    /**
     * Only starts the preset loader when the presets are missing, and PresetDoneRunnable calls
     * onPresetReady when the loader finishes; the move to the next screen happens later in
     * applyStatusBarColor.
     */
    private void openMainActivity() {
        if (!presetReady) {
            DefaultNoteLoader loader = new DefaultNoteLoader();
            loader.initDefaultNotes(this, new PresetDoneRunnable(this));
        }
    }

    /**
     * FIRST_START defaults to true and is cleared only in applyStatusBarColor, so a user who
     * leaves the consent page without tapping start sees it again on the next launch.
     */
    private void setupFirstStart() {
        boolean firstStart = PersistentsMgr.getInstance().getBoolean(
                PersistentPublicKeys.FIRST_START, true);
        if (firstStart) {
            // Hardware acceleration is forced on for this window, which carries the logo and fade
            // animations.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            setContentView(R.layout.start_activity);
            setupPrivacyText();
            startLogoAnimation();
            CheckBox allow = (CheckBox)findViewById(R.id.allow_checkbox);
            findViewById(R.id.allow_checkbox_layout).setOnClickListener(
                    new CheckBoxToggleListener(this, allow));
            allow.setOnCheckedChangeListener(new StatisticsToggleListener(this));
            findViewById(R.id.start_using).setOnClickListener(
                    new StartClickListener(this));
        } else {
            proceedWhenReady();
        }
    }

    /**
     * The logo group is offset by the start_page_logo_animation_translate dimension, then slides
     * back to translationY 0 over 1000 ms after a 700 ms delay, so the start controls appear about
     * 1.7 s after this call.
     */
    private void startLogoAnimation() {
        int yOffset = getResources().getDimensionPixelSize(
                R.dimen.start_page_logo_animation_translate);
        View logoGroup = findViewById(R.id.start_logo_group);
        logoGroup.setTranslationY(yOffset);
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(logoGroup, "translationY", 0.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        animator.addListener(new LogoAnimationEndListener(this));
        EventCenter.getInstance().postDelayed(new LogoAnimationStarter(this, animator),
                700);
    }

    /**
     * Runs when the logo animation ends or is cancelled. Fades the start group and the logo text
     * to full opacity over 300 ms; outside the Chinese version it first swaps in the English logo
     * image.
     */
    final void showStartUsing() {
        View th = findViewById(R.id.start_using_group);
        th.animate().setDuration(300).alpha(1.0f).start();
        ImageView logoText = (ImageView) findViewById(R.id.start_page_logo_text);
        if (!FeatureSwitch.isChineseVersion()) {
            logoText.setImageResource(R.drawable.wpsnote_en);
        }
        logoText.animate().setDuration(300).alpha(1.0f).start();
    }

    /**
     * Joins the consent text and the policy text, and makes only the policy part clickable and
     * underlined. Example: a 12-character consent text and an 8-character policy text give spans
     * over 12 to 20. The transparent highlight hides the tap flash, and LinkMovementMethod
     * delivers taps to clickable spans in the view.
     */
    private void setupPrivacyText() {
        TextView privacyText = (TextView) findViewById(R.id.privacy_policy_text);
        String express_consent = getResources().getString(R.string.express_consent);
        String privacy_policy = getResources().getString(R.string.legal_provisions_and_privacy_policy);
        SpannableString spannableString = new SpannableString(express_consent + privacy_policy);

        spannableString.setSpan(new ListenerClickSpan(this,
                new PrivacyPolicyClickListener(this)), express_consent.length(),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LinkUnderlineSpan(this), express_consent.length(),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        privacyText.setHighlightColor(0x00000000);
        privacyText.setText(spannableString);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Run through PresetDoneRunnable once the preset notes exist. Stores the done flag first,
     * then, under the class lock shared with proceedWhenReady, sets presetReady. If a deferred
     * task is waiting, it cancels that task's delayed post and posts it at once, so the user does
     * not wait out the rest of the 500 ms.
     */
    final void onPresetReady() {
        PersistentsMgr.getInstance().putInt(PersistentPublicKeys.PRESET_NOTE, 1);
        synchronized (StartActivity.class) {
            presetReady = true;
            if (pendingRunnable != null) {
                EventCenter.getInstance().removeCallbacks(pendingRunnable);
                EventCenter.getInstance().post(pendingRunnable);
            }
        }
    }

    /**
     * Reached from the start button, or straight from setupFirstStart on later launches. When the
     * presets are ready it moves on at once; otherwise each call posts the single shared task
     * again with a 500 ms delay.
     */
    final void proceedWhenReady() {
        synchronized (StartActivity.class) {
            if (presetReady) {
                applyStatusBarColor();
            } else {
                if (pendingRunnable == null) {
                    pendingRunnable = new ActivityStartTask(this);
                }
                EventCenter.getInstance().postDelayed(pendingRunnable, 500L);
            }
        }
    }

    /**
     * Looks the note up first; NoteFetchCallback then decides whether to open it or only refresh
     * the widgets.
     */
    private void openSharedNote(String noteId, String groupId, String groupName) {
        NoteServiceManager.getInstance()
                .getItem(noteId, new NoteFetchCallback(this, noteId, groupId, groupName));
    }

    /**
     * Marks the first start done. ALLOW_STATISTICS is written as true only when it already reads
     * true, with a missing key read as true, so an unset value gets stored while a user's false is
     * kept.
     */
    final void applyStatusBarColor(){
        PersistentsMgr.getInstance().putBoolean(PersistentPublicKeys.FIRST_START, false);
        if (PersistentsMgr.getInstance()
                .getBoolean(PersistentPublicKeys.ALLOW_STATISTICS, true)) {
            PersistentsMgr.getInstance().putBoolean(
                    PersistentPublicKeys.ALLOW_STATISTICS, true);
        }// select which action need to be used
        // Action strings map to codes: start_main is 0, start_new_note is 1, start_edit_note is 2,
        // and anything else is -1, which opens the main screen. A null action finishes without
        // opening anything.
        if (!openLoginActivity()) {
            String action = getIntent().getAction();
            if (action == null) {
                finish();
                return;
            }
            int actionCode = -1;
            switch (action) {
                case "start_main":
                    actionCode = 0;
                    break;
                case "start_new_note":
                    actionCode = 1;
                    break;
                case "start_edit_note":
                    actionCode = 2;
                    break;
            }
            switch (actionCode) {
                case 1: {
                    Statistics.recordEvent("note_widget_click_new_note");
                    String noteGroupId = getIntent().getStringExtra(
                            "NOTE_GROUP_ID");
                    String noteGroupName = getIntent().getStringExtra(
                            "INTENT_NOTE_GROUP_NAME");
                    // A null group id or the home group starts a plain new note; the
                    // calendar-recent group starts a note with the default reminder time; any
                    // other id starts the note inside that group under its name.
                    if (noteGroupId != null
                            && !noteGroupId
                            .equals("HOME_NOTE_GROUP_ID")) {
                        if (noteGroupId
                                .equals("CALENDAR_RECENT_NOTE_GROUP_ID")) {
                            EditNoteActivity
                                    .startNoteWithReminder(
                                            this,
                                            RemindDialog.defaultRemindTime());
                        } else {
                            EditNoteActivity.startNoteInGroup(this, noteGroupId,
                                    noteGroupName);
                        }
                    } else {
                        EditNoteActivity.startNewNote(this);
                    }
                    break;
                }
                case 2: {
                    Statistics.recordEvent("note_widget_click_select");
                    String noteBeanId = getIntent().getStringExtra(
                            "NOTE_BEAN_ID");
                    String noteGroupId = getIntent().getStringExtra("NOTE_GROUP_ID");
                    String noteGroupName = getIntent().getStringExtra("INTENT_NOTE_GROUP_NAME");
                    // Without a note id, the widget tap falls back to the main screen.
                    if (noteBeanId != null) {
                        openSharedNote(noteBeanId, noteGroupId, noteGroupName);
                    } else {
                        Intent intent = new Intent(StartActivity.this,
                                MainActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
                case 0: {
                    // Only the start_main path clears the session and passes its action on to
                    // MainActivity.
                    clearSession();
                    Intent intent = new Intent(StartActivity.this,
                            MainActivity.class);
                    intent.setAction(action);
                    Statistics.recordEvent("note_widget_click_logo");
                    startActivity(intent);
                    break;
                }
                default: {
                    Intent intent = new Intent(StartActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    break;
                }
            }
        }
        // Every path through the dispatch, and the path where another activity is on top, ends
        // here, so this screen does not stay behind the one it opened.
        finish();
    }
}
