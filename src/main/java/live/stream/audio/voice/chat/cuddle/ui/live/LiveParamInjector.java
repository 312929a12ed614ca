/*
 * Assigns each dependency of a LiveWebViewDialog by writing it straight into one of the dialog's
 * fields, with one static method per field. The methods keep no state, check nothing and can be
 * called in any order. A caller has to run every setter it relies on before the dialog reads the
 * matching field.
 */
package live.stream.audio.voice.chat.cuddle.ui.live;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.ui.web.WebViewJsInterface;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class LiveParamInjector {
  /**
   * Stores the reference as given, null included. The target field has to stay non-private,
   * because this class writes it from the same package.
   */
  public static void setDataStore(LiveWebViewDialog instance, AccountStore rootStore) {
    instance.rootStore = rootStore;
  }

  public static void setAudioEngine(LiveWebViewDialog instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void setClickThrottle(LiveWebViewDialog instance, ClickThrottle clickUtil) {
    instance.clickUtil = clickUtil;
  }

  public static void setEventLogger(LiveWebViewDialog instance, AnalyticsReporter eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void setPreferencesHelper(LiveWebViewDialog instance,
      AppPreferences preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void setLocalCache(LiveWebViewDialog instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void setJumpRouter(LiveWebViewDialog instance, SchemeRouter jumpRouter) {
    instance.jumpRouter = jumpRouter;
  }

  public static void setWebViewJsInterface(LiveWebViewDialog instance,
      WebViewJsInterface webViewJsInterface) {
    instance.webViewJsInterface = webViewJsInterface;
  }

  /**
   * Writes the flag into the dialog's debug field and changes nothing else.
   */
  public static void setEnabled(LiveWebViewDialog instance, boolean debug) {
    instance.debug = debug;
  }
}
