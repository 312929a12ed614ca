// Stand-in for droidux (info.izumin.android.droidux.exception): a store built without a required reducer.
package info.izumin.android.droidux.exception;

public class NotInitializedException extends RuntimeException {
    public NotInitializedException(String message) {
        super(message);
    }
}
