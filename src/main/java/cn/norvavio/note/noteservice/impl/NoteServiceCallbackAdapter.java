/*
 * Gives every callback an empty body, so a client subclasses it and overrides only the events it
 * needs; events it does not override are dropped.
 */
package cn.norvavio.note.noteservice.impl;

import android.os.Bundle;

public class NoteServiceCallbackAdapter extends NoteServiceCallbackStub {
    @Override
    public void onSyncStart() {

    }

    @Override
    public void onProgress(long current, long total) {

    }

    @Override
    public void onResult(Bundle result) {

    }

    @Override
    public void onComplete(Bundle result) {

    }
}
