/*
 * Backs the group picker list with two fixed rows, home and calendar-recent, followed by the
 * groups loaded into the activity, which it reads straight from the activity's groups field on
 * every call. The row whose id matches the activity's currentGroupId shows the check mark.
 */
package cn.norvavio.note.appwidget.list_widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.R;

class GroupListAdapter extends BaseAdapter {
    final ListAppWidgetGroupsActivity activity;

    GroupListAdapter(ListAppWidgetGroupsActivity activity) {
        this.activity = activity;
    }

    public ItemSyncBean getGroup(int position) {
        // The first two positions are not real groups and return null; e.g. position 4 returns
        // groups.get(2).
        if (position < 2) {
            return null;
        } else {
            return activity.groups.get(position - 2);
        }
    }

    @Override
    public int getCount() {
        // With 3 loaded groups the count is 5; it is 0 only while groups is still null, before
        // loadGroups runs.
        return activity.groups == null ? 0 : activity.groups.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and GroupItemClickListener relies on this to tell the
        // fixed rows from the groups.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 判断当前视图是否可被重用
        if (convertView == null) {
            // Reused rows keep their old check visibility and icon, so each branch below sets both
            // again.
            convertView = LayoutInflater.from(this.activity).
                    inflate(R.layout.list_app_widget_groups_item, null);
        }

        TextView textView = (TextView)convertView.findViewById(R.id.name);
        ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
        ImageView checked = (ImageView)convertView.findViewById(R.id.check);
        if (position == 0) {
            textView.setText(activity.getResources().getText(R.string.app_widget_home));
            icon.setImageResource(R.drawable.home_tab_icon_list);
            if ("HOME_NOTE_GROUP_ID".equals(this.activity.currentGroupId)) {
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            textView.setText(activity.getResources().getText(R.string.app_widget_calendar_recent));
            icon.setImageResource(R.drawable.home_tab_icon_remind);
            if ("CALENDAR_RECENT_NOTE_GROUP_ID".
                    equals(this.activity.currentGroupId)) {
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }
        } else {
            if (getGroup(position) != null) {
                textView.setText(getGroup(position).getName());
            }
            // The icon cycles by distance from the end of the list: with a count of 5, position 2
            // gives 0 (type 1), position 3 gives 2 (type 3) and position 4 gives 1 (type 2). The
            // difference is positive, so the remainder is always 0, 1 or 2.
            switch ((getCount() - position) % 3) {
                case 0:
                    icon.setImageResource(R.drawable.group_type_1);
                    break;
                case 1:
                    icon.setImageResource(R.drawable.group_type_2);
                    break;
                case 2:
                    icon.setImageResource(R.drawable.group_type_3);
                    break;
            }
            // A group row is checked when its item id equals the widget's saved group id.
            if (getGroup(position).getItemId().equals(this.activity.currentGroupId)) {
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
