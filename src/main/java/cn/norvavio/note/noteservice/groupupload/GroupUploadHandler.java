/*
 * Runs one group upload pass on the looper it is given. START queues PULL; PULL reads the pending
 * groups and the token from the server's source, then deletes groups marked invalid and sends name
 * and order for the rest; STOP does nothing. A pass ends early when there are no pending groups or
 * the token is empty. A failure for one group is printed and skipped, so that group stays pending
 * until a later start.
 */
package cn.norvavio.note.noteservice.groupupload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.UpdateTime;

import java.util.List;

class GroupUploadHandler extends Handler {
	final GroupUploadServer server;
	static final int WHAT_START = 1;
	static final int WHAT_PULL = 2;
	static final int WHAT_STOP = 3;

	public GroupUploadHandler(GroupUploadServer server, Looper looper) {
		super(looper);
		this.server = server;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case WHAT_START:
				obtainMessage(WHAT_PULL).sendToTarget();
				break;
			case WHAT_PULL:
				List<ItemSyncBean> pendingGroups = server.noteSource.getPendingNotes();
				// A null list and an empty list both end the pass.
				if (pendingGroups == null || pendingGroups.size() == 0) {
					obtainMessage(WHAT_STOP).sendToTarget();
					return;
				}
				String token = server.noteSource.getToken();
				if (TextUtils.isEmpty(token)) {
					obtainMessage(WHAT_STOP).sendToTarget();
					return;
				}
				for (ItemSyncBean group : pendingGroups) {
					try {
						// An invalid value of 1 marks a group for deletion; only a successful
						// response removes it from the source, so a failed delete stays pending.
						if (group.getInvalid() == 1) {
							ApiResponse apiResponse = NoteApi.deleteNoteGroup(token, group.getItemId());
							if (apiResponse.isSuccess()) {
								server.noteSource.remove(group);
							}
						} else {
							ApiResponse apiResponse = NoteApi.setNoteGroup(token, group.getItemId(), group.getName(), group.getOrder());
							if (apiResponse.isSuccess()) {
								Object data = apiResponse.data;
								// The cast expects setNoteGroup to return UpdateTime data; a
								// mismatch throws and is caught below like any other failure for
								// this group.
								UpdateTime updateTime = (UpdateTime) data;
								group.setUpdateTime(updateTime.getUpdateTime());
								server.noteSource.update(group);
							}
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
				// The pass never queues another PULL, so groups that failed wait for the next
				// start().
				obtainMessage(WHAT_STOP).sendToTarget();
				break;
			case WHAT_STOP:
				//nothing
				break;
		}
	}
}
