// Stand-in for droidux (info.izumin.android.droidux): a hook around each dispatch.
package info.izumin.android.droidux;

import io.reactivex.Observable;

public abstract class Middleware {
    protected BaseStore store;
    protected Dispatcher dispatcher;

    public void onAttach(BaseStore store, Dispatcher dispatcher) {
        this.store = store;
        this.dispatcher = dispatcher;
    }

    /** The actions that go on to the slices in place of this one. */
    public Observable<Action> beforeDispatch(Action action) {
        return Observable.just(action);
    }

    public Observable<Action> afterDispatch(Action action) {
        return Observable.just(action);
    }
}
