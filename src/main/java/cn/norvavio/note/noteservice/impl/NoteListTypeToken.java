/*
 * A Gson TypeToken subclass that captures the generic type List<NoteBean> for deserializing note
 * lists.
 */
package cn.norvavio.note.noteservice.impl;

import com.google.gson.reflect.TypeToken;

import cn.norvavio.note.model.NoteBean;

import java.util.List;

class NoteListTypeToken extends TypeToken<List<NoteBean>> {

    final NoteServiceImpl service;

    NoteListTypeToken(NoteServiceImpl service) {
        this.service = service;
    }
}
