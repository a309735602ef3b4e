/*
 * Gson TypeToken subclass whose getType() yields List<String> with its element type kept.
 */
package cn.norvavio.note.noteservice.callback;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    final NoteServiceManager host;

    StringListTypeToken(NoteServiceManager host) {
        this.host = host;
    }
}
