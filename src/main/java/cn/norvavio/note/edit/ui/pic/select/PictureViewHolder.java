/*
 * Caches a grid cell's two image views: imageView for photo thumbnails and presetImageView for the
 * camera and more tiles.
 */
package cn.norvavio.note.edit.ui.pic.select;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.note.res.FixedViewIds;

class PictureViewHolder {
    View itemView;
    ImageView imageView;
    ImageView presetImageView;

    public PictureViewHolder(View view) {
        itemView = view;
        imageView = (ImageView) itemView.findViewById(FixedViewIds.image_view);
        presetImageView = (ImageView) itemView.findViewById(FixedViewIds.image_view_preset);
    }
}
