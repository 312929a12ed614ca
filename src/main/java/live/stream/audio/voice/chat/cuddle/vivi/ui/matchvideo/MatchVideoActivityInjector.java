/*
 * Static setters that fill four fields of a MatchVideoActivity: a LiveDataManager, an image
 * loader, an event bus and an analytics reporter. Each is a direct assignment with no checks, so
 * any call order gives the same result.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo;

import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;

/** Field setters for {@link MatchVideoActivity}. */
public final class MatchVideoActivityInjector {

  public static void setLiveDataManager(MatchVideoActivity instance, LiveDataManager liveDataManager) {
    instance.mLiveDataManager = liveDataManager;
  }

  public static void setGlideManager(
      MatchVideoActivity instance,
      live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils glideLoadCoverUtils) {
    instance.glideLoadCoverUtils = glideLoadCoverUtils;
  }

  /**
   * The method name differs from its target: this fills rxEventBus with an EventBus.
   */
  public static void setUtil(
      MatchVideoActivity instance, live.stream.audio.voice.chat.cuddle.util.EventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  public static void setLogger(
      MatchVideoActivity instance,
      live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter analyticsReporter) {
    instance.castBoxEventLogger = analyticsReporter;
  }

}
