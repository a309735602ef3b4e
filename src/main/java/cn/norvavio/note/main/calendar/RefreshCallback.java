package cn.norvavio.note.main.calendar;

import cn.norvavio.note.noteservice.callback.NoOpListener;

/**
 * Only onStart is overridden: it hides the fragment's loading indicator as soon as the call
 * begins, and other results use NoOpListener's behavior.
 */
class RefreshCallback extends NoOpListener<Void> {

    final ItemClickListener listener;

    RefreshCallback(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        listener.fragment.hideLoading();
    }
}
