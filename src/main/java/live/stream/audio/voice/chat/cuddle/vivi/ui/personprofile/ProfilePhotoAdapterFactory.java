/*
 * Creates ProfilePhotoAdapter instances through the Factory interface. get() calls
 * createAdapter(), which constructs the adapter and then sets its GlideLoadCoverUtils from the
 * provider. The provider is the only state this class holds, and it is fixed at construction.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile;

import dagger.internal.Factory;
import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;

public final class ProfilePhotoAdapterFactory implements Factory {
  private Provider<GlideLoadCoverUtils> glideProvider;

  public ProfilePhotoAdapterFactory(Provider<GlideLoadCoverUtils> glideProvider) {
    this.glideProvider = glideProvider;
  }

  @Override
  public Object get() {
    return createAdapter();
  }

  public ProfilePhotoAdapter createAdapter() {
    ProfilePhotoAdapter profilePhotoAdapter = new ProfilePhotoAdapter();
    // The helper is fetched from the provider on every call, not cached. A null provider passed to
    // the constructor causes a NullPointerException here.
    ProfilePhotoAdapterInjector.injectGlideLoadCoverUtils(profilePhotoAdapter, this.glideProvider.get());
    return profilePhotoAdapter;
  }

  /**
   * Returns a bare adapter whose glideLoadCoverUtils is not set by this method.
   * ProfilePhotoAdapterInjector has to be called before the adapter uses it.
   */
  public static ProfilePhotoAdapter newProfilePhotoAdapter() {
    return new ProfilePhotoAdapter();
  }
}
