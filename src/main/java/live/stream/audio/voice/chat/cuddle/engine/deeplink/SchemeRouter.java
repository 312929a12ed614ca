/*
 * Turns link strings and launch intents into in-app navigation. openUri makes relative links
 * absolute against the channel's web host and passes them to routeUri. routeUri unwraps store and
 * link-wrapper URLs, sends links on the app host to the short-link resolvers or to routePath, and
 * opens other http(s) links as web pages. routePath asks DeepLinkParser for a RouterModel and,
 * based on the path prefix or its type, makes a Navigator call, logs an event or posts to the
 * EventBus. routeIntent is the entry point for intents: it clears the notification, logs push
 * statistics, finds the link and feeds it to openUri. User and post short links are resolved off
 * the main thread and then routed again through openUri.
 */
package live.stream.audio.voice.chat.cuddle.engine.deeplink;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import app.log.Logger;
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;
import live.stream.audio.voice.chat.cuddle.data.model.account.Account;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseInfo;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.logger.ContentEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.push.FixedPushService;
import live.stream.audio.voice.chat.cuddle.ui.main.GooglePayActionEvent;
import live.stream.audio.voice.chat.cuddle.util.AppUtils;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

/**
 * One instance per scope, so each of the two Disposable fields below holds at most one pending
 * lookup of its kind across all callers.
 */
@Singleton
public class SchemeRouter {

    private Boolean useWebapp;

    private DataManager appConfig;
    private AnalyticsReporter eventLogger;
    private ContentEventLogger statLogger;
    private AccountStore accountStore;
    private EventBus eventBus;
    /**
     * Pending /u/ resolution; a newer user link disposes it, so only the latest one opens.
     */
    private Disposable userLinkTask;
    /**
     * Pending /p/ resolution, replaced the same way as userLinkTask.
     */
    private Disposable postLinkTask;
    private Application application;

    @Inject
    public SchemeRouter(@Named("debug") Boolean useWebapp,
                        DataManager appConfig,
                        AccountStore accountStore,
                        AnalyticsReporter eventLogger,
                        ContentEventLogger statLogger,
                        CacheManager prefs,
                        AppPreferences localStore,
                        EventBus eventBus,
                        Application application
    ) {
        this.appConfig = appConfig;
        this.accountStore = accountStore;
        this.eventLogger = eventLogger;
        this.statLogger = statLogger;
        this.useWebapp = useWebapp;
        this.eventBus = eventBus;
        this.application = application;
    }

    /**
     * Returns false for null or empty input, when routing throws, or when routeUri declines the
     * link (for example an outside http link while from is "webview"). Otherwise it returns true
     * once the link has been dispatched. source and from are passed through to the pages opened
     * and to the analytics labels.
     */
    public boolean openUri(String uri, String source, String from) {

        if (uri == null || TextUtils.isEmpty(uri)) {
            return false;
        }

        Uri uriInfo = Uri.parse(uri);

        // host and path come from the original parse and are what gets logged, even after uriInfo
        // is rebuilt below.
        String host = uriInfo.getHost();
        String path = uriInfo.getPath();

        // relative links are resolved against the app's web host
        if (host == null || TextUtils.isEmpty(host)) {
            // A leading slash is joined straight to the origin; otherwise a slash is inserted, so
            // "h5/rankings" and "/h5/rankings" both become origin + "/h5/rankings".
            if (uri.startsWith("/")) {
                if (useWebapp) {
                    uriInfo = Uri.parse((AppUtils.isViviChannel() ? "https://webapp.brightwave.example" : "https://webapp.softglow.example") + uri);
                } else {
                    uriInfo = Uri.parse((AppUtils.isViviChannel() ? "https://brightwave.example" : "https://softglow.example") + uri);
                }
            } else {
                if (useWebapp) {
                    uriInfo = Uri.parse((AppUtils.isViviChannel() ? "https://webapp.brightwave.example/" : "https://webapp.softglow.example/") + uri);
                } else {
                    uriInfo = Uri.parse((AppUtils.isViviChannel() ? "https://brightwave.example/" : "https://softglow.example/") + uri);
                }
            }
        }

        Logger.info("openUri %s %s %s %s from: %s", uriInfo.toString(), host, path, uri, from);

        // Any Throwable from routing, including navigation failures, is logged and turned into
        // false.
        try {
            return routeUri(uriInfo, source, from);
        } catch (Throwable e) {
            Logger.error("openUri failed %s", e.toString());
        }

        return false;
    }

    /**
     * Returns false only for a null uri, for http(s) links outside the app host when from is
     * "webview", or when routePath returns false. Every other case, including links it ignores,
     * counts as handled.
     */
    private boolean routeUri(Uri uri, String source, String from) {

        if (uri == null) {
            return false;
        }

        String schema = "";

        // A URI without a scheme leaves schema empty, so it matches none of the scheme checks
        // below.
        if (uri.getScheme() != null) {

            schema = uri.getScheme().toLowerCase();
        }

        String host = uri.getHost();
        String path = uri.getPath();

        Logger.info("parse uri: %s, schema: %s, host: %s, path: %s", uri.toString(), schema, host, path);

        // Store links that carry a url parameter are unwrapped and routed again; the nested result
        // is ignored and true is returned.
        if ("play.google.com".equalsIgnoreCase(host)) {

            String _url = uri.getQueryParameter("url");

            if (!TextUtils.isEmpty(_url)) {

                routeUri(Uri.parse(_url), source, from);

                return true;
            }

            // A details page opens through the market: scheme so the store app can show it. If no
            // activity accepts it, the exception is printed and true is still returned.
            if (path.startsWith("/store/apps/details")) {

                try {
                    String id = uri.getQueryParameter("id");

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=" + id));

                    // Needed because the intent is started from the application context rather
                    // than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Objects.requireNonNull(ApplicationHolder.getAppContext()).startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                return true;
            }
        }

        // Link-wrapper host: the link parameter is routed when present, and true is returned
        // either way, so the wrapper URL itself is never opened.
        if ("links.example".equalsIgnoreCase(host)) {

            String _url = uri.getQueryParameter("link");

            if (!TextUtils.isEmpty(_url)) {

                routeUri(Uri.parse(_url), source, from);
            }

            return true;
        }

        // AppUtils.isViviChannel() picks the app host. The endsWith check below also accepts
        // subdomains such as webapp.<host>.
        String appHost = AppUtils.isViviChannel() ? "brightwave.example" : "softglow.example";

        // Only http, https and cuddle links on the app host are routed in-app. /u/ and /p/ links
        // start an asynchronous lookup and return true before the resolved link opens. A cuddle
        // link on another host falls through and is reported as handled without any action.
        if (host != null && !TextUtils.isEmpty(host)
                && (host.equals(appHost) || host.endsWith("." + appHost))
                && ("http".equalsIgnoreCase(schema)
                || "https".equalsIgnoreCase(schema)
                || "cuddle".equalsIgnoreCase(schema))) {

            if (path.startsWith("/u/")) {

                resolveUserLink(uri);

            } else if (path.startsWith("/p/")) {

                resolvePostLink(uri);

            } else {

                return routePath(uri, path, source, from);
            }

        } else if ("http".equalsIgnoreCase(schema) || "https".equalsIgnoreCase(schema)) {

            if ("webview".equals(from)) {
                return false;
            }

            Navigator.openWebPage(uri.toString(), source, "");
        }

        return true;
    }

    /**
     * Matches the path prefixes /home and /private/video first, then the parsed type. Returns
     * false when parsing yields nothing, for share_app, and for h5 or unknown types when the
     * model's from is "webview"; otherwise true.
     */
    private boolean routePath(Uri uri, String path, String source, String from) {

        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return true;
        }

        // The parser receives the full link and the caller's from; the web-view checks below use
        // the model's getFrom(), not the from parameter.
        RouterModel can = DeepLinkParser.parse(uri.toString(), from);

        if (can == null) {
            return false;
        }

        String from_ = can.getFrom();
        String type = can.getType();
        can.getAction();

        if ("web".equals(from_)) {

        } else if("webview".equals(from_)){

        }

        // Both prefixes open the main screen, and the tab defaults to discover when the link names
        // none.
        if (path.startsWith("/home")) {

            String tab = can.getTab();

            if (tab == null) {
                can.setTab("discover");
            }

            Navigator.openMainTab(can.getTab());

        } else if (path.startsWith("/private/video")) {

            String tab = can.getTab();

            if (tab == null) {
                can.setTab("discover");
            }

            Navigator.openMainTab(can.getTab());

        } else if ("login_email".equals(type)) {

            // The parsed token goes to the email login page, and the login is recorded as an
            // analytics event.
            Navigator.openLoginPageWithParam("email", can.getToken());
            eventLogger.logEvent("login", "email");

        } else if ("wallet_transaction".equalsIgnoreCase(type)) {

            // This type and cash_out open pages only when AppUtils.isViviChannel() is true;
            // otherwise nothing opens but true is still returned.
            if (AppUtils.isViviChannel()) {
                Navigator.openTransactions("gold");
            }

        } else if ("cash_out".equalsIgnoreCase(type)) {

            if (AppUtils.isViviChannel()) {
                Navigator. openMainPageDefault("/flutter/cashout");
            }

        } else if ("wallet".equalsIgnoreCase(type)) {

            // The isViviChannel channel opens its own wallet tagged "web"; other channels pass the
            // link's input code to the wallet page.
            if (AppUtils.isViviChannel()) {

                Navigator.openViviWallet("web");

            } else {

                String inputCode = can.getInputCode();

                Navigator.openWallet(inputCode);
            }
        } else if ("ranking".equalsIgnoreCase(type)) {

            // Any non-empty id selects the sent-type ranking page, and an empty id selects the
            // default one. Both go back through openUri as relative links and are routed again as
            // absolute web links.
            String rankingId = can.getId();

            if (TextUtils.isEmpty(rankingId)) {

                openUri("h5/rankings?hide_title=1", "", "");

            } else {

                openUri("h5/rankings?type=sent&hide_title=1", "", "");

            }
        }else if("topfans".equalsIgnoreCase(type)) {
            Navigator.openTopFans(can.id,can.position);
        } else if ("user_level".equalsIgnoreCase(type)) {

            openUri("/h5/mylevel?hide_title=1", "", "");

        } else if ("user".equalsIgnoreCase(type)) {

            // On the isViviChannel channel the id is passed as a string. Elsewhere it must parse
            // as an int, and a non-numeric id opens nothing because the exception is swallowed.
            try {
                if (AppUtils.isViviChannel()) {

                    Navigator.openVideoProfile(can.getId(), "");

                } else {
                    int uid = Integer.parseInt(can.getId());

                    Navigator.openPersonalInfo(uid);
                }
            } catch (Throwable e) {

            }

        } else if ("live_setup".equalsIgnoreCase(type)) {

            Navigator.openLiveSetup();

        } else if ("live".equalsIgnoreCase(type)) {

            // With no id the discover tab opens instead. Otherwise the room's entry label is
            // "event" when the path contains /h5/event/, and "lv_deeplink" otherwise.
            if (TextUtils.isEmpty(can.getId())) {

                Navigator.openMainTab("discover");
                return true;
            }

            String from_2 = "lv_deeplink";

            if (path.contains("/h5/event/")) {
                from_2 = "event";
            }

            Navigator.openLiveRoomById(can.getId(), from_2);

        } else if ("login".equalsIgnoreCase(type)) {

            // The login screen is skipped only when the account is logged in, is not a "device"
            // provider account and isRealLogined() is true; any other case opens it.
            Account account = accountStore.getAccount();

            if (account != null && account.isLogin() && !"device".equals(account.getProvider())) {

                if (account.isRealLogined()) {
                    return true;
                }
            }

            Navigator.openLogin("deeplink");

        } else if ("message".equals(type)) {

            Navigator. openMainPageDefault("/flutter/message");

        } else if ("message_list".equals(type)){

            // The uid must parse as an int; otherwise no chat page opens.
            try{
                Map<String,Object> params = new HashMap<>();
                params.put("uid",Integer.parseInt(can.id));
                Navigator.openFlutterPageWithParams(application, "/message/chat/", params);
            }catch (Exception  e){

            }

        } else if ("h5".equals(type)) {

            // A link that came from a web view is left to that web view by returning false.
            if("webview".equals(from_)){
                return false;
            }

            Navigator.openWebPage(uri.toString(), source, from_);

        } else if ("task".equals(type)) {

            Navigator.openFlutterPage(application, "/task_center");

        } else if ("soundbite_record".equals(type)) {

            Navigator.openFlutterPage(application, "/soundbite_record");

        } else if ("my_coin".equals(type)) {

            Navigator.openFlutterPage(application, "/wallet/coins");

        } else if ("iap".equals(type)) {

            // The boolean argument is true only when extraPayload equals "inapp"; the other slots
            // are filled with 0 or empty values. The purchase is requested by posting a
            // GooglePayActionEvent, not by a direct call.
            PurchaseInfo purchaseInfo = new PurchaseInfo(can.pushTarget, 0, can.internalPid, can.extraPayload, can.extraPayload.equals("inapp"), "", 0L, "");

            eventBus.post(new GooglePayActionEvent(purchaseInfo));

        } else if ("post".equals(type)) {
            // An empty id opens nothing, but true is still returned.
            if (!TextUtils.isEmpty(can.id)) {
                Map<String, Object> params = new HashMap<>();
                params.put("pid",can.id);

                Navigator.openFlutterPageWithParams(application, "/momentContent", params);
            }
        } else if ("comment".equals(type)) {
            // The current account's uid is sent as selfUid along with the comment id.
            if (!TextUtils.isEmpty(can.id)) {
                Map<String, Object> params = new HashMap<>();
                params.put("cid",can.id);
                params.put("selfUid",accountStore.getAccount().getUid());
                Navigator.openFlutterPageWithParams(application, "/momentComment", params);
            }
        } else if ("share_app".equals(type)) {

            // share_app is reported as not handled.
            return false;

        } else{
            // Unknown types open as web pages unless the parsed from is "webview".
            if("webview".equals(from_)){
                return false;
            }

            Navigator.openWebPage(uri.toString(), source, from_);
        }

        return true;
    }


    /**
     * Stops FixedPushService and clears the notification with this id. Any failure is printed and
     * ignored, so routing goes on.
     */
    private void cancelNotification(Context context, int notifyId) {

        try {
            Logger.info("cancelNotification %s", notifyId);


            context.stopService(new Intent(context, FixedPushService.class));

            String ns = Context.NOTIFICATION_SERVICE;

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

            mNotificationManager.cancel(notifyId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for a null intent, or when neither the data URI nor the "uri" extra
     * yields a link. Otherwise it routes the link and returns true, whatever openUri returned.
     */
    public boolean routeIntent(Activity activity, Intent intent) {

        Logger.info("mainRouter");

        if (intent == null) {
            Log.e("SchemePathFilter", "intent=null");
            return false;
        }

        // A notify_id of -1 or less skips cancelling; id 99 also logs a fixed_push click.
        if (intent.hasExtra("notify_id")) {

            int notifyId = intent.getIntExtra("notify_id", -1);

            Logger.info("mainRouter notifyId %s", notifyId);

            if (notifyId > -1) {

                cancelNotification(activity, notifyId);
            }

            if (99 == notifyId) {

                statLogger.logEventWithDetail("fixed_push", "notify_clk", "");
            }
        }

        if (intent.hasExtra("from_notification")) {

            String from_notification_push_type = intent.getStringExtra("from_notification_push_type");
            String from_notification_type = intent.getStringExtra("from_notification_type");
            String from_notification_router_id = intent.getStringExtra("from_notification_router_id");


            // A non-empty push type marks a server push, so type "x" logs
            // "rmd_push_server_live_x". Otherwise a manual push is logged with its type and router
            // id.
            if (!TextUtils.isEmpty(from_notification_push_type)) {

                statLogger.logEventWithDetail("push_open", "rmd_push_server_live_" + from_notification_push_type, "");

            } else {

                statLogger.logEventWithDetail("push_open", "rmd_push_manual_" + from_notification_type, from_notification_router_id);
            }
        }

        Uri uri = intent.getData();

        intent.getAction();
        intent.getType();

        Log.e("SchemePathFilter", "-mainRouter intent action " + intent.getAction() + " uri " + (uri == null ? "null" : uri.toString()));

        // The data URI takes priority; the "uri" string extra is read only when the data is
        // missing or empty.
        if (uri == null || TextUtils.isEmpty(uri.toString())) {

            String uriStr = intent.getStringExtra("uri");

            if (!TextUtils.isEmpty(uriStr)) {
                uri = Uri.parse(uriStr);
            }
        }

        Logger.info("=mainRouter intent action %s uri %s", intent.getAction(), uri != null ? uri.toString() : "null");

        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return false;
        }

        String from_action = intent.getStringExtra("from_action");

        intent.getStringExtra("source_extras");

        // Parsed here only to build the default from_action label below.
        RouterModel canInfo = DeepLinkParser.parse(uri.toString(), "");

        String from_notification_sm_id = intent.getStringExtra("from_notification_sm_id");

        int from_notification_from_uid = intent.getIntExtra("from_notification_from_uid", 0);

        int from_notification_target_uid = intent.getIntExtra("from_notification_target_uid", 0);

        // Follower message clicks are logged only for sender uids of at least 10000 with a
        // non-empty sm id.
        if (from_notification_from_uid >= 10000 && !TextUtils.isEmpty(from_notification_sm_id)) {
            statLogger.logEventWithDetail("follower_msg_clk", (from_notification_target_uid + ""), (from_notification_from_uid + ""));
        }

        // Without an explicit from_action the label is built from the parsed type and
        // server_push_time. Type "live" from a server push gives "push_rmd_live_server", and a
        // manual one gives "push_rmd_live_manual". When parsing yields null the label stays
        // "push_".
        if (TextUtils.isEmpty(from_action)) {

            boolean serverPush = intent.getBooleanExtra("server_push_time", false);

            from_action = "push_";

            if (canInfo != null) {

                if (serverPush) {

                    from_action = "push_rmd_" + canInfo.getType() + "_server";

                } else {

                    from_action = "push_rmd_" + canInfo.getType() + "_manual";
                }
            }
        }

        openUri(uri.toString(), "", from_action);

        // Referrer tracking runs after the link has been dispatched, and its result does not
        // affect the return value.
        trackReferrer(activity, intent);

        return true;
    }

    private void trackReferrer(Activity activity, Intent intent) {


        String referrer = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            Uri referrerUri = activity.getReferrer();

            if (referrerUri != null) {
                referrer = referrerUri.toString();
            }
        } else {

            try {
                Uri referrUri = (Uri) intent.getParcelableExtra("android.intent.extra.REFERRER");

                if (referrUri != null) {
                    referrer = referrUri.toString();
                } else {
                    referrer = intent.getStringExtra("android.intent.extra.REFERRER_NAME");
                }

            } catch (BadParcelableException ignored) {

            }
        }

        if (!TextUtils.isEmpty(referrer)) {// from google
            if (referrer.startsWith("http://www.google.com") || referrer.startsWith("https://www.google.com")) {
                eventLogger.logEventWithDetail("app_index", "app_open", "");
            }
        }
    }

    /**
     * Follows the two redirects of a user short link and opens the resolved link.
     */
    private void resolveUserLink(Uri uri) {

        // Disposing the previous task means a newer /u/ link cancels an earlier one that is still
        // waiting on the network.
        if (userLinkTask != null) {
            userLinkTask.dispose();
        }

        // The two-hop lookup runs on an IO thread. Empty results are dropped, and the resolved URL
        // is routed on the main thread, where navigation must happen.
        userLinkTask = resolveShortUrl(uri.toString())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String urlStr) throws Exception {

                        return !TextUtils.isEmpty(urlStr);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {

                        openUserLink(url);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored
                    }
                });
    }

    /**
     * Follows the redirect of a post link and opens the resolved link.
     */
    private void resolvePostLink(Uri uri) {

        // A newer /p/ link cancels an earlier one that is still waiting on the network.
        if (postLinkTask != null) {
            postLinkTask.dispose();
        }

        // Same threading as resolveUserLink, but with a single redirect hop.
        postLinkTask = resolveRedirect(uri.toString())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String urlStr) throws Exception {

                        return !TextUtils.isEmpty(urlStr);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {

                        openPostLink(url);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored
                    }
                });
    }

    /**
     * Routed with empty source and from, so the result is never treated as coming from a web view.
     */
    private void openPostLink(String url) throws Exception {
        openUri(url, "", "");
    }

    private void openUserLink(String url) throws Exception {
        openUri(url, "", "");
    }

    /**
     * Cold Observable: the network work starts only on subscription, on the scheduler chosen by
     * subscribeOn.
     */
    private Observable<String> resolveShortUrl(final String url) {

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                emitShortUrl(url, emitter);
            }
        });
    }

    /**
     * Cold Observable for the single-hop lookup, also started by subscription.
     */
    private Observable<String> resolveRedirect(final String url) {

        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                emitRedirect(url, emitter);
            }
        });
    }

    /**
     * Follows two hops with automatic redirects turned off. The first response's Location header
     * is requested again, and the second Location becomes the result. Calling getHeaderField sends
     * the request. Any failure, such as a missing header or a network error, is logged and the
     * stream completes empty rather than with an error.
     */
    private static void emitShortUrl(String url, ObservableEmitter<String> emitter) throws Exception {

        HttpURLConnection connection = null;
        HttpURLConnection connection2 = null;
        String newUrl = null;

        try {

            URL url2 = new URL(url);

            connection = (HttpURLConnection) url2.openConnection();

            connection.setInstanceFollowRedirects(false);

            connection2 = (HttpURLConnection) new URL(connection.getHeaderField("Location")).openConnection();

            connection2.setInstanceFollowRedirects(false);

            newUrl = new URL(connection2.getHeaderField("Location")).toString();

            Logger.info("new real URL %s", newUrl);

        } catch (Exception e) {

            Logger.error("shortUrlRedirectPath IOException %s", e.getMessage());

        } finally {
            // Both connections are released whether or not resolution succeeded.
            if (connection != null) {
                connection.disconnect();
            }
            if (connection2 != null) {
                connection2.disconnect();
            }
        }

        // Emits at most one value and always completes, so the subscriber's error path is not
        // reached from here.
        if (newUrl != null && !TextUtils.isEmpty(newUrl)) {
            emitter.onNext(newUrl);
        }

        emitter.onComplete();
    }

    /**
     * Single-hop version: the first response's Location header, read without following redirects,
     * is the result. Failures complete the stream empty.
     */
    private static void emitRedirect(String url, ObservableEmitter<String> emitter) throws Exception {

        HttpURLConnection connection = null;

        String newUrl = null;

        try {

            URL url2 = new URL(url);

            connection = (HttpURLConnection) url2.openConnection();

            connection.setInstanceFollowRedirects(false);

            newUrl = new URL(connection.getHeaderField("Location")).toString();

            Logger.info("redirected url = %s", newUrl);

        } catch (Exception e) {

            Logger.error("redirectPath Exception %s", e.getMessage());

        } finally {
            // The connection is released on both the success path and the failure path.
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (newUrl != null && !TextUtils.isEmpty(newUrl)) {
            emitter.onNext(newUrl);
        }

        emitter.onComplete();
    }

}
