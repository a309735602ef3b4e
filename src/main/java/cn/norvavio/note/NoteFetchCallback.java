/*
 * Receives the result of looking up a note before a widget opens it. If the note's property bean
 * reports invalid as 0, the note id goes to removeItem with a NoteOpenCallback, whose start event
 * opens the editor. Any other value only refreshes all list widgets. The activity, note id and
 * group data are held here for the editor.
 */
package cn.norvavio.note;

import cn.norvavio.note.appwidget.list_widget.ListAppWidgetProvider;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

class NoteFetchCallback extends NoOpListener<NoteBean> {
    final StartActivity activity;
    final String groupId;
    final String groupName;
    final String noteId;

    NoteFetchCallback(StartActivity activity, String noteId, String groupId, String groupName) {
        this.activity = activity;
        this.noteId = noteId;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public void onSuccess(NoteBean noteBean) {
        if (noteBean.getPropertyBean().getInvalid() == 0) {
            NoteServiceManager.getInstance().removeItem(noteId, new NoteOpenCallback(this));
        } else {
            ListAppWidgetProvider.updateAllWidgets(activity);
        }
    }
}
