/*
 * Sets the GlideLoadCoverUtils on a ProfilePhotoAdapter. ProfilePhotoAdapterFactory.createAdapter
 * calls it after construction.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile;

import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;

public final class ProfilePhotoAdapterInjector {
  public static void injectGlideLoadCoverUtils(ProfilePhotoAdapter instance,
      GlideLoadCoverUtils glideLoadCoverUtils) {
    instance.glideLoadCoverUtils = glideLoadCoverUtils;
  }
}
