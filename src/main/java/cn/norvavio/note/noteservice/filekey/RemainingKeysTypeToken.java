/*
 * Gson type token for a List of String, used by the flush handler when it rereads the list after a
 * commit.
 */
package cn.norvavio.note.noteservice.filekey;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RemainingKeysTypeToken extends TypeToken<List<String>> {
     final KeyFlushHandler handler;


    RemainingKeysTypeToken(KeyFlushHandler handler) {
        this.handler        =handler;
    }
}
