/*
 * Static setters that give a VideoHostsActivity its live data manager, event logger, preferences
 * manager and image-loading helper. Each is a single field assignment with no check and no
 * dependence on call order.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videocall;

import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;

public final class VideoHostsInjector {
  public static void injectLiveDataManager(VideoHostsActivity instance,
      LiveDataManager liveDataManager) {
    instance.liveDataManager = liveDataManager;
  }

  public static void injectAdjustEventLogger(VideoHostsActivity instance,
      AdjustEventLogger adjustEventLogger) {
    instance.adjustEventLogger = adjustEventLogger;
  }

  public static void injectPreferencesManager(VideoHostsActivity instance,
      PreferencesManager preferencesManager) {
    // The preferences manager lands in mPreferencesManager, while the other three fields here have
    // no m prefix.
    instance.mPreferencesManager = preferencesManager;
  }

  public static void injectGlideLoadCoverUtils(VideoHostsActivity instance,
      GlideLoadCoverUtils glideLoadCoverUtils) {
    instance.glideLoadCoverUtils = glideLoadCoverUtils;
  }
}
