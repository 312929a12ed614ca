/*
 * Static helpers for session state: deciding whether an account is device-only, wiping stored
 * session data, and reacting to HTTP failures.
 */
package live.stream.audio.voice.chat.cuddle.util.ui.session;

import android.text.TextUtils;

import fm.castbox.live.model.data.room.Room;

import live.stream.audio.voice.chat.cuddle.data.event.FlagEvent;
import live.stream.audio.voice.chat.cuddle.data.model.account.Account;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

public class SessionHelper {

  public static boolean isDeviceAccount(Account account) {
    // A null account or an empty provider counts as "device", so isDeviceAccount(null) is true,
    // and any other non-empty provider gives false.
    String provider = account != null && !TextUtils.isEmpty(account.getProvider()) ? account.getProvider() : "device";

    return "device".equals(provider);
  }

  public static void clearSession(AppPreferences prefs, PreferencesManager pm) {
    prefs.clearAccount();
    // The device token is reset to an empty string rather than null.
    prefs.setDeviceToken("");
    prefs.clearFirstLaunch();
    pm.setLastTokenReportTimestamp(0L);
    // The cast picks the updateLiveSetup overload that takes a Room.
    pm.updateLiveSetup((Room) null);
  }

  public static void handleHttpError(int code, String message, EventBus eventBus) {
    timber.log.Timber.d("httpResponseCode code: %s message: %s", code, message);
    // Only 401 posts FlagEvent(false). Other codes are just logged.
    if (code == 401) {
      eventBus.post(new FlagEvent(false));
    }

  }
}
