/*
 * Static setters that fill nine fields of a VideoCallFragment: event bus, live manager, Firestore
 * helper, live data manager, analytics reporter, image-loading helper, app preferences, account
 * store and remote config. Each method writes exactly one field and reads nothing. The fragment
 * therefore has every dependency only after all nine have been called, but their order does not
 * matter. No argument is checked, so a null argument is stored unchanged.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videocall;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;

public final class VideoCallInjector {
  public static void injectEventBus(VideoCallFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectLiveManager(VideoCallFragment instance, LiveManager liveManager) {
    // LiveManager and LiveDataManager are distinct types in separate fields, each set by its own
    // method. Calling one does not fill the other.
    instance.liveManager = liveManager;
  }

  public static void injectFirestoreHelper(VideoCallFragment instance,
      FirestoreHelper firestoreHelper) {
    instance.firestoreHelper = firestoreHelper;
  }

  public static void injectLiveDataManager(VideoCallFragment instance,
      LiveDataManager liveDataManager) {
    instance.liveDataManager = liveDataManager;
  }

  public static void injectAnalyticsReporter(VideoCallFragment instance,
      AnalyticsReporter analyticsReporter) {
    instance.analyticsReporter = analyticsReporter;
  }

  public static void injectGlideLoadCoverUtils(VideoCallFragment instance,
      GlideLoadCoverUtils glideLoadCoverUtils) {
    instance.glideLoadCoverUtils = glideLoadCoverUtils;
  }

  public static void injectAppPreferences(VideoCallFragment instance,
      AppPreferences appPreferences) {
    // This fragment takes AppPreferences, while the other screens here receive PreferencesManager.
    // The two are different types and are not interchangeable.
    instance.appPreferences = appPreferences;
  }

  public static void injectAccountStore(VideoCallFragment instance, AccountStore accountStore) {
    instance.accountStore = accountStore;
  }

  public static void injectRemoteConfig(VideoCallFragment instance, RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
