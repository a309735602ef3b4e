/*
 * Drives one shared MediaPlayer. load() tears down any previous player and prepares a new one
 * synchronously; play() starts it and a progress task that reposts itself; completion or stop()
 * clears currentPath so isCurrentFile and isPlaying(path) turn false. mediaPlayer, currentPath,
 * currentAudio and state are shared by every method, and the listener hears state changes,
 * progress, completion and stops. The order is load, then optional seekTo and setAudioRecord, then
 * play; all three return this for chaining.
 */
package cn.norvavio.note.base.audio;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.norvavio.note.core.AudioTag;

import java.io.File;

/**
 * The one player of note audio clips, over a MediaPlayer. A clip is loaded, optionally moved to a
 * position and tagged with the note item it belongs to, then played:
 * {@code load(file).seekTo(ms).setAudioRecord(tag).play()}. The listener gets the progress every
 * 100 ms while it plays.
 */
public class AudioPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_STOPPED = 3;

    /**
     * At 100 ms a 3-second clip gets about 30 progress callbacks.
     */
    private static final long PROGRESS_INTERVAL = 100L;
    private static AudioPlayer instance;

    /**
     * Main-looper handler, so the progress task and its listener calls always run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new ProgressTask(this);
    private MediaPlayer mediaPlayer;
    private String currentPath;
    private AudioTag currentAudio;
    private PlaybackListener listener;
    private int state = STATE_IDLE;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Stops what plays and prepares the file. A file that cannot be read leaves nothing loaded,
     * and play() then does nothing.
     */
    public AudioPlayer load(File file) {
        // stop() first lets the listener hear onStopped for a clip still playing; release() alone
        // only flips the state silently.
        stop();
        release();
        // Cleared so the previous clip's tag never sticks to the new one; setAudioRecord must come
        // after load.
        currentAudio = null;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath());
            player.prepare();
            player.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer = player;
            currentPath = file.getPath();
        } catch (Exception e) {
            // mediaPlayer is already null from release(), so seekTo and play become no-ops.
            player.release();
            currentPath = null;
        }
        return this;
    }

    public AudioPlayer seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
            if (listener != null) {
                listener.onPlayProgress(position, mediaPlayer.getDuration());
            }
        }
        return this;
    }

    public AudioPlayer setAudioRecord(AudioTag audio) {
        this.currentAudio = audio;
        return this;
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        setState(STATE_PLAYING);
        // Removing before posting keeps a single progress chain when play() is called twice.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /**
     * Ends the playback; the loaded clip is no longer current, so the next tap plays it again.
     */
    public void stop() {
        handler.removeCallbacks(progressTask);
        // Captured first: only a clip that was playing yields STATE_STOPPED and onStopped, while
        // currentPath is cleared in every case.
        boolean wasPlaying = isPlaying();
        if (mediaPlayer != null && wasPlaying) {
            mediaPlayer.stop();
        }
        currentPath = null;
        if (wasPlaying) {
            setState(STATE_STOPPED);
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentPath = null;
        // Only a playing state is downgraded, and without any listener call; COMPLETED or STOPPED
        // stay.
        if (state == STATE_PLAYING) {
            state = STATE_STOPPED;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && state == STATE_PLAYING;
    }

    public boolean isPlaying(String path) {
        return isPlaying() && isCurrentFile(path);
    }

    public boolean isCurrentFile(String path) {
        // The null check makes a cleared path match nothing, since TextUtils.equals(null, null) is
        // true.
        return currentPath != null && TextUtils.equals(currentPath, path);
    }

    public AudioTag getCurrentAudio() {
        return currentAudio;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public PlaybackListener getListener() {
        return listener;
    }

    /**
     * Length of an audio file in milliseconds, 0 when it cannot be read.
     */
    public int getDuration(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata "12345" returns 12345; missing metadata returns 0.
            return TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void setState(int state) {
        this.state = state;
        if (listener != null) {
            listener.onPlayStateChanged(state);
        }
    }

    void onCompleted() {
        handler.removeCallbacks(progressTask);
        // Clearing currentPath makes the same clip count as not current, so the next tap reloads
        // it.
        currentPath = null;
        setState(STATE_COMPLETED);
        if (listener != null) {
            listener.onPlayCompleted();
        }
    }

    void reportProgress() {
        // Ends the chain once playback completes or stops; otherwise it reposts every
        // PROGRESS_INTERVAL.
        if (!isPlaying()) {
            return;
        }
        if (listener != null) {
            listener.onPlayProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
        }
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    private static class ProgressTask implements Runnable {
        final AudioPlayer player;

        ProgressTask(AudioPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            player.reportProgress();
        }
    }

    private static class CompletionListener implements MediaPlayer.OnCompletionListener {
        final AudioPlayer player;

        CompletionListener(AudioPlayer player) {
            this.player = player;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            player.onCompleted();
        }
    }
}
