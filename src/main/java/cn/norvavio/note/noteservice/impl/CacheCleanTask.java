package cn.norvavio.note.noteservice.impl;

import android.os.AsyncTask;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NotePropertyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存清理服务
 */
class CacheCleanTask extends AsyncTask<String, Void, Void> {

    /** 30 days in milliseconds. */
    private static final long EXPIRATION = 2592000000L;

    /**
     * Deletes cached note properties, note cores and group items not updated for over 30 days.
     * params[0] is the user id.
     */
    CacheCleanTask(NoteServiceImpl impl) {

        this.impl = impl;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p>
     * This method can call {@link #publishProgress} to publish updates
     * on the UI thread.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    protected Void doInBackground(String... params) {
        return cleanExpiredCache(params);
    }

    private Void cleanExpiredCache(String...params){
        String userId = params[0];
        long now = System.currentTimeMillis();

        // The note tables are walked under impl.lock, but the group cleanup below runs outside it.
        synchronized (this.impl.lock) {
            List<NotePropertyBean> list = this.impl.noteDao.listInvalidProperties(userId);

            for (NotePropertyBean item : list) {
                String noteId = item.getId();
                NoteCoreBean note = this.impl.noteDao.getCore(userId, noteId);
                long time = 0;
                if (note == null) {
                    time = item.getUpdateTime();
                    // The absolute value also expires entries stamped more than 30 days in the
                    // future, for example after a clock change.
                    if (Math.abs(now - time) > EXPIRATION) {
                        this.impl.noteDao.deleteNote(userId, noteId);
                    }
                } else {
                    time = note.getUpdateTime();
                    long otherTime = item.getUpdateTime();
                    // The newer of the two timestamps counts. A note edited 1 day ago keeps a
                    // property last touched 40 days ago.
                    time = Math.max(time, otherTime);
                    if (Math.abs(now - time) > EXPIRATION) {
                        this.impl.noteDao.deleteNote(userId, noteId);
                        this.impl.removeNoteFiles(userId, note);
                    }
                }
            }
        }

        List<ItemSyncBean> list2 = this.impl.groupDao.listInvalidGroups(userId);
        List<String> t = new ArrayList<String>();
        for (ItemSyncBean item : list2) {
            long time = item.getUpdateTime();
            if (Math.abs(now - time) > EXPIRATION) {
                t.add(item.getItemId());
            }
        }
        // This skips the delete call when nothing expired.
        if (t.size() != 0) {
            this.impl.groupDao.deleteGroups(userId, t);
        }

        return null;
    }

    final NoteServiceImpl impl;

}
