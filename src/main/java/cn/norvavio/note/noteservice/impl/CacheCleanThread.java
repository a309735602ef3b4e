/*
 * Runs NoteRequests.initSdk on its own thread once started, which keeps that call off the thread
 * that starts it.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.NoteRequests;

class CacheCleanThread extends Thread {

    CacheCleanThread(NoteServiceImpl impl) {

        this.impl = impl;
    }

    @Override
    public void run() {

        NoteRequests.initSdk();
    }

    final NoteServiceImpl impl;

}
