package cn.norvavio.note.theme;

import android.support.v4.view.bn;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.nw55898eote.R;

import com.bumptech.glide.h;

class PreviewPagerAdapter extends bn {
    final ThemeDescActivity activity;

    PreviewPagerAdapter(ThemeDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public int b() {
        // The large fixed count fakes an endless pager. The modulo in instantiate wraps every
        // position onto the real preview list. An empty preview list would divide by zero.
        return 1000;
    }

    @Override
    public boolean a(View view, Object o) {
        return view == o;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.theme_desc_pager_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        String preview = (String) activity.theme.getPreviews().get(position % activity.theme.getPreviews().size());
        h.a(activity)
                .a(preview)
                .a(R.drawable.theme_item_loading_thumbnail_vertical)
                .a()
                .a(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
