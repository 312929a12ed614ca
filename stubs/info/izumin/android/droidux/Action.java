// Stand-in for droidux (info.izumin.android.droidux, the Redux store library): an action handed to a store.
package info.izumin.android.droidux;

public interface Action {
}
