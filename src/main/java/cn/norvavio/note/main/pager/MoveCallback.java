/*
 * Service callback for moving selected notes. At start it posts the ids and the chosen state to
 * the panel's postSelectionState; on an error it asks the panel to refresh.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.List;

class MoveCallback extends NoOpListener<Void> {
    final NoteEditPanel panel;
    final List noteIds;
    final int state;

    MoveCallback(NoteEditPanel panel, List noteIds, int selectedState) {
        this.panel = panel;
        this.noteIds = noteIds;
        this.state = selectedState;
    }

    @Override
    public void onStart() {
        panel.postSelectionState(noteIds, state);
    }

    @Override
    public void onError(int code, String message) {
        panel.postRefresh();
    }
}
