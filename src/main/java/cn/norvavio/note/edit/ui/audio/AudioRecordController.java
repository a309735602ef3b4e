/*
 * Starts and stops audio recording for a NoteEditView and the record button of its bottom toolbar.
 * startRecording creates a timestamped file, stops playback and starts the shared recorder. On
 * success it saves the insertion point as JSON under the note id and starts a one-second
 * RecordTimerTask. stopRecording is reached from the toolbar, the recorder callback, the
 * stop-record event and the timer's limit check; it attaches the file with its duration, logs a
 * size bucket and clears the saved insertion point.
 */
package cn.norvavio.note.edit.ui.audio;

import android.app.Activity;
import android.text.TextUtils;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.audio.AudioPlayer;
import cn.norvavio.note.base.audio.AudioRecorder;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.eventcenter.EventName;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.core.TextPosition;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.ui.tool.BottomToolBar;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.res.DrawableRes;

import com.jakewharton.byteunits.BinaryByteUnit;

import java.io.File;
import java.util.Timer;

public class AudioRecordController {

    private NoteEditView noteEditor;
    private BottomToolBar toolBar;
    private Activity activity;

    private File audioFile;
    private Timer recordTimer;

    StopRecordEventListener stopListener;

    public AudioRecordController(NoteEditView noteEditor, BottomToolBar toolBar) {
        // The editor's context must be an Activity, or this cast throws.
        this.activity = ((Activity) noteEditor.getContext());
        this.noteEditor = noteEditor;
        this.toolBar = toolBar;
        this.stopListener = new StopRecordEventListener(this);

        this.noteEditor.addOnAttachStateChangeListener(new RecordDetachListener(this));
    }

    /**
     * Missing, empty, directory or zero-length files log nothing. Buckets: under 500 KiB is 0 and
     * under 1024 KiB is 1; under 2, 10, 20 and 50 MiB give 2 to 5, and anything larger gives 6.
     * For example, 600 KiB gives 1 and exactly 30 MiB gives 5.
     */
    private void logRecordFileSize(String value) {
        long kib;
        int category;
        if (!(TextUtils.isEmpty(value))) {
            File file = new File(value);
            if (!(file.isDirectory())) {
                if (file.exists()) {
                    long length = file.length();
                    if (length != 0) {
                        kib = BinaryByteUnit.BYTES.toKibibytes(length);
                        if (kib < 500) {
                            category = 0;
                        } else if (kib < 1024) {
                            category = 1;
                        } else {
                            long mib = BinaryByteUnit.BYTES.toMebibytes(length);
                            if (mib < 2) {
                                category = 2;
                            } else if (mib < 10) {
                                category = 3;
                            } else if (mib < 20) {
                                category = 4;
                            } else if (mib < 50) {
                                category = 5;
                            } else {
                                category = 6;
                            }
                        }

                        Statistics.recordValue("note_soundrecording_filesize",
                                String.valueOf(category));
                    }
                }
            }
        }
    }

    public void toggleRecording() {
        // Chooses by the shared recorder's state, not by this controller's own fields.
        if (AudioRecorder.getInstance().isRecording()) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    public void startRecording() {
        // A new file is made for each recording; stopRecording clears it once it is inserted.
        if (audioFile == null) {
            long timeInMillis = System.currentTimeMillis();
            String sb = NoteFileUtil.getAudioDir(noteEditor.getFolderPath())
                    + File.separator
                    + timeInMillis + ".mp3";
            audioFile = new File(sb);
        }
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
        }
        // Broadcasts the stop-play event after stopping the shared player directly.
        EventCenter.getInstance().sendEvent(EventName.EDIT_NOTE_STOP_PLAY_AUDIO);
        AudioRecorder.getInstance().setRecordListener(new RecordCallback(this));
        // If start fails, none of the steps below run and the icon, saved insertion point and
        // timer stay as they were, while audioFile keeps the new path for the next attempt.
        if (AudioRecorder.getInstance().start(activity, audioFile, false)) {
            toolBar.getRecord().setImageDrawable(
                    ITheme.getDrawable(DrawableRes.note_edit_stop_record_audio,
                            ITheme.FillingColor.seven));

            AudioInsertInfo audioInfo = new AudioInsertInfo();
            audioInfo.fileName = audioFile.getName();
            // The insertion point is the selection start at the moment recording begins.
            TextPosition localTextPosition = noteEditor.getNote().getSelection().getStart();
            audioInfo.paragraphIndex = localTextPosition.getParaIndex();
            audioInfo.spanIndex = localTextPosition.getSpanIndex();
            PersistentsMgr.getInstance().put(this.noteEditor.getNoteId(), GsonUtils.toJson(audioInfo));

            NoteFileUtil.removeImage(noteEditor.getNote(), audioFile.getPath());

            RecordTimerTask timerTask = new RecordTimerTask(this);
            recordTimer = new Timer("AudioRecordTimer");
            // The first tick runs immediately, then one runs every second on the timer's own
            // thread.
            recordTimer.scheduleAtFixedRate(timerTask, 0L, 1000L);
        }
    }

    /**
     * May run several times for one recording, because the recorder callback, the stop event and
     * the timer can all call it; only the first inserts the recording.
     */
    public void stopRecording() {
        toolBar.getRecord().setImageDrawable(
                ITheme.getDrawable(DrawableRes.note_edit_start_record_audio,
                                ITheme.FillingColor.seven));
        // The duration is read after stop, and audioFile is nulled last, so a repeated call finds
        // null and only resets the icon, the saved state and the timer.
        if (audioFile != null) {
            AudioRecorder.getInstance().stop();
            int attachLength = AudioRecorder.getInstance().getDuration();
            NoteFileUtil.openAttachment(noteEditor.getNote(), audioFile.getPath(), attachLength);
            logRecordFileSize(audioFile.getPath());
            AudioRecorder.getInstance().setListener(null);
            audioFile = null;
        }
        PersistentsMgr.getInstance().remove(this.noteEditor.getNoteId());
        // The Timer is cancelled but the field keeps it; cancelling twice has no effect.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
    }

    public void cancelTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
    }

}
