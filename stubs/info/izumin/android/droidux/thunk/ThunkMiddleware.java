// Stand-in for droidux-thunk (info.izumin.android.droidux.thunk): dispatches what an AsyncAction emits.
package info.izumin.android.droidux.thunk;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.Middleware;

import io.reactivex.Observable;

public class ThunkMiddleware extends Middleware {
    @Override
    public Observable<Action> beforeDispatch(Action action) {
        if (action instanceof AsyncAction) {
            Observable<Action> actions = ((AsyncAction) action).call(dispatcher).map(a -> (Action) a);
            return actions.concatMap(this::beforeDispatch);
        }
        return Observable.just(action);
    }
}
