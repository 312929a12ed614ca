package live.stream.audio.voice.chat.cuddle.ui.personal.login;

/**
 * The login provider chosen in LoginMethodDialog, reported to the login screen.
 */
public interface SelectedLoginMethodCallBack {
    void onGoogleLoginClick();

    void onFacebookLoginClick();

    void onEmailLoginClick();

    void onTwitterLoginClick();
}
