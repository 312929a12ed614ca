/*
 * Gives a LiveCoverBrowserActivity its cache manager, Glide cover loader and live data manager by
 * assigning each straight into the matching field; the three setters are independent and do no
 * checks.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal;

import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;

public final class LiveCoverBrowserActivityInjector {
    /**
     * A later call replaces the earlier CacheManager.
     */
    public static void setCacheManager(LiveCoverBrowserActivity activity, CacheManager cacheManager) {
        activity.cacheManager = cacheManager;
    }

    public static void setGlideLoadCoverUtils(LiveCoverBrowserActivity activity, GlideLoadCoverUtils glideLoadCoverUtils) {
        activity.glideLoadCoverUtils = glideLoadCoverUtils;
    }

    public static void setLiveDataManager(LiveCoverBrowserActivity activity, LiveDataManager liveDataManager) {
        activity.liveDataManager = liveDataManager;
    }
}
