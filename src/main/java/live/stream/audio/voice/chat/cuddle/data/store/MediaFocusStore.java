/*
 * Droidux store holding a single MediaFocus slice, created only through its Builder. The
 * constructor wraps the builder's reducer and initial focus in a MediaFocusStoreImpl, which
 * changes state only for UpdateMediaFocusAction, and routes dispatched actions through a
 * Dispatcher built from the middlewares and that impl. The only public members are builder() and
 * dispatch, so the focus state is not readable through this class.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Dispatcher;
import info.izumin.android.droidux.Middleware;
import info.izumin.android.droidux.exception.NotInitializedException;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import live.stream.audio.voice.chat.cuddle.data.store.media.MediaFocus;
import live.stream.audio.voice.chat.cuddle.data.store.media.MediaFocusReducer;

public final class MediaFocusStore extends androidx.databinding.BaseObservable implements MultimediaStore {

    /**
     * Owns the MediaFocus state; despite the field name it is the store impl, which calls the
     * reducer itself.
     */
    private final MediaFocusStoreImpl mediaFocusReducer;
    private final Dispatcher dispatcher;

    protected MediaFocusStore(Builder builder) {
        mediaFocusReducer = new MediaFocusStoreImpl(builder.focus, builder.reducer);
        dispatcher = new Dispatcher(
                builder.middlewares,
                mediaFocusReducer
        );

        // Attachment runs after the dispatcher is built, so each middleware receives a working
        // dispatcher along with this store.
        for (Middleware middleware : builder.middlewares) {
            middleware.onAttach(this, dispatcher);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Observable<info.izumin.android.droidux.Action> dispatch(info.izumin.android.droidux.Action action) {
        return dispatcher.dispatch(action);
    }

    public static final class Builder {
        private final List<Middleware> middlewares = new ArrayList<>();
        private MediaFocusReducer reducer;
        /**
         * Initial focus; null unless setReducerWithFocus is used.
         */
        private MediaFocus focus;

        private Builder() {
        }

        public Builder addMiddleware(Middleware middleware) {
            this.middlewares.add(middleware);
            return this;
        }

        public Builder setReducer(MediaFocusReducer reducer) {
            this.reducer = reducer;
            return this;
        }

        /**
         * Stores the initial focus, then delegates to setReducer so both setters share one path
         * for the reducer.
         */
        public Builder setReducerWithFocus(MediaFocusReducer reducer, MediaFocus focus) {
            this.focus = focus;
            return setReducer(reducer);
        }

        public MediaFocusStore build() {
            // A missing reducer fails the build here, before any store or dispatcher is created; a
            // null focus is accepted.
            if (reducer == null) {
                throw new NotInitializedException("MediaFocusReducer has not been initialized.");
            }
            return new MediaFocusStore(this);
        }
    }
}
