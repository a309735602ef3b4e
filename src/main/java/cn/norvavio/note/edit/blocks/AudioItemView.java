/*
 * Draws one audio-attachment paragraph of a note onto the editor's canvas. It keeps two inflated
 * views that are never attached to a window: a playback row and a recording row. Each drawItem
 * call polls the shared AudioRecorder, AudioPlayer and AudioDownloadTracker singletons, picks the
 * matching row, sets its icon, progress and seek state, and registers this object as the recorder
 * or player listener. Those callbacks then update the time text and request a redraw through
 * InvalidatorHolder. AudioSeekListener and PulseAnimationListener write straight into the
 * package-visible fields seeking, seekProgress and animatedAlpha. Call release when the item is
 * discarded so it unregisters and stops its animation.
 */
package cn.norvavio.note.edit.blocks;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.DrawableRes;
import cn.norvavio.note.res.LayoutRes;
import cn.norvavio.note.res.ResourceIds;
import cn.norvavio.note.res.ViewIds;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.audio.AudioDownloadTracker;
import cn.norvavio.note.base.audio.AudioPlayer;
import cn.norvavio.note.base.audio.AudioPlayListener;
import cn.norvavio.note.base.audio.AudioRecorder;
import cn.norvavio.note.base.audio.PlaybackListener;
import cn.norvavio.note.core.AudioTag;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.Selection2;
import cn.norvavio.note.core.TextPosition;
import cn.norvavio.note.edit.style.ThemeColorProvider;
import cn.norvavio.note.edit.util.InvalidatorHolder;
import cn.norvavio.note.edit.util.TimeFormatter;

import java.io.File;

public class AudioItemView implements PlaybackListener, AudioPlayListener {
    private View activeView;
    private Drawable failedDrawable;
    /**
     * Set by PulseAnimationListener on each animation frame; it only reaches the record icon on
     * the next drawItem.
     */
    float animatedAlpha = 1.0f;
    private AudioTag audioRecord;
    /**
     * Holds the recorder state seen at the last drawItem, so the next draw can tell that a
     * recording has just ended.
     */
    private boolean recording = false;
    private boolean playing = false;
    private boolean longAudio = false;
    private NoteParagraph editContext = null;
    /**
     * Top stays 0, so height() is simply bottom; the rectangle is both the item height and the
     * selection-highlight area.
     */
    private Rect bounds = null;
    private View recordView = null;
    private View audioView = null;
    private View recordIcon = null;
    private TextView recordDurationView = null;
    private View progressBar = null;
    private ImageView iconView = null;
    private TextView currentTimeView = null;
    private SeekBar seekBar = null;
    /**
     * Both listener fields point to this object; drawItem and release compare them by identity
     * with the singletons' current listener to tell whether this item owns the registration.
     */
    private AudioPlayListener recordListener = null;
    private PlaybackListener audioListener = null;
    private ValueAnimator pulseAnimator = null;
    private ThemeColorProvider colorProvider = null;
    /**
     * True while the user drags the thumb; onPlayProgress ignores player updates during that time.
     */
    boolean seeking = false;
    /**
     * Last seek-bar progress, in the same units as the attachment duration; AudioSeekListener uses
     * it as the seek target.
     */
    int seekProgress = 0;
    private File audioFile = null;
    private Drawable playDrawable = null;
    private Drawable pauseDrawable = null;

    /**
     * Builds both rows once, sizes them to the content column and themes them; the views are then
     * reused for every draw.
     */
    public AudioItemView(NoteParagraph noteParagraph, ThemeColorProvider colorProvider) {
        this.editContext = noteParagraph;
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        this.bounds = new Rect();
        this.bounds.left = LayoutMetrics.getContentLeft();
        this.bounds.right = this.bounds.left + LayoutMetrics.getContentWidth();
        Rect rect = this.bounds;
        // Unit 1 is COMPLEX_UNIT_DIP, so the item is 49 dp tall; at density 2.0 bottom becomes 0 +
        // 98 = 98 px.
        rect.bottom = (int) (rect.top + TypedValue.applyDimension(1, 49.0f, metrics));
        this.colorProvider = colorProvider;
        LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService("layout_inflater");
        this.audioRecord = noteParagraph.getContent().getAttachment();
        // The attachment path is resolved against the document's data directory; the full path is
        // the key for the player and the download tracker.
        this.audioFile = new File(this.editContext.document.getDataDir(), this.audioRecord.getPath());
        int duration = this.audioRecord.getDuration();
        // Recordings of an hour or more use the long layout and time format
        if (duration < 3600000) {
            this.longAudio = false;
        } else {
            this.longAudio = true;
        }
        // Inflated with no parent, so layout params come from the layout file and the view is
        // measured and laid out by hand in layoutAudioView.
        this.audioView = inflater.inflate(duration >= 3600000 ? LayoutRes.note_edit_item_audio_long : LayoutRes.note_edit_item_audio, (ViewGroup) null);
        TextView tvTotal = (TextView) this.audioView.findViewById(ViewIds.text_audio_total);
        tvTotal.setText(TimeFormatter.getInstance().formatTime(duration));
        layoutAudioView();
        layoutAudioView();
        this.currentTimeView = (TextView) this.audioView.findViewById(ViewIds.text_audio_current);
        this.progressBar = this.audioView.findViewById(ViewIds.progressbar);
        this.iconView = (ImageView) this.audioView.findViewById(ViewIds.btn_icon);
        this.seekBar = (SeekBar) this.audioView.findViewById(ViewIds.seekBar);
        // The seek bar range is the attachment duration, so progress values and seekProgress are
        // in the same units as getDuration.
        this.seekBar.setMax(duration);
        this.seekBar.setProgress(0);
        this.seekBar.setOnSeekBarChangeListener(new AudioSeekListener(this));
        this.recordView = inflater.inflate(LayoutRes.note_edit_item_record_audio, (ViewGroup) null);
        layoutRecordView();
        TextView tvRecordName = (TextView) this.recordView.findViewById(ViewIds.record_duration_name);
        this.recordDurationView = (TextView) this.recordView.findViewById(ViewIds.record_duration);
        this.recordDurationView.setText("00:00");
        this.recordIcon = this.recordView.findViewById(ViewIds.record_audio_icon);
        // In any non-default theme, every time label takes the body text colour so it matches the
        // surrounding paragraphs.
        if (!ITheme.isDefaultTheme()) {
            tvTotal.setTextColor(this.colorProvider.getBodyPaint(false).getColor());
            tvRecordName.setTextColor(this.colorProvider.getBodyPaint(false).getColor());
            this.currentTimeView.setTextColor(this.colorProvider.getBodyPaint(false).getColor());
            this.recordDurationView.setTextColor(this.colorProvider.getBodyPaint(false).getColor());
        }
        // Slims the progress and background layers to at most note_edit_record_progress_height,
        // trimming equally from top and bottom; with a height of 20 and a max of 4, d = 8 and the
        // layer keeps 4 px.
        Drawable progress = this.seekBar.getProgressDrawable();
        if (progress instanceof LayerDrawable) {
            Drawable drawable = ((LayerDrawable) progress).findDrawableByLayerId(android.R.id.progress);
            int color = ITheme.getThemeColor(ColorRes.colorAccent, ITheme.FillingColor.nine);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Rect b = drawable.getBounds();
            int maxHeight = AppContext.getContext().getResources().getDimensionPixelOffset(ResourceIds.note_edit_record_progress_height);
            int height = b.height();
            if (height > maxHeight) {
                int d = (height - maxHeight) / 2;
                drawable.setBounds(b.left, b.top + d, b.right, b.bottom - d);
            }
            Drawable background = ((LayerDrawable) progress).findDrawableByLayerId(android.R.id.background);
            Rect b2 = background.getBounds();
            int h = b2.height();
            if (h > maxHeight) {
                int d2 = (h - maxHeight) / 2;
                background.setBounds(b2.left, b2.top + d2, b2.right, b2.bottom - d2);
            }
            // getThumb needs API 16. The thumb is tinted and shifted so it is centred vertically,
            // using the seek-bar height from the layout pass above.
            if (Build.VERSION.SDK_INT >= 16) {
                Drawable d3 = this.seekBar.getThumb();
                d3.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                Rect b3 = d3.getBounds();
                b3.offset(0, ((this.seekBar.getHeight() - b3.height()) / 2) - b3.top);
            }
        }
        // Skin themes tint the row backgrounds with the page background colour, but only when the
        // theme is also not the default one.
        if (ITheme.isSkinTheme()) {
            View cv1 = this.recordView.findViewById(ViewIds.container_recording);
            Drawable bg1 = cv1.getBackground();
            if (bg1 != null && !ITheme.isDefaultTheme()) {
                bg1.setColorFilter(this.colorProvider.getBackgroundPaint().getColor(), PorterDuff.Mode.SRC_IN);
            }
            View cv2 = this.audioView.findViewById(ViewIds.container_audio);
            Drawable bg2 = cv2.getBackground();
            if (bg2 != null && !ITheme.isDefaultTheme()) {
                bg2.setColorFilter(this.colorProvider.getBackgroundPaint().getColor(), PorterDuff.Mode.SRC_IN);
            }
        }
        this.recordListener = this;
        this.audioListener = this;
    }

    /**
     * Shown time uses the long or short format chosen in the constructor. setProgress also reaches
     * AudioSeekListener.onProgressChanged when the value changes, which keeps seekProgress
     * following playback.
     */
    final void updateProgress(int position, int total) {
        TimeFormatter tf = TimeFormatter.getInstance();
        String time = tf.formatTime(position, this.longAudio);
        this.currentTimeView.setText(time);
        this.seekBar.setMax(total);
        this.seekBar.setProgress(position);
        InvalidatorHolder.getInvalidator().invalidate();
    }

    /**
     * The width is content width plus twice the left inset, with margins equal to the inset; left
     * 40 and width 1000 give a 1080 px view whose container spans the 1000 px column.
     */
    private void layoutAudioView() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.audioView.findViewById(ViewIds.container_audio).getLayoutParams();
        layoutParams.leftMargin = LayoutMetrics.getContentLeft();
        layoutParams.rightMargin = LayoutMetrics.getContentLeft();
        // 1073741824 is MeasureSpec.EXACTLY, so the view is forced to exactly the item width and
        // height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(this.bounds.width() + (this.bounds.left * 2), 1073741824);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(this.bounds.height(), 1073741824);
        this.audioView.measure(widthSpec, heightSpec);
        this.audioView.layout(0, 0, this.audioView.getMeasuredWidth(), this.audioView.getMeasuredHeight());
    }

    /**
     * Same sizing as layoutAudioView, applied to the recording row.
     */
    private void layoutRecordView() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(this.bounds.width() + (this.bounds.left * 2), 1073741824);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(this.bounds.height(), 1073741824);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.recordView.findViewById(ViewIds.container_recording).getLayoutParams();
        layoutParams.leftMargin = LayoutMetrics.getContentLeft();
        layoutParams.rightMargin = LayoutMetrics.getContentLeft();
        this.recordView.measure(widthSpec, heightSpec);
        this.recordView.layout(0, 0, this.recordView.getMeasuredWidth(), this.recordView.getMeasuredHeight());
    }

    /**
     * Cancels any earlier animator first, so only one animator writes animatedAlpha.
     */
    private void startPulse() {
        LinearInterpolator alphaInterpolator = new LinearInterpolator();
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
        }
        this.pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.pulseAnimator.setInterpolator(alphaInterpolator);
        PulseAnimationListener updateListener = new PulseAnimationListener(this);
        this.pulseAnimator.addUpdateListener(updateListener);
        this.pulseAnimator.setDuration(600L);
        // Repeat mode 2 is REVERSE and count -1 is INFINITE, so alpha fades from 1 to 0 in 600 ms
        // and back, repeating until cancelled.
        this.pulseAnimator.setRepeatMode(2);
        this.pulseAnimator.setRepeatCount(-1);
        this.pulseAnimator.start();
    }

    /**
     * Tells whether a non-collapsed selection covers this paragraph, found by its index in the
     * document's page list.
     */
    private boolean isInSelection() {
        Selection2 selection = this.editContext.document.getSelection();
        if (selection.isCollapsed()) {
            return false;
        }
        TextPosition start = selection.getStart();
        TextPosition end = selection.getEnd();
        int thisIdx = this.editContext.document.getPages().indexOf(this.editContext);
        // On the starting paragraph the item counts as selected only when the selection begins
        // before its first span. Start span 0 gives true; start span 1 gives false.
        if (thisIdx == start.getParaIndex()) {
            if (start.getSpanIndex() < 1) {
                return true;
            }
            return false;
        } else if (thisIdx > start.getParaIndex() && thisIdx <= end.getParaIndex()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When load is true nothing is drawn and no state is polled; activeView keeps its previous
     * value.
     */
    public void drawItem(Canvas canvas, boolean load) {
        if (load) {
            return;
        }
        // Despite its name, this saves the previous recording flag, used below to stop the pulse
        // once recording ends.
        boolean playingLast = this.recording;
        this.recording = isRecording();
        this.playing = isPlaying();
        if (this.recording) {
            this.activeView = this.recordView;
            // The listener and the pulse are set only when this item is not yet the recorder's
            // listener, so the animation starts once per recording and not on every frame.
            if (this.recordListener != AudioRecorder.getInstance().getListener()) {
                AudioRecorder.getInstance().setListener(this.recordListener);
                startPulse();
            }
            // Fades the recording icon in step with the pulse animation.
            this.recordIcon.setAlpha(this.animatedAlpha);
        } else if (this.playing) {
            this.activeView = this.audioView;
            this.seekBar.setEnabled(true);
            this.progressBar.setVisibility(8);
            this.iconView.setVisibility(0);
            this.iconView.setImageDrawable(getPauseDrawable());
            if (this.audioListener != AudioPlayer.getInstance().getListener()) {
                AudioPlayer.getInstance().setListener(this.audioListener);
            }
        } else {
            this.activeView = this.audioView;
            // Idle state: during a download the spinner replaces the icon and seeking is off;
            // after a failed download the failed icon shows and seeking stays off; otherwise the
            // play icon shows.
            if (AudioDownloadTracker.getInstance().isDownloading(this.audioFile.getPath())) {
                this.seekBar.setEnabled(false);
                this.progressBar.setVisibility(0);
                this.iconView.setVisibility(8);
            } else if (AudioDownloadTracker.getInstance().isFailed(this.audioFile.getPath())) {
                this.seekBar.setEnabled(false);
                this.iconView.setImageDrawable(getFailedDrawable());
                this.progressBar.setVisibility(8);
                this.iconView.setVisibility(0);
            } else {
                this.seekBar.setEnabled(true);
                this.iconView.setImageDrawable(getPlayDrawable());
                this.progressBar.setVisibility(8);
                this.iconView.setVisibility(0);
            }
        }
        // The row is drawn before the pulse is cancelled and before the selection overlay, so the
        // overlay is painted over the row.
        this.activeView.draw(canvas);
        // Runs only on the first draw after recording stops.
        if (playingLast && !this.recording && this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
            this.pulseAnimator = null;
        }
        // The highlight is skipped when the selection is read-only.
        if (isInSelection() && !this.editContext.document.getSelection().isReadOnly()) {
            canvas.drawRect(this.bounds, this.colorProvider.getSelectionPaint());
        }
    }

    /**
     * Decoded once and cached; in non-default themes it is tinted with the accent colour.
     * getPauseDrawable works the same way.
     */
    private Drawable getPlayDrawable() {
        if (this.playDrawable == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), DrawableRes.note_edit_audio_play);
            this.playDrawable = new BitmapDrawable(bitmap);
            if (!ITheme.isDefaultTheme()) {
                int color = ITheme.getThemeColor(ColorRes.colorAccent, ITheme.FillingColor.nine);
                this.playDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        return this.playDrawable;
    }

    private Drawable getPauseDrawable() {
        if (this.pauseDrawable == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), DrawableRes.note_edit_audio_pause);
            this.pauseDrawable = new BitmapDrawable(bitmap);
            if (!ITheme.isDefaultTheme()) {
                int color = ITheme.getThemeColor(ColorRes.colorAccent, ITheme.FillingColor.nine);
                this.pauseDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        return this.pauseDrawable;
    }

    /**
     * Cached like the play icon but never tinted, so it keeps its resource colours in every theme.
     */
    private Drawable getFailedDrawable() {
        if (this.failedDrawable == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), DrawableRes.note_edit_audio_failed);
            this.failedDrawable = new BitmapDrawable(bitmap);
        }
        return this.failedDrawable;
    }

    /**
     * activeView stays null until the first drawItem call with load false, and touches are refused
     * until then.
     */
    public boolean dispatchTouch(MotionEvent event, int documentDy) {
        if (this.activeView == null) {
            return false;
        }
        // The copy is shifted up by documentDy, because the row was laid out at 0,0 and not at its
        // position in the document. Any exception from the view counts as not handled.
        MotionEvent e2 = MotionEvent.obtain(event);
        e2.offsetLocation(0.0f, -documentDy);
        try {
            return this.activeView.dispatchTouchEvent(e2);
        } catch (Exception e) {
            e2.recycle();
            return false;
        }
    }

    public int getItemHeight() {
        return this.bounds.height();
    }

    /**
     * Applied only if this item was playing at the last draw and no drag is in progress, so the
     * thumb does not jump under the user's finger.
     */
    @Override
    public void onPlayProgress(int currentPos, int total) {
        if (this.playing && !this.seeking) {
            updateProgress(currentPos, total);
        }
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    /**
     * Shows the full duration, resets the seek target to the start and unregisters from the
     * player.
     */
    @Override
    public void onPlayCompleted() {
        this.seekBar.setProgress(this.seekBar.getMax());
        this.seekProgress = 0;
        int duration = this.audioRecord.getDuration();
        updateProgress(duration, duration);
        InvalidatorHolder.getInvalidator().invalidate();
        AudioPlayer.getInstance().setListener((PlaybackListener) null);
    }

    @Override
    public void onRecordStateChanged(int state) {
        InvalidatorHolder.getInvalidator().invalidate();
    }

    /**
     * The recorder reports whole seconds; they are turned into milliseconds for the formatter, so
     * 75 becomes 75000.
     */
    @Override
    public void onRecordTimeChanged(int durationSeconds) {
        if (this.recording) {
            TimeFormatter tf = TimeFormatter.getInstance();
            String time = tf.formatTime(durationSeconds * 1000);
            this.recordDurationView.setText(time);
            InvalidatorHolder.getInvalidator().invalidate();
        }
    }

    @Override
    public void onStopped() {
        AudioPlayer.getInstance().setListener((PlaybackListener) null);
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public AudioTag getAudioRecord() {
        return this.audioRecord;
    }

    public boolean isRecording() {
        return AudioRecorder.getInstance().isRecording(this.audioRecord.getPath());
    }

    /**
     * Both checks are needed: the path must be playing and the player's current attachment must be
     * this exact AudioTag object, so two items that share a path are told apart.
     */
    public boolean isPlaying() {
        return AudioPlayer.getInstance().isPlaying(this.audioFile.getPath()) && AudioPlayer.getInstance().getCurrentAudio() == this.audioRecord;
    }

    public int getSeekProgress() {
        return this.seekProgress;
    }

    /**
     * Each singleton listener is cleared only if it still points to this item, so another item's
     * registration is left alone.
     */
    public void release() {
        if (this.recordListener == AudioRecorder.getInstance().getListener()) {
            AudioRecorder.getInstance().setListener((AudioPlayListener) null);
        }
        if (this.audioListener == AudioPlayer.getInstance().getListener()) {
            AudioPlayer.getInstance().setListener((PlaybackListener) null);
        }
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
            this.pulseAnimator = null;
        }
        this.progressBar.setVisibility(8);
    }
}
