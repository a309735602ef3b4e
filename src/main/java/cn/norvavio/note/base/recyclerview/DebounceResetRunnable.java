/*
 * Re-enables the shared click debounce flag when the posted run executes.
 */
package cn.norvavio.note.base.recyclerview;

final class DebounceResetRunnable implements Runnable {

    @Override
    public void run() {
        DebouncedClickHolder.debounceEnabled = true;
    }
}
