package live.stream.audio.voice.chat.cuddle.ui.personal.login;

import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

/**
 * Writes the click throttle into the dialog's mClickUtil field.
 */
public final class LoginViewInjector {
    public static void setPresenterHelper(LoginMethodDialog target, ClickThrottle var) {
        target.mClickUtil = var;
    }
}
