/*
 * Opens notetest.txt from external storage through NoteCore, binds it to a NoteEditorView and
 * shows that view as the whole screen, with no other state or lifecycle handling.
 */
package cn.norvavio.note.edit;

import android.os.Bundle;
import android.os.Environment;

import cn.norvavio.note.core.NoteCore;

/**
 * note edit activity
 */
public class EditorActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 新建一个EditorView，用来显示笔记
        NoteEditView editorView = new NoteEditorView(this);

        // 打开sd卡中的笔记notetest.txt，并绑定到EditorView
        editorView.attachNote(NoteCore.open(Environment.getExternalStorageDirectory().toString() + "/notetest.txt"));

        // 显示EditorView
        setContentView(editorView);
    }
}
