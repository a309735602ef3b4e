/*
 * Opens EditNoteActivity for an existing note from a Fragment, with the note as a JSON extra and
 * type 2. The result returns to the Fragment under the given request code. The fragment's host
 * activity is the Intent context, so the fragment must be attached when this runs.
 */
package cn.norvavio.note.edit;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.model.NoteBean;

final class FragmentEditLauncher implements Runnable {
    final Fragment fragment;
    final NoteBean note;
    final int requestCode;

    FragmentEditLauncher(Fragment fragment, NoteBean noteBean, int requestCode) {
        this.fragment = fragment;
        this.note = noteBean;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.fragment.getActivity(), (Class<?>) EditNoteActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("note", GsonUtils.toJson(this.note));
        this.fragment.startActivityForResult(intent, this.requestCode);
    }
}
