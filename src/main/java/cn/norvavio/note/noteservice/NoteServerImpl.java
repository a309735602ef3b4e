/*
 * Implements NoteService2 by forwarding each call to the shared NoteServiceManager. Caller
 * callbacks are wrapped in small listener adapters that turn service events into one result. Calls
 * that need a user check isLoggedIn first and take the token or user id from getCurrentUser. When
 * logged out, uploadFile reports false, setSyncEnabled reports true, and shareNote, setFlag and
 * clearCache do nothing. Several calls pass a bare NoOpListener, dropping the outcome, and
 * backupFiles is the only method that shows UI.
 */
package cn.norvavio.note.noteservice;

import android.content.Context;

import cn.norvavio.note.base.NoteService2;
import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.TaskCallback;
import cn.norvavio.note.main.group.SaveToGroupDialog;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import java.util.Collections;
import java.util.List;

public class NoteServerImpl implements NoteService2 {
    /**
     * Taken once per instance from the manager's singleton, and used by every method.
     */
    private NoteServiceManager serviceManager = NoteServiceManager.getInstance();

    @Override // cn.norvavio.note.base.NoteService2
    public String readString(String key) {
        // Returns whatever signFile gives for the key, with no caching here.
        return this.serviceManager.signFile(key);
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void backupFiles(Context context, List<String> list, boolean applyWindowHeight, boolean showDefaultGroup, ResultCallback<String> resultCallback) {
        // applyWindowHeight is passed to setAllowNewGroup, and the chosen value reaches
        // resultCallback through the dialog's select listener. The dialog shows at once, so
        // context must be able to host a dialog.
        new SaveToGroupDialog(context).setSelectedGroups(list).setAllowNewGroup(applyWindowHeight).setShowDefaultGroup(showDefaultGroup).setSelectListener(resultCallback).show();
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void checkLoginThen(android.support.v4.app.FragmentActivity activity, Runnable runnable) {
        // Whether and when the runnable runs is left to ensureLoggedIn.
        this.serviceManager.ensureLoggedIn(activity, runnable);
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void fetchCount(String id, int flag, ResultCallback<Boolean> resultCallback) {
        // VoidResultCallback turns the listener into true when it starts and false on error.
        this.serviceManager.setItemFlag(id, flag, new VoidResultCallback(this, resultCallback));
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void fetchRange(String id, long timestamp, int type, ResultCallback<Boolean> resultCallback) {
        // The timestamp and type go to setItemTimestamp, and PlainResultCallback turns the outcome
        // into true or false.
        this.serviceManager.setItemTimestamp(id, timestamp, type, new PlainResultCallback(this, resultCallback));
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void fetchIds(String id, ResultCallback<long[]> resultCallback) {
        // Yields {remindTime, remindCycle}, or {0, 0} on error, through LongArrayCallback.
        this.serviceManager.getItemDetail(id, new LongArrayCallback(this, resultCallback));
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void fetchList(String id, TaskCallback<List<String>> taskCallback) {
        // listItemStates takes a list, so the single id goes in an immutable one-element list.
        this.serviceManager.listItemStates(Collections.singletonList(id), new ListResultCallback(this, taskCallback));
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void putValue(String id, String name) {
        // The NoOpListener means the caller learns nothing of success or failure.
        this.serviceManager.setItemName(id, name, new NoOpListener());
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void uploadFile(String id, String member, String role, ResultCallback<Boolean> resultCallback) {
        if (this.serviceManager.isLoggedIn()) {
            // Uses the current user's token. A null resultCallback is allowed, and the result is
            // then dropped.
            this.serviceManager.addMemberWithRole(this.serviceManager.getCurrentUser().getToken(), id, member, role, new ItemResultCallback(this, resultCallback));
        } else if (resultCallback != null) {
            // A logged-out user is answered false without calling the service.
            resultCallback.onResult(false);
        }
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void shareNote(String id, String title, String summary, String content, String thumbnailsFileKey) {
        // When logged out, nothing is sent and nothing is reported.
        if (this.serviceManager.isLoggedIn()) {
            NoteCoreBean noteCoreBean = new NoteCoreBean();
            noteCoreBean.setId(id);
            noteCoreBean.setTitle(title);
            noteCoreBean.setSummary(summary);
            noteCoreBean.setThumbnailsFileKey(thumbnailsFileKey);
            // Sent under the current user's id with a NoOpListener, so the outcome is not
            // reported.
            this.serviceManager.updateItemData(this.serviceManager.getCurrentUser().getUserId(), noteCoreBean, new NoOpListener());
        }
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void shareNoteAsync(String id, String title, String summary, String content, String thumbnailsFileKey, ResultCallback<Boolean> resultCallback) {
        // Unlike shareNote, this has no login check and reports through ToggleResultCallback.
        NoteCoreBean noteCoreBean = new NoteCoreBean();
        noteCoreBean.setId(id);
        noteCoreBean.setTitle(title);
        noteCoreBean.setSummary(summary);
        noteCoreBean.setThumbnailsFileKey(thumbnailsFileKey);
        // putNote receives the id on its own as well as on the bean.
        this.serviceManager.putNote(id, noteCoreBean, new ToggleResultCallback(this, resultCallback));
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void shareNoteWithOptions(String noteId, String title, String summary, String content, String thumbnailsFileKey, boolean enabled, ResultCallback<Boolean> resultCallback) {
        NoteCoreBean noteCoreBean = new NoteCoreBean();
        noteCoreBean.setId(noteId);
        noteCoreBean.setTitle(title);
        noteCoreBean.setSummary(summary);
        noteCoreBean.setThumbnailsFileKey(thumbnailsFileKey);
        // enabled is passed through to updateNote, and ShareResultCallback maps the outcome to
        // true or false.
        this.serviceManager.updateNote(noteCoreBean, enabled, new ShareResultCallback(this, resultCallback));
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void setFlag(String id, String key, boolean enabled) {
        if (this.serviceManager.isLoggedIn()) {
            // The key and enabled flag go to setMemberRole under the current user's id, and the
            // result is ignored.
            this.serviceManager.setMemberRole(this.serviceManager.getCurrentUser().getUserId(), id, key, enabled, new NoOpListener());
        }
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void setSyncEnabled(boolean enabled, ResultCallback<Boolean> resultCallback) {
        // A logged-out user gets true, not false, and the service is not called. With a null
        // callback the method simply returns.
        if (!this.serviceManager.isLoggedIn()) {
            if (resultCallback != null) {
                resultCallback.onResult(true);
                return;
            }
            return;
        }
        UserInfo currentUser = this.serviceManager.getCurrentUser();
        // Token and user id come from one UserInfo read, so both belong to the same user.
        this.serviceManager.setMemberStatus(currentUser.getToken(), currentUser.getUserId(), enabled, new SignalResultCallback(this, resultCallback));
    }

    @Override // cn.norvavio.note.base.NoteService2
    public boolean isLoggedIn() {
        return this.serviceManager.isLoggedIn();
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void clearCache(String id) {
        if (this.serviceManager.isLoggedIn()) {
            // The UserInfo is read once so the token and user id match.
            UserInfo currentUser = this.serviceManager.getCurrentUser();
            this.serviceManager.removeMember(currentUser.getToken(), currentUser.getUserId(), id, new NoOpListener());
        }
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void loadNote(String id, ResultCallback<String> resultCallback) {
        // Resolves to the note's group id, or null on error, through NoteFieldCallback.
        this.serviceManager.getItemDetail(id, new NoteFieldCallback(this, resultCallback));
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void renameNote(String id, String title) {
        this.serviceManager.updateItemField(id, title, new NoOpListener());
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void checkExists(String id, ResultCallback<Boolean> resultCallback) {
        // ActionResultCallback turns clearItemFlag's outcome into true or false.
        this.serviceManager.clearItemFlag(id, new ActionResultCallback(this, resultCallback));
    }

    @Override // cn.norvavio.note.base.NoteService2
    public void checkValid(String id, ResultCallback<Boolean> resultCallback) {
        // Checks access for a one-element list and reports true or false through
        // BooleanValueCallback.
        this.serviceManager.checkAccess(Collections.singletonList(id), new BooleanValueCallback(this, resultCallback));
    }
}
