/*
 * Static setters assign NetworkReceiver's package-visible @Inject fields from outside the class,
 * one setter per field. NetworkReceiverFactory calls them after construction. Each writes the
 * value as given, with no null check, and must stay in the receiver's package to reach those
 * fields.
 */
package live.stream.audio.voice.chat.cuddle.app.network;

import android.content.Context;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

public final class NetworkReceiverInjector {
  public static void setContext(NetworkReceiver instance, Context context) {
    instance.context = context;
  }

  public static void setStore(NetworkReceiver instance, AccountStore store) {
    instance.store = store;
  }

  public static void setLocalEngine(NetworkReceiver instance, AppPreferences localEngine) {
    instance.localEngine = localEngine;
  }

  public static void setEngine(NetworkReceiver instance, DataManager engine) {
    instance.engine = engine;
  }

  public static void setHelper(NetworkReceiver instance, EventBus helper) {
    instance.helper = helper;
  }
}
