/*
 * Gson TypeToken subclass whose getType() yields List<NoteBean>, keeping the element type erasure
 * would drop.
 */
package cn.norvavio.note.noteservice.callback;

import cn.norvavio.note.model.NoteBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NoteListTypeTokenB extends TypeToken<List<NoteBean>> {
    final NoteServiceManager host;

    NoteListTypeTokenB(NoteServiceManager host) {
        this.host = host;
    }
}
