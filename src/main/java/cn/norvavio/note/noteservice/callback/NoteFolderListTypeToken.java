/*
 * Gson TypeToken subclass whose getType() yields List<ItemSyncBean>, keeping the element type that
 * erasure would drop.
 */
package cn.norvavio.note.noteservice.callback;

import cn.norvavio.note.model.ItemSyncBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NoteFolderListTypeToken extends TypeToken<List<ItemSyncBean>> {
    final NoteServiceManager host;

    NoteFolderListTypeToken(NoteServiceManager host) {
        this.host = host;
    }
}
