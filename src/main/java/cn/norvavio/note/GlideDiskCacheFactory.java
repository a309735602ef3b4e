/*
 * Builds Glide's disk cache as an LRU cache in the directory from CacheDirs.getPicassoCacheDir.
 * Its cap of 20971520 bytes is 20 × 1024 × 1024; entries past that cap are evicted least recently
 * used first.
 */
package cn.norvavio.note;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.ui.util.CacheDirs;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

class GlideDiskCacheFactory implements DiskCache.Factory {
    final GlideCache cache;

    GlideDiskCacheFactory(GlideCache cache) {
        this.cache = cache;
    }

    @Override
    public DiskCache build() {
        // 20 MB disk cache for images
        return DiskLruCacheWrapper.get(CacheDirs.getPicassoCacheDir(AppContext.getInstance()), 20971520);
    }
}
