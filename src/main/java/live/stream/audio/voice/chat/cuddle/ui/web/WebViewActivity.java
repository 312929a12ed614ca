/*
 * Shows a web page in a WebView and connects it to the app. The start url, title, type and from
 * come from the intent, and the page is loaded with extra request headers when it is on the app's
 * own domain. Links are either passed to the app's scheme router or loaded in place. applyTheme
 * builds the final url and starts the main load, and the WebViewClient tracks progress, errors and
 * navigation. The fields internalClick and startTime are shared between them: one separates the
 * app's own loads from user clicks, the other makes sure only one load result is reported. A
 * JavaScript bridge is attached before loading and released on destroy.
 */
package live.stream.audio.voice.chat.cuddle.ui.web;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import live.stream.audio.voice.chat.cuddle.R;

import fm.castbox.net.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;
import live.stream.audio.voice.chat.cuddle.data.model.account.Account;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.DeepLinkParser;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent;
import live.stream.audio.voice.chat.cuddle.ui.base.BaseSwipeBackActivity;
import live.stream.audio.voice.chat.cuddle.util.AppUtils;
import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtils;
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil;

import okhttp3.OkHttpClient;

public class WebViewActivity extends BaseSwipeBackActivity {
    /**
     * Records only the user id at pause time, so onResume can tell whether a different account, or
     * none, is signed in. A null account is stored as uid 0.
     */
    private final class AccountSnapshot {
        private final int uid;

        AccountSnapshot(Account account) {
            if (account != null) {
                this.uid = account.getUid();
            } else {
                this.uid = 0;
            }
        }

        /**
         * A null current account never matches, so signing out while paused also counts as a
         * change.
         */
        private boolean isSameAccount(Account account) {
            return account != null && this.uid == account.getUid();
        }
    }

    String url;
    String title;
    String type;
    @Inject
    WebViewJsInterface bridge;
    /**
     * Analytics id read from the url's aid query parameter. It is empty or null when absent, and
     * every analytics call checks it with TextUtils.isEmpty first.
     */
    String aid = "";
    @Inject
    AccountStore accountStore;
    /**
     * Null until the first onPause, so the first onResume never reloads.
     */
    WebViewActivity.AccountSnapshot lastSnapshot;
    @Inject
    SchemeRouter urlRouter;
    @BindView(live.stream.audio.voice.chat.cuddle.R.id.progress_bar_load)
    ProgressBar mProgressBar;
    @BindView(live.stream.audio.voice.chat.cuddle.R.id.webview)
    WebView mWebView;
    @BindView(live.stream.video.vivi.chat.R.id.error_view)
    View errorView;
    @Inject
    @Named("common")
    OkHttpClient httpClient;
    String from;
    @Inject
    @Named("debug")
    boolean debugEnabled = false;
    /**
     * False from the moment applyTheme starts a load until a page finishes at 100% progress. While
     * it is false, navigations are treated as part of the app's own load rather than user clicks.
     */
    private boolean internalClick = true;
    /**
     * Set in onCreate and reset to 0 by reportLoadResult, so only the first outcome of the load
     * (success, fail or cancel) is reported.
     */
    private Long startTime;

    public WebViewActivity() {
    }

    @Override
    protected void injectActivity(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a url there is nothing to load, so the activity closes before any WebView setup.
        if (TextUtils.isEmpty(this.url)) {
            timber.log.Timber.e("start url is null");
            this.finish();
        } else {
            this.startTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(this.title)) {
                this.setTitle(this.title);
            }

            // One channel uses a fixed close drawable; the other resolves the close icon from a
            // theme attribute.
            if (this.mToolbar != null) {
                if (AppUtils.isViviChannel()) {
                    this.mToolbar.setNavigationIcon(ContextCompat.getDrawable(this, live.stream.audio.voice.chat.cuddle.R.drawable.ic_close_dark));
                } else {
                    this.mToolbar.setNavigationIcon(ContextCompat.getDrawable(this, ThemeUtils.getThemeResourceId(this, live.stream.audio.voice.chat.cuddle.R.attr.ic_toolbar_close)));
                }
            }

            this.mWebView.setWebViewClient(this.webViewClient);
            this.mWebView.setWebChromeClient(this.chromeClient);
            this.mWebView.setOnKeyListener(this::handleKey);
            // The bridge receives the view and the start url before it is exposed to page scripts
            // under the name it reports.
            this.bridge.init(this.mWebView, this.url);
            this.mWebView.addJavascriptInterface(this.bridge, this.bridge.getName());
            // hide_title=1 in the start url hides the action bar now. onPageStarted re-checks each
            // later url and shows or hides the bar again.
            if (this.url.contains("hide_title=1") && this.getSupportActionBar() != null) {
                this.getSupportActionBar().hide();
            }

            WebSettings webSettings = this.mWebView.getSettings();
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            // Mixed content mode exists only from Lollipop on. Compatibility mode lets an HTTPS
            // page load some HTTP resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // Remote inspection of page contents is turned on only when the injected debug flag is
            // set, and only on KitKat or later, where the API exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.debugEnabled) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // Builds the final url and starts the first load.
            this.applyTheme();

            // Parsed after applyTheme, so it reads the url with any added tracking parameters. An
            // impression event is logged only when aid is present.
            this.aid = this.getQueryParam(this.url, "aid");
            this.getQueryParam(this.url, "playbar");
            if (!TextUtils.isEmpty(this.aid)) {
                this.analyticsLogger.logEventWithDetail("webview_imp", this.aid, "");
            }
        }

    }

    /**
     * On key-down, back steps through the page history. The about:blank check stops it from going
     * back while the blank error page is showing. Returning false leaves the key to the activity's
     * own back handling.
     */
    private boolean handleKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && this.mWebView.canGoBack() && !"about:blank".equals(this.mWebView.getTitle())) {
            this.mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Taken on every pause, so onResume compares against the account that was active when the
        // page was last visible.
        this.lastSnapshot = new WebViewActivity.AccountSnapshot(this.accountStore.getAccount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the account changed while paused, the page is rebuilt and reloaded, so the uid and
        // token headers match the new account.
        if (this.lastSnapshot != null && !this.lastSnapshot.isSameAccount(this.accountStore.getAccount())) {
            this.applyTheme();
        }

    }

    @Override
    protected String getLogTag() {
        // The first matching path decides the suffix. Event and topic pages match but keep the
        // plain class name, and a url matching nothing gets no suffix. For example, a url
        // containing /h5/rankings gives the class name followed by :ranking.
        String sub = null;
        if (this.url.contains("/h5/mylevel")) {
            sub = "user_level";
        } else if (this.url.contains("/h5/rankings")) {
            sub = "ranking";
        } else if (this.url.contains("/h5/mobile/mybag")) {
            sub = "user_bag";
        } else if (this.url.contains("/h5/event/")) {
            sub = null;
        } else if (this.url.contains("/help")) {
            sub = "help";
        } else if (this.url.contains("/h5/topic-lives")) {
            sub = null;
        }

        return TextUtils.isEmpty(sub) ? WebViewActivity.class.getName() : WebViewActivity.class.getName() + ":" + sub;
    }

    private void applyTheme() {
        // Marks the coming load as the app's own until onPageFinished sets the flag back to true.
        this.internalClick = false;

        // Any url not starting with http (which covers both http and https) gets an https prefix,
        // for example a bare host and path.
        if (!this.url.startsWith("http")) {
            this.url = "https://" + this.url;
        }

        // Tracking parameters are appended only once, because from is cleared afterwards and
        // refreshes reuse the already extended url. Example: from home and title My Page give
        // utm_source=a_home_h5&utm_medium=link&utm_campaign=a_home_h5_My+Page.
        if (!TextUtils.isEmpty(this.from)) {
            String source = "a" + "_" + this.from + "_h5";
            String content = source;
            if (!TextUtils.isEmpty(this.title)) {
                try {
                    content = source + "_" + URLEncoder.encode(this.title, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            source = "utm_source=" + source + "&utm_medium=link&utm_campaign=" + content;
            // indexOf greater than 0 means a query already exists, so & is used; otherwise ?
            // starts one. A ? at index 0 is treated as no query.
            if (this.url.indexOf("?") > 0) {
                this.url = this.url + "&" + source;
            } else {
                this.url = this.url + "?" + source;
            }
            this.from = null;
        }
        // Headers are built for the final url, so the host check applies to the url actually
        // loaded.
        this.mWebView.loadUrl(this.url, this.buildHeaders(this.url));
        timber.log.Timber.d("loadData start url: %s", this.url);
    }

    /**
     * Returns an empty map for an empty url, or for any host that is neither the channel's app
     * domain nor a subdomain of it. The dot in the suffix check keeps a host that merely ends with
     * the same letters from matching.
     */
    private Map<String, String> buildHeaders(String url) {
        Map<String, String> headers = new HashMap();
        if (!TextUtils.isEmpty(url)) {
            String host = Uri.parse(url).getHost();
            String endsWith = AppUtils.isViviChannel() ? "betaapp.example" : "alphaapp.example";

            if (!TextUtils.isEmpty(host) && (host.equals(endsWith) || host.endsWith("." + endsWith))) {
                // Expects accountStore to return an account here, since its fields are read
                // without a null check.
                String roomState = this.accountStore.getRoomState().toString();
                Account account = this.accountStore.getAccount();
                int uid = account.getUid();
                String accessToken = account.getAccessToken();
                account.getAccessSecret();
                String mRTCProgress = this.accountStore.getCallState().toString();
                String countryCode = this.accountStore.getAccount().getCountryCode();
                String abTest = this.accountStore.getAbTest().toString();
                // The user-agent header name depends on the channel. For matching hosts it always
                // carries room state, call state, country code, uid and install channel.
                headers.put(AppUtils.isViviChannel() ? "X-Vivi-UA" : "X-Cuddle-UA", NetworkUtil.INSTANCE.getCastboxUserAgent(ApplicationHolder.getApplication(), roomState, mRTCProgress, countryCode, uid, AppUtils.getInstallChannel(this.localStorage)));

                // The uid header is sent only for a valid, non-anonymous account. The token and AB
                // test headers are sent whenever they are non-empty.
                if (account.isValid() && !account.isAnonym()) {
                    headers.put("X-Uid", String.valueOf(uid));
                }

                if (!TextUtils.isEmpty(accessToken)) {
                    headers.put("X-Access-Token", accessToken);
                }

                if (!TextUtils.isEmpty(abTest)) {
                    headers.put("X-AB-Test", abTest);
                }

                // Only header names are logged, the values carry the access token
                timber.log.Timber.d("headers %s", new Object[]{headers.keySet().toString()});
            }
        }

        return headers;
    }

    /**
     * Splits the part after the first ? on & and then on =, keeping only pairs with exactly one =.
     * Example: the query aid=12&flag&x=a=b keeps only aid=12, so key aid gives 12 and any other
     * key gives null. A url without ? is parsed whole, because indexOf gives -1 and substring
     * starts at 0. With duplicate keys the last value wins, and any exception returns an empty
     * string.
     */
    private String getQueryParam(String url, String key) {
        try {
            int start = url.indexOf("?");
            Map<String, String> map = new HashMap();
            url = url.substring(start + 1, url.length());
            String[] params = url.split("&");

            for (int i = 0; i < params.length; ++i) {
                String[] param = params[i].split("=");
                if (param.length == 2)
                    map.put(param[0], param[1]);
            }
            return map.get(key);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, cut off from its clients and removed before destroy, and the
        // field is nulled to mark it released. removeAllViews on the parent removes every child of
        // that parent, not only the WebView.
        if (this.mWebView != null) {
            this.mWebView.stopLoading();
            this.mWebView.setWebChromeClient((WebChromeClient) null);
            this.mWebView.setWebViewClient((WebViewClient) null);
            this.mWebView.clearHistory();
            ((ViewGroup) this.mWebView.getParent()).removeAllViews();
            this.mWebView.removeAllViews();
            this.mWebView.destroy();
            this.mWebView = null;
        }

        // The bridge is released for every url except the paymentwall recharge page.
        if (this.url != null && !this.url.contains("web/recharge/paymentwall")) {
            this.bridge.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Reload path shared by the refresh menu item and the error view's retry button: it hides the
     * error view, shows progress and reloads through applyTheme.
     */
    private void openAppSettings() {
        this.errorView.setVisibility(View.GONE);
        this.mProgressBar.setVisibility(View.VISIBLE);
        this.applyTheme();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The help type gets its own menu; every other type gets the general web menu.
        if (!"help".equals(this.type)) {
            this.getMenuInflater().inflate(live.stream.audio.voice.chat.cuddle.R.menu.menu_webview, menu);
        } else {
            this.getMenuInflater().inflate(live.stream.audio.voice.chat.cuddle.R.menu.menu_webview_help, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!"help".equals(this.type)) {
            // Copy, open and share use a local copy of url that gains utm_source=a_share only when
            // no utm_source is present yet. The url field itself is not changed.
            String currentUrl = this.url;
            if (!currentUrl.contains("utm_source")) {
                String flag = "?";
                if (currentUrl.indexOf("?") > 0) {
                    flag = "&";
                }
                currentUrl = currentUrl + flag + "utm_source=a_share";
            }

            switch (item.getItemId()) {
                case live.stream.audio.voice.chat.cuddle.R.id.menu_web_copy:
                    final ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(currentUrl);
                    ToastUtil.showResId(live.stream.audio.voice.chat.cuddle.R.string.copy_success);
                    if (!TextUtils.isEmpty(this.aid)) {
                        this.analyticsLogger.logEventWithDetail("webview_action", this.aid, "url_copy");
                    }
                    break;
                case live.stream.audio.voice.chat.cuddle.R.id.menu_web_open_by_browser:
                    // Any failure to start a viewer for the uri is ignored, and the analytics
                    // event is then skipped.
                    try {
                        Intent webintent = new Intent();
                        webintent.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(currentUrl);
                        webintent.setData(contentUrl);
                        this.startActivity(webintent);
                        if (!TextUtils.isEmpty(this.aid)) {
                            this.analyticsLogger.logEventWithDetail("webview_action", this.aid, "open_browser");
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                case live.stream.audio.voice.chat.cuddle.R.id.menu_web_refresh:
                    this.openAppSettings();
                    if (!TextUtils.isEmpty(this.aid)) {
                        this.analyticsLogger.logEventWithDetail("webview_action", this.aid, "refresh");
                    }
                    break;
                case live.stream.audio.voice.chat.cuddle.R.id.menu_web_share:
                    Intent shareintent = new Intent("android.intent.action.SEND");
                    shareintent.setType("text/plain");
                    shareintent.putExtra("android.intent.extra.TEXT", currentUrl);
                    this.startActivity(Intent.createChooser(shareintent, this.getString(live.stream.audio.voice.chat.cuddle.R.string.share)));
                    if (!TextUtils.isEmpty(this.aid)) {
                        this.analyticsLogger.logEventWithDetail("webview_action", this.aid, "share");
                    }
                    break;
            }
        } else {
            switch (item.getItemId()) {
                case live.stream.audio.voice.chat.cuddle.R.id.menu_privacy_policy:
                    if (AppUtils.isViviChannel()) {
                        Navigator.openViviPrivacyPolicy(this);
                    } else {
                        Navigator.openPrivacyPolicy(this);
                    }
                    this.analyticsLogger.logEvent("policy_clk", "help");
                    break;
                case live.stream.audio.voice.chat.cuddle.R.id.menu_terms_of_service:
                    if (AppUtils.isViviChannel()) {
                        Navigator.openViviTerms(this);
                    } else {
                        Navigator.openTerms(this);
                    }
                    this.analyticsLogger.logEvent("terms_clk", "help");
                    break;
            }
        }

        // Every item is reported as handled, including ids not matched above.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reported only if no success or fail was reported earlier, because reportLoadResult
        // resets startTime.
        this.reportLoadResult(url, "cancel");

        // Leaving an email login page counts as a cancelled email login.
        if (url.contains("/login/email")) {
            analyticsLogger.logEventWithDetail("loginFail", "cancel", "email");
        }
    }

    private void reportLoadResult(String url, String result) {
        // Duration is measured from onCreate; for example, a startTime of 1000 and a current time
        // of 3500 report 2500 ms. The url path is sent with it, and network is w on Wi-Fi and m
        // otherwise.
        if (this.startTime != 0L && !TextUtils.isEmpty(url)) {
            Long loadDuration = System.currentTimeMillis() - this.startTime;
            String path = Uri.parse(url).getPath();
            boolean isWifi = NetworkUtil.isConnectedToWifi(this);
            HashMap map = new HashMap();
            if (isWifi) {
                map.put("network", "w");
            } else {
                map.put("network", "m");
            }

            this.analyticsLogger.logTimedEventWithParams("h5_debug", result, path, loadDuration, map);
            this.startTime = 0L;
        }
    }

    /**
     * Handles page navigation: shows progress, toggles the action bar, routes links and replaces
     * failed loads with the error view.
     */
    private WebViewClient webViewClient = new LinkRedirectWebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WebViewActivity.this.mProgressBar.setVisibility(View.VISIBLE);
            if (WebViewActivity.this.getSupportActionBar() != null) {
                if (url.contains("hide_title=1")) {
                    if (WebViewActivity.this.getSupportActionBar().isShowing()) {
                        WebViewActivity.this.getSupportActionBar().hide();
                    }
                } else {
                    WebViewActivity.this.getSupportActionBar().show();
                }
            }
            timber.log.Timber.d("mWebViewClient onPageStarted url：%s", new Object[]{url});
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished can fire before loading is complete. Only full 100% progress hides
            // the spinner, ends the own-load phase and reports success.
            if (WebViewActivity.this.mWebView.getProgress() == 100) {
                WebViewActivity.this.mProgressBar.setVisibility(View.GONE);
                WebViewActivity.this.internalClick = true;
                WebViewActivity.this.reportLoadResult(url, "success");
            }
            timber.log.Timber.d("mWebViewClient onPageFinished url：%s", new Object[]{url});
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            timber.log.Timber.d("shouldOverrideUrlLoading url %s scheme %s host %s isClkInternalURL %s", new Object[]{url, scheme, host, WebViewActivity.this.internalClick});
            boolean handled = true;
            // Pages on these social network hosts are opened outside the app, and this activity is
            // closed.
            if (!TextUtils.isEmpty(host) && (host.endsWith("facebook.com") || host.endsWith("twitter.com"))) {
                Navigator.openExternalUrl(WebViewActivity.this, url);
                WebViewActivity.this.finish();
                return true;
            } else if (!DeepLinkParser.isSupportedScheme(scheme)) {
                return handled;

            } else {
                // Only navigations after a page has finished count as user link clicks for
                // analytics.
                if (WebViewActivity.this.internalClick && !TextUtils.isEmpty(WebViewActivity.this.aid)) {
                    WebViewActivity.this.analyticsLogger.logEventWithDetail("webview_action", WebViewActivity.this.aid, "url_clk");
                }
                // A url with a supported scheme but no host falls back to the default handling.
                if (host == null || TextUtils.isEmpty(host)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // The scheme router gets the first chance. If it does not handle the url, the url
                // is loaded here with the app headers. If it does handle it while internalClick is
                // false, the activity closes.
                boolean skip = WebViewActivity.this.urlRouter.openUri(url, "", "webview");
                timber.log.Timber.d("host.endsWith: alphaapp.example %s", skip);
                if (!skip) {
                    view.loadUrl(url, WebViewActivity.this.buildHeaders(url));
                } else if (!WebViewActivity.this.internalClick) {
                    WebViewActivity.this.finish();
                }
                return skip;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only HTTP errors for the current url itself count, so errors on other resources are
            // ignored. For 404 or 500 the page is blanked and the error view is shown with its
            // retry button hidden.
            if (request.getUrl().toString().equals(WebViewActivity.this.url)) {
                int statusCode = errorResponse.getStatusCode();
                timber.log.Timber.d("onReceivedHttpError statusCode %s", statusCode);
                if (404 == statusCode || 500 == statusCode) {
                    view.loadUrl("about:blank");
                    if (WebViewActivity.this.errorView != null) {
                        WebViewActivity.this.errorView.setVisibility(View.VISIBLE);
                        WebViewActivity.this.errorView.findViewById(R.id.button).setVisibility(View.INVISIBLE);
                        WebViewActivity.this.reportLoadResult(request.getUrl().toString(), "fail");
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            timber.log.Timber.d("onReceivedError errorCode %s failingUrl %s", errorCode, failingUrl);
            // For these error codes, on any failing url, the page is blanked and the error view is
            // shown with a retry button wired to the reload path.
            if (-1 == errorCode || -2 == errorCode || -6 == errorCode || -8 == errorCode) {
                view.loadUrl("about:blank");
                if (WebViewActivity.this.errorView != null) {
                    WebViewActivity.this.errorView.setVisibility(View.VISIBLE);
                    WebViewActivity.this.errorView.findViewById(R.id.button).setOnClickListener(v -> {
                        onRetryClick(v);
                    });
                    WebViewActivity.this.reportLoadResult(failingUrl, "fail");
                }
            }

        }

        private void onRetryClick(View v) {
            WebViewActivity.this.openAppSettings();
        }
    };

    @Override
    protected int layoutResId() {
        return live.stream.audio.voice.chat.cuddle.R.layout.activity_webview;
    }

    /**
     * Only logs progress and keeps the toolbar title in step with the page title.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);

            timber.log.Timber.d("onProgressChanged t %d", progress);

        }

        @Override
        public void onReceivedTitle(WebView view, String t) {
            timber.log.Timber.d("onReceivedTitle t %s", t);
            WebViewActivity.this.title = t;

            // The blank page loaded on errors would otherwise show about:blank as its title, so
            // the error label is shown instead.
            if ("about:blank".equals(WebViewActivity.this.title)) {
                WebViewActivity.this.title = WebViewActivity.this.getString(live.stream.audio.voice.chat.cuddle.R.string.error_label);
            }

            WebViewActivity.this.setTitle(WebViewActivity.this.title);
        }
    };

}
