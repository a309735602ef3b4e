/*
 * Watches for the destruction of the activity that hosts MediaToolPanel's view. When that activity
 * is destroyed, it unregisters itself from the application and stops the picture panel's loading.
 * The destruction of other activities is ignored.
 */
package cn.norvavio.note.edit.ui.tool;

import android.app.Activity;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.SimpleActivityLifecycleCallbacks;

class PanelLifecycleCallbacks extends SimpleActivityLifecycleCallbacks {

    MediaToolPanel panel;

    PanelLifecycleCallbacks(MediaToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == panel.panelView.getContext()) {
            AppContext.getApplication().unregisterActivityLifecycleCallbacks(panel.lifecycleCallbacks);

            if (panel != null) {
                panel.picturePanel.stopLoading();
            }
        }
    }
}
