/*
 * Holds the single setter, which puts a ClickThrottle into a LiveBottomMenuAdapter's mClickUtil
 * field.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener;

import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class LiveBottomMenuInjector {
  public static void setListener(LiveBottomMenuAdapter instance, ClickThrottle menuListener) {
    instance.mClickUtil = menuListener;
  }
}
