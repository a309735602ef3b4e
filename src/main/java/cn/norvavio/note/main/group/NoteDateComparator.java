/*
 * Orders ItemSyncBean values by update time, newest first.
 */
package cn.norvavio.note.main.group;

import java.util.Comparator;

import cn.norvavio.note.model.ItemSyncBean;

public class NoteDateComparator implements Comparator {

    public NoteDateComparator() {
    }

    public int compareByDate(ItemSyncBean note1, ItemSyncBean note2) {

        int result;

        long time1 = note1.getUpdateTime();
        long time2 = note2.getUpdateTime();

        // Explicit comparisons avoid the overflow that subtracting longs could cause. Example:
        // times 100 and 200 return 1, so the item with 200 sorts first.
        if (time1 < time2) {
            result = 1;
        } else if (time1 > time2) {
            result = -1;
        } else {
            result = 0;
        }

        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Raw comparator: any argument that is not an ItemSyncBean throws ClassCastException.
        return this.compareByDate((ItemSyncBean) o1, (ItemSyncBean) o2);
    }
}
