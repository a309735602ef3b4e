/*
 * Displays a reminder note, rings the alarm and offers confirm or snooze. The note arrives as a
 * JSON argument that onCreate parses; if parsing fails the activity is finished and onCreateView
 * returns no view. Confirm re-saves the reminder and broadcasts the change, while the snooze
 * options and the back key reschedule it relative to now; both paths then close the activity.
 * Between onResume and onPause it installs its key listener on the activity and a
 * CLOSE_SYSTEM_DIALOGS receiver, and it closes itself if the signed-in user differs from the one
 * seen at creation.
 */
package cn.norvavio.note.remind.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.remind.ui.AlarmRingPlayer;
import cn.norvavio.note.R;

/**
 * 该Fragment用于处理提醒事项通知
 */
public class ReminderFragment extends Fragment {
    public static final String TAG = ReminderFragment.class.getSimpleName();

    /**
     * Key shared by the launching intent extra and the fragment argument, both of which carry the
     * note JSON.
     */
    public static final String REMINDER_ITEM_KEY = "cn.norvavio.note.reminder";

    private NoteBean reminder;

    private ReMinderNotifyActivity activity;
    
    private TextView contentView;

    private Button pauseButton;

    private Button finishButton;
    
    private View notifyView;

    private KeyDownListener keyListener;

    /**
     * Non-null after the first onResume; the field is replaced with a new receiver on each resume.
     */
    private CloseSystemDialogsReceiver closeReceiver = null;

    private View.OnClickListener timeOptionClickListener = new TimeOptionClickListener(this);

    /**
     * Set once the fragment is destroyed, so onCreateView on this instance no longer starts the
     * ring.
     */
    private boolean paused;
    
    /**
     * User id seen in onCreate and compared with the current user in each onResume; null when no
     * user was reported.
     */
    private String currentUserId;

    /**
     * Submits the note's existing remind time with reminder type 2, announces the change and
     * closes without a transition animation.
     */
    final void onConfirm() {
        scheduleAlarm(this.reminder.getCoreBean().getId(), this.reminder.getPropertyBean()
                .getRemindTime(), 2);
        broadcastRemindChanged();
        closeActivity();
    }
    

    private void closeActivity() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.activity_null, R.anim.activity_null);
    }

    /**
     * Sends two app-wide broadcasts: a generic remind-changed action, then an overdue action
     * carrying the note id.
     */
    final void broadcastRemindChanged() {
        Intent intent = new Intent("cn.norvavio.note.noteservice.broadcast.REMIND_CHANGED_BY_ALARM");
        AppContext.getAppContext().sendBroadcast(intent);
        intent = new Intent("cn.norvavio.note.remind.alarmmanager.action.overdue");
        intent.putExtra("cn.norvavio.note.remind.alarmmanager.noteId", this.reminder.getCoreBean().getId());
        AppContext.getAppContext().sendBroadcast(intent);
    }
    
    

    /**
     * Reschedules relative to now while keeping the note's remind cycle; for example, a 900000 ms
     * snooze requested at time T sets the next alarm to T + 900000.
     */
    void remindLater(long duration) {
        AppLog.warning("Note", "RemindNotify Later");
        String noteId = reminder.getCoreBean().getId();
        int reminderType = reminder.getPropertyBean().getRemindCycle();
        long nextTime = System.currentTimeMillis() + duration;
        scheduleAlarm(noteId, nextTime, reminderType);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.activity_null, R.anim.activity_null);
    }

    private void setupViews(View view) {
        View notifyView = view.findViewById(R.id.reminder_notify_view);
        View laterLayout = view.findViewById(R.id.remind_later_layout);
        // Title and summary are concatenated; only when both are empty and the note has a
        // thumbnail key is the default image text shown instead.
        String title = reminder.getCoreBean().getTitle() + reminder.getCoreBean().getSummary();
        if (title.length() == 0) {
            String imagePath = reminder.getCoreBean().getThumbnailsFileKey();
            if (imagePath != null && imagePath.length() > 0) {
                title = getContext().getResources().getString(R.string.note_img_default_info);
            }
        }
        contentView.setText(title);
        // Pressing later only swaps panels; the three time options share one listener that maps
        // the clicked id to a duration.
        pauseButton.setOnClickListener(new LaterClickListener(this, notifyView, laterLayout));
        laterLayout.findViewById(R.id.time_quarters).setOnClickListener(timeOptionClickListener);
        laterLayout.findViewById(R.id.time_one_hour).setOnClickListener(timeOptionClickListener);
        laterLayout.findViewById(R.id.time_one_day).setOnClickListener(timeOptionClickListener);
        finishButton.setOnClickListener(new OkClickListener(this));
    }

    private void scheduleAlarm(String noteId, long timestamp, int reminderType) {
        NoteServiceManager.getInstance().setItemTimestamp(noteId, timestamp, reminderType,
                new RemindUpdateListener(this));
    }

    public static ReminderFragment newInstance(String json) {
        ReminderFragment fragment = new ReminderFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable, so onCreate reads it back with getSerializable and casts it to
        // String.
        args.putSerializable(REMINDER_ITEM_KEY, json);
        fragment.setArguments(args);
        return fragment;
    }
    
    private void registerCloseReceiver(Context context){
        closeReceiver = new CloseSystemDialogsReceiver(this);
        IntentFilter localIntentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        context.registerReceiver(closeReceiver, localIntentFilter);
    }
    
    
    private void unregisterCloseReceiver(Context context) {
        // Failures on unregister, such as a receiver that is not registered, are swallowed so
        // onPause can proceed.
        try {
            if (closeReceiver != null) {
                context.unregisterReceiver(closeReceiver);
            }
        } catch (Throwable localThrowable) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // onCreate has already asked the activity to finish when parsing failed; returning no view
        // avoids dereferencing the null note.
        if (reminder == null) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.public_reminder_notify_fragment, container, false);
        contentView = (TextView) rootView.findViewById(R.id.reminder_content);
        pauseButton = (Button) rootView.findViewById(R.id.reminder_pause_btn);
        finishButton = (Button) rootView.findViewById(R.id.reminder_finish_btn);
        notifyView = rootView.findViewById(R.id.reminder_notify_view);
        setupViews(rootView);
        // Ringing starts with each view creation unless the fragment was destroyed.
        if (!paused) {
            AlarmRingPlayer.getInstance().startRinging(getContext());
        }
        notifyView.setOnTouchListener(new TouchConsumeListener(this));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = (String) getArguments()
                .getSerializable(REMINDER_ITEM_KEY);
        try {
            reminder = GsonUtils.fromJson(json, NoteBean.class);
        } catch (Exception e) {
            reminder = null;
        }
        if (reminder == null) {
            getActivity().finish();
        }

        activity = (ReMinderNotifyActivity) getActivity();
        keyListener = new ReminderKeyListener(this);
        NoteServiceManager noteManager = NoteServiceManager.getInstance();
        if (noteManager != null || noteManager.isLoggedIn()) {
            UserInfo userInfo = noteManager.getCurrentUser();
            if (userInfo != null) {
                currentUserId = userInfo.getUserId();
            }
        }
        //记录统计
        Statistics.recordEvent("note_alarm_dialog_show");
        AppLog.warning("Note", "notifyActivity onCreate ");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();

        // Ringing stops here only when the activity is finishing; if it is merely sent to the
        // background the ring keeps going until onDestroy.
        if (activity.isFinishing()) {
            AlarmRingPlayer.getInstance().stopRinging();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setKeyListener(keyListener);
        registerCloseReceiver(getContext());
        String accountId = null;
        NoteServiceManager noteServiceManager = NoteServiceManager.getInstance();
        if (noteServiceManager != null || noteServiceManager.isLoggedIn()) {
            UserInfo userInfo = noteServiceManager.getCurrentUser();
            if(userInfo != null){
                accountId = userInfo.getUserId();
            }
        }
        // Closes when exactly one id is null or the two ids differ: a reminder created for user A
        // stays open only if A is still the current user, and one created with no user stays open
        // only while none is reported.
        if (accountId == null && currentUserId != null) {
            closeActivity();
        } else if (accountId != null && currentUserId == null) {
            closeActivity();
        } else if(accountId != null && currentUserId != null){
            if(!accountId.equals(currentUserId)){
                closeActivity();
            }
        }
    }

    @Override
    public void onPause() {
        // Receiver is removed before the key listener is cleared, mirroring the order in onResume().
        unregisterCloseReceiver(getContext());
        super.onPause();
        activity.applyStatusBarColor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        paused = true;
        AlarmRingPlayer.getInstance().stopRinging();
    }
}
