/*
 * Bundles a context and an image cache config, both given at construction, with a raw HashMap that
 * starts empty and that code outside this class reads or fills.
 */
package app.state;

import android.content.Context;

import java.util.HashMap;

import cache.CacheEntry;
import imagecache.ImageCacheConfig;

public final class AppContextHolder {

    public final ImageCacheConfig<CacheEntry> loader;
    public final Context context;

    public final HashMap cache = new HashMap();

    public AppContextHolder(final Context context, ImageCacheConfig<CacheEntry> loader) {
        this.context = context;
        this.loader = loader;
    }

}
