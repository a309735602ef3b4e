/*
 * Handles notes that need both an update and a deletion, on UpdateDeleteUploader's looper. For
 * each pending item it first uploads the content when the content flag is 1, then the properties
 * when the property flag is 1, and finally deletes the note on the server. Upload failures are
 * printed and the delete still runs; only an exception from the delete ends the pass. START, PULL
 * and STOP follow the same running-flag loop as the other upload2 handlers.
 */
package cn.norvavio.note.noteservice.upload2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteFlagRecord;
import cn.norvavio.note.model.UserInfo;

import java.util.List;

class UpdateDeleteHandler extends Handler {
	final UpdateDeleteUploader owner;

	static final int WHAT_START = 1;
	static final int WHAT_PULL = 2;
	static final int WHAT_STOP = 3;

	public UpdateDeleteHandler(UpdateDeleteUploader server, Looper looper) {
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
				List<UploadItem<NoteBean>> pending = owner.source.getPending();
				if (pending == null || pending.size() == 0) {
					// no pending
					obtainMessage(WHAT_STOP).sendToTarget();
					return;
				}
				UserInfo account = owner.source.getAccount();
				if (account == null) {
					obtainMessage(WHAT_STOP).sendToTarget();
					return;
				}
				String token = account.getToken();
				String accountId = account.getUserId();
				for (UploadItem<NoteBean> item : pending) {
					NoteFlagRecord flag = item.info;
					NoteBean data = item.data;
					// When data is null, both uploads are skipped and the item goes straight to
					// the delete.
					if (data != null) {
						// An upload needs both the flag and the matching bean; the uploader
						// methods also return early when the bean is null.
						if (flag.getContentFlag() == 1 && data.getCoreBean() != null) {
							try {
								//内容上传
								owner.uploadContent(accountId, token, item);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (flag.getPropertyFlag() == 1 && data.getPropertyBean() != null) {
							try {
								//属性上传
								owner.updateProperties(accountId, token, item);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// This step runs for every item, even when an upload above threw.
					try {
						//删除，出现错误再通知
						owner.deleteRemote(accountId, token, flag.getNoteId(), item);
					} catch (Exception e) {
						e.printStackTrace();
						obtainMessage(WHAT_STOP).sendToTarget();
						return;
					}
				}
				/*------ for大循环 end ------*/

				obtainMessage(WHAT_PULL).sendToTarget();
				break;
			case WHAT_STOP:
				owner.running = false;
				break;
		}
	}
}
