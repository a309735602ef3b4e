/*
 * Bottom panel that inflates a picture grid into itself and feeds it from MediaStore. The grid's
 * adapter starts with no cursor; PictureLoaderCallbacks loads one and PanelCursorListener swaps it
 * in. Callers start and stop the query with startLoading and stopLoading and receive item clicks
 * through setOnItemClickListener.
 */
package cn.norvavio.note.edit.ui.pic.select;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.LayoutRes;
import cn.norvavio.note.res.FixedViewIds;

public class PicturePanel extends FrameLayout {

    View pictureView;
    PictureGridAdapter adapter;
    GridView gridView;
    PictureLoaderCallbacks loaderCallbacks;

    public PicturePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as the parent, attaching the layout directly so that
        // findViewById below finds the grid.
        pictureView = LayoutInflater.from(getContext()).inflate(LayoutRes.note_edit_picture_panel_layout, this);
        gridView = (GridView) findViewById(FixedViewIds.gridView);
        adapter = new PictureGridAdapter(context, null, gridView);
        gridView.setAdapter(adapter);
        gridView.setBackgroundColor(ITheme.getColor(ColorRes.public_background_color, ITheme.FillingColor.five));
        // The context is cast to Activity to get its LoaderManager, so the panel must be inflated
        // with an Activity context or construction throws.
        loaderCallbacks = new PictureLoaderCallbacks((Activity) context, new PanelCursorListener(this));
        int dividerColor = ITheme.getColor(
                ColorRes.note_edit_format_list_divider_color,
                ITheme.FillingColor.three);
        pictureView.findViewById(FixedViewIds.note_edit_picture_panel_divider)
                .setBackgroundColor(dividerColor);
    }

    public void startLoading() {
        loaderCallbacks.loadImages();
    }

    public void stopLoading() {
        loaderCallbacks.unloadImages();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }
}
