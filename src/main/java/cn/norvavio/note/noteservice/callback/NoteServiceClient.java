/*
 * Process-wide client for the note service that binds NoteService through a ServiceConnection and
 * offers two kinds of call. Every void public method packs its arguments in order, followed by a
 * Command object, into a RemoteCallGuarded that runs on a five-thread pool; the Command classes
 * shown here cast those values by position for the matching remoteService method. getNote,
 * isUserLoggedIn and getUser instead call remoteService on the caller's thread and, when it is
 * unbound or the call fails, queue a bind and answer from PersistentsMgr. A non-null remoteService
 * is what counts as connected, and bindService waits on bindLatch until that latch reaches zero.
 */
package cn.norvavio.note.noteservice.callback;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.ThemeKeys;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.core.NoteService;
import cn.norvavio.note.noteservice.impl.INoteService;
import cn.norvavio.note.noteservice.impl.NoteServiceCallback;
import cn.norvavio.util.StringUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class NoteServiceClient
{
	static final String TAG = NoteServiceClient.class.getSimpleName();

	/**
	 * Lazily created singleton, assigned once under the class lock in getInstance.
	 */
	private static NoteServiceClient instance;

	public static NoteServiceClient getInstance()
	{
		// The outer check skips locking once the client exists; the inner one stops two threads
		// that both saw null from each building a client.
		if (instance == null)
		{
			synchronized (NoteServiceClient.class)
			{
				if (instance == null)
				{
					instance = new NoteServiceClient();
				}
			}
		}
		return instance;
	}

	private NoteServiceClient()
	{
		// Field initializers, including executor further down, run before this body, so executor
		// is already built here. With core and maximum both 5, letting core threads time out means
		// the pool shrinks to no threads after 60 idle seconds and starts them again on demand.
		this.executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * Binder proxy for the service; this class only reads it, and its being non-null is the
	 * connected test used by bindService and isServiceConnected. The Command classes reach it
	 * through outer.remoteService.
	 */
	INoteService remoteService;
	/**
	 * Created once with count 1 and not replaced while non-null, so after its count reaches zero
	 * every later await in bindService returns at once.
	 */
	CountDownLatch bindLatch;

	/**
	 * Connection handed to Context.bindService; it is built with this client.
	 */
	private ServiceConnection serviceConnection = new ConnectorConnection(this);
	/**
	 * Context captured when the singleton is constructed.
	 */
	private Context context = AppContext.getContext();

	/**
	 * synchronized, so while one thread waits on the latch it keeps the lock; other callers queue
	 * here and, once it returns, each rechecks remoteService and can return early. Each
	 * bindServiceAsync call puts one such caller on a pool thread.
	 */
	synchronized final void bindService()
	{
		AppLog.warning(TAG, "bindService---------");

		// Already bound: no second bind and no wait.
		if(remoteService != null)
		{
			AppLog.warning(TAG, "bindService---------note service is not null");
			return;
		}

		if (bindLatch == null)
		{
			//计数为1的一次性闭锁,计数归0之前 await 会一直阻塞
			bindLatch = new CountDownLatch(1);
		}

		AppLog.warning(TAG, "bindService==========");
		//正常的绑定服务
		Intent intent = new Intent(context, NoteService.class);
		// BIND_AUTO_CREATE starts the service if it is not already running.
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		AppLog.warning(TAG, "bindService end ==========");

		try
		{
			// No timeout: the thread stays here until the latch is counted down.
			bindLatch.await();	//阻塞直到计数值为0
			AppLog.warning(TAG, "bindService await end");
		}
		catch (Throwable e)
		{
			// Any Throwable, such as an interrupt during the wait, is only logged and the method
			// returns, possibly with remoteService still null.
			AppLog.warning(TAG, "bindService error " + e.getMessage());
			AppLog.warning(TAG, "bindService error and mCountDownLatch is null = " + (bindLatch == null));
			e.printStackTrace();
		}
	}

	/**
	 * Five fixed threads with an unbounded queue, so execute never rejects for lack of room; a
	 * sixth pending task waits in FIFO order until a thread is free.
	 */
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

	private void runTask(Object... args)
	{
		// Returns at once and the remote call happens later on a pool thread; since these methods
		// return void, any result has to come back through the callback among args.
		executor.execute(new RemoteCallGuarded(this, args));
	}

	private void bindServiceAsync()
	{
		// Queues a bind without blocking the caller; the synchronous getters use it when not
		// connected.
		executor.execute(new BindServiceTask(this));
	}

	final boolean isServiceConnected()
	{
		return remoteService != null;
	}


////////////////////////////////////////	login and user ////////////////////////////////////

	public void registerCallback(NoteServiceCallback cb)
	{
		// In each async method below the values must match, in order and type, the casts in the
		// Command it ends with: deleteNote passes noteId then iResultCB, and DeleteNoteTask reads
		// objects[0] as String and objects[1] as NoteServiceCallback. A swapped value fails with
		// ClassCastException on the pool thread, not here.
		runTask(cb, new RemoteCallSingle(this));
	}


	public void saveUser(UserInfo userInfo, NoteServiceCallback iResultCB)
	{
		runTask(userInfo, iResultCB, new RemoteCallANote(this));
	}

	public void saveUserWithKey(UserInfo userInfo, String userIdSecret, NoteServiceCallback iResultCB)
	{
		runTask(userInfo, userIdSecret, iResultCB, new RemoteCallBNote(this));
	}

	/**
	 * Bound: returns the remote theme JSON parsed as ThemeInfo, or null for an empty reply without
	 * consulting the stored copy. Unbound, or after a RemoteException: parses the persisted JSON
	 * under the user's active-theme key, or returns null if that is absent or empty.
	 */
	public ThemeInfo getNote(String secretUserName)
	{
		ThemeInfo userInfo = null;
		if (isServiceConnected())
		{
			try
			{
				// A blocking binder call made on the caller's thread.
				String json = remoteService.getActiveTheme(secretUserName);
				return StringUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, ThemeInfo.class);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// Not connected: a bind is queued on the pool while this call answers from storage.
			bindServiceAsync();
		}
		//服务不可用时从本地持久化数据读取
		String fUserInfoJson = PersistentsMgr.getInstance().getString(ThemeKeys.getActiveThemeKey(secretUserName), null);
		if (StringUtils.isEmpty(fUserInfoJson))
		{
			// userInfo is still null here.
			return userInfo;
		}
		return GsonUtils.fromJson(fUserInfoJson, ThemeInfo.class);
	}


	public boolean isUserLoggedIn()
	{
		// Remote answer when bound; otherwise true only if a non-empty USER_SESSION string is
		// persisted.
		if (isServiceConnected())
		{
			try
			{
				return remoteService.isLoggedIn();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			bindServiceAsync();
		}
		return !StringUtils.isEmpty(PersistentsMgr.getInstance().getString(PersistentPublicKeys.USER_SESSION, null));
	}


	/**
	 * Same lookup order as getNote, but the fallback parses the USER_SESSION string as UserInfo,
	 * the same value isUserLoggedIn tests for emptiness.
	 */
	public UserInfo getUser()
	{
		UserInfo userInfo = null;
		if (isServiceConnected())
		{
			try
			{
				String json = remoteService.getUserInfo();
				return StringUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, UserInfo.class);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			bindServiceAsync();
		}

		String userInfoJson = PersistentsMgr.getInstance().getString(PersistentPublicKeys.USER_SESSION, null);
		if (StringUtils.isEmpty(userInfoJson))
		{
			return userInfo;
		}
		return GsonUtils.fromJson(userInfoJson, UserInfo.class);
	}

	public void countEntry(String secretUserName, NoteServiceCallback iResultCB)
	{
		runTask(secretUserName, iResultCB, new RemoteCallKSingle(this));
	}

	public void updateEntry(String secretUserName, NoteServiceCallback iResultCB)
	{
		runTask(secretUserName, iResultCB, new RemoteQueryTask(this));
	}

	public void removeEntry(String secretUserName, NoteServiceCallback iResultCB)
	{
		runTask(secretUserName, iResultCB, new RemoveItemTask(this));
	}

	public void loadEntry(String secretUserName, NoteServiceCallback iResultCB)
	{
		runTask(secretUserName, iResultCB, new RemoteRemoveTask(this));
	}

	public void queryEntry(String secretUserName, NoteServiceCallback iResultCB)
	{
		runTask(secretUserName, iResultCB, new RemoteFetchTask(this));
	}

	public void fetchEntry(String secretUserName, NoteServiceCallback iResultCB)
	{
		runTask(secretUserName, iResultCB, new RemoteLoadTask(this));
	}

	public void findEntry(String secretUserName, NoteServiceCallback iResultCB)
	{
		runTask(secretUserName, iResultCB, new RemoteCallH(this));
	}

	public void syncNotes()
	{
		// No values precede the command here.
		runTask(new RemoteCallCNoArgs(this));
	}

	public void deleteNote(String noteId, NoteServiceCallback iResultCB)
	{
		runTask(noteId, iResultCB, new DeleteNoteTask(this));
	}

	public void updateInGroup(String noteId, String tagId, NoteServiceCallback iResultCB)
	{
		runTask(noteId, tagId, iResultCB, new RemoteDeleteTask(this));
	}

	public void fetchRange(String refId, int start, int limit, NoteServiceCallback iResultCB)
	{
		// start and limit are autoboxed to Integer inside the Object array.
		runTask(refId, start, limit,  iResultCB, new RemoteListTask(this));
	}

	public void saveNote(ThemeInfo noteCore, NoteServiceCallback iResultCB)
	{
		runTask(noteCore, iResultCB, new RemoteCallJEncoded(this));
	}

	public void findInGroup(String refId, String query, NoteServiceCallback iResultCB)
	{
		runTask(refId, query, iResultCB, new RemoteCallI(this));
	}

	public void loadInGroup(String secretUserName, String secretKeyId, NoteServiceCallback iResultCB)
	{
		runTask(secretUserName, secretKeyId, iResultCB, new RemoteMoveTask(this));
	}

	public void putEntry(String keyPath, NoteCoreBean noteCore, NoteServiceCallback iResultCB)
	{
		// UpdateNoteTask turns noteCore into JSON itself before calling commitNote.
		runTask(keyPath, noteCore, iResultCB, new UpdateNoteTask(this));
	}

	public void saveNotes(List<NoteBean> notes, NoteServiceCallback iResultCB)
	{
		runTask(notes, iResultCB, new RemoteCallIEncoded(this));
	}

	public void fetchInGroup(String sessionId, String noteId, NoteServiceCallback iResultCB)
	{
		runTask(sessionId, noteId, iResultCB, new RemoteShareTask(this));
	}

	public void setStringIntValue(String noteId, String accessToken, int limit, NoteServiceCallback iResultCB)
	{
		// limit travels as an Integer; SetIntValueTask unboxes it with an int cast.
		runTask(noteId, accessToken, limit, iResultCB, new SetIntValueTask(this));
	}

	public void updateStringIntValue(String first, String second, int value, NoteServiceCallback iResultCB)
	{
		runTask(first, second, value, iResultCB, new RemoteSetTask(this));
	}

	public void removeById(String keyPath, NoteServiceCallback iResultCB)
	{
		runTask(keyPath, iResultCB, new RemoteCallAB(this));
	}

	public void setStringFlag(String refId, String itemId, boolean flag, NoteServiceCallback iResultCB)
	{
		runTask(refId, itemId, flag, iResultCB, new AddUserTask(this));
	}

	public void updateStringFlag(String first, String second, boolean flag, NoteServiceCallback iResultCB)
	{
		runTask(first, second, flag, iResultCB, new RemoteCallCBoolean(this));
	}

	public void applyStringFlag(String first, String second, boolean flag, NoteServiceCallback iResultCB)
	{
		runTask(first, second, flag, iResultCB, new RemoteCallDBoolean(this));
	}

	public void addWithThreeStrings(String sessionToken, String noteId, String query, NoteServiceCallback iResultCB)
	{
		runTask(sessionToken, noteId, query, iResultCB, new RemoteCallAThree(this));
	}

	public void renameFolder(String first, String second, String third, NoteServiceCallback iResultCB)
	{
		runTask(first, second, third, iResultCB, new RenameNoteTask(this));
	}

	public void addTag(String first, String second, String third, NoteServiceCallback iResultCB)
	{
		runTask(first, second, third, iResultCB, new MoveNoteTask(this));
	}

	public void callWithThreeStrings(String first, String second, String third, NoteServiceCallback iResultCB)
	{
		runTask(first, second, third, iResultCB, new RemoteUpdateTask(this));
	}


	public void setStringLongIntValue(String sessionToken, String noteId, long skip, int limit, NoteServiceCallback iResultCB)
	{
		// skip must stay a long: it boxes to Long, which the (long) cast in SetLongIntValueTask
		// needs; an Integer in that slot would throw ClassCastException.
		runTask(sessionToken, noteId, skip, limit, iResultCB, new SetLongIntValueTask(this));
	}


	public void addListItems(String keyPath, List<String> suffix, NoteServiceCallback iResultCB)
	{
		runTask(keyPath, suffix, iResultCB, new RemoteCallListA(this));
	}

	public void addWithFourStrings(String sessionToken, String note, String noteId, String accessToken, NoteServiceCallback iResultCB)
	{
		runTask(sessionToken, note, noteId, accessToken, iResultCB, new RemoteCallCFour(this));
	}

	public void callWithFourStrings(String first, String second, String third, String fourth, NoteServiceCallback iResultCB)
	{
		runTask(first, second, third, fourth, iResultCB, new RemoteCallDFour(this));
	}

	public void copyEntry(String tagId, String query, NoteServiceCallback iResultCB)
	{
		runTask(tagId, query, iResultCB, new RemoteCallM(this));
	}

	public void addWithFlagThree(String tagId, String noteId, String query, boolean flag, NoteServiceCallback iResultCB)
	{
		runTask(tagId, noteId, query, flag, iResultCB, new RemoteCallABoolean(this));
	}

	public void queryInGroup(String refId, String query, NoteServiceCallback iResultCB)
	{
		runTask(refId, query, iResultCB, new RemoteRenameTask(this));
	}

	public void addListItemsWithString(String apiBaseUrl, List<String> subPaths, String accessToken, NoteServiceCallback iResultCB)
	{
		runTask(apiBaseUrl, subPaths, accessToken, iResultCB, new AddListItemsTask(this));
	}

	public void addWithFlagSix(String apiBaseUrl, String subPath, String token, String noteId, String entryId, boolean isEntry, String baseUrl, NoteServiceCallback iResultCB)
	{
		runTask(apiBaseUrl, subPath, token, noteId, entryId, isEntry, baseUrl, iResultCB, new RemoteCallAEight(this));
	}

	public void moveEntry(String sessionToken, String noteId, NoteServiceCallback iResultCB)
	{
		runTask(sessionToken, noteId, iResultCB, new RemoteCallK(this));
	}

	public void addWithFlagFive(String baseUrl, String noteId, String path, String token, String accessToken, boolean isNote, NoteServiceCallback iResultCB)
	{
		runTask(baseUrl, noteId, path, token, accessToken, isNote, iResultCB, new RemoteCallASeven(this));
	}

	public void putEntryWithFlag(String baseUrl, NoteCoreBean note, boolean flag, NoteServiceCallback iResultCB)
	{
		runTask(baseUrl, note, flag, iResultCB, new RemoteCallBBoolean(this));
	}

	public void loadListItems(String apiBaseUrl, List<String> subPaths, NoteServiceCallback iResultCB)
	{
		runTask(apiBaseUrl, subPaths, iResultCB, new RemoteCallEList(this));
	}

	public void setListIntValue(String baseUrl, List<String> query, int limit, NoteServiceCallback iResultCB)
	{
		// QueryListPageTask reads limit back at position 2 with an int cast.
		runTask(baseUrl, query, limit, iResultCB, new QueryListPageTask(this));
	}

	public void removeFromGroup(String tagId, String itemId, NoteServiceCallback iResultCB)
	{
		runTask(tagId, itemId, iResultCB, new RemoteCallCTwo(this));
	}

	public void countInGroup(String keyPath, String prefix, NoteServiceCallback iResultCB)
	{
		runTask(keyPath, prefix, iResultCB, new RemoteCallJ(this));
	}

	public void putItem(String keyPath, ItemSyncBean item, NoteServiceCallback iResultCB)
	{
		runTask(keyPath, item, iResultCB, new RemoteCallLEncoded(this));
	}

	public void deleteListItems(String apiBaseUrl, List<String> subPaths, NoteServiceCallback iResultCB)
	{
		runTask(apiBaseUrl, subPaths, iResultCB, new RemoteCallListB(this));
	}

	public void addToGroup(String accessToken, String query, NoteServiceCallback iResultCB)
	{
		runTask(accessToken, query, iResultCB, new RemoteAddTask(this));
	}

	public void putEntryInGroup(String apiPath, String path, NoteCoreBean noteCore, NoteServiceCallback iResultCB)
	{
		runTask(apiPath, path, noteCore, iResultCB, new RemoteCallEEncoded(this));
	}

	public void removeListItems(String apiBaseUrl, List<String> subPaths, NoteServiceCallback iResultCB)
	{
		runTask(apiBaseUrl, subPaths, iResultCB, new RemoteCallCList(this));
	}

	public void updateListItems(String apiBaseUrl, List<String> subPaths, NoteServiceCallback iResultCB)
	{
		runTask(apiBaseUrl, subPaths, iResultCB, new RemoteCallDList(this));
	}

	public void linkEntry(String tagId, String name, NoteServiceCallback iResultCB)
	{
		runTask(tagId, name, iResultCB, new RemoteCallN(this));
	}

	public void callWithTwoStrings(String first, String second, NoteServiceCallback iResultCB)
	{
		runTask(first, second, iResultCB, new RemoteCallBTwo(this));
	}

}
