/*
 * A single static setter writes the LiveDataManager into a FollowerRelationActivity field,
 * replacing any value already there.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.follow;

import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;

/** Field setters for {@link FollowerRelationActivity}. */
public final class FollowerRelationActivityInjector {

  public static void setLiveDataManager(
      FollowerRelationActivity instance, LiveDataManager liveDataManager) {
    instance.liveDataManager = liveDataManager;
  }

}
