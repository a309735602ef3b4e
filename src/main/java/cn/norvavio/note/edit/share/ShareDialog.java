package cn.norvavio.note.edit.share;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.recyclerview.BaseListRecyclerView;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.res.DimenRes;
import cn.norvavio.note.res.DrawableRes;
import cn.norvavio.note.res.IdRes;
import cn.norvavio.note.res.LayoutRes;
import cn.norvavio.note.res.StringRes;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends OkCancelDialog {
    private BaseListRecyclerView targetList;
    private ShareTargetAdapter adapter;
    private ShareTargetListener listener;
    private boolean textOnly;

    public ShareDialog(Context context) {
        super(context);
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int horizontalMargin = context.getResources().getDimensionPixelOffset(DimenRes.note_edit_share_dialog_horizontal_margin);
        int size = ScreenUtil.getScreenWidth(context);
        // Example: a screen 1080 pixels wide with a 40 pixel margin gives a dialog 1000 pixels
        // wide.
        params.width = size - horizontalMargin * 2;
        int dialogHeight = context.getResources().getDimensionPixelOffset(DimenRes.note_edit_share_dialog_height);
        params.height = dialogHeight;
        window.setAttributes(params);
        setFixedHeight(dialogHeight);
    }

    private void bindAdapter() {
        // The listener is read here, so setListener must be called before show; a later call
        // reaches the adapter only on the next show.
        adapter = new ShareTargetAdapter().setListener(listener);
        adapter.replaceAll(queryTargets());
        targetList.setAdapter(adapter);
    }

    private List<ResolveInfo> queryTargets() {
        List<ResolveInfo> resolveInfo;
        if (textOnly) {
            resolveInfo = ShareUtils.queryTextTargets(getContext());
        } else {
            resolveInfo = new ArrayList<>();
            ResolveInfo saveLocalActivity = new ResolveInfo();
            saveLocalActivity.activityInfo = new ActivityInfo();
            // This hand-built entry is not a real resolved activity; ShareTargetChooser and
            // ShareUtils.getTargetIcon recognize it by this class name, so those strings must stay
            // equal.
            saveLocalActivity.activityInfo.packageName = "cn.norvavio.note";
            saveLocalActivity.activityInfo.name = "cn.norvavio.note.edit.share.NoteShareActivity";
            saveLocalActivity.icon = DrawableRes.note_edit_share_local;
            saveLocalActivity.labelRes = StringRes.note_share_to_local;
            resolveInfo.add(saveLocalActivity);

            resolveInfo.addAll(ShareUtils.sortTargets(ShareUtils.queryImageTargets(getContext())));
        }
        return resolveInfo;
    }

    public void setListener(ShareTargetListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        // createContentView assigns targetList, which bindAdapter needs when show runs.
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.note_edit_share_list, null);

        targetList = (BaseListRecyclerView) view.findViewById(IdRes.share_recycler);
        return view;
    }

    @Override
    public void show() {
        bindAdapter();
        super.show();
    }
}
