/*
 * Stores app settings in a private SharedPreferences file with an in-memory LruCache in front of
 * it. Setters put the value in the cache at once and then commit it to the file asynchronously on
 * a Scheduler built from the injected Executor, so reads see new values before the disk write
 * lands. Getters return a cached value only when it has the expected type, and otherwise read the
 * file with the caller's default. Helpers built on these primitives keep the account as JSON, the
 * A/B test entries as one comma-joined string, and recent uids as a JSON list capped at five.
 */
package live.stream.audio.voice.chat.cuddle.engine.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LruCache;

import com.facebook.login.LoginManager;
import com.google.common.reflect.TypeToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.log.Logger;
import fm.castbox.local.CacheProvider;
import fm.castbox.net.JsonCodec;
import fm.castbox.net.NetworkUtil;
import live.stream.audio.voice.chat.cuddle.data.model.account.Account;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;

@Singleton
public class AppPreferences {

    private final SharedPreferences preferences;
    /**
     * Every file write runs as a task on this scheduler, so the order in which commits reach disk
     * follows the executor's task order.
     */
    private final Scheduler scheduler;
    // values are served from the in-memory cache; the preference file is written on the background scheduler
    private LruCache<String, Object> cache;
    private final Context context;
    private final RemoteConfig engine;

    @Inject
    public AppPreferences(Context applicationContext,
                          RemoteConfig engine,
                          Executor executor) {
        // The cache comes from the static CacheProvider.cache, so every AppPreferences instance,
        // and any other code using that field, reads and writes the same entries.
        this.cache = CacheProvider.cache;
        this.context = applicationContext;
        // Every stored setting is read from this file name, so renaming it would make each setting
        // appear unset.
        this.preferences = applicationContext.getSharedPreferences("android_castbox_pref_file", Context.MODE_PRIVATE);
        this.engine = engine;
        this.scheduler = io.reactivex.schedulers.Schedulers.from(executor);
    }


    /**
     * Unlike the other setters, this one does not reject an empty name. An empty value is cached
     * like any other; a null value drops the cache entry but is still written to the file.
     */
    public void setString(String name, String value) {
        if (value != null) {
            cache.put(name, value);
        } else {
            cache.remove(name);
        }
        // The cache changes before the write is scheduled, so a getString right after this call
        // sees the new value before the file is written. commit() reports failure as false, which
        // onStringResult receives and does nothing with; only a thrown exception reaches the
        // logger.
        Observable.fromCallable(() -> commitString(name, value)).subscribeOn(scheduler).subscribe(AppPreferences::onStringResult, (Throwable throwable) -> {
            Logger.error(throwable, "putString error![%s:%s]", name, value);
        });
    }

    private Boolean commitString(String name, String value) throws Exception {
        // SharedPreferences treats putString with a null value as removing the key, so
        // setString(name, null) deletes the entry from the file as well.
        return preferences
                .edit()
                .putString(name, value)
                .commit();
    }

    private static void onStringResult(Boolean result) throws Exception {
    }

    public String getString(String name, String defValue) {
        Object s = cache.get(name);
        if (s instanceof String) {
            return (String) s;
        }
        // Also reached when the cache holds another type under this name, for example after
        // setLong(name, 5). SharedPreferences.getString throws ClassCastException if the file
        // stores a non-String under that key.
        return preferences.getString(name, defValue);
    }

    public void setLong(String name, long value) {
        // A null or empty name is ignored: nothing is cached and nothing is written.
        if (!TextUtils.isEmpty(name)) {
            cache.put(name, value);
            // onLongError discards failures, so after a failed commit the cached value and the
            // file can disagree.
            Observable.fromCallable(() -> commitLong(name, value)).subscribeOn(scheduler).subscribe(AppPreferences::onLongResult, AppPreferences::onLongError);
        }
    }

    private Boolean commitLong(String name, long value) throws Exception {
        return preferences
                .edit()
                .putLong(name, value)
                .commit();
    }

    private static void onLongResult(Boolean result) throws Exception {
    }

    private static void onLongError(Throwable throwable) throws Exception {
    }

    public long getLong(String name, long defValue) {
        Object s = cache.get(name);
        // setLong boxes its argument to Long, which is what this check matches; a cached value of
        // any other type under this name falls through to the file.
        if (s instanceof Long) {
            return (Long) s;
        }
        return preferences.getLong(name, defValue);
    }


    public void setBoolean(String name, boolean value) {
        // Same rule as setLong: an empty or null name is skipped entirely, and commit errors are
        // dropped by onBooleanError.
        if (!TextUtils.isEmpty(name)) {
            cache.put(name, value);
            Observable.fromCallable(() -> commitBoolean(name, value)).subscribeOn(scheduler).subscribe(AppPreferences::onBooleanResult, AppPreferences::onBooleanError);
        }
    }

    private Boolean commitBoolean(String name, boolean value) throws Exception {
        return preferences
                .edit()
                .putBoolean(name, value)
                .commit();
    }

    private static void onBooleanResult(Boolean result) throws Exception {
    }

    private static void onBooleanError(Throwable throwable) throws Exception {
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object s = cache.get(key);
        if (s instanceof Boolean) {
            return (Boolean) s;
        }
        return preferences.getBoolean(key, defValue);
    }


    public void remove(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Once the cache entry is gone, getters fall through to the file, which still holds
            // the old value until commitRemove runs on the scheduler.
            cache.remove(name);
            Observable.fromCallable(() -> commitRemove(name)).subscribeOn(scheduler).subscribe(AppPreferences::onRemoveResult, AppPreferences::onRemoveError);
        }
    }

    private Boolean commitRemove(String name) throws Exception {
        return preferences
                .edit()
                .remove(name)
                .commit();
    }

    private static void onRemoveResult(Boolean result) throws Exception {
    }

    private static void onRemoveError(Throwable throwable) throws Exception {
    }

    public void setDeviceToken(String deviceToken) {
        setString("pref_device_token", deviceToken);
    }

    public String getDeviceToken() {
        return getString("pref_device_token", "");
    }

    public String getDeviceId(String defValue) {
        return getString("pref_device_id", defValue);
    }

    public void setDeviceId(String deviceId) {
        setString("pref_device_id", deviceId);
    }

    /**
     * Reads as true until the key is stored as false; this class has no setter for it.
     */
    public boolean isPushSwitchRecommended() {
        return getBoolean("pref_push_switch_recommend", true);
    }

    public void setSelectedCountry(String country) {
        // An empty or null country is ignored, so the stored choice cannot be cleared through this
        // method.
        if (!TextUtils.isEmpty(country)) {
            setString("selected_country", country);
        }
    }

    public String getSelectedCountry() {
        // The default locale's country is the fallback when nothing was selected; it is computed
        // and logged on every call, even when a stored value exists.
        String ipCountry = NetworkUtil.INSTANCE.getDefaultLocale().getCountry();
        Logger.debug("--- country: %s", ipCountry);
        return getString("selected_country", ipCountry);
    }

    public void clearFirstLaunch() {
        remove("pref_first_launch");
    }

    public boolean isFirstInstall() {
        // Reads as true until clearFirstInstall stores false.
        return getBoolean("pref_first_install", true);
    }

    public void clearFirstInstall() {
        setBoolean("pref_first_install", false);
    }

    public void saveAccount(Account account) {
        try {
            // Any serialization failure is swallowed and nothing is written, leaving the previous
            // account JSON in place.
            String json = JsonCodec.GsonFactory.getInstance().toJson(account);
            Logger.debug("save account_json: %s", json);
            setString("pref_account_info", json);
        } catch (Throwable ignored) {
        }
    }

    public Account getAccount() {
        Account ret;
        try {
            String s = getString("pref_account_info", "");
            Logger.debug("get account_json: %s", s);
            // If parsing throws, the catch block returns a new empty Account instead of
            // propagating the error.
            ret = JsonCodec.GsonFactory.getInstance().fromJson(s, Account.class);
        } catch (Throwable t) {
            ret = new Account();
        }
        return ret;
    }

    public void clearAccount() {
        Logger.debug("clearAccountInfo");
        // Signs out of Firebase and the Facebook login before clearing the stored JSON, then
        // deletes a file of the same name from the app's files directory if one exists.
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
        // Stores an empty string rather than removing the key, so a later getAccount parses an
        // empty string.
        setString("pref_account_info", "");

        File filesDir = context.getFilesDir();
        // getFilesDir() can return null, and in that case only the preference entry is cleared.
        if (filesDir == null) {
            return;
        }
        File file = new File(filesDir, "pref_account_info");
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public void storeAbTest(Map<String, String> map) {
        Logger.debug("storeObserve: ABTest");
        // Entries follow the map's iteration order. Example: {a=1, b=2} maps to "a=1" and "b=2";
        // reducing from the "" seed gives "a=1", then "a=1,b=2". An empty map stores "".
        String abTestStr = Observable.fromIterable(map.entrySet())
                .map(AppPreferences::entryToString)
                .reduce("", AppPreferences::joinWithComma)
                .onErrorReturnItem("")
                .blockingGet();
        Logger.debug("Save AB test preference: %s", abTestStr);
        setString("pref_all_ab_test", abTestStr);
    }

    private static String entryToString(Map.Entry e) throws Exception {
        // Keys and values are not escaped, so a comma or '=' inside them cannot be told apart from
        // a separator.
        return (String) e.getKey() + "=" + (String) e.getValue();
    }

    private static String joinWithComma(String s1, String s2) throws Exception {
        // With the "" seed, the first entry is returned as it is and each later one is appended
        // after a comma.
        return TextUtils.isEmpty(s1) ? s2 : s1 + "," + s2;
    }

    public final void setRussiaApi(String russiaApi) {
        setString("api_russia", russiaApi);
    }

    public String getRussiaApi() {
        // Returns null, not an empty string, when no value has been stored.
        return getString("api_russia", null);
    }

    /** An IPv4 address that the API hosts resolve to instead of DNS; "default" (the default) for none. */
    public String getServerIp() {
        return getString("pref_server_ip", "default");
    }

    public final boolean isDownloadMobileDataEnabled() {
        return getBoolean("pref_download_mobile_data", false);
    }

    public final boolean isStreamMobileDataEnabled() {
        return getBoolean("pref_stream_mobile_data", false);
    }

    public final long getReportCompetitor() {
        // Reads as 0 when no time has been stored.
        return getLong("report_competitor", 0L);
    }

    public final void setReportCompetitor(long time) {
        setLong("report_competitor", time);
    }

    public final boolean isActivationReported() {
        return getBoolean("activation_reported", false);
    }

    public final void markActivationReported() {
        // No method in this class sets this flag back to false.
        setBoolean("activation_reported", true);
    }

    public boolean isDarkTheme() {
        return getBoolean("pref_dark_theme", false);
    }

    public void setConnectedToWifi(boolean isConnected) {
        setBoolean("pref_connected_to_wifi", isConnected);
    }

    public boolean isPremium() {
        return getBoolean("pref_user_info_ispremiumed", false);
    }

    public void setPremium(boolean isPremium) {
        setBoolean("pref_user_info_ispremiumed", isPremium);
    }

    public Boolean isEventLoggerExtendSession() {
        // Boxes the primitive result, so the returned Boolean is never null.
        return getBoolean("pref_event_logger_extend_session_enable", false);
    }

    public void setEventLoggerExtendSession(boolean b) {
        setBoolean("pref_event_logger_extend_session_enable", b);
    }

    public void addUid(String uid) {
        List<String> uids = getUids();
        if (uids == null) {
            uids = new ArrayList<>();
        }
        // newest first, at most five entries
        uids.add(0, uid);
        // Example: stored [a,b,c,d,e] plus f becomes [f,a,b,c,d,e], size 6, and the trailing e is
        // dropped. A uid added twice is kept twice.
        if (uids.size() > 5) {
            uids.remove(uids.size() - 1);
        }
        String json = com.blankj.utilcode.util.GsonUtils.toJson(uids);
        setString("pref_uids", json);
        Logger.debug("----addUIds=%s", json);
    }

    public List<String> getUids() {
        String uidJson = getString("pref_uids", "");
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // Gson returns null for the empty default string, and the next line turns that into an
        // empty list. Malformed JSON is not caught, so Gson's exception reaches the caller.
        List<String> list = new Gson().fromJson(uidJson, type);
        return list != null ? list : new ArrayList<>();
    }

    public String getUidsJoined() {
        List<String> uids = getUids();
        // Example: [f,a] gives "f,a".
        return uids.isEmpty() ? "" : TextUtils.join(",", uids);
    }
}
