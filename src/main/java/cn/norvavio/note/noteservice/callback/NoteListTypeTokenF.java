/*
 * Gson TypeToken subclass whose getType() yields List<NoteBean>, keeping the element type erasure
 * would drop.
 */
package cn.norvavio.note.noteservice.callback;

import cn.norvavio.note.model.NoteBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NoteListTypeTokenF extends TypeToken<List<NoteBean>> {
    final NoteServiceManager host;

    NoteListTypeTokenF(NoteServiceManager host) {
        this.host = host;
    }
}
