/*
 * Keeps note reminders as system alarms and tracks which ones are ringing or overdue. init builds
 * the single instance, which registers receivers for the reminder and overdue actions and starts
 * NoteService. init then requests each stored reminder's properties so AlarmQueryCallback can
 * reschedule it or report it due. Each reminder owns a stored request code that keys its
 * PendingIntent, so setAlarm and cancelAlarm address the same alarm. Scheduling enables the sync
 * adapter, and cancelling the last stored reminder disables it.
 */
package cn.norvavio.note.remind.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.note.base.remind.AlarmHelper;
import cn.norvavio.note.basesyncadapter.SyncAdapterManager;
import cn.norvavio.note.database.DaoFactory;
import cn.norvavio.note.database2.RemindStore;
import cn.norvavio.note.model.KeyVersion;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.noteservice.core.NoteService;

public class RemindManager {
    private static RemindManager instance;
    /**
     * Told by OverdueReceiver when the last overdue id is removed; when null, nobody is notified.
     */
    OverdueListener listener;
    private Context context;
    private AlarmReceiver receiver;
    private RemindStore reminderStore;
    private OverdueReceiver overdueReceiver;
    /**
     * Ids reported due by onAlarmDue, each added once; OverdueReceiver removes them.
     */
    List<String> overdueNoteIds;
    /**
     * Ids that setAlarm already fired for a past time, kept so that a repeat call does not fire
     * again. An id leaves this list when it is rescheduled into the future or when its overdue
     * broadcast arrives.
     */
    List<String> ringingNoteIds;

    private RemindManager(Context context) {
        this.context = context;
        this.receiver = new AlarmReceiver();
        this.reminderStore = (RemindStore) DaoFactory.getInstance().getDao("REMIND");
        this.overdueReceiver = new OverdueReceiver(this);
        this.overdueNoteIds = new ArrayList();
        this.ringingNoteIds = new ArrayList();
        IntentFilter intentFilter = new IntentFilter("cn.norvavio.note.remind.action");
        context.registerReceiver(this.receiver, intentFilter);
        context.registerReceiver(this.overdueReceiver, new IntentFilter("cn.norvavio.note.remind.alarmmanager.action.overdue"));
        // From API 26, a service started while the app may be in the background has to be started
        // as a foreground service.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(new Intent(context, NoteService.class));
        } else {
            context.startService(new Intent(context, NoteService.class));
        }
    }

    /**
     * Builds the broadcast PendingIntent for one reminder. Intents with the same action match
     * regardless of extras, so the request code is what keeps alarms for different notes apart.
     * FLAG_UPDATE_CURRENT refreshes the note id extra on a matching intent. An empty id leaves the
     * extra out.
     */
    private PendingIntent createPendingIntent(Context context, int requestCode, String noteId) {
        Intent notificationAlarm = new Intent("cn.norvavio.note.remind.action");
        if (!TextUtils.isEmpty(noteId)) {
            notificationAlarm.putExtra("cn.norvavio.note.remind.alarmId", noteId);
        }
        return PendingIntent.getBroadcast(context, requestCode, notificationAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Unregisters the receivers, stops NoteService and clears the instance, so getInstance returns
     * null until init runs again.
     */
    public static void destroy() {
        if (instance != null) {
            instance.unregisterReceivers();
            instance = null;
        }
    }

    /**
     * Replacing an existing instance first unregisters its receivers and stops its service, so the
     * same actions are not received twice.
     */
    public static void init(Context context) {
        if (instance != null) {
            instance.unregisterReceivers();
        }
        instance = new RemindManager(context);
        instance.scheduleAll();
    }

    /**
     * Fires a due reminder only when its time has passed and the id is non-empty. It cancels the
     * stored alarm, which frees the request code, and broadcasts the reminder action to
     * AlarmReceiver. It then records the id as overdue, at most once.
     */
    final void onAlarmDue(String itemId, long alarmTime) {
        if (alarmTime <= System.currentTimeMillis() && !TextUtils.isEmpty(itemId)) {
            cancelAlarm(itemId);
            Intent notificationAlarm = new Intent("cn.norvavio.note.remind.action");
            notificationAlarm.putExtra("cn.norvavio.note.remind.alarmId", itemId);
            this.context.sendBroadcast(notificationAlarm);
            if (!this.overdueNoteIds.contains(itemId)) {
                this.overdueNoteIds.add(itemId);
            }
        }
    }

    // Returns the stored request code, or stores and returns the first code not matching the stored sequence.
    private int allocateRequestCode(String fileId) {
        int reqCode = this.reminderStore.getRequestCode(fileId);
        int newReqCode;
        // A result of -1 from getRequestCode means no code is stored for this id yet.
        if (reqCode == -1) {
            List<KeyVersion> oldKvs = this.reminderStore.listReminds();
            if (oldKvs == null || oldKvs.size() == 0) {
                this.reminderStore.saveRemind(fileId, 1);
                newReqCode = 1;
            } else {
                // Walks the stored codes in listReminds order, expecting 1, 2, 3 and so on. For
                // example, stored versions 1, 2, 4 yield 3, while 1, 2, 3 yield 4.
                int length = oldKvs.size();
                int i = 0;
                newReqCode = 1;
                while (i < length) {
                    if (newReqCode != oldKvs.get(i).version) {
                        break;
                    }
                    newReqCode++;
                    i++;
                }
                this.reminderStore.saveRemind(fileId, newReqCode);
            }
        } else {
            newReqCode = reqCode;
        }
        return newReqCode;
    }

    public static RemindManager getInstance() {
        return instance;
    }

    /**
     * Asks the note service for each stored reminder's properties. Each answer arrives in its own
     * AlarmQueryCallback, which reschedules the reminder or reports it due.
     */
    private void scheduleAll() {
        List<KeyVersion> oldKvs = this.reminderStore.listReminds();
        if (oldKvs != null && oldKvs.size() != 0) {
            for (int i = 0; i < oldKvs.size(); i++) {
                String itemId = oldKvs.get(i).key;
                AlarmQueryCallback propertyCallback = new AlarmQueryCallback(this);
                NoteServiceManager.getInstance().getItemDetail(itemId, propertyCallback);
            }
        }
    }

    /**
     * Unregisters both receivers and stops NoteService; the context is nulled afterwards, so this
     * instance must not be used again.
     */
    private void unregisterReceivers() {
        this.context.unregisterReceiver(this.receiver);
        this.context.unregisterReceiver(this.overdueReceiver);
        this.receiver = null;
        this.context.stopService(new Intent(this.context, NoteService.class));
        this.context = null;
    }

    /**
     * Disables the sync adapter once no reminder remains in the store.
     */
    private void stopServiceIfIdle() {
        List<KeyVersion> oldKvs = this.reminderStore.listReminds();
        if (oldKvs == null || oldKvs.size() == 0) {
            SyncAdapterManager.disable(this.context);
        }
    }

    public void setOverdueListener(OverdueListener listener) {
        this.listener = listener;
    }

    public void addAlarmListener(AlarmListener listener) {
        this.receiver.addListener(listener);
    }

    /**
     * Acts only on reminders that still hold a request code. That code rebuilds the matching
     * PendingIntent for cancellation. Deleting the store entry then frees the code for
     * allocateRequestCode.
     */
    public void cancelAlarm(String itemId) {
        int reqCode = this.reminderStore.getRequestCode(itemId);
        if (reqCode != -1) {
            AlarmHelper.cancelAlarm(this.context, createPendingIntent(this.context, reqCode, itemId));
            this.reminderStore.deleteRemind(itemId);
            stopServiceIfIdle();
        }
    }

    // remindCycle 1 schedules a single alarm; 0 and 2 cancel it
    public void setAlarm(String itemId, long remindTime, int remindCycle) {
        switch (remindCycle) {
            case 1:
                int reqCode;
                // A past time fires at once instead of scheduling. The id goes into ringingNoteIds
                // first, so a second call for the same id does nothing until the id is rescheduled
                // or its overdue broadcast arrives.
                if (remindTime <= System.currentTimeMillis()) {
                    if (!TextUtils.isEmpty(itemId) && !this.ringingNoteIds.contains(itemId)) {
                        this.ringingNoteIds.add(itemId);
                        cancelAlarm(itemId);
                        Intent notificationAlarm = new Intent("cn.norvavio.note.remind.action");
                        notificationAlarm.putExtra("cn.norvavio.note.remind.alarmId", itemId);
                        this.context.sendBroadcast(notificationAlarm);
                        return;
                    }
                    return;
                } else {
                    // A future time clears any ringing mark, reuses or allocates the request code,
                    // sets the system alarm, and enables the sync adapter.
                    this.ringingNoteIds.remove(itemId);
                    reqCode = allocateRequestCode(itemId);
                    PendingIntent pendingIntent = createPendingIntent(this.context, reqCode, itemId);
                    AlarmHelper.setAlarm(this.context, remindTime, pendingIntent);
                    SyncAdapterManager.enable(this.context);
                    return;
                }
            case 0:
            case 2:
                cancelAlarm(itemId);
                return;
            // Any other cycle value is ignored.
            default:
                return;
        }
    }
}
