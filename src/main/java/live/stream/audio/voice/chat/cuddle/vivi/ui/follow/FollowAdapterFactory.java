package live.stream.audio.voice.chat.cuddle.vivi.ui.follow;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;

/** Factory for {@link FollowAdapter}. */
public final class FollowAdapterFactory implements dagger.internal.Factory {
  private Provider<AccountStore> dataStoreProvider;

  private Provider<GlideLoadCoverUtils> glideManagerProvider;

  /**
   * This implements the raw Factory type, so callers receive Object and must cast to
   * FollowAdapter.
   */
  @Override
  public Object get() {
    return createFollowAdapter();
  }

  /**
   * AccountStore goes in through the constructor, but glideLoadConverUtils is set only afterwards, so the
   * constructor cannot use it.
   */
  public FollowAdapter createFollowAdapter() {
    FollowAdapter instance = newFollowAdapter(dataStoreProvider.get());
    FollowAdapterInjector.setGlideManager(instance, glideManagerProvider.get());
    return instance;
  }

  public static FollowAdapter newFollowAdapter(AccountStore rootStore) {
    return new FollowAdapter(rootStore);
  }
}
