/*
 * Receives clicks from the three row kinds of the save-to-group list; onGroupClick gets a content
 * index, not an adapter position.
 */
package cn.norvavio.note.main.group;

import android.view.View;

public interface SaveToGroupListener {
    void onNewGroupClick(View view);

    void onGroupClick(View view, int pos);

    void onRemoveClick(View view);
}
