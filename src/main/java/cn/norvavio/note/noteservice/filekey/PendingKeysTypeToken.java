/*
 * Gson type token for a List of String, used by the flush handler on its first read of pending
 * keys.
 */
package cn.norvavio.note.noteservice.filekey;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PendingKeysTypeToken extends TypeToken<List<String>> {
     final KeyFlushHandler handler;


    PendingKeysTypeToken(KeyFlushHandler handler) {
        this.handler        =handler;
    }
}
