package live.stream.audio.voice.chat.cuddle.ui.main;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import live.stream.audio.voice.chat.cuddle.app.ip.IpServiceManager;
import live.stream.audio.voice.chat.cuddle.app.lifecycle.ApplicationLifeCycle;
import live.stream.audio.voice.chat.cuddle.data.event.ViViDeleteAccountEvent;
import live.stream.audio.voice.chat.cuddle.data.event.FlagEvent;
import live.stream.audio.voice.chat.cuddle.data.event.ViViLogoutEvent;
import live.stream.audio.voice.chat.cuddle.data.model.account.Account;
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent;
import live.stream.audio.voice.chat.cuddle.ui.personal.login.GoogleSignInHelper;
import live.stream.audio.voice.chat.cuddle.util.ui.session.SessionHelper;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;
import timber.log.Timber;

/**
 * The main screen, opened by MainRouterActivity (and by notifications and deep links through it,
 * or directly with Navigator.createMainIntent). Its pages are Flutter pages on the shared engine;
 * natively it:
 * <ul>
 * <li>routes each intent it receives (deep-link data, notification extras) through SchemeRouter;</li>
 * <li>runs the purchases that deep links and pushes ask for (GooglePayActionEvent) with its own
 * PaymentHelper, bound to this screen;</li>
 * <li>logs the user out when the Flutter side asks to (ViViLogoutEvent), or deletes the account on the
 * server and then logs out (ViViDeleteAccountEvent), clearing the saved session as the settings' logout
 * does; closes a session the server refused (FlagEvent(false) after a 401) by clearing it, resetting
 * the store's account and opening the login page;</li>
 * <li>checks once which API servers answer, so the DNS fallback knows which need fixed addresses.</li>
 * </ul>
 */
public class MainActivity extends FlutterBaseFragmentActivity {
    SchemeRouter jumpRouter;
    AppPreferences preferencesHelper;
    PreferencesManager mPreferencesManager;
    RemoteConfig remoteConfig;
    ApplicationLifeCycle mApplicationLifeCycle;
    DataManager dataManager;
    ClickThrottle tabSingleClickUtil;
    IpServiceManager ipServiceManager;
    GoogleSignInHelper googleSignIn;
    boolean launchFinished;
    LiveManager liveManager;
    AdjustEventLogger adjustEventLogger;

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentHelper.init(this);

        subscriptions.add(rxEventBus.observe(GooglePayActionEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> paymentHelper.onClickPurchase(event.getPurchaseInfo(), "push", (code, msg) -> {
                    Timber.d("push purchase %s %s", code, msg);
                    return Unit.INSTANCE;
                }), Timber::e));
        subscriptions.add(rxEventBus.observe(ViViLogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> logout(), Timber::e));
        subscriptions.add(rxEventBus.observe(ViViDeleteAccountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> deleteAccount(), Timber::e));
        subscriptions.add(rxEventBus.observe(FlagEvent.class)
                .filter(event -> !event.flag)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onSessionRefused(), Timber::e));

        ipServiceManager.pingServers();
        routeIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        routeIntent(intent);
    }

    private void routeIntent(Intent intent) {
        jumpRouter.routeIntent(this, intent);
    }

    /**
     * Signs the current user out on the server; the account store then holds the logged-out account
     * and the saved session is cleared.
     */
    private void logout() {
        Account account = accountStore.getAccount();
        HashMap<String, String> extras = new HashMap<>();
        extras.put("uid", account == null ? "" : "" + account.getUid());
        accountStore.dispatch(new AccountReducer.LogoutMiddleware(dataManager, extras))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> SessionHelper.clearSession(preferencesHelper, mPreferencesManager), Timber::e);
    }

    /** Deletes the account on the server (DELETE auth/user); once it is gone, the session ends as a logout does. */
    private void deleteAccount() {
        subscriptions.add(liveDataManager.viviDeleteCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.code == 0) logout();
                }, Timber::e));
    }

    private void onSessionRefused() {
        SessionHelper.clearSession(preferencesHelper, mPreferencesManager);
        accountStore.dispatch(new AccountReducer.UpdateAccountAction(new Account())).subscribe(action -> { }, Timber::e);
        Navigator.openLoginPage();
    }

    /** The Flutter engine draws the pages, so there is no native layout. */
    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void injectActivity(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }
}
