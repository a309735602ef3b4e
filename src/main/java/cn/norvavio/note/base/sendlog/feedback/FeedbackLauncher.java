/*
 * Entry points for sending feedback. submitFeedback checks the input and network, then calls
 * startFeedbackService, which packs everything into an intent for FeedbackSenderService.
 * startPendingFeedback runs a FeedbackSendTask directly in clean mode to re-send archives left
 * behind earlier.
 */
package cn.norvavio.note.base.sendlog.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.StringResources;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;

import java.util.ArrayList;

public class FeedbackLauncher {
	
	/**
	 * Runs only when NetworkUtil.isWifiConnected reports true. Upload is forced on and no finish
	 * listener is set.
	 */
	public static final void startPendingFeedback(Context context) {
		if (NetworkUtil.isWifiConnected(context)) {
			FeedbackSendTask feedbackSendTask = new FeedbackSendTask(context);
			feedbackSendTask.setCleanMode(true);
			feedbackSendTask.setUploadEnabled(true);
			feedbackSendTask.start();
		}
	}

	/**
	 * The action and bundle keys must match the ones FeedbackSenderService reads. There, needSend
	 * decides whether the archive is uploaded at once or left on disk for a pending pass.
	 */
	public static final void startFeedbackService(Context context,
			ArrayList<String> attachmentPaths, String feedbackType,
			String crashBody, String concactNumber, boolean needSend,
			int feedbackTypeCode) {
		Intent sendLog = new Intent(context, FeedbackSenderService.class);
		sendLog.setAction("cn.norvavio.moffice.feedbaksend");
		Bundle bundle = new Bundle();
		bundle.putSerializable("FeedbackFrom",
				attachmentPaths);
		bundle.putString("FeedbackBody", crashBody);
		bundle.putString("FeedbackType", feedbackType);
		bundle.putString("FeedbackContactNum",
				concactNumber);
		bundle.putBoolean("FeedbackNeedSendNow", needSend);
		bundle.putInt("FeedbackTypeCode", feedbackTypeCode);
		sendLog.putExtras(bundle);
		context.startService(sendLog);
	}

	/**
	 * Returns true once the service start has been requested, not once the upload succeeds. It
	 * returns false on no network, an empty body or any exception. The attachment list passed on
	 * is always empty, and a null contact becomes an empty string.
	 */
	public static boolean submitFeedback(String feedbackType,
			String crashBody, String concactNumber, boolean needSend,
			int feedbackTypeCode) {
		boolean result = true;
		try {
			if(!NetworkUtil.isNetworkAvailable(AppContext.getContext())){
				ToastUtils.showToast(StringResources.public_network_invalid);
				Statistics.recordEvent("public_network_error");
				return false;
			}
			if (TextUtils.isEmpty(crashBody)) {
				return false;
			}
			String phoneNum = concactNumber;
			if (TextUtils.isEmpty(phoneNum)) {
				phoneNum = "";
			}
			ArrayList<String> attachmentPaths = new ArrayList<String>();
			startFeedbackService(AppContext.getContext(), attachmentPaths,
					feedbackType, crashBody, phoneNum, needSend,
					feedbackTypeCode);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

}
