/*
 * Fills in the custom view of the tab at a given position while HomeTabLayout builds its tabs.
 */
package cn.norvavio.note.main.pager;

public interface TabItemBinder {

    void bindTabView(int position, TabItemView itemView);
}
