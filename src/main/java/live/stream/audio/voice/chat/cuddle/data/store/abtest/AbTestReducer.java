/*
 * Reducer for the A/B test map. Each handler copies the incoming state through the ApiAbTest copy
 * constructor, changes only the copy and returns it, so the previous state object is left
 * unchanged.
 */
package live.stream.audio.voice.chat.cuddle.data.store.abtest;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.annotation.Reducer;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ConcurrentMap;

@Reducer
public class AbTestReducer {
    /**
     * Example: state {a=1} with action ("b", "2") returns a new map {a=1, b=2}. An existing key is
     * overwritten.
     */
    public ApiAbTest putAbTest(ApiAbTest state, PutAbTestAction action) {
        ApiAbTest newState = new ApiAbTest(state);
        newState.put(action.key, action.value);
        return newState;
    }

    /**
     * Example: state {a=1, b=2, c=3} with keys {a, c} gives {a=1, c=3}. Removing during iteration
     * works because ConcurrentHashMap key-set iterators are weakly consistent.
     */
    public ApiAbTest excludeAbTest(ApiAbTest state, ExcludeAbTestAction action) {
        ConcurrentMap abTest = new ApiAbTest(state);
        // Drops every key that is not listed in the action.
        Observable.fromIterable((Iterable<String>) abTest.keySet())
                .filter((Predicate<String>) s -> !action.keys.contains(s))
                .forEach((Consumer<String>) abTest::remove);
        return (ApiAbTest) abTest;
    }

    public static class PutAbTestAction implements Action {
        String key;
        String value;

        public PutAbTestAction(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class ExcludeAbTestAction implements Action {
        HashSet<String> keys;

        public ExcludeAbTestAction(String[] keys) {
            this.keys = new HashSet<>(Arrays.asList(keys));
        }
    }
}
