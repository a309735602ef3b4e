/*
 * Completion callback handed to DefaultNoteLoader; tells StartActivity that the preset notes
 * exist.
 */
package cn.norvavio.note;

class PresetDoneRunnable implements Runnable {
    final StartActivity activity;

    PresetDoneRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onPresetReady();
    }
}
