/*
 * Creates ProfileVideoAdapter instances through the Factory interface. get() calls
 * createAdapter(), which builds the adapter and fills its GlideLoadCoverUtils from the stored
 * provider. The provider is the only state this class holds, and it never changes after the
 * constructor.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile;

import dagger.internal.Factory;
import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;

public final class ProfileVideoAdapterFactory implements Factory {
  private Provider<GlideLoadCoverUtils> glideProvider;

  public ProfileVideoAdapterFactory(Provider<GlideLoadCoverUtils> glideProvider) {
    this.glideProvider = glideProvider;
  }

  @Override
  public Object get() {
    return createAdapter();
  }

  public ProfileVideoAdapter createAdapter() {
    ProfileVideoAdapter profileVideoAdapter = new ProfileVideoAdapter();
    // The helper is obtained from the provider each time this runs, so each adapter receives
    // whatever object the provider returns for that call.
    ProfileVideoAdapterInjector.injectGlideLoadCoverUtils(profileVideoAdapter, this.glideProvider.get());
    return profileVideoAdapter;
  }

  /**
   * Only constructs the adapter. Its glideLoadCoverUtils stays unset until
   * ProfileVideoAdapterInjector.injectGlideLoadCoverUtils is called on it.
   */
  public static ProfileVideoAdapter newProfileVideoAdapter() {
    return new ProfileVideoAdapter();
  }
}
