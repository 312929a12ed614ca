/*
 * Droidux store holding a single Location slice, created only through its Builder. The constructor
 * wraps the builder's reducer and initial Location in an IpReducer, which changes state only for
 * _OnLocationChangedAction. Actions sent to dispatch go to a Dispatcher built from the registered
 * middlewares and that IpReducer, and observeIp hands out the IpReducer's state stream.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import fm.castbox.net.ip.Location;

import info.izumin.android.droidux.Dispatcher;
import info.izumin.android.droidux.Middleware;
import info.izumin.android.droidux.exception.NotInitializedException;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import live.stream.audio.voice.chat.cuddle.data.store.location.LocationReducer;

public final class LocationStore extends androidx.databinding.BaseObservable implements IpStore {

    private final IpReducer ipReducer;
    private final Dispatcher dispatcher;

    protected LocationStore(LocationStore.Builder builder) {
        ipReducer = new IpReducer(builder.ip, builder.reducer);
        dispatcher = new Dispatcher(
                builder.middlewares,
                ipReducer
        );

        // Middlewares are attached only after the dispatcher exists, so each can be given both
        // this store and the dispatcher, in the order they were added.
        for (Middleware middleware : builder.middlewares) {
            middleware.onAttach(this, dispatcher);
        }
    }

    public static LocationStore.Builder builder() {
        return new LocationStore.Builder();
    }

    @Override
    public Observable<Location> observeIp() {
        return ipReducer.observe();
    }

    @Override
    public Observable<info.izumin.android.droidux.Action> dispatch(info.izumin.android.droidux.Action action) {
        return dispatcher.dispatch(action);
    }

    public static final class Builder {
        private final List<Middleware> middlewares = new ArrayList<>();
        private LocationReducer reducer;
        /**
         * Initial state; it stays null unless setReducerWithIp is used, in which case IpReducer
         * starts from that Location.
         */
        private Location ip;

        private Builder() {
        }

        public LocationStore.Builder addMiddleware(Middleware middleware) {
            this.middlewares.add(middleware);
            return this;
        }

        public LocationStore.Builder setReducer(LocationReducer reducer) {
            this.reducer = reducer;
            return this;
        }

        /**
         * Sets the initial Location and the reducer together; a later setReducer call replaces
         * only the reducer and keeps this Location.
         */
        public LocationStore.Builder setReducerWithIp(LocationReducer reducer, Location ip) {
            this.ip = ip;
            return setReducer(reducer);
        }

        public LocationStore build() {
            // Only the reducer is required; building without an initial Location is allowed.
            if (reducer == null) {
                throw new NotInitializedException("LocationReducer has not been initialized.");
            }
            return new LocationStore(this);
        }
    }
}
