/*
 * Runs on the stats executor, queued once by initUploader. It starts the SDK uploader with the
 * environment as it stands at run time, then registers the is_login field callback.
 */
package cn.norvavio.note.base.stats;

import cn.norvavio.note.base.util.DeviceUtils;

import com.velberia.KSO.stat.KSOStat;

final class UploaderInitTask implements Runnable {
    @Override
    public void run() {
        KSOStat.KSOStatUploaderInit(true, 30, "note", DeviceUtils.getAppVersion(), KSOStat.UUID_TYPE.ANDROID_ID, Statistics.environment);
        Statistics.registerFieldCallback();
    }
}
