/*
 * Supplies the preview pager with pages that each show one preview image loaded by Glide, cycling
 * through the theme's previews over a fixed count of 1000 positions so swiping keeps repeating
 * them.
 */
package cn.norvavio.note.theme;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.note.R;

import com.bumptech.glide.Glide;

class PreviewPagerAdapter extends PagerAdapter {
    final ThemeDescActivity activity;

    PreviewPagerAdapter(ThemeDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page is keyed by its own view, which instantiateItem returns and destroyItem
        // removes from the container.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.theme_desc_pager_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        // Position is taken modulo the preview count, so with three previews position 4 shows the
        // second one; the previews list must not be empty.
        String preview = (String) activity.theme.getPreviews().get(position % activity.theme.getPreviews().size());
        Glide.with(activity)
                .load(preview)
                .placeholder(R.drawable.theme_item_loading_thumbnail_vertical)
                .centerCrop()
                .into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
