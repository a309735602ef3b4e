/*
 * Holds the note list's sort order per account scope and sorts NoteBean lists with the matching
 * comparator. The order is stored in PersistentsMgr under a key built from the current user's id,
 * or under a local key when no user is set. switchSortScope moves between keys, loadSortOrder
 * rereads the current key, and setSortOrder stores changes, while sortNotes applies the order and
 * falls back to the update-time comparator for an unknown value.
 */
package cn.norvavio.note.main.notelist;

import android.text.TextUtils;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NoteSorter {

    /**
     * An int matched against SortOptions ordinals; it is written to storage as its decimal string.
     */
    private int sortOrder;
    private String sortKey;

    public NoteSorter() {
        this.sortOrder = 0;
        // sortKey is still null here, so switchSortScope always takes its second branch. It then
        // loads the stored order for the scope, or defaults to UPDATE_TIME.
        switchSortScope(NoteServiceManager.getInstance().getCurrentUser());
    }

    public void loadSortOrder() {
        String intString = PersistentsMgr.getInstance().getString(sortKey, "");
        if (!TextUtils.isEmpty(intString)) {
            // A stored value that is not a decimal integer makes parseInt throw
            // NumberFormatException.
            int order = Integer.parseInt(intString);
            if (order != this.sortOrder) {
                this.sortOrder = order;
            }
        }
    }

    public void switchSortScope(UserInfo userInfo) {
        String newKey = userInfo != null ? "note_sort_" + userInfo.getUserId() : "note_sort_local";
        if (!newKey.equals(this.sortKey)) {
            String order = PersistentsMgr.getInstance().getString(newKey, "");
            // a user without a stored order inherits the local one
            if ("note_sort_local".equals(sortKey) && TextUtils.isEmpty(order)) {
                // Example: the local order is 1 and user 42 has nothing stored. The key becomes
                // note_sort_42, 1 is written under it, and sortOrder stays 1.
                sortKey = newKey;
                PersistentsMgr.getInstance().putString(sortKey, String.valueOf(this.sortOrder));
            } else {
                sortKey = newKey;
                if (!TextUtils.isEmpty(order)) {
                    this.sortOrder = Integer.parseInt(order);
                } else {
                    // Any other switch with no stored value resets the order to UPDATE_TIME, for
                    // example moving from a user key to an empty local entry.
                    this.sortOrder = SortOptions.UPDATE_TIME.ordinal();
                }
            }
        }
    }

    static Comparator<NoteBean> updateTimeComparator = new ItemRankComparator();

    private Comparator<NoteBean> comparatorFor(int opt) {
        // An opt with no matching ordinal, such as 5, keeps the update-time comparator.
        Comparator<NoteBean> comparator = updateTimeComparator;
        for (SortOptions options : SortOptions.values()) {
            if (options.ordinal() == opt) {
                comparator = options.comparator;
                break;
            }
        }
        return comparator;
    }

    public void sortNotes(List<NoteBean> noteBeans) {
        // A null or empty list is left untouched.
        if (noteBeans != null && noteBeans.size() != 0) {
            for (NoteBean bean : noteBeans) {
                NoteCoreBean coreBean = bean.getCoreBean();
                String title = coreBean.getTitle();
                String digest = bean.getCoreBean().getSummary();
                // Notes with neither title nor summary but with a thumbnail key get the default
                // image text as their summary. This changes the beans themselves before sorting.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(digest)) {
                    String thumbnailKey = coreBean.getThumbnailsFileKey();
                    if (!TextUtils.isEmpty(thumbnailKey)) {
                        coreBean.setSummary(AppContext.getContext().getString(R.string.note_img_default_info));
                    }
                }
            }
            Collections.sort(noteBeans, comparatorFor(sortOrder));
        }
    }

    public boolean setSortOrder(int sortOrder) {
        boolean same = this.sortOrder == sortOrder;
        if (!same) {
            this.sortOrder = sortOrder;
            PersistentsMgr.getInstance().putString(sortKey, String.valueOf(this.sortOrder));
        }
        // Returns true when the order was already the same, so callers treat false as a change.
        // Storage is written only on a change.
        return same;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Collation for the China locale, typed as Comparator<Object> and shared statically.
     */
    final static Comparator<Object> collator = Collator.getInstance(Locale.CHINA);
    static Comparator<NoteBean> titleComparator = new TitleComparator();

    public final static Comparator<NoteBean> createTimeComparator = new OrderComparator();

    public final static Comparator<NoteBean> nameComparator = new ModifiedTimeComparator();

    public List<SortOptions> getSortOptions() {
        // Only these two options are offered, in ordinal order 0 and 1.
        return Arrays.asList(SortOptions.UPDATE_TIME, SortOptions.TITLE);
    }
}
