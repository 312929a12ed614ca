// Stand-in for droidux (info.izumin.android.droidux): runs actions through middlewares into each slice.
package info.izumin.android.droidux;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Dispatcher {
    private final List<Middleware> middlewares;
    private final List<StoreImpl> stores;

    public Dispatcher(List<? extends Middleware> middlewares, StoreImpl... stores) {
        this.middlewares = new ArrayList<>(middlewares);
        this.stores = Arrays.asList(stores);
    }

    public Observable<Action> dispatch(final Action action) {
        Observable<Action> result = Observable.just(action);
        for (final Middleware middleware : middlewares) {
            result = result.concatMap(middleware::beforeDispatch);
        }
        result = result.doOnNext(this::reduce);
        List<Middleware> reversed = new ArrayList<>(middlewares);
        Collections.reverse(reversed);
        for (final Middleware middleware : reversed) {
            result = result.concatMap(middleware::afterDispatch);
        }
        return result;
    }

    private void reduce(Action action) {
        for (StoreImpl store : stores) {
            store.dispatch(action);
        }
    }
}
