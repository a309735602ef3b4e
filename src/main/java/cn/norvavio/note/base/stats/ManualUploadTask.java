/*
 * Asks the stats SDK to upload pending data. It uses the same 30, "note", app version, Android-id
 * type and environment that UploaderInitTask uses. Any failure is silently ignored.
 */
package cn.norvavio.note.base.stats;

import cn.norvavio.note.base.util.DeviceUtils;

import com.velberia.KSO.stat.KSOStat;

final class ManualUploadTask implements Runnable {
    @Override
    public void run() {
        try {
            KSOStat.manualUploadData(30, "note", DeviceUtils.getAppVersion(), KSOStat.UUID_TYPE.ANDROID_ID, Statistics.environment);
        } catch (Exception e) {
        }
    }
}
