/*
 * On success, appends the fetched themes to the shared list and has the activity sort it. It then
 * posts a ThemeLoadRunnable carrying the fetched list as received, not the sorted shared list.
 */
package cn.norvavio.note.theme;

import java.util.List;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.model.ThemeInfo;

class ThemeLoadCallback extends NoOpListener<List<ThemeInfo>> {
    final ThemeActivity activity;
    final List list;

    ThemeLoadCallback(ThemeActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onSuccess(List<ThemeInfo> themeInfos) {
        list.addAll(themeInfos);
        activity.sortThemes(list);
        EventCenter.getInstance().post(new ThemeLoadRunnable(this, themeInfos));
    }
}
