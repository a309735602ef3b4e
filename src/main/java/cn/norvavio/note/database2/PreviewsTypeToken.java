/*
 * Gson type token for a List<String>, used to decode the theme previews column.
 */
package cn.norvavio.note.database2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PreviewsTypeToken extends TypeToken<List<String> > {
    final ThemeDaoImpl owner;

    PreviewsTypeToken(ThemeDaoImpl owner) {
        this.owner = owner;
    }
}
