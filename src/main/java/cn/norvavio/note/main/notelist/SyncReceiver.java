/*
 * Broadcast receiver for the note service's sync events on the note list. A sync start cancels
 * pending sync-indicator runnables and a success sets a flag. At sync over it calls hideLoading if
 * that flag was set and schedules showSyncRunnable one second later, and a deleted-note broadcast
 * removes that note from the list.
 */
package cn.norvavio.note.main.notelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.eventcenter.EventCenter;

class SyncReceiver extends BroadcastReceiver {
  final NoteListFragment fragment;
  /**
   * Set by a success broadcast and cleared at sync over, so hideLoading runs once per sync that
   * reported success.
   */
  boolean syncing;

  SyncReceiver(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    switch (action) {
      case "cn.norvavio.note.noteservice.broadcast.SYNC_START": {
        AppLog.warning("Note", "list sync start");
        EventCenter.getInstance().removeCallbacks(fragment.hideSyncRunnable);
        EventCenter.getInstance().removeCallbacks(fragment.showSyncRunnable);
        break;
      }

      case "cn.norvavio.note.noteservice.broadcast.SYNC_SUCCESS": {
        AppLog.warning("Note", "list sync success");
        if (!syncing) {
          syncing = true;
        }

        break;
      }

      case "cn.norvavio.note.noteservice.broadcast.SYNC_OVER": {
        AppLog.warning("Note", "list sync over");
        if (syncing) {
          syncing = false;
          fragment.hideLoading();
        }

        // Both runnables are removed before posting, so repeated sync-over broadcasts leave only
        // one pending show, due 1000 ms after the last one.
        EventCenter.getInstance().removeCallbacks(fragment.hideSyncRunnable);
        EventCenter.getInstance().removeCallbacks(fragment.showSyncRunnable);
        EventCenter.getInstance().postDelayed(fragment.showSyncRunnable, 1000L);
        break;
      }

      case "cn.norvavio.note.noteservice.broadcast.NOTE_DELETED": {
        String itemId = intent.getStringExtra("cn.norvavio.note.noteservice.NOTE_ID");
        fragment.removeNoteById(itemId);
        break;
      }
    }
  }
}
