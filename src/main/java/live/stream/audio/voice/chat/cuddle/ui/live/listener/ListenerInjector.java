/*
 * Writes the dependencies of a RoomMenuDialogFragment into its fields, with one static setter per
 * field and no checks or shared state. Values are stored exactly as passed, so a later call on the
 * same fragment replaces the earlier reference.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class ListenerInjector {
  public static void setDataStore(RoomMenuDialogFragment instance, AccountStore rootStore) {
    instance.rootStore = rootStore;
  }

  public static void setAudioEngine(RoomMenuDialogFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void setClickThrottle(RoomMenuDialogFragment instance,
      ClickThrottle singleClickUtil) {
    instance.singleClickUtil = singleClickUtil;
  }

  public static void setEventLogger(RoomMenuDialogFragment instance,
      AnalyticsReporter eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void setImageLoader(RoomMenuDialogFragment instance,
      GlideLoadCoverUtils glideLoadCoverUtils) {
    instance.glideLoadCoverUtils = glideLoadCoverUtils;
  }

  public static void setLiveDataManager(RoomMenuDialogFragment instance,
      LiveDataManager liveDataManager) {
    instance.liveDataManager = liveDataManager;
  }

  /**
   * The adapter lands in the fragment's field named adapter. It is up to the caller to supply one
   * whose own click throttle is already set, as LiveBottomMenuAdapterFactory.createAdapter does.
   */
  public static void setBottomMenuAdapter(RoomMenuDialogFragment instance,
      LiveBottomMenuAdapter liveBottomMenuAdapter) {
    instance.adapter = liveBottomMenuAdapter;
  }
}
