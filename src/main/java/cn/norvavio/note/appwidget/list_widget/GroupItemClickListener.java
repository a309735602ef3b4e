/*
 * Handles a tap in the group picker. It broadcasts the chosen group id and name to
 * ListAppWidgetProvider with the check-groups action and the picker's widget id, then closes the
 * picker. The provider's onReceive saves the pair and redraws that widget.
 */
package cn.norvavio.note.appwidget.list_widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final ListAppWidgetGroupsActivity activity;

    GroupItemClickListener(ListAppWidgetGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item ids equal positions in GroupListAdapter, so ids 0 and 1 are the fixed home and
        // calendar-recent rows. For these the name extra is the id string itself, and updateWidget
        // replaces it with a localized title.
        if (id == 0L) {
            Intent updateIntent = new Intent(this.activity, ListAppWidgetProvider.class);
            updateIntent.setAction("cn.norvavio.note.widget.list_widget.action_check_groups_for_result");
            updateIntent.putExtra("NOTE_GROUP_ID",
                    "HOME_NOTE_GROUP_ID");
            updateIntent.putExtra("INTENT_NOTE_GROUP_NAME",
                    "HOME_NOTE_GROUP_ID");
            updateIntent.putExtra("APPWIDGET_ID", this.activity.appWidgetId);
            this.activity.sendBroadcast(updateIntent);
        } else if (id == 1L) {
            Intent updateIntent = new Intent(this.activity, ListAppWidgetProvider.class);
            updateIntent.setAction("cn.norvavio.note.widget.list_widget.action_check_groups_for_result");
            updateIntent.putExtra("NOTE_GROUP_ID",
                    "CALENDAR_RECENT_NOTE_GROUP_ID");
            updateIntent.putExtra("INTENT_NOTE_GROUP_NAME",
                    "CALENDAR_RECENT_NOTE_GROUP_ID");
            updateIntent.putExtra("APPWIDGET_ID", this.activity.appWidgetId);
            this.activity.sendBroadcast(updateIntent);
        } else {
            Intent updateIntent = new Intent(this.activity, ListAppWidgetProvider.class);
            updateIntent.setAction("cn.norvavio.note.widget.list_widget.action_check_groups_for_result");
            // Positions 2 and above are real groups, which the adapter reads from groups at
            // position minus 2.
            updateIntent.putExtra("NOTE_GROUP_ID", this.activity.adapter.getGroup(position).getItemId());
            updateIntent.putExtra("INTENT_NOTE_GROUP_NAME", this.activity.adapter.getGroup(position).getName());
            updateIntent.putExtra("APPWIDGET_ID", this.activity.appWidgetId);
            this.activity.sendBroadcast(updateIntent);
        }

        // Finishing runs the picker's overridden finish, with its exit animation, right after the
        // broadcast is sent; the provider then handles the broadcast on its own.
        this.activity.finish();
    }
}
