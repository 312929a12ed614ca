/*
 * Sets the ClickThrottle into LockAdapter.mClickUtil. LockAdapterFactory.createAdapter calls it
 * right after construction.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile;

import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class LockAdapterInjector {
  public static void injectClickUtil(LockAdapter instance, ClickThrottle clickThrottle) {
    instance.mClickUtil = clickThrottle;
  }
}
