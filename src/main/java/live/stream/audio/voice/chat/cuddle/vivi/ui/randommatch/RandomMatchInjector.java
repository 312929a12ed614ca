/*
 * Two static setters that give a RandomMatchActivity its FirestoreHelper and LiveDataManager. Each
 * is a plain field assignment that has no ordering need.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.randommatch;

import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;

public final class RandomMatchInjector {
  public static void injectFirestoreHelper(RandomMatchActivity instance,
      FirestoreHelper firestoreHelper) {
    // The target field is spelled firstoreHelper, so renaming it in the activity requires changing
    // this line too.
    instance.firstoreHelper = firestoreHelper;
  }

  public static void injectLiveDataManager(RandomMatchActivity instance,
      LiveDataManager liveDataManager) {
    instance.mLiveDataManager = liveDataManager;
  }
}
