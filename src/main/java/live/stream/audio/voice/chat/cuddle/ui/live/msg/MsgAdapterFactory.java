/*
 * Creates a fully wired MsgAdapter each time get is called under the dagger Factory contract. The
 * constructor only keeps eleven providers. createAdapter then builds an empty adapter and fills
 * twelve fields through MsgAdapterInjector, making one provider call per field. The logger
 * provider feeds two of those fields, so it is asked twice per adapter.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg;

import javax.inject.Provider;

import dagger.internal.Factory;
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

public final class MsgAdapterFactory implements Factory {
  private Provider<AccountStore> dataStore;

  private Provider<GlideLoadCoverUtils> imageLoader;

  private Provider<AnalyticsReporter> logger;

  private Provider<RemoteConfig> engineHelper;

  private Provider<ClickThrottle> uiHelper;

  private Provider<LiveManager> liveRoomEngine;

  private Provider<PreferencesManager> localCache;

  private Provider<FirestoreHelper> chatStore;

  private Provider<SensitiveWordsFilter> sensitiveWordFilter;

  private Provider<SvgaHelper> adjustEngine;

  private Provider<LiveDataManager> liveDataManager;

  /**
   * Keeps the providers without calling them, so no dependency is created until an adapter is
   * requested.
   */
  public MsgAdapterFactory(
      Provider<AccountStore> dataStore,
      Provider<GlideLoadCoverUtils> imageLoader,
      Provider<AnalyticsReporter> logger,
      Provider<RemoteConfig> engineHelper,
      Provider<ClickThrottle> uiHelper,
      Provider<LiveManager> liveRoomEngine,
      Provider<PreferencesManager> localCache,
      Provider<FirestoreHelper> chatStore,
      Provider<SensitiveWordsFilter> sensitiveWordFilter,
      Provider<SvgaHelper> adjustEngine,
      Provider<LiveDataManager> liveDataManager) {
    this.dataStore = dataStore;
    this.imageLoader = imageLoader;
    this.logger = logger;
    this.engineHelper = engineHelper;
    this.uiHelper = uiHelper;
    this.liveRoomEngine = liveRoomEngine;
    this.localCache = localCache;
    this.chatStore = chatStore;
    this.sensitiveWordFilter = sensitiveWordFilter;
    this.adjustEngine = adjustEngine;
    this.liveDataManager = liveDataManager;
  }

  @Override
  public Object get() {
    return createAdapter();
  }

  /**
   * Providers are resolved one at a time, in the listed order. If any get throws, the partly
   * filled adapter is lost and no later field is set.
   */
  public MsgAdapter createAdapter() {
    MsgAdapter msgAdapter = createEmptyAdapter();
    MsgAdapterInjector.setDataStore(msgAdapter, dataStore.get());
    MsgAdapterInjector.setImageLoader(msgAdapter, imageLoader.get());
    MsgAdapterInjector.setLogger(msgAdapter, logger.get());
    MsgAdapterInjector.setEngineHelper(msgAdapter, engineHelper.get());
    MsgAdapterInjector.setClickThrottle(msgAdapter, uiHelper.get());
    MsgAdapterInjector.setLiveManager(msgAdapter, liveRoomEngine.get());
    // This second call to logger.get feeds secondaryLogger. Whether it returns the same reporter
    // that setLogger received depends on the provider's scope, since an unscoped provider may
    // return a fresh instance.
    MsgAdapterInjector.setSecondaryLogger(msgAdapter, logger.get());
    MsgAdapterInjector.setLocalCache(msgAdapter, localCache.get());
    MsgAdapterInjector.setChatStore(msgAdapter, chatStore.get());
    MsgAdapterInjector.setFilterEngine(msgAdapter, sensitiveWordFilter.get());
    // The provider named adjustEngine supplies the SvgaHelper, so this field's value traces back
    // to that provider.
    MsgAdapterInjector.setSvgaHelper(msgAdapter, adjustEngine.get());
    MsgAdapterInjector.setLiveDataManager(msgAdapter, liveDataManager.get());
    return msgAdapter;
  }

  /**
   * Builds a MsgAdapter with none of the twelve fields set here; createAdapter fills them right
   * after.
   */
  public static MsgAdapter createEmptyAdapter() {
    return new MsgAdapter();
  }
}
