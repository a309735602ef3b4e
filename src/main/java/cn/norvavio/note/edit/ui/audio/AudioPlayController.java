/*
 * Handles taps on audio paragraphs in a NoteEditView: it plays or stops a local audio file,
 * refuses playback while recording, and starts downloads of missing files. Running downloads are
 * tracked in pendingDownloads, keyed by paragraph content with the paragraph index as value. While
 * that map is not empty, run redraws the editor every 60 ms, and DownloadDoneTask removes entries
 * as downloads finish. The constructor seeds the map from downloads already running, and
 * PlayDetachListener clears it and stops the loop on detach.
 */
package cn.norvavio.note.edit.ui.audio;

import android.os.Handler;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.audio.AudioDownloadTracker;
import cn.norvavio.note.base.audio.AudioPlayer;
import cn.norvavio.note.base.audio.AudioRecorder;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.ParagraphContent;
import cn.norvavio.note.core.util.FileUtils;
import cn.norvavio.note.core.util.NoteFiles;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.blocks.AudioItemView;
import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.StringRes;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlayController implements Runnable{

    /**
     * Guards scheduleRefresh so only one loop of run is posted; run clears it when the map
     * empties.
     */
    boolean refreshScheduled;


    Handler handler = new Handler();

    Map<ParagraphContent, Integer> pendingDownloads = new HashMap<ParagraphContent, Integer>();

    NoteEditView editor;

    StopPlayEventListener stopPlayListener;

    public AudioPlayController(NoteEditView editor){
        this.editor = editor;
        this.stopPlayListener = new StopPlayEventListener(this);

        editor.addOnAttachStateChangeListener(new PlayDetachListener(this));

        List<NoteParagraph> paragraphs = editor.getNote().getPages();

        boolean hasPending = false;

        for (NoteParagraph noteParagraph : paragraphs) {
            ParagraphContent content = noteParagraph.getContent();
            // 类型 2 为音频段落
            if (content.getKind() == 2) {
              String fileName = content.getAttachment().getPath();
              File save = new File(editor.getFolderPath(),fileName);
              // Kind 2 paragraphs whose file the tracker still reports as downloading go into the
              // map, with the index of the first equal paragraph.
              if (AudioDownloadTracker.getInstance().isDownloading(save.getPath())) {
                hasPending = true;
                pendingDownloads.put(content, paragraphs.indexOf(noteParagraph));
              }
            }
        }

        if(hasPending){
            scheduleRefresh();
        }
    }

    private void showCompleteDialog() {
           // Touching outside does not close the dialog, so only a button closes it: confirm
           // broadcasts the stop-record event and cancel does nothing.
           CustomDialog dialog = new CustomDialog(this.editor.getContext());
           dialog.setTitleRes(StringRes.note_audio_complete);
           dialog.setPositiveButton(StringRes.note_complete, ColorRes.colorAccent,  new ConfirmStopListener(this));
           dialog.setNegativeButton( StringRes.public_cancel, new CancelClickListener(this));
           dialog.setCanceledOnTouchOutside(false);
           dialog.show();
    }


    /**
     * Stops any playback and redraws, so the audio items show it stopped.
     */
    void stopPlaying() {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
        }
        editor.invalidate();
    }

    private void scheduleRefresh(){
        if(!refreshScheduled) {
            refreshScheduled = true;
            // Removing first means at most one post is pending even if one is already queued.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 60);
        }
    }


    /**
     * Reached only while a recording runs. If the tapped audio paragraph is the file being
     * recorded, the user is offered to finish it; any other paragraph gets a toast saying playback
     * is forbidden during recording.
     */
    private void playDownloaded(int index){
        ParagraphContent content = editor.getNote().getPages().get(index).getContent();
        if(content.getKind() == 2){
            String fileName = content.getAttachment().getPath();
            if(AudioRecorder.getInstance().isRecording(fileName)){
                showCompleteDialog();
                return;
            }
        }
        ToastUtils.showToast( StringRes.note_audio_recording_forbid_play);
    }



    public void onItemClick(int index){

        if(editor.isPreviewMode()){
            return;
        }

        ParagraphContent item = editor.getNote().getPages().get(index).getContent();

        if(item.getKind() == 2){


            // While any recording runs, playback is never started.
            if(AudioRecorder.getInstance().isRecording()){
                playDownloaded(index);
                return;
            }

            String fileName = item.getAttachment().getPath();

            File file = new File(editor.getFolderPath(),fileName);

            if(file.exists()){

                AudioItemView audioView = editor.getLayouts().ensureLine(index).getAudioItemView();

                // Tapping the item whose file is loaded with this same record object stops
                // playback instead of restarting it.
                if (AudioPlayer.getInstance().isCurrentFile(file.getPath())) {
                    if (AudioPlayer.getInstance().getCurrentAudio() == audioView.getAudioRecord()) {
                        AudioPlayer.getInstance().stop();
                        return;
                    }
                }

                // A saved seek position of 0 plays from the start; any other value resumes from
                // that progress.
                int progress = audioView.getSeekProgress();
                if(progress == 0){
                    AudioPlayer.getInstance().load(file).setAudioRecord(audioView.getAudioRecord()).play();
                }else{
                    AudioPlayer.getInstance().load(file).seekTo(progress).setAudioRecord(
                            audioView.getAudioRecord()).play();
                }

                editor.invalidate();
            }else {
                // Missing file: with a network, the item is marked pending and downloaded under
                // the decoded name. A null file name taken from the path does nothing, and with no
                // network only a toast is shown.
                if(NetworkUtil.isNetworkAvailable(AppContext.getContext())){
                    String path = file.getPath();
                    String fileName2 = FileUtils.getFileName(path);
                    if (fileName2 != null) {
                        String name =  NoteFiles.decodePath(fileName2);
                        ToastUtils.showToast( StringRes.note_audio_downloading);
                        pendingDownloads.put(item, index);
                        if (!refreshScheduled) {
                            scheduleRefresh();
                        }
                        AudioDownloadTracker.getInstance().download(path, name, editor.getNoteId(), new DownloadCallback(this, index, item));
                    }
                }  else {
                    ToastUtils.showToast( StringRes.public_network_invalid);
                }

            }
        }
    }

    @Override
    public void run() {
        // Reposts itself every 60 ms while downloads are pending; once the map is empty it stops
        // reposting and clears the flag, so a later scheduleRefresh can start the loop again.
        if(pendingDownloads.size() > 0){
            editor.invalidate();
            handler.postDelayed(this,60);
        }else{
            refreshScheduled = false;
        }
    }
}
