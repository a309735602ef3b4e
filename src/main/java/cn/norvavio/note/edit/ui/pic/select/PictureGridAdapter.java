/*
 * Binds the merged picture cursor to a four-column grid. Rows with _ID -2 and -3 become the camera
 * and more tiles drawn from themed drawables, and every other row loads its MediaStore thumbnail
 * with Glide into a square cell. newView inflates each cell once, stores a PictureViewHolder as
 * its tag and colors both image views; bindView reuses that holder on every recycled view.
 * getItemIdAt lets click handlers read the same ids back.
 */
package cn.norvavio.note.edit.ui.pic.select;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.DrawableRes;
import cn.norvavio.note.res.LayoutRes;
import cn.norvavio.note.res.ResourceIds;

import com.bumptech.glide.Glide;

public class PictureGridAdapter extends CursorAdapter {

    private GridView gridView;
    private int gridSpacing;
    public PictureGridAdapter(Context context, Cursor c, GridView grid) {
        // The third argument turns on auto-requery, so the adapter refreshes when the cursor's
        // content changes.
        super(context, c, true);
        gridView = grid;
        gridSpacing = context.getResources().getDimensionPixelSize(
                ResourceIds.note_edit_bottom_panel_gridview_space);
    }

    /**
     * Returns the _ID of the row at position, or -1 when position is out of range; preset tiles
     * return -2 or -3, so callers can tell them apart from photos.
     */
    public static final long getItemIdAt(AdapterView adapter, int position) {
        long id = -1;
        int count = adapter.getCount();
        if (position >= 0 && position < count) {
            Cursor c = (Cursor) adapter.getItemAtPosition(position);
            id = c.getLong(c.getColumnIndex(MediaStore.Images.Media._ID));
        }
        return id;
    }

    public static Uri buildImageUri(long id) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PictureViewHolder holder = (PictureViewHolder)view.getTag();
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        // Before the first layout the grid reports a width of 0, so the screen width stands in for
        // it.
        int gridWidth = gridView.getWidth();
        if (gridWidth == 0) {
            gridWidth = ScreenUtil.getScreenWidth(context);
        }
        // Splits the inner width into four columns with three gaps, using integer division: width
        // 1080, no padding and spacing 10 give (1080 - 30) / 4 = 262 pixels.
        int itemWidth = (gridWidth - gridView.getPaddingLeft() - gridView.getPaddingRight() - gridSpacing * 3) / 4;
        // Each branch sets the visibility of both views because cells are recycled and a stale
        // thumbnail or preset icon would otherwise show; INVISIBLE keeps their layout space.
        if (id == -2) {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.presetImageView.setVisibility(View.VISIBLE);
            holder.presetImageView.setMinimumWidth(itemWidth);
            holder.presetImageView.setMinimumHeight(itemWidth);
            holder.presetImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Drawable cameraD = ITheme.getDrawable(
                    DrawableRes.note_edit_picture_camera,
                    ITheme.FillingColor.six);
            holder.presetImageView.setImageDrawable(cameraD);

        } else if (id == -3) {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.presetImageView.setVisibility(View.VISIBLE);
            holder.presetImageView.setMinimumWidth(itemWidth);
            holder.presetImageView.setMinimumHeight(itemWidth);
            holder.presetImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Drawable cameraD = ITheme.getDrawable(
                    DrawableRes.note_edit_picture_more,
                    ITheme.FillingColor.six);
            holder.presetImageView.setImageDrawable(cameraD);

        } else {
            holder.presetImageView.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            Uri uri = buildImageUri(id);
            Drawable loadingD = ITheme.getDrawable(
                    DrawableRes.note_edit_picture_drawable,
                    ITheme.FillingColor.one);
            Drawable errorD = ITheme.getDrawable(
                    DrawableRes.note_edit_image_no_exist,
                    ITheme.FillingColor.five);
            // Crops to an itemWidth square, showing the themed loading drawable meanwhile and the
            // missing-image drawable if the load fails.
            Glide.with(context).load(uri).centerCrop()
                    .override(itemWidth, itemWidth)
                    .placeholder(loadingD)
                    .error(errorD)
                    .into(holder.imageView);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Colors are applied here rather than in bindView because they are the same for every
        // cell.
        View view = LayoutInflater.from(context).inflate(LayoutRes.note_edit_picture_item, null);
        PictureViewHolder holder = new PictureViewHolder(view);
        view.setTag(holder);
        int bgCScheme = ITheme.getColor(
                ColorRes.note_edit_picture_preset_item_bg_color,
                ITheme.FillingColor.one);
        holder.imageView.setBackgroundColor(bgCScheme);
        holder.presetImageView.setBackgroundColor(bgCScheme);
        return view;
    }
}
