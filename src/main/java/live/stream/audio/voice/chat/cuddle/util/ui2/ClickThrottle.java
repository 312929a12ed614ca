/*
 * Rate-limits clicks per instance: tryAcquire admits a call only when more than intervalMillis,
 * 300 by default, has passed since the last admitted call.
 */
package live.stream.audio.voice.chat.cuddle.util.ui2;

import javax.inject.Inject;

public class ClickThrottle {

  private long lastClickMillis = 0;
  private int intervalMillis = 300;

  @Inject public ClickThrottle() {
  }

  public boolean tryAcquire() {
    long currentMillis = System.currentTimeMillis();

    // Strictly greater, so a click exactly 300 ms later is refused. Refused clicks do not restart
    // the window.
    boolean allowed = (currentMillis - lastClickMillis) > intervalMillis;

    if (allowed) {
      lastClickMillis = currentMillis;
    }

    return allowed;
  }

  public void setIntervalMillis(int intervalMillis) {
    this.intervalMillis = intervalMillis;
  }
}
