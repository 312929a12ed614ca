package live.stream.audio.voice.chat.cuddle.vivi.ui.follow;

import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;

/** Field setters for {@link FollowAdapter}. */
public final class FollowAdapterInjector {

  /**
   * The factory calls this after construction, so glideLoadConverUtils is unset before then.
   */
  public static void setGlideManager(FollowAdapter instance, GlideLoadCoverUtils imageLoader) {
    instance.glideLoadConverUtils = imageLoader;
  }

}
