/*
 * Maps the home tab positions 0 through 3 to a tab name and to a pair of normal and selected
 * drawable resources. Both methods are static and keep no state. Any position outside 0..3 falls
 * through its switch unchanged.
 */
package cn.norvavio.note.main;

import cn.norvavio.note.main.pager.ThemeImageView;
import cn.norvavio.note.R;

public class HomeTabHelper {

    public static final String tabName(int index) {
        // Any index outside 0..3 keeps the initial "unknown", so 4 or -1 both return it.
        String result = "unknown";
        switch (index) {
            case 0:
                result = "default";
                break;
            case 1:
                result = "remind";
                break;
            case 2:
                result = "group";
                break;
            case 3:
                result = "me";
                break;
        }
        return result;
    }

    public static void applyTabIcons(int tab, ThemeImageView view) {
        // -1 marks that no tab matched, so an out-of-range tab leaves the view's images as they
        // were.
        int drawableId = -1;
        int checkedDrawableId = -1;
        switch (tab) {
            case 0:
                drawableId = R.drawable.home_tab_icon_list;
                checkedDrawableId = R.drawable.home_tab_icon_list_selected;
                break;
            case 1:
                drawableId = R.drawable.home_tab_icon_remind;
                checkedDrawableId = R.drawable.home_tab_icon_remind_selected;
                break;
            case 2:
                drawableId = R.drawable.home_tab_icon_group;
                checkedDrawableId = R.drawable.home_tab_icon_group_selected;
                break;
            case 3:
                drawableId = R.drawable.home_tab_icon_me;
                checkedDrawableId = R.drawable.home_tab_icon_me_selected;
                break;
        }

        if (drawableId != -1) {
            view.setImageResources(drawableId, checkedDrawableId);
        }
    }
}
