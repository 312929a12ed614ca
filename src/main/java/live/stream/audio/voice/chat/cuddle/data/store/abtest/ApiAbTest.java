/*
 * A/B test assignments held as a concurrent string map. The map is loaded from one preference
 * string of comma-separated key=value items, and toString writes it back in the same form. The
 * copy constructor carries the preferences reference over to copies.
 */
package live.stream.audio.voice.chat.cuddle.data.store.abtest;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

import app.log.Logger;

public class ApiAbTest extends ConcurrentHashMap<String, String> {

    private AppPreferences mPreferencesHelper;

    public ApiAbTest(AppPreferences mPreferencesHelper) {
        this.mPreferencesHelper = mPreferencesHelper;
        try {
            // Example: "a=1,b=2,c" gives {a=1, b=2}. Items whose "=" split does not yield exactly
            // two parts are skipped. If an exception is thrown, the entries put before it stay.
            String[] array = mPreferencesHelper.getString("pref_all_ab_test", "").split(",");

            for (String item : array) {
                String[] pair = item.split("=");
                if (pair.length == 2) {
                    put(pair[0], pair[1]);
                }
            }
        } catch (Exception e) {
            Logger.error(e, "Error during ApiAbTest initialization.");
        }
    }

    public ApiAbTest(ApiAbTest other) {
        this.mPreferencesHelper = other.mPreferencesHelper;
        Observable.fromIterable(other.entrySet())
                .forEach((Consumer<Map.Entry<String, String>>) set -> this.put(set.getKey(), set.getValue()));
    }

    @Override
    public String toString() {
        // The seed is empty, so the first entry gets no leading comma. Order follows hash-map
        // iteration, not insertion.
        return Observable.fromIterable(this.entrySet())
                .map((Map.Entry<String, String> set) -> set.getKey() + "=" + set.getValue())
                .reduce("", (differentiator, test) -> TextUtils.isEmpty(differentiator) ? test : differentiator + "," + test)
                .onErrorReturnItem("")
                .blockingGet();
    }
}
