// Stand-in for droidux-thunk (info.izumin.android.droidux.thunk): an action that makes the actions to dispatch.
package info.izumin.android.droidux.thunk;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.Dispatcher;

import io.reactivex.Observable;

public interface AsyncAction extends Action {
    Observable<? extends Action> call(Dispatcher dispatcher);
}
