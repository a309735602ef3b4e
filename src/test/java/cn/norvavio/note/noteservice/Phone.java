package cn.norvavio.note.noteservice;

import static org.junit.Assert.assertEquals;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.base.util.FileUtil;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.noteservice.callback.NoteListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The calls the screens make through NoteServiceManager, each waited for as a test needs. */
final class Phone {
    final NoteServiceManager manager;

    /** Starts the app's note service anew (over the files already there) and binds to it. */
    Phone() {
        AppHost.bindNoteService();
        manager = NoteServiceManager.getInstance();
    }

    /** A new phone: no database, settings or note files, then a new start. */
    static Phone wiped() {
        AppHost.app().deleteDatabase("wpsnote.db");
        AppHost.app().deleteSharedPreferences("note_settings");
        FileUtil.deleteFile(AppHost.app().getFilesDir());
        return new Phone();
    }

    /** Signs in as the overseas sign-in screen does. */
    Phone signIn(String account) {
        Answer<Void> signedIn = new Answer<Void>();
        manager.addMember(account, "secret", "us", signedIn);
        signedIn.ok();
        return this;
    }

    String userId() {
        return manager.getCurrentUser().getUserId();
    }

    String token() {
        return manager.getCurrentUser().getToken();
    }

    /** Pulls notes and groups as the note list and MainActivity ask for them. */
    void sync() {
        Answer<Void> notes = new Answer<Void>();
        manager.setShareEnabled(token(), userId(), true, notes);
        notes.ok();
        Answer<Void> groups = new Answer<Void>();
        manager.setItemLocked(token(), userId(), false, groups);
        groups.ok();
    }

    void save(String id, String title) {
        NoteCoreBean core = new NoteCoreBean();
        core.setId(id);
        core.setTitle(title);
        core.setSummary(title + " text");
        Answer<Void> saved = new Answer<Void>();
        manager.updateNote(core, true, saved);
        saved.ok();
    }

    /** Creates the group, or renames it if it exists, as the group screens do. */
    ItemSyncBean group(String id, String name) {
        ItemSyncBean group = new ItemSyncBean();
        group.setItemId(id);
        group.setName(name);
        Answer<ItemSyncBean> saved = new Answer<ItemSyncBean>();
        manager.createGroup(group, saved);
        return saved.ok();
    }

    NoteBean note(String id) {
        Answer<NoteBean> note = new Answer<NoteBean>();
        manager.getItem(id, note);
        return note.await();
    }

    static List<String> ids(List<NoteBean> notes) {
        List<String> ids = new ArrayList<String>();
        for (NoteBean note : notes == null ? Collections.<NoteBean>emptyList() : notes) {
            ids.add(note.getCoreBean().getId());
        }
        Collections.sort(ids);
        return ids;
    }

    /** The ids on a page of the recycle bin. */
    List<String> bin(int page) {
        Answer<List<NoteBean>> notes = new Answer<List<NoteBean>>();
        manager.getNotesPage(page, 20, notes);
        return ids(notes.ok());
    }

    /** The ids in the main note list. */
    List<String> list() {
        Answer<List<NoteBean>> notes = new Answer<List<NoteBean>>();
        manager.listFavorites(notes);
        return ids(notes.ok());
    }

    static void waitFor(Callable<Boolean> condition) {
        AppHost.waitFor(condition);
    }

    /** A NoteListener that keeps what the note service answered. */
    static final class Answer<T> implements NoteListener<T> {
        private volatile boolean done;
        private volatile T value;
        private volatile int error;

        @Override
        public void onError(int errorNo, String errorMsg) {
            error = errorNo;
            done = true;
        }

        @Override
        public void onProgress(long progress, long max) {
        }

        /** The service's "finished without error" signal, sent after any result. */
        @Override
        public void onStart() {
            done = true;
        }

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        /** Waits for the answer (the main looper runs meanwhile) and returns the result. */
        T await() {
            AppHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            });
            return value;
        }

        /** Waits for the answer, which must be a success. */
        T ok() {
            T result = await();
            assertEquals("error code", 0, error);
            return result;
        }
    }
}
