/*
 * Assigns each of MsgAdapter's service fields from a static method, one field per method, which
 * MsgAdapterFactory calls right after construction. No method reads or checks its input, so a null
 * or a repeated call simply overwrites the field.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.factories.SvgaHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.sensitive_words.SensitiveWordsFilter;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class MsgAdapterInjector {
  public static void setDataStore(MsgAdapter instance, AccountStore dataStore) {
    instance.dataStore = dataStore;
  }

  public static void setImageLoader(MsgAdapter instance, GlideLoadCoverUtils imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void setLogger(MsgAdapter instance, AnalyticsReporter logger) {
    instance.logger = logger;
  }

  /**
   * The RemoteConfig is kept in the field named engineHelper.
   */
  public static void setEngineHelper(MsgAdapter instance, RemoteConfig engineHelper) {
    instance.engineHelper = engineHelper;
  }

  public static void setClickThrottle(MsgAdapter instance, ClickThrottle clickThrottle) {
    instance.clickThrottle = clickThrottle;
  }

  public static void setLiveManager(MsgAdapter instance, LiveManager liveRoomEngine) {
    instance.liveRoomEngine = liveRoomEngine;
  }

  /**
   * Fills secondaryLogger, a second AnalyticsReporter field beside logger. The factory passes a
   * value from the same provider to both.
   */
  public static void setSecondaryLogger(MsgAdapter instance, AnalyticsReporter localLogger) {
    instance.secondaryLogger = localLogger;
  }

  public static void setLocalCache(MsgAdapter instance, PreferencesManager localCache) {
    instance.localCache = localCache;
  }

  public static void setChatStore(MsgAdapter instance, FirestoreHelper chatStore) {
    instance.chatStore = chatStore;
  }

  /**
   * The method name and the field name differ here: the filter goes into sensitiveWordsFilter.
   */
  public static void setFilterEngine(MsgAdapter instance, SensitiveWordsFilter sensitiveWordFilter) {
    instance.sensitiveWordsFilter = sensitiveWordFilter;
  }

  /**
   * The parameter named adjustEngine is the SvgaHelper that is stored in svgaHelper.
   */
  public static void setSvgaHelper(MsgAdapter instance, SvgaHelper adjustEngine) {
    instance.svgaHelper = adjustEngine;
  }

  public static void setLiveDataManager(MsgAdapter instance, LiveDataManager liveDataManager) {
    instance.liveDataManager = liveDataManager;
  }
}
