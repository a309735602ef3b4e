/*
 * Contract the home list offers to the pager helpers: a loading indicator, the edit state, the
 * adapter and list view, and a source type (callers test 0, 1 and 2). It also covers setting a
 * reminder by index and bulk update or removal of notes.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.base.recyclerview.BaseListRecyclerView;
import cn.norvavio.note.base.recyclerview.MultiSelectableAdapter;
import cn.norvavio.note.model.NoteBean;

import java.util.List;

public interface HomePagerView {

    void showLoading();

    void hideLoading();

    boolean isEditing();

    MultiSelectableAdapter getAdapter();

    BaseListRecyclerView getRecyclerView();

    int getSourceType();

    void setRemind(int index, long timeMillis, int isRemind);

    void updateNotes(List<NoteBean> notes);

    void deleteNotes(List<String> noteIds);
}
