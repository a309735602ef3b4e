/*
 * Wraps the header row view and keeps a reference to its owning adapter, adding no behavior.
 */
package cn.norvavio.note.main.notelist;

import android.view.View;

import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;

class HeaderViewHolder extends DebouncedClickHolder {
    final NoteListAdapter adapter;

    public HeaderViewHolder(NoteListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
