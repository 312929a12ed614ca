// Stand-in for droidux (info.izumin.android.droidux): a store that actions are dispatched to.
package info.izumin.android.droidux;

import io.reactivex.Observable;

public interface BaseStore {
    /** Runs the action through the middlewares and every slice once the result is subscribed. */
    Observable<Action> dispatch(Action action);
}
