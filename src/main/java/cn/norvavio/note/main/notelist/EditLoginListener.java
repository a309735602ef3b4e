/*
 * Event handler for EDIT_NOTE_LOGIN. When the note service exists and reports a logged-in user, it
 * refreshes the host's tabs and calls the fragment's hideLoading; otherwise the event is ignored.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.base.eventcenter.EventHandler;
import cn.norvavio.note.base.eventcenter.EventName;

class EditLoginListener extends EventHandler {
  final NoteListFragment fragment;

  EditLoginListener(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public EventName getEventName() {
    return EventName.EDIT_NOTE_LOGIN;
  }

  @Override
  public void onEvent(Object[] args, Object[] result) {
    if (fragment.noteService != null && fragment.noteService.isLoggedIn()) {
      fragment.host.refreshTabs();
      fragment.hideLoading();
    }
  }
}
