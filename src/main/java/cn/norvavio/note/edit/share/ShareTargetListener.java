/*
 * Callback that receives the share target a user taps in the list.
 */
package cn.norvavio.note.edit.share;

import android.content.pm.ResolveInfo;

public interface ShareTargetListener {
    void onTargetSelected(ResolveInfo info);
}
