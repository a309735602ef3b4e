/*
 * Uploads note properties for PropertyUploader on its looper. START sets running unless a pass is
 * already active, PULL sends the star, reminder time and cycle, group id and version for each
 * pending item and then queues itself again, and STOP clears running. On success the returned info
 * version and update time overwrite the payload before the item is removed from the source. A
 * failed response goes to onError and the loop continues; no items, no account or any exception
 * ends the pass.
 */
package cn.norvavio.note.noteservice.upload2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.InfoVersion;

import java.util.List;

class PropertyHandler extends Handler {
	final PropertyUploader owner;

	static final int WHAT_START = 1;
	static final int WHAT_PULL = 2;
	static final int WHAT_STOP = 3;

	public PropertyHandler(PropertyUploader server, Looper looper) {
		super(looper);
		this.owner = server;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case WHAT_START:
				if (owner.running) {
					return;
				}
				owner.running = true;
				obtainMessage(WHAT_PULL).sendToTarget();
				break;
			case WHAT_PULL:
				List<DataItem<NotePropertyBean>> pendingProperties = owner.source.getPending();
				if (pendingProperties == null || pendingProperties.size() == 0) {
					obtainMessage(WHAT_STOP).sendToTarget();
					return;
				}
				UserInfo account = owner.source.getAccount();
				// The token comes from the account, so without an account the pass stops with the
				// items still pending.
				if(account==null){
					obtainMessage(WHAT_STOP).sendToTarget();
					return;
				}
				String token = account.getToken();
				for (DataItem<NotePropertyBean> item : pendingProperties) {
					try {
						NotePropertyBean data = item.payload;
						String noteId = data.getId();
						int star = data.getStar();
						long remindTime = data.getRemindTime();
						int remindCycle = data.getRemindCycle();
						String groupId = data.getGroupId();
						int propertyVersion = data.getVersion();
						ApiResponse apiResponse = NoteApi.setNoteInfo(token, noteId, star, remindTime, remindCycle, propertyVersion, groupId);
						if (!apiResponse.isSuccess()) {
							owner.source.onError(item, apiResponse.errorCode);
							continue;
						}
						// The cast expects the success data to be an InfoVersion; a mismatch
						// throws, and the catch below ends the pass.
						InfoVersion infoVersion = (InfoVersion) apiResponse.data;
						int remoteVersion = infoVersion.getInfoVersion();
						long remoteUpdateTime = infoVersion.getInfoUpdateTime();
						//更新内存
						data.setVersion(remoteVersion);
						data.setUpdateTime(remoteUpdateTime);
						//同步成功
						owner.source.remove(item);
					} catch (Throwable t) {
						t.printStackTrace();
						// Unlike a failed response, an exception stops the whole pass and leaves
						// the later items for the next start.
						obtainMessage(WHAT_STOP).sendToTarget();
						return;
					}
				}
				/*------ for循环执行结束 ------*/
				obtainMessage(WHAT_PULL).sendToTarget();
				break;
			case WHAT_STOP:
				owner.running = false;
				break;
		}
	}
}
