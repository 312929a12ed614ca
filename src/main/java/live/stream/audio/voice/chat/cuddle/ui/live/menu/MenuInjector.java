/*
 * Holds one setter, which stores a ClickThrottle in a LiveMenuDialog's clickThrottle field without
 * any null check.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.menu;

import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class MenuInjector {
  public static void setUiHelper(LiveMenuDialog instance, ClickThrottle clickThrottle) {
    instance.clickThrottle = clickThrottle;
  }
}
