/*
 * Static entry points that each take a MatchHallActivity and one collaborator (store helper,
 * account store, live-data manager or event bus) and assign it to the activity's field for that
 * role. The fields are written directly, so they need package or wider visibility.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

/**
 * Setters for MatchHallActivity fields, one field each, unchecked.
 */
public final class MatchHallActivityInjector {
  public static void injectStoreHelper(MatchHallActivity instance, FirestoreHelper storeHelper) {
    instance.storeHelper = storeHelper;
  }

  /**
   * The AccountStore goes into a field named multimediaStore, so the field name and its type
   * differ.
   */
  public static void injectMultimediaStore(MatchHallActivity instance, AccountStore multimediaStore) {
    instance.multimediaStore = multimediaStore;
  }

  public static void injectLiveDataManager(MatchHallActivity instance, LiveDataManager liveDataManager) {
    instance.liveDataManager = liveDataManager;
  }

  public static void injectEventBus(MatchHallActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
