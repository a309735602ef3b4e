/*
 * Keeps note edits from removing audio attachments that the recorder or the player is using. One
 * check compares the old and new paragraph lists, and two take a map from paragraph index to new
 * content. A change that touches the recording's attachment is refused with a toast, while a
 * change that touches playing audio goes ahead but stops playback. The recorder is queried with
 * the tag path as stored, and the player with that path joined to the note's data directory.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.base.audio.AudioPlayer;
import cn.norvavio.note.base.audio.AudioRecorder;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.core.AudioTag;
import cn.norvavio.note.core.ChangeFilter;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.ParagraphContent;
import cn.norvavio.note.res.StringRes;

import java.io.File;
import java.util.List;
import java.util.Map;

class ConflictChecker implements ChangeFilter {
    final NoteEditView view;

    ConflictChecker(NoteEditView view) {
        this.view = view;
    }

    // Refuses a change that drops the audio being recorded; stops playback of audio that disappears.
    @Override
    public boolean canMerge(List<NoteParagraph> oldParagraphs, List<NoteParagraph> newParagraphs) {
        // Recording takes priority: while recording, the playback branch is skipped, so playback
        // is left alone even if it also runs.
        boolean result = true;
        if (AudioRecorder.getInstance().isRecording()) {
            AudioTag matchedTag = null;
            // Only kind-2 paragraphs are read for an attachment, and the search stops at the first
            // one that is being recorded.
            for (NoteParagraph paragraph : oldParagraphs) {
                if (paragraph.getContent().getKind() != 2) {
                    continue;
                }
                AudioTag tag = paragraph.getContent().getAttachment();
                if (tag != null && AudioRecorder.getInstance().isRecording(tag.getPath())) {
                    matchedTag = tag;
                    break;
                }
            }
            // The merge passes only when the recorded attachment is found in the old list and
            // again, by equals, in the new list; otherwise it is refused while recording.
            boolean needInterrupt = true;
            if (matchedTag != null) {
                for (NoteParagraph newParagraph : newParagraphs) {
                    if (matchedTag.equals(newParagraph.getContent().getAttachment())) {
                        needInterrupt = false;
                        break;
                    }
                }
            }
            if (needInterrupt) {
                ToastUtils.showToast(StringRes.note_audio_recording_forbid_exit);
                result = false;
            }
        } else if (AudioPlayer.getInstance().isPlaying()) {
            AudioTag matchedTag = null;
            for (NoteParagraph paragraph : oldParagraphs) {
                if (paragraph.getContent().getKind() != 2) {
                    continue;
                }
                AudioTag tag = paragraph.getContent().getAttachment();
                if (tag == null) {
                    continue;
                }
                // Unlike the recorder check above, the player is asked about the tag path resolved
                // under the note's data directory.
                File audioFile = new File(view.note.getDataDir(), tag.getPath());
                if (AudioPlayer.getInstance().isPlaying(audioFile.getPath())) {
                    matchedTag = tag;
                    break;
                }
            }
            // Playback stops unless the playing attachment is still present in the new list, and
            // the merge itself is allowed either way.
            boolean needStop = true;
            if (matchedTag != null) {
                for (NoteParagraph newParagraph : newParagraphs) {
                    if (matchedTag.equals(newParagraph.getContent().getAttachment())) {
                        needStop = false;
                        break;
                    }
                }
            }
            if (needStop) {
                AudioPlayer.getInstance().stop();
            }
        }
        return result;
    }

    @Override
    public boolean canApply(Map<Integer, ParagraphContent> changes) {
        boolean result = true;
        // A null or empty change map is accepted without touching audio.
        if (changes != null && changes.size() != 0) {
            boolean hadPlaying = false;
            int playingIndex = -1;
            for (Map.Entry<Integer, ParagraphContent> entry : changes.entrySet()) {
                AudioTag tag = entry.getValue().getAttachment();
                if (tag == null) {
                    continue;
                }
                // A recorded attachment refuses the whole batch and ends the loop, so later
                // entries are not checked and playback is not stopped.
                if (AudioRecorder.getInstance().isRecording(tag.getPath())) {
                    ToastUtils.showToast(StringRes.note_audio_recording_forbid_exit);
                    result = false;
                    break;
                }
                File audioFile = new File(view.note.getDataDir(), tag.getPath());
                if (AudioPlayer.getInstance().isPlaying(audioFile.getPath())) {
                    // When several entries are playing, the index of the last one visited wins.
                    hadPlaying = true;
                    playingIndex = entry.getKey().intValue();
                }
            }
            if (result && hadPlaying) {
                AudioPlayer.getInstance().stop();
                // The index is checked against the line count first, so a change beyond the
                // laid-out lines stops the player without releasing any line's audio view.
                if (playingIndex < view.getLayouts().getLineCount()) {
                    view.getLayouts().ensureLine(playingIndex).getAudioItemView().release();
                }
            }
        }
        return result;
    }

    @Override
    public boolean canRevert(Map<Integer, ParagraphContent> changes) {
        boolean result = true;
        // Unlike canApply, playback is stopped and released as soon as a playing entry is found,
        // so entries visited before a recorded one may already have stopped the player even when
        // the revert is then refused.
        if (changes != null && changes.size() != 0) {
            for (Map.Entry<Integer, ParagraphContent> entry : changes.entrySet()) {
                AudioTag tag = entry.getValue().getAttachment();
                if (tag == null) {
                    continue;
                }
                if (AudioRecorder.getInstance().isRecording(tag.getPath())) {
                    ToastUtils.showToast(StringRes.note_audio_recording_forbid_exit);
                    result = false;
                    break;
                }
                File audioFile = new File(view.note.getDataDir(), tag.getPath());
                if (AudioPlayer.getInstance().isPlaying(audioFile.getPath())) {
                    AudioPlayer.getInstance().stop();
                    AudioPlayer.getInstance().release();
                }
            }
        }
        return result;
    }
}
