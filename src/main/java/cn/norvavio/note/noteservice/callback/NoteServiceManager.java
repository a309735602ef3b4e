/*
 * Wraps the note service client behind one lazily created manager. Each public request becomes a
 * client call plus a CallbackRequest that holds the listener and how to decode the reply. Many
 * requests first pass the current user's id, which the client supplies when a user is logged in
 * and is null otherwise. Bundle replies are read by dispatchResult and dispatchListResult, which
 * check a status key and decode the JSON result with Gson into one object or a list.
 * parseResultCode and parseErrorMessage read the numeric code and the error text. ensureLoggedIn
 * attaches a headless fragment that either runs an action or starts login.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.norvavio.note.base.TokenHelper;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.login.PendingActionFragment;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.sdk.storage.StorageUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NoteServiceManager {

    /**
     * Shared client taken once in the constructor; every request below forwards through it.
     */
    private NoteServiceClient connector;
    /**
     * Lazily built singleton, assigned only inside the locked block of getInstance.
     */
    private static NoteServiceManager instance;

    private NoteServiceManager() {
        this.connector = NoteServiceClient.getInstance();
    }

    /**
     * Reads the result entry as a decimal integer. A null bundle, a missing entry and non-numeric
     * text all give -1, since parseInt also throws NumberFormatException for null. Example: "200"
     * gives 200, "ok" gives -1.
     */
    int parseResultCode(Bundle result) {
        if (result == null) {
            return -1;
        }
        String code = result.getString("cn.norvavio.note.noteservice.KEY_RESULT");
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Checks the field once outside and once inside the class lock, so concurrent first calls
     * create one manager and later calls skip the lock.
     */
    public static NoteServiceManager getInstance() {
        if (instance == null) {
            synchronized (NoteServiceManager.class) {
                if (instance == null) {
                    instance = new NoteServiceManager();
                }
            }
        }
        return instance;
    }

    <T> void dispatchResult(Bundle result, NoteListener<T> listener, T def, Class<T> tClass) {
        // A null bundle counts as success and delivers the caller's default value.
        if (result == null) {
            listener.onSuccess(def);
            return;
        }

        String status = result.getString("cn.norvavio.note.noteservice.KEY_STATUS_CODE");
        // A missing status or any status other than the OK string returns without calling the
        // listener, so this path reports neither success nor failure.
        if (!"cn.norvavio.note.noteservice.CODE_OK".equals(status)) {
            return;
        }
        String data = result.getString("cn.norvavio.note.noteservice.KEY_RESULT");
        // A missing or empty result also yields the default. Otherwise Gson decodes the JSON into
        // tClass; for example, "5" with Integer.class gives 5.
        if (TextUtils.isEmpty(data)) {
            listener.onSuccess(def);
        } else {
            T simple = GsonUtils.fromJson(data, tClass);
            listener.onSuccess(simple);
        }
    }

    <T> void dispatchListResult(Bundle result, NoteListener<List<T>> listener, Type tClass) {
        // Unlike dispatchResult, the default here is a fresh empty list, so a null bundle or an
        // empty result gives listeners an empty list rather than null.
        ArrayList<T> def = new ArrayList<>();
        if (result == null) {
            listener.onSuccess(def);
            return;
        }

        String status = result.getString("cn.norvavio.note.noteservice.KEY_STATUS_CODE");
        if (!"cn.norvavio.note.noteservice.CODE_OK".equals(status)) {
            return;
        }
        String data = result.getString("cn.norvavio.note.noteservice.KEY_RESULT");
        if (TextUtils.isEmpty(data)) {
            listener.onSuccess(def);
        } else {
            // The full generic Type, such as a List of NoteBean, lets Gson build typed elements
            // instead of generic maps.
            ArrayList<T> simple = GsonUtils.getGson().fromJson(data, tClass);
            listener.onSuccess(simple);
        }
    }

    /**
     * Returns the error-message entry, or null when the bundle or the entry is absent.
     */
    String parseErrorMessage(Bundle result) {
        String message = null;
        if (result != null) {
            message = result.getString("cn.norvavio.note.noteservice.KEY_RESULT_ERR_MSG");
        }
        return message;
    }

    /**
     * The logged-in user's id serves as the access token. When no user is logged in it is null,
     * and every request below that passes it sends null first.
     */
    private String getAccessToken() {
        String access_token = null;
        if (connector.isUserLoggedIn()) {
            access_token = connector.getUser().getUserId();
        }
        return access_token;
    }

    /**
     * Builds a storage object key from the encoded token and the file at the given path. Any
     * Throwable, checked or not, is rethrown wrapped in RuntimeException.
     */
    public String signFile(String fileKey) {
        try {
            String key = StorageUtils.buildObjectKey(TokenHelper.encode(getAccessToken()), new File(fileKey));
            return key;
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 通过offset , limit 分页获取笔记数据
     *
     * @param offset   请求的offset 索引
     * @param limit    每页的个数
     * @param callback 返回的回调函数
     */
    public void getNotesPage(int offset, int limit, NoteListener<List<NoteBean>> callback) {
        // Sends the token with the paging values; the type token gives the list type used to
        // decode the reply.
        connector.fetchRange(getAccessToken(), offset, limit, new CallbackRequest(NoteServiceManager.this, callback, new NoteListTypeTokenB(this).getType()));
    }

    /**
     * The activity's fragment manager must not be destroyed. One headless fragment is reused or
     * added under a fixed tag, given the action, and asked to run it or start login.
     */
    public void ensureLoggedIn(FragmentActivity activity, Runnable action) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isDestroyed()) {
            throw new IllegalStateException("activity isDestroyed");
        }

        Fragment fragment = manager.findFragmentByTag("LoginCallBackFragment");

        // A fragment under this tag of any other class is rejected rather than replaced.
        if (fragment != null && !(fragment instanceof PendingActionFragment)) {
            throw new IllegalStateException("LoginCallBackFragment  must be LoginCallBackFragment instance");
        }

        PendingActionFragment callback = null;
        if (fragment != null) {
            callback = (PendingActionFragment) fragment;
        } else {
            callback = new PendingActionFragment();
            // commit() only schedules the add, so the fragment is configured below before it is
            // attached.
            manager.beginTransaction().add(callback, "LoginCallBackFragment").commit();
        }

        // The action is set before runOrLogin so that the call can see it.
        callback.setPendingAction(action);
        callback.runOrLogin();

    }


    public void createGroup(ItemSyncBean group, NoteListener<ItemSyncBean> callback) {
        // Null default with ItemSyncBean as the decode class, so an empty reply gives the listener
        // null.
        connector.putItem(getAccessToken(), group, new CallbackRequest(NoteServiceManager.this, callback, null, ItemSyncBean.class));
    }

    public void updateNote(NoteCoreBean note, boolean uploadIfLogin, NoteListener<Void> callback) {
        // Void-typed request: the listener gets the null default for an empty reply. The upload
        // flag is passed through unchanged.
        connector.putEntryWithFlag(getAccessToken(), note, uploadIfLogin, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void saveSettings(ThemeInfo note, NoteListener<Void> callback) {
        // Unlike most requests, this one sends no access token, only the theme object.
        connector.saveNote(note, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void uploadItem(UserInfo note, NoteListener<Void> callback) {
        // Sends no token; the user object alone is passed to saveUser.
        connector.saveUser(note, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void uploadItemTo(UserInfo note, String fileKey, NoteListener<Void> callback) {
        // Same as uploadItem, but also passes the file key to saveUserWithKey.
        connector.saveUserWithKey(note, fileKey, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void listAllItems(NoteListener<List<NoteBean>> callback) {
        // Despite its name this forwards to updateEntry; the reply decodes as a list through the
        // type token.
        connector.updateEntry(getAccessToken(), new CallbackRequest(NoteServiceManager.this, callback, new NoteListTypeTokenD(this).getType()));
    }

    public void setItemFlag(String key, int state, NoteListener<Void> callback) {
        // Token, key and int state are forwarded to setStringIntValue.
        connector.setStringIntValue(getAccessToken(), key, state, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void setItemTimestamp(String key, long timestamp, int state, NoteListener<Void> callback) {
        // Adds a long timestamp to the same token, key and state arguments.
        connector.setStringLongIntValue(getAccessToken(), key, timestamp, state, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void updateItemData(String key, NoteCoreBean note, NoteListener<Void> callback) {
        // The key is sent in place of the token, together with the note.
        connector.putEntry(key, note, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void getItemValue(String key, NoteListener<String> callback) {
        // Forwards to removeById with no token and decodes the reply as a String; null is the
        // default.
        connector.removeById(key, new CallbackRequest(NoteServiceManager.this, callback, null, String.class));
    }

    public void queryItemField(String key, String noteId, NoteListener<String> callback) {
        // Forwards to addToGroup without the token; a String reply with a null default.
        connector.addToGroup(key, noteId, new CallbackRequest(NoteServiceManager.this, callback, null, String.class));
    }

    public void addMember(String key, String role, String concat, NoteListener<Void> callback) {
        // The three strings pass straight through in their given order.
        connector.addWithThreeStrings(key, role, concat, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void addMemberWithRole(String mark, String key, String role, String concat, NoteListener<Void> callback) {
        // Four strings in order, with mark first.
        connector.addWithFourStrings(mark, key, role, concat, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void createShare(String groupKey, String key, String role, String mark, String concat, boolean isUrlType, NoteListener<String> callback) {
        // The URL-type flag follows the five strings, and the reply decodes as a String.
        connector.addWithFlagFive(groupKey, key, role, mark, concat, isUrlType, new CallbackRequest(NoteServiceManager.this, callback, null, String.class));
    }

    public void createShareWithPassword(String mark, String key, String role, String link, String data, boolean publicShare, String pwd, NoteListener<Void> callback) {
        // The password is the last argument after the public-share flag.
        connector.addWithFlagSix(mark, key, role, link, data, publicShare, pwd, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void setMemberRole(String id, String noteKey, String role, boolean publicShare, NoteListener<Void> callback) {
        // The id, note key and role are followed by the flag.
        connector.addWithFlagThree(id, noteKey, role, publicShare, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void setMemberStatus(String id, String noteKey, boolean publicShare, NoteListener<Void> callback) {
        // Same shape as setMemberRole but without a role.
        connector.setStringFlag(id, noteKey, publicShare, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void listItemsByIds(String groupId, List<String> itemIds, NoteListener<List<NoteBean>> callback) {
        // No token is sent; the group id and id list go first, and the reply decodes as a list.
        connector.addListItems(groupId, itemIds, new CallbackRequest(NoteServiceManager.this, callback, new NoteListTypeTokenE(this).getType()));
    }

    public void moveItems(List<String> itemIds, int state, NoteListener<Void> callback) {
        // Token, id list and one state value are applied through setListIntValue.
        connector.setListIntValue(getAccessToken(), itemIds, state, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void deleteItems(List<NoteBean> itemIds, NoteListener<Void> callback) {
        // Passes whole NoteBean objects, not ids, to saveNotes.
        connector.saveNotes(itemIds, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void assignItems(List<String> itemIds, String groupId, NoteListener<Void> callback) {
        // The token comes first, then the ids, then the group id.
        connector.addListItemsWithString(getAccessToken(), itemIds, groupId, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void listFavorites(NoteListener<List<NoteBean>> callback) {
        // A list reply through loadEntry, decoded with its own type token.
        connector.loadEntry(getAccessToken(), new CallbackRequest(NoteServiceManager.this, callback, new NoteListTypeTokenF(this).getType()));
    }

    public void setFavorite(String itemId, int add, NoteListener<Void> callback) {
        // The int is passed through as given, with no check of its range.
        connector.updateStringIntValue(getAccessToken(), itemId, add, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void putNote(String groupId, NoteCoreBean note, NoteListener<Void> callback) {
        // The token and group id come before the note.
        connector.putEntryInGroup(getAccessToken(), groupId, note, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void removeItem(String groupId, NoteListener<Void> callback) {
        // Sends only the group id to deleteNote.
        connector.deleteNote(groupId, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void renameItem(String itemId, String name, NoteListener<Void> callback) {
        // Forwards to removeFromGroup with the id and name; no token is sent.
        connector.removeFromGroup(itemId, name, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void removeMember(String mark, String key, String role, NoteListener<Void> callback) {
        // Three strings are forwarded to callWithThreeStrings.
        connector.callWithThreeStrings(mark, key, role, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void downloadFile(String mark, String key, String role, String concat, NoteListener<Void> callback) {
        // Four strings are forwarded to callWithFourStrings.
        connector.callWithFourStrings(mark, key, role, concat, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void setShareEnabled(String bindKey, String uniqueId, boolean enabled, NoteListener<Void> callback) {
        // The enabled flag follows the two strings.
        connector.updateStringFlag(bindKey, uniqueId, enabled, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void checkItems(String groupId, List<String> itemIds, NoteListener<Boolean> callback) {
        // The default is false, so a null bundle or an empty result reports false rather than
        // null.
        connector.deleteListItems(groupId, itemIds, new CallbackRequest(NoteServiceManager.this, callback, false, Boolean.class));
    }

    public void restoreItems(List<String> itemIds, NoteListener<Void> callback) {
        // Token plus id list, through removeListItems.
        connector.removeListItems(getAccessToken(), itemIds, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public boolean isLoggedIn() {
        // Synchronous check read from the client.
        return connector.isUserLoggedIn();
    }

    public UserInfo getCurrentUser() {
        // Synchronous read of the client's user, with no callback.
        return connector.getUser();
    }

    public void listTrashItems(NoteListener<List<NoteBean>> callback) {
        // A list reply through queryEntry, decoded with its own type token.
        connector.queryEntry(getAccessToken(), new CallbackRequest(NoteServiceManager.this, callback, new NoteListTypeTokenG(this).getType()));
    }

    public void purgeItem(String itemId, NoteListener<Void> callback) {
        // Only the id is sent, with no token.
        connector.removeEntry(itemId, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void moveItemTo(String itemId, String groupId, NoteListener<Void> callback) {
        // Two ids are forwarded to callWithTwoStrings.
        connector.callWithTwoStrings(itemId, groupId, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void setItemLocked(String itemId, String lockOwner, boolean locked, NoteListener<Void> callback) {
        // The lock flag follows the id and owner strings.
        connector.applyStringFlag(itemId, lockOwner, locked, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void listItemStates(List<String> itemIds, NoteListener<List<String>> callback) {
        // The reply decodes as a list of strings, not notes.
        connector.updateListItems(getAccessToken(), itemIds, new CallbackRequest(NoteServiceManager.this, callback, new StringListTypeToken(this).getType()));
    }

    public ThemeInfo getSettings() {
        // Synchronous read keyed by the token, returning the client's ThemeInfo directly.
        return connector.getNote(getAccessToken());
    }

    public void listGroups(NoteListener<List<ItemSyncBean>> callback) {
        // The reply decodes as a list of ItemSyncBean.
        connector.fetchEntry(getAccessToken(), new CallbackRequest(NoteServiceManager.this, callback, new NoteFolderListTypeToken(this).getType()));
    }

    public void getItemCount(String groupId, NoteListener<Integer> callback) {
        // The default is 0, so an empty reply reports 0 rather than null.
        connector.updateInGroup(getAccessToken(), groupId, new CallbackRequest(NoteServiceManager.this, callback, 0, Integer.class));
    }

    public void setItemName(String itemId, String name, NoteListener<Void> callback) {
        // Token, id and name are forwarded to addTag.
        connector.addTag(getAccessToken(), itemId, name, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void checkAccess(List<String> itemIds, NoteListener<Boolean> callback) {
        // Null default: an empty reply reaches the listener as null, unlike checkItems, which
        // defaults to false.
        connector.loadListItems(getAccessToken(), itemIds, new CallbackRequest(NoteServiceManager.this, callback, null, Boolean.class));
    }

    public void logout() {
        // Delegates wholly to the client's syncNotes; nothing else is cleared here.
        connector.syncNotes();
    }

    public void listSettings(NoteListener<List<ThemeInfo>> callback) {
        // A list reply decoded as ThemeInfo elements.
        connector.findEntry(getAccessToken(), new CallbackRequest(NoteServiceManager.this, callback, new NoteDataListTypeToken(this).getType()));
    }

    public void updateItemField(String mark, String key, NoteListener<Void> callback) {
        // Token, mark and key are forwarded to renameFolder.
        connector.renameFolder(getAccessToken(), mark, key, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void listItemsOf(String groupId, NoteListener<List<NoteBean>> callback) {
        // A list reply through loadInGroup, for one group id.
        connector.loadInGroup(getAccessToken(), groupId, new CallbackRequest(NoteServiceManager.this, callback, new NoteListTypeTokenI(this).getType()));
    }

    public void listRecentItems(NoteListener<List<ThemeInfo>> callback) {
        // Sends only the callback, with no token or other arguments.
        connector.registerCallback(new CallbackRequest(NoteServiceManager.this, callback, new NoteDataListTypeTokenK(this).getType()));
    }

    public void getItemDetail(String itemId, NoteListener<NotePropertyBean> callback) {
        // Single-object reply decoded as NotePropertyBean.
        connector.queryInGroup(getAccessToken(), itemId, new CallbackRequest(NoteServiceManager.this, callback, null, NotePropertyBean.class));
    }

    public void checkLogin(NoteListener<Boolean> callback) {
        // The token itself is sent, so a logged-out user sends null; an empty reply gives null.
        connector.countEntry(getAccessToken(), new CallbackRequest(NoteServiceManager.this, callback, null, Boolean.class));
    }

    public void getItem(String itemId, NoteListener<NoteBean> callback) {
        // Single NoteBean reply with a null default.
        connector.fetchInGroup(getAccessToken(), itemId, new CallbackRequest(NoteServiceManager.this, callback, null, NoteBean.class));
    }

    public void getGroup(String itemId, NoteListener<ItemSyncBean> callback) {
        // Single ItemSyncBean reply with a null default.
        connector.findInGroup(getAccessToken(), itemId, new CallbackRequest(NoteServiceManager.this, callback, null, ItemSyncBean.class));
    }

    public void getItemState(String itemId, NoteListener<Integer> callback) {
        // The default is 0, as in getItemCount.
        connector.countInGroup(getAccessToken(), itemId, new CallbackRequest(NoteServiceManager.this, callback, 0, Integer.class));
    }

    public void isItemFlagged(String groupId, NoteListener<Boolean> callback) {
        // The default is false, so an empty reply reports false.
        connector.moveEntry(getAccessToken(), groupId, new CallbackRequest(NoteServiceManager.this, callback, false, Boolean.class));
    }

    public void clearItemFlag(String itemId, NoteListener<Void> callback) {
        // Token and id are forwarded to copyEntry.
        connector.copyEntry(getAccessToken(), itemId, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

    public void resetItem(String key, NoteListener<Void> callback) {
        // Token and key are forwarded to linkEntry; the reply is Void.
        connector.linkEntry(getAccessToken(), key, new CallbackRequest(NoteServiceManager.this, callback, null, Void.class));
    }

}
