/*
 * Gson type token for a List of String, used when addKey reads the stored key list.
 */
package cn.norvavio.note.noteservice.filekey;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AddKeysTypeToken extends TypeToken<List<String>> {
     final PendingKeyStore store;


    AddKeysTypeToken(PendingKeyStore store) {
        this.store =store;
    }
}
