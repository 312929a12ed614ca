/*
 * A single static setter that places a LiveDataManager into TransactionsActivity.mLiveDataManager
 * by direct assignment.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.transactions;

import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;

public final class TransactionsInjector {
  public static void injectLiveDataManager(TransactionsActivity instance,
      LiveDataManager liveDataManager) {
    instance.mLiveDataManager = liveDataManager;
  }
}
