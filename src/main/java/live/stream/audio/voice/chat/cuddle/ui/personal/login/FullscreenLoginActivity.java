/*
 * Runs the full-screen sign-in screen. It offers Google, Facebook, Twitter, email and device
 * logins, turns each provider's result into a parameter map, and sends that map through doLogin
 * and requestLogin to the login API. Provider SDK results come back through onActivityResult,
 * routed by request code, or through SDK callbacks. onLoginSuccess then stores the account,
 * refreshes profile and balance, and either follows a server-given URI or navigates onward. The
 * from field, filled from the launch intent, decides whether success opens the main flow or only
 * shows a toast and closes. A shared progress dialog and a 500 ms click throttle serve the Google,
 * Facebook and Twitter entries, and the Google API client is torn down in onDestroy.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.opensource.svgaplayer.SVGAImageView;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.inject.Inject;
import javax.inject.Named;

import app.log.Logger;
import fm.castbox.eventlogger.EventLogger;
import fm.castbox.net.NetworkUtil;
import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.data.event.SignalEvent;
import live.stream.audio.voice.chat.cuddle.data.model.account.Account;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper;
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer;
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer.UpdateAccountAction;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.crashlytics.CrashlyticsManager;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;
import live.stream.audio.voice.chat.cuddle.engine.factories.SvgaHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent;
import live.stream.audio.voice.chat.cuddle.ui.base.BaseActivity;
import live.stream.audio.voice.chat.cuddle.ui.base.activity.stack.ActivityStack;
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.ThemedProgressDialog;
import live.stream.audio.voice.chat.cuddle.util.AppUtils;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil;
import live.stream.audio.voice.chat.cuddle.util.ui.session.SessionHelper;
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil;

import retrofit2.HttpException;

public class FullscreenLoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, SelectedLoginMethodCallBack {
    /**
     * Filled from the launch intent's "from" extra by the generated ARouter injector. When it is
     * empty, a successful login navigates onward. When it is set, success only shows a toast and
     * closes, and continueWithoutLogin uses a fade-out exit.
     */
    protected String from;
    @Inject
    protected DataManager loginApi;
    /**
     * Bound under the "debug" name; when true, loginWithEmail uses the webapp addresses instead of
     * the site addresses.
     */
    @Inject
    @Named("debug")
    protected boolean useWebApp;
    @Inject
    protected AnalyticsReporter analytics;
    @Inject
    protected SchemeRouter appSettings;
    @Inject
    protected AppPreferences userManager;
    @Inject
    StoreHelper sessionManager;
    @Inject
    protected PreferencesManager localStore;
    @Inject
    protected AdjustEventLogger adjustTracker;
    @Inject
    protected SvgaHelper cacheStore;
    @Inject
    protected AccountStore accountStore2;
    /**
     * Shared by the Google, Facebook and Twitter entries. setupViews sets a 500 ms interval, so a
     * second tap within that time makes tryAcquire fail and the call returns without doing
     * anything.
     */
    @Inject
    ClickThrottle throttler;
    @Inject
    GoogleSignInHelper googleLoginHelper;
    @Inject
    protected EventBus eventBus;
    @Inject
    LiveDataManager liveDataManager;
    @BindView(R.id.iv_login_close)
    ImageView closeIv;
    @BindView(R.id.login_cl_content)
    ConstraintLayout conentCl;
    @BindView(R.id.login_svga)
    SVGAImageView svgaView;
    @BindView(R.id.login_cl_splash)
    ConstraintLayout splashCl;
    @BindView(R.id.login_iv_start)
    ImageView startIv;
    @BindView(R.id.text_policy_warning)
    TextView policyWarning;
    @BindView(R.id.fl_bg_cuddle)
    FrameLayout cuddleBg;
    @BindView(R.id.fl_bg_vivi)
    FrameLayout viviBg;
    @BindView(R.id.ll_vivi_login)
    LinearLayout llViviLogin;
    @BindView(R.id.fl_google)
    FrameLayout flGoogle;
    @BindView(R.id.fl_facebook)
    FrameLayout flFacebook;
    @BindView(R.id.fl_email)
    FrameLayout flEmail;

    /**
     * Created in initFacebookCallback during onCreate. onActivityResult forwards Facebook login
     * results to it, so it must exist before any Facebook login returns.
     */
    private CallbackManager callbackManager;
    /**
     * Created lazily by loginWithTwitter and kept so onActivityResult can forward request code 140
     * results to the same client. It stays null if Twitter login was never started.
     */
    private TwitterAuthClient twitterAuthClient;
    /**
     * Counts the colored spans processed in setupViews; each clickable span captures the count at
     * creation time.
     */
    int spanCount = 0;
    @BindView(R.id.image_bg)
    ImageView imageBg;
    //启动activity的uri
    Uri launchUri;

    /**
     * Used only through clearGoogleAccess: once the client connects, it revokes access for the
     * signed-in Google account and only logs the outcome. unregisterGoogleCallbacks removes it
     * again.
     */
    private GoogleApiClient.ConnectionCallbacks googleConnectionCallbacks = new com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            Logger.info("Google API Client onConnected");

            if (googleLoginHelper.getGoogleApiClient().isConnected()) {
                Logger.info("Google API Client Logout...");
                Auth.GoogleSignInApi.revokeAccess(googleLoginHelper.getGoogleApiClient())
                        .setResultCallback(status -> logLogoutResult(status));

            }
        }

        private void logLogoutResult(Status status) {
            Logger.info("google logout isSuccess %s result %s", status.isSuccess(), status.getStatusMessage());
        }

        @Override
        public void onConnectionSuspended(int i) {
            Logger.info("Google API Client Connection Suspended");
        }
    };

    /**
     * Created lazily by showLoading and then reused; hideLoading only hides it, and onDestroy
     * dismisses it and drops the reference.
     */
    ThemedProgressDialog progressDialog;

    @Override
    protected void injectActivity(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_login;
    }

    /**
     * Order matters: initFacebookCallback must run before a Facebook result can reach
     * onActivityResult. The Google helper is given this activity as its second argument, so
     * connection failures can reach onConnectionFailed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setupWindow(this);
        Logger.info("onCreate from %s", from);

        applyTheme();
        handleIntent(getIntent());

        initFacebookCallback();
        googleLoginHelper.connect(this, this);
        setupViews();
    }

    /**
     * Chooses one of three layouts by channel. The Vivi channel shows both backgrounds and its own
     * login row, and hides the close and start icons. The lite channel shows the close icon, and
     * every other channel hides it. Only the Vivi branch touches llViviLogin and startIv, so
     * elsewhere their layout visibility stands.
     */
    protected void applyTheme() {
        if (AppUtils.isViviChannel()) {
            cuddleBg.setVisibility(View.VISIBLE);
            viviBg.setVisibility(View.VISIBLE);
            imageBg.setVisibility(View.VISIBLE);
            closeIv.setVisibility(View.GONE);
            llViviLogin.setVisibility(View.VISIBLE);
            startIv.setVisibility(View.GONE);
        } else if (AppUtils.isCuddleLiteChannel()) {
            cuddleBg.setVisibility(View.VISIBLE);
            viviBg.setVisibility(View.GONE);
            imageBg.setVisibility(View.VISIBLE);
            closeIv.setVisibility(View.VISIBLE);
        } else {
            cuddleBg.setVisibility(View.VISIBLE);
            viviBg.setVisibility(View.GONE);
            imageBg.setVisibility(View.VISIBLE);
            closeIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeImageBg();
    }

    /**
     * Makes the background image as wide as the screen with a 750:2172 width-to-height ratio. With
     * integer math, a 1080-pixel width gives 1080 * 2172 / 750 = 3127 pixels of height. It runs
     * from setupViews and again on each configuration change, since the screen width can change.
     */
    private void resizeImageBg() {
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) imageBg.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(this);
        Logger.info("loadImageBg %s", screenWidth);
        bgParams.width = screenWidth;
        bgParams.height = screenWidth * 2172 / 750;
        imageBg.setLayoutParams(bgParams);
    }

    /**
     * Handles a relaunch of this existing activity. The new intent replaces the stored one, so
     * getIntent returns it. If the intent carries a non-empty "email" extra, an email login starts
     * with that value as the token.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // handleIntent ignores null itself, so it can run before the null check.
        handleIntent(intent);
        setIntent(intent);
        if (intent == null) {
            return;
        }
        String email = intent.getStringExtra("email");

        if (!TextUtils.isEmpty(email)) {
            Account account = userManager.getAccount();
            HashMap<String, String> params = new HashMap<>();
            params.put("provider", "email");
            params.put("token", email);
            // The uid is the stored account's uid when one exists, else an empty string; the
            // Google, Twitter and Facebook paths build the same map shape.
            params.put("uid", account == null ? "" : String.valueOf(account.getUid()));
            params.put("country", userManager.getSelectedCountry());

            doLogin(params);
            showLoading();
        }
    }

    /**
     * Routes results by request code. 1211 is the code openAppSettings uses to start Google
     * sign-in. The Facebook login offset code goes to callbackManager. 140 goes to the Twitter
     * client, but only if loginWithTwitter created one. Other codes get no handling here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult requestCode %s resultCode %s", requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1211) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        } else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 140) {
            if (twitterAuthClient != null) {
                twitterAuthClient.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Keeps the latest non-null data URI in launchUri; an intent without data leaves the earlier
     * value in place.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getData() != null){
            launchUri = intent.getData();
        }
    }

    private void setupViews() {
        throttler.setIntervalMillis(500);

        // Turns each colored span of the HTML policy string into a clickable link. If building the
        // text throws, the catch falls back to plain text, where a click anywhere on the view
        // opens the privacy policy.
        try {
            // set privacy policy
            Spanned policyText = Html.fromHtml(getString(R.string.default_policy_warning));
            ForegroundColorSpan[] spans = policyText.getSpans(0, policyText.length(), ForegroundColorSpan.class);
            SpannableString policyWarningText = new SpannableString(policyText);
            if (spans != null) {
                for (ForegroundColorSpan span : spans) {
                    int start = policyText.getSpanStart(span);
                    int end = policyText.getSpanEnd(span);
                    // Incremented before the span is created, so the first colored span captures 1
                    // and opens the privacy policy. The second and later spans capture 2, 3 and so
                    // on, and open the terms.
                    spanCount ++;

                    // getSpanStart and getSpanEnd return -1 for a span not attached to the text.
                    // Such spans get no link but are still counted.
                    if (start >= 0 && end >= 0) {
                        policyWarningText.setSpan(new ClickableSpan() {
                            // Copied at construction, so later increments of the shared counter do
                            // not change which page this span opens.
                            final int spanIndex = spanCount;

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);

                                // clickable text color
                                ds.setColor(getResources().getColor(R.color.text_clickable_blue));
                                // clickable text underline
                                ds.setUnderlineText(true);
                            }

                            @Override
                            public void onClick(View view) {
                                if (spanIndex <= 1) {
                                    Navigator.openPrivacyPolicy(FullscreenLoginActivity.this);
                                    analytics.logEvent("policy_clk", "login");
                                } else {
                                    Navigator.openTerms(FullscreenLoginActivity.this);
                                    analytics.logEvent("terms_clk", "login");
                                }
                            }
                        }, start, end, 0);
                    }
                }
                // Set even when no colored span was found, which leaves the styled text without
                // links. LinkMovementMethod is what makes the ClickableSpans react to taps.
                policyWarning.setText(policyWarningText);
                policyWarning.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Throwable throwable) {
            policyWarning.setText(getString(R.string.policy_warning));
            policyWarning.setOnClickListener(this::onPolicyWarningClick);
        }

        resizeImageBg();

        //背景动画
        Animation tanslateY = AnimationUtils.loadAnimation(this, R.anim.scale_y_repeat);
        imageBg.startAnimation(tanslateY);

        startIv.setOnClickListener(this::onStartClicked);
        closeIv.setOnClickListener(this::onCloseClicked);

        // The Google button goes through openAppSettings, which starts Google sign-in. The email
        // button goes through onNavigationClick to loginWithEmail.
        flGoogle.setOnClickListener(this::onGoogleClicked);
        flFacebook.setOnClickListener(this::onFacebookClicked);
        flEmail.setOnClickListener(this::onNavigationClick);
    }

    private void onPolicyClicked(View view){
        Navigator.openPrivacyPolicy(this);
        analytics.logEvent("policy_clk", "login");
    }

    private void onPolicyWarningClick(View view) {
        Navigator.openPrivacyPolicy(FullscreenLoginActivity.this);
        analytics.logEvent("policy_clk", "login");
    }

    /**
     * Shows the login-method dialog. Its choice comes back through the SelectedLoginMethodCallBack
     * methods at the end of this class.
     */
    private void onStartClicked(View view){
        LoginMethodDialog loginMethodDialog = new LoginMethodDialog();
        loginMethodDialog.show(getSupportFragmentManager(),"login method");
        loginMethodDialog.mSelectedLoginMethodCallback = this;
    }

    private void onCloseClicked(View view){
        finish();
    }

    private void onGoogleClicked(View view){
        openAppSettings();
    }

    private void onFacebookClicked(View view){
        loginWithFacebook();
    }

    private void onNavigationClick(View view){
        loginWithEmail();
    }

    /**
     * A null result is only logged. On success, the account's ID token becomes the login token. On
     * failure, the status code and message are logged under a channel-specific event name, and the
     * provider error toast is shown.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result == null){
            Logger.error("handleGoogleSignInResult result == null");
            return;
        }

        Logger.info("handleSignInResult: %s status code %s message %s", result.isSuccess(), result.getStatus().getStatusCode(), result.getStatus().getStatusMessage());
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            String idTokenStr = acct.getIdToken();
            String idToken = idTokenStr;
            // Logs only whether a token arrived, not the token itself.
            Logger.info("ID Token received: %s", !TextUtils.isEmpty(idToken));
            Logger.info("google login account email %s name %s id %s", acct.getEmail(), acct.getDisplayName(), acct.getId());

            Account account = userManager.getAccount();
            HashMap<String, String> params = new HashMap<>();
            params.put("provider", "google");
            params.put("token", idToken);
            params.put("uid", account == null ? "" : String.valueOf(account.getUid()));
            params.put("country", userManager.getSelectedCountry());

            doLogin(params);
            showLoading();
        } else {
            String loginFailID = AppUtils.isViviChannel() ? "vivi_loginFail" : "loginFail";
            analytics.logEventWithDetail(loginFailID, "error", "google: StatusCode: " + result.getStatus().getStatusCode() + ", StatusMessage: " + result.getStatus().getStatusMessage());
            showThirdLoginError();
        }
    }

    /**
     * Starts Google sign-in after the throttle and a network check. The analytics and the Facebook
     * registration event are logged as the attempt starts, before any result is known. The result
     * returns to onActivityResult under request code 1211.
     */
    public void openAppSettings() {
        if (!throttler.tryAcquire()) {
            return;
        }
        Logger.info("onGoogleLogin");
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showResId(R.string.none_network);
            return;
        }
        analytics.logEventWithDetail("vivi_user_action", "login", "google");
        analytics.logEvent("login", "google");

        logFacebookRegistration("google");

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleLoginHelper.getGoogleApiClient());
        startActivityForResult(signInIntent, 1211);
    }

    /**
     * Starts Twitter authorization under the same throttle and network checks as Google and
     * Facebook. The analytics calls after authorize run right away, not when the callback fires.
     */
    public void loginWithTwitter() {
        if (!throttler.tryAcquire()) {
            return;
        }

        Logger.info("onTwitterLogin");
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showResId(R.string.none_network);
            return;
        }

        if (twitterAuthClient == null) {
            twitterAuthClient = new TwitterAuthClient();
        }
        twitterAuthClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                // The token and secret are read from the SDK's active session rather than from the
                // callback's result. Both go to the server, the secret under its own key.
                TwitterAuthToken authToken = TwitterCore.getInstance().getSessionManager().getActiveSession().getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;

                Account account = userManager.getAccount();
                HashMap<String, String> params = new HashMap<>();
                params.put("provider", "twitter");
                params.put("token", token);
                params.put("secret", secret);
                params.put("uid", account == null ? "" : String.valueOf(account.getUid()));
                params.put("country", userManager.getSelectedCountry());

                doLogin(params);
                showLoading();
            }

            @Override
            public void failure(TwitterException e) {
                Logger.info(" twitter login failed... %s", e.getMessage());
                String loginFailID = AppUtils.isViviChannel() ? "vivi_loginFail" : "loginFail";
                analytics.logEventWithDetail(loginFailID, "error", "twitter:" + e.getMessage());
                showThirdLoginError();
            }
        });
        analytics.logEventWithDetail("vivi_user_action", "login", "twitter");
        analytics.logEvent("login", "twitter");

        logFacebookRegistration("twitter");
    }

    /**
     * Opens the email login web page. Unlike the Google, Facebook and Twitter paths, it has no
     * throttle or network check. The address depends on the channel, and useWebApp switches it to
     * the webapp host.
     */
    public void loginWithEmail() {
        String uri = "https://www.brand-b.example/login/email";
        if (AppUtils.isViviChannel()) {
            uri = "https://www.brand-a.example/login/email";
        }
        if (useWebApp) {
            uri = "https://webapp.brand-b.example/login/email";
            if (AppUtils.isViviChannel()) {
                uri = "https://webapp.brand-a.example/login/email";
            }
        }
        // The page address itself, URL-encoded, is passed as redirect_uri. If encoding throws,
        // redirect_uri is left empty while the page still opens.
        String encodedUrl = "";
        try {
            encodedUrl = URLEncoder.encode(uri, "UTF-8");
        } catch (Exception ignored) {
        }
        Navigator.openWebPage(uri + "?redirect_uri=" + encodedUrl + "&state=state123abc", getString(R.string.account_email_login), "");
        analytics.logEventWithDetail("vivi_user_action", "login", "email");

        logFacebookRegistration("email");
    }

    /**
     * Asks the Facebook SDK for the email and public_profile read permissions. The outcome reaches
     * the callback registered in initFacebookCallback by way of onActivityResult.
     */
    public void loginWithFacebook() {
        if (!throttler.tryAcquire()) {
            return;
        }
        Logger.info("onFacebookLogin");
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showResId(R.string.none_network);
            return;
        }

        analytics.logEventWithDetail("vivi_user_action", "login", "facebook");
        analytics.logEvent("login", "facebook");
        logFacebookRegistration("facebook");

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    /**
     * Creates the CallbackManager and registers the login callback on the shared LoginManager.
     * Success builds the usual provider map with the access token. Cancel only records an
     * analytics event, with no toast. Error records the message, logs the SDK out and shows the
     * provider error toast.
     */
    private void initFacebookCallback() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Logger.info("onSuccess");
                        AccessToken accessToken = loginResult.getAccessToken();
                        // The Facebook user id is only logged; the map's uid is the locally stored
                        // account's uid.
                        String uid = accessToken.getUserId();
                        String token = accessToken.getToken();
                        Logger.info("AccessToken userId: %s", uid);

                        Account account = userManager.getAccount();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("provider", "facebook");
                        params.put("token", token);
                        params.put("uid", account == null ? "" : String.valueOf(account.getUid()));
                        params.put("country", userManager.getSelectedCountry());

                        doLogin(params);
                        showLoading();
                    }

                    @Override
                    public void onCancel() {
                        Logger.info("onCancel");
                        String loginFailID = AppUtils.isViviChannel() ? "vivi_loginFail" : "loginFail";
                        analytics.logEventWithDetail(loginFailID, "cancel", "facebook");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Logger.info("onError: %s", exception.getMessage());
                        String loginFailID = AppUtils.isViviChannel() ? "vivi_loginFail" : "loginFail";
                        analytics.logEventWithDetail(loginFailID, "error", "facebook:" + exception.getMessage());

                        LoginManager.getInstance().logOut();
                        showThirdLoginError();
                    }
                });
    }

    /**
     * Records the "later" choice before continuing with the current account or a device login.
     */
    public void onLoginLater(View view) {
        analytics.logEvent("login", "later");

        continueWithoutLogin();
    }

    /**
     * If the stored account is already usable, the screen just closes. A real login always counts,
     * and a plain login counts everywhere except the lite channel. Otherwise it starts a device
     * login whose map carries only the provider and country, with no token or uid.
     */
    private void continueWithoutLogin() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showResId(R.string.none_network);
            return;
        }

        Account account = accountStore2.getAccount();
        if (account != null && ( (account.isLogin() && !AppUtils.isCuddleLiteChannel()) || account.isRealLogin())) {
            finish();
            // With a from value, the screen closes with the fade-out exit; otherwise it uses the
            // keep and bottom-exit pair.
            if (!TextUtils.isEmpty(from)) {
                overridePendingTransition(0, R.anim.fade_out);
            } else {
                overridePendingTransition(R.anim.keep_anim_fast, R.anim.bottom_exit_anim_fast);
            }
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("provider", "device");
        params.put("country", userManager.getSelectedCountry());

        doLogin(params);
        showLoading();
    }

    /**
     * Every branch passes the same map on to requestLogin, so the stored account's state does not
     * change what is sent.
     */
    protected void doLogin(final HashMap<String, String> params) {
        Logger.info("login params %s", params.keySet());
        final String provider = params.get("provider");

        Account account = accountStore2.getAccount();
        if (account != null && account.isValid()) {
            if (SessionHelper.isDeviceAccount(account)) {
                requestLogin(params);
            } else {
                requestLogin(params);
            }
        } else {
            requestLogin(params);
        }
    }

    /**
     * Runs the login call off the main thread and handles the outcome on it, tied to the activity
     * lifecycle by bindToLifecycle. start is taken before the call so that both outcomes can
     * report how long it took.
     */
    private void requestLogin(HashMap<String, String> params) {
        Logger.info("login params %s", params.keySet());
        final String provider = params.get("provider");
        final long start = System.currentTimeMillis();

        // an anonymous account is cleared before logging in
        if (accountStore2.getAccount().isAnonym()) {
            userManager.clearAccount();
        }

        // Each response is wrapped in an UpdateAccountAction. An empty result is replaced by one
        // holding a new blank Account, so onLoginSuccess still runs and its uid checks decide what
        // follows.
        loginApi.login(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UpdateAccountAction::new)
                .switchIfEmpty(io.reactivex.Observable.just(new UpdateAccountAction(new Account())))
                .subscribe(updateAccountAction -> onLoginSuccess(provider, start, updateAccountAction), throwable -> {
                    onLoginError(start, provider, throwable);
                });
    }

    /**
     * Applies a login result. It stores the account, and for a positive uid outside the lite
     * channel it refreshes profile and balance. Then it either follows a server-supplied URI or
     * does first-login tracking, navigates or toasts, reports the duration and closes. A URI on an
     * account that is not a real login returns early, so the screen stays open.
     */
    private void onLoginSuccess(String provider, long start, UpdateAccountAction updateAccountAction) throws Exception {
        // Only a real login records the timed login event. In the lite channel, a real login also
        // marks the session logged in and resets the user and settings stores.
        if (updateAccountAction.getAccount().isRealLogin()) {
            final HashMap<String, Object> values = new HashMap<>();
            values.put("method", provider);
            String loginID = AppUtils.isViviChannel() ? "vivi_login" : "login";
            analytics.logTimedEventWithParams(loginID, updateAccountAction.getAccount().getProvider(), "", 0, values);
            if (AppUtils.isCuddleLiteChannel()) {
                setupUserSession();
            }
        }
        // The account is dispatched for every result, real login or not, before the uid checks
        // below.
        accountStore2.dispatch(updateAccountAction).subscribe();
        // Stays -1 when the account is null, which the uid <= 0 branch later logs as a login with
        // no uid.
        int uid = -1;
        if (updateAccountAction.getAccount() != null) {
            uid = updateAccountAction.getAccount().getUid();
        }

        // The profile fetch, balance refresh and SignalEvent need a positive uid, and are skipped
        // in the lite channel.
        if (uid > 0) {
            if (!AppUtils.isCuddleLiteChannel()) {
                accountStore2.dispatch(new AccountReducer.FetchAccountProfileMiddleware(liveDataManager, accountStore2))
                        .subscribe();
                accountStore2.dispatch(new LiveBalanceStateReducer
                        .RefreshAction(liveDataManager))
                        .subscribe();
                eventBus.post(new SignalEvent());
            }
        }

        Logger.info("login success uid=%s", uid);
        hideLoading();

        // A result that is not a real login but carries a URI goes to the scheme router instead of
        // finishing. For Google, the current Google access is revoked first, and the connection
        // callbacks are removed one second later.
        if (!updateAccountAction.getAccount().isRealLogin() && !TextUtils.isEmpty(updateAccountAction.getAccount().getUri())) {
            if (TextUtils.equals("google", provider)) {
                // 将Google已登入过的身份取消
                clearGoogleAccess();
                // The one-second delay leaves room for onConnected to run the revoke before
                // unregisterGoogleCallbacks removes the listener and disconnects the client.
                conentCl.postDelayed(() -> retryGoogleUnregister(), 1000L);
            }
            appSettings.openUri(updateAccountAction.getAccount().getUri() , "", "");
            return;
        }

        // A missing uid is logged as an API failure but does not stop the navigation below.
        if (uid <= 0) {
            String loginApiFail = AppUtils.isViviChannel() ? "vivi_loginApiFail" : "loginApiFail";
            analytics.logEventWithDetail(loginApiFail, provider, "no uid");
        }

        // first login is tracked once
        if (!localStore.isUserFirstLoginIn()) {
            // The channel picks which of the two tracking tokens is sent.
            if (AppUtils.isViviChannel()) {
                adjustTracker.trackEvent("ADJUST_EVENT_TOKEN_A");
            } else {
                adjustTracker.trackEvent("ADJUST_EVENT_TOKEN_B");
            }
            localStore.setUserFirstLoginIn(true);
        }
        // With no from value, new users outside the Vivi channel go to the follow guide and
        // everyone else to the discover tab, with the new-user flag saved to match. With from set,
        // only a real login shows the success toast.
        if (TextUtils.isEmpty(from)) {
            if (updateAccountAction.getAccount().isNewGuide() && !AppUtils.isViviChannel()) {
                Navigator.openFollowGuide();
                localStore.setNewUserLogin(true);
            } else {
                Navigator.openMainTab("discover");
                localStore.setNewUserLogin(false);
            }
        } else {
            if (updateAccountAction.getAccount() != null &&
                    updateAccountAction.getAccount().isRealLogin()) {
                ToastUtil.showResId(R.string.login_succeeded);
            }
        }
        // Whole seconds by integer division, so 2,500 ms reports 2.
        reportLoginDuration((System.currentTimeMillis() - start) / 1000, false);
        finish();
    }

    private void retryGoogleUnregister() {
        unregisterGoogleCallbacks();
    }

    /**
     * Hides the spinner, shows the generic error toast and reports the duration as an error, so a
     * quick failure is sent as 9. It then records the error details and the API-failure event for
     * the provider.
     */
    private void onLoginError(long start, String provider, Throwable throwable) throws Exception {
        hideLoading();
        ToastUtil.showResId(R.string.login_error_toast);
        reportLoginDuration((System.currentTimeMillis() - start) / 1000, true);
        reportLoginError(throwable);
        String loginApiFail = AppUtils.isViviChannel() ? "vivi_loginApiFail" : "loginApiFail";
        analytics.logEventWithDetail(loginApiFail, provider, throwable.getMessage());
        Logger.info("throwable %s", throwable.getMessage());
    }

    /**
     * Sends the duration bucket under the url_result event, skipping it once the event logger's
     * duration passes 86,400. For example, 12 s becomes 8, a 3 s failure becomes 9, and a 3 s
     * success stays 3.
     */
    private void reportLoginDuration(long duration, boolean error) {
        // 过了 24 小时直接不上传
        if (EventLogger.getInstance().getDuration() > 60 * 60 * 24) {
            return;
        }

        // 8 or more seconds is reported as 8, a faster error as 9
        if (duration >= 8) {
            duration = 8;
        } else if (error){
            duration = 9;
        }

        analytics.logEventWithDetail("url_result", "login", Long.toString(duration));
    }

    /**
     * Prefixes the message with the HTTP status code when the failure is an HTTP error, so code
     * 500 with message m is sent as "500:m". The text goes to analytics and to Crashlytics, and
     * any exception while reporting is swallowed.
     */
    private void reportLoginError(Throwable throwable) {
        // 过了 24 小时直接不上传
        if (EventLogger.getInstance().getDuration() > 60 * 60 * 24) {
            return;
        }

        try {
            HttpException exception = toHttpException(throwable);
            String error = throwable.getMessage();
            if (exception != null) {
                error = exception.code() + ":" + error;
            }

            analytics.logEventWithDetail("url_result", "login_err", "" + error);
            CrashlyticsManager.INSTANCE.log(error, throwable);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns a new HttpException built from the original's response, or null for any other
     * throwable or if rebuilding throws. reportLoginError only reads its status code.
     */
    private static HttpException toHttpException(Throwable e) {
        if (e instanceof HttpException) {
            try {
                return new HttpException(((HttpException) e).response());
            } catch (Exception parseError) {
                Logger.error("parse http error json:${e.message}");
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The Vivi channel also records the back action after the default handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (AppUtils.isViviChannel()) {
            analytics.logEventWithDetail("vivi_user_action", "login", "back");
        }
    }

    /**
     * Dismisses a dialog that is still showing, then detaches this activity from the Google client
     * as failure listener and auto-managing activity, and disconnects the client. It also stops
     * the background animation, all before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (googleLoginHelper.getGoogleApiClient() != null) {
            googleLoginHelper.getGoogleApiClient().unregisterConnectionFailedListener(this);
            googleLoginHelper.getGoogleApiClient().stopAutoManage((FragmentActivity) this);
            googleLoginHelper.getGoogleApiClient().disconnect();
        }
        if (imageBg != null) {
            imageBg.clearAnimation();
        }
        super.onDestroy();
    }

    /**
     * Does nothing once the activity is finishing, so no dialog is attached to a closing screen.
     * Otherwise it creates the spinner once, not cancelable by an outside touch, and shows it if
     * hidden.
     */
    private void showLoading() {
        if (isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ThemedProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.loading));
        }

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hides rather than dismisses, so showLoading can reuse the same dialog on the next attempt.
     */
    protected void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * This activity is the second argument to googleLoginHelper.connect in onCreate and is
     * unregistered as failure listener in onDestroy. A failure in between shows the provider error
     * toast.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.info("onConnectionFailed %s", connectionResult.getErrorCode());
        showThirdLoginError();
    }

    /**
     * Connects the Google client again, this time passing null as the helper's second argument,
     * and registers googleConnectionCallbacks, whose onConnected revokes access.
     * retryGoogleUnregister removes those callbacks later.
     */
    private void clearGoogleAccess() {
        Logger.info("googleRemoveAccess");
        // remove account after logining completed
        googleLoginHelper.connect(this, null);
        googleLoginHelper.getGoogleApiClient().connect();
        googleLoginHelper.getGoogleApiClient().registerConnectionCallbacks(googleConnectionCallbacks);
    }

    /**
     * Skipped when the helper has no client. Otherwise it removes the revoke callbacks, stops
     * auto-management for this activity and disconnects.
     */
    private void unregisterGoogleCallbacks() {
        if (googleLoginHelper.getGoogleApiClient() != null) {
            googleLoginHelper.getGoogleApiClient().unregisterConnectionCallbacks(googleConnectionCallbacks);
            googleLoginHelper.getGoogleApiClient().stopAutoManage((FragmentActivity) this);
            googleLoginHelper.getGoogleApiClient().disconnect();
        }
    }

    /**
     * Formats the provider error toast with a contact address read from engine under
     * "email_address". It falls back to the contact_email string resource when that value is null
     * or empty.
     */
    private void showThirdLoginError() {
        String email = engine.getString("email_address");
        if (email == null || email.isEmpty()) {
            email = getString(R.string.contact_email);
        }

        ToastUtil.show(
                String.format(getString(R.string.third_login_error_toast), email)
        );
    }

    /**
     * Logs the SDK's completed-registration event with the method name. Every caller does this
     * when a login starts, before its outcome is known.
     */
    private void logFacebookRegistration(String keyRegistration){
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, keyRegistration);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
    }

    /**
     * Only onLoginSuccess calls this, for a real login in the lite channel.
     */
    private void setupUserSession() {
        sessionManager.getSession().setLoggedIn(true);
        sessionManager.getUserStore().reset();
        sessionManager.getSettingsStore().reset();
    }

    /**
     * Dialog choices map to the same entry points as the screen buttons; loginWithTwitter is
     * reached only from these callbacks.
     */
    @Override
    public void onGoogleLoginClick() {
        openAppSettings();
    }

    @Override
    public void onFacebookLoginClick() {
        loginWithFacebook();
    }

    @Override
    public void onEmailLoginClick() {
        loginWithEmail();
    }

    @Override
    public void onTwitterLoginClick() {
        loginWithTwitter();
    }

    /**
     * The back key first finishes every activity held in ActivityStack, this one included, and the
     * key is still passed to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Vector<Activity> activities = ActivityStack.getInstance().getActivities();
            for (int i = 0 ; i < activities.size() ; i++){
                activities.get(i).finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
