/*
 * Static setters that fill five fields of a StoryPlayActivity: live data manager, event logger,
 * preferences manager, image-loading helper and account store. Each one assigns its argument
 * directly with no checks. The setters share no state, so they may be called in any order.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.story;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;

public final class StoryPlayInjector {
  public static void injectLiveDataManager(StoryPlayActivity instance,
      LiveDataManager liveDataManager) {
    instance.mLiveDataManager = liveDataManager;
  }

  public static void injectAdjustEventLogger(StoryPlayActivity instance,
      AdjustEventLogger adjustEventLogger) {
    instance.adjustEventLogger = adjustEventLogger;
  }

  public static void injectPreferencesManager(StoryPlayActivity instance,
      PreferencesManager preferencesManager) {
    // The preferences manager is stored in mPreferencesManager, with the m prefix, unlike the
    // other fields set here.
    instance.mPreferencesManager = preferencesManager;
  }

  public static void injectGlideLoadCoverUtils(StoryPlayActivity instance,
      GlideLoadCoverUtils glideLoadCoverUtils) {
    instance.glideLoadCoverUtils = glideLoadCoverUtils;
  }

  public static void injectAccountStore(StoryPlayActivity instance, AccountStore accountStore) {
    // Although the method is named for AccountStore, it writes the field rootStore. Code in the
    // activity reads the account store under that name.
    instance.rootStore = accountStore;
  }
}
