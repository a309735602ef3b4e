package cn.norvavio.note.appwidget.list_widget;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Hands the notes loaded for a widget back to the waiting factory thread. An error, or no answer
 * within the wait, leaves the list empty.
 */
class WidgetNotesCallback extends NoOpListener<List<NoteBean>> {
    /**
     * Counted down by either success or error. A second call has no further effect.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile List<NoteBean> notes;

    @Override
    public void onSuccess(List<NoteBean> result) {
        notes = result;
        done.countDown();
    }

    @Override
    public void onError(int errorNo, String errorMsg) {
        done.countDown();
    }

    List<NoteBean> await() {
        try {
            // The result of the wait is ignored. After a timeout notes is still null and an empty
            // list comes back.
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and goes on with whatever arrived.
            Thread.currentThread().interrupt();
        }
        List<NoteBean> result = notes;
        // Returns a copy, so the caller may sort it without touching the list the service handed
        // over.
        return result == null ? new ArrayList<NoteBean>() : new ArrayList<>(result);
    }
}
