package live.stream.audio.voice.chat.cuddle.data.store;

import fm.castbox.net.ip.Location;

import info.izumin.android.droidux.c;
import info.izumin.android.droidux.e;
import info.izumin.android.droidux.exception.NotInitializedException;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import live.stream.audio.voice.chat.cuddle.data.store.location.LocationReducer;

public final class LocationStore extends androidx.databinding.a_2 implements IpStore {

    private final IpReducer ipReducer;
    private final c dispatcher;

    protected LocationStore(LocationStore.Builder builder) {
        // The reducer must exist before the dispatcher, which takes it as an argument.
        ipReducer = new IpReducer(builder.ip, builder.reducer);
        dispatcher = new c(
                builder.middlewares,
                ipReducer
        );

        // Middlewares are handed the dispatcher only after it is built. The list is visited in the
        // order addMiddleware was called.
        for (e middleware : builder.middlewares) {
            middleware.a(this, dispatcher);
        }
    }

    public static LocationStore.Builder builder() {
        return new LocationStore.Builder();
    }

    @Override
    public Observable<Location> observeIp() {
        return ipReducer.a();
    }

    @Override
    public Observable<info.izumin.android.droidux.a_2> a(info.izumin.android.droidux.a_2 action) {
        return dispatcher.a(action);
    }

    public static final class Builder {
        /**
         * Entries are kept in insertion order, and duplicates are not filtered.
         */
        private final List<e> middlewares = new ArrayList<>();
        private LocationReducer reducer;
        private Location ip;

        private Builder() {
        }

        public LocationStore.Builder addMiddleware(e middleware) {
            this.middlewares.add(middleware);
            return this;
        }

        public LocationStore.Builder setReducer(LocationReducer reducer) {
            this.reducer = reducer;
            return this;
        }

        /**
         * When only setReducer is used, ip stays null.
         */
        public LocationStore.Builder setReducerWithIp(LocationReducer reducer, Location ip) {
            this.ip = ip;
            return setReducer(reducer);
        }

        public LocationStore build() {
            // A reducer is the one required setting. Middlewares and ip may be left unset.
            if (reducer == null) {
                throw new NotInitializedException("LocationReducer has not been initialized.");
            }
            return new LocationStore(this);
        }
    }
}
