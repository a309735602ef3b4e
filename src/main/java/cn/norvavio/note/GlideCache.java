/*
 * Glide module that replaces Glide's disk cache with the one built by GlideDiskCacheFactory;
 * registerComponents is left empty, so Glide's default components stay in place.
 */
package cn.norvavio.note;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public class GlideCache implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new GlideDiskCacheFactory(this));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
