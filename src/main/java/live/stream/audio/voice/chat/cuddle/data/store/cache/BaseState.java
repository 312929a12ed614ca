/*
 * Wraps a value together with loading, error and cached flags. A new instance starts in the
 * loading state. The error constructor and the value constructors end loading, and a value
 * constructor can also mark the value as read from cache.
 */
package live.stream.audio.voice.chat.cuddle.data.store.cache;

public abstract class BaseState <T> {

    protected T state;
    protected boolean loading = true;
    protected boolean error = false;
    protected boolean cached = false;

    public BaseState() {
        this.loading = true;
        this.error = false;
        this.cached = false;
    }

    public BaseState(boolean error) {
        this.loading = false;
        this.error = error;
        this.cached = false;
    }

    public BaseState(T state) {
        this(state, false);
    }

    public BaseState(T state, boolean cached) {
        this.loading = false;
        this.error = false;
        this.cached = cached;
        this.state = state;
    }

    public boolean isError() {
        return error;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * Setting cached or error to true also clears loading; setting either to false leaves loading
     * as it was. Example: new BaseState() followed by setError(true) gives loading=false,
     * error=true.
     */
    public void setCached(boolean cached) {
        this.cached = cached;
        if (this.cached) {
            this.loading = false;
        }
    }

    public void setError(boolean error) {
        this.error = error;
        if (this.error) {
            this.loading = false;
        }
    }

    public T getState() {
        return state;
    }

    @Override
    public String toString() {
        return "BaseState{" +
                "loading=" + loading +
                ", error=" + error +
                ", cached=" + cached +
                ", state=" + state +
                '}';
    }
}
