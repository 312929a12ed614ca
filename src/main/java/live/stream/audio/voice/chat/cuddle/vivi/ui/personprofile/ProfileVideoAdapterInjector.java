/*
 * Sets the GlideLoadCoverUtils on a ProfileVideoAdapter. ProfileVideoAdapterFactory.createAdapter
 * calls it right after construction.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile;

import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;

public final class ProfileVideoAdapterInjector {
  public static void injectGlideLoadCoverUtils(ProfileVideoAdapter instance,
      GlideLoadCoverUtils glideLoadCoverUtils) {
    instance.glideLoadCoverUtils = glideLoadCoverUtils;
  }
}
