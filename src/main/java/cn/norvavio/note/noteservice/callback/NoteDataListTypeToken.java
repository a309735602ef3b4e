/*
 * Gson TypeToken subclass whose getType() yields List<ThemeInfo>, keeping the element type that
 * erasure would drop.
 */
package cn.norvavio.note.noteservice.callback;

import cn.norvavio.note.model.ThemeInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NoteDataListTypeToken extends TypeToken<List<ThemeInfo>> {
    final NoteServiceManager host;

    NoteDataListTypeToken(NoteServiceManager host) {
        this.host = host;
    }
}
