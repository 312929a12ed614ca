package live.stream.audio.voice.chat.cuddle.data.store.abtest;

import io.reactivex.c.g;
import io.reactivex.c.j;
import io.reactivex.q;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ConcurrentMap;

/**
 * Each reducer returns a new ApiAbTest, so the state passed in is never modified.
 */
@info.izumin.android.droidux.a.a_2
public class AbTestReducer {
    public ApiAbTest putAbTest(ApiAbTest state, PutAbTestAction action) {
        ApiAbTest newState = new ApiAbTest(state);
        // Replaces any value already stored under the key. As a ConcurrentHashMap it throws on a
        // null key or value.
        newState.put(action.key, action.value);
        return newState;
    }

    public ApiAbTest excludeAbTest(ApiAbTest state, ExcludeAbTestAction action) {
        // Keys are removed while the copy's key set is iterated. ConcurrentHashMap's weakly
        // consistent iterators allow this without ConcurrentModificationException.
        ConcurrentMap abTest = new ApiAbTest(state);
        // Drops every key that is not listed in the action.
        q.a(abTest.keySet())
                .b((j<String>) s -> !action.keys.contains(s))
                .a((g<String>) abTest::remove);
        return (ApiAbTest) abTest;
    }

    public static class PutAbTestAction implements info.izumin.android.droidux.a_2 {
        String key;
        String value;

        public PutAbTestAction(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class ExcludeAbTestAction implements info.izumin.android.droidux.a_2 {
        HashSet<String> keys;

        public ExcludeAbTestAction(String[] keys) {
            // Duplicate keys in the array collapse into one.
            this.keys = new HashSet<>(Arrays.asList(keys));
        }
    }
}
