// Stand-in for droidux (info.izumin.android.droidux): one slice of a store, its state and its reducer.
package info.izumin.android.droidux;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class StoreImpl<T, R> {
    private final BehaviorSubject<T> subject;
    private final R reducer;

    protected StoreImpl(T state, R reducer) {
        this.subject = state == null ? BehaviorSubject.<T>create() : BehaviorSubject.createDefault(state);
        this.reducer = reducer;
    }

    /** The current state followed by every later one. */
    public Observable<T> observe() {
        return subject;
    }

    public T getState() {
        return subject.getValue();
    }

    public R getReducer() {
        return reducer;
    }

    protected void setState(T state) {
        subject.onNext(state);
    }

    /** Reduces the action into a new state when the slice handles it. */
    protected abstract void dispatch(Action action);
}
