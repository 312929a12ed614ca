package live.stream.audio.voice.chat.cuddle.data.store;

import fm.castbox.net.ip.Location;

import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.location.LocationReducer;

/**
 * The reduced state type is Location, with LocationReducer as the reducer.
 */
final class IpReducer extends StoreImpl<Location, LocationReducer> {

    protected IpReducer(Location location, LocationReducer reducer) {
        super(location, reducer);
    }

    // Only actions the reducer handles produce a new state.
    @Override
    protected synchronized void dispatch(info.izumin.android.droidux.Action action) {
        Class<LocationReducer._OnLocationChangedAction> actionClass = LocationReducer._OnLocationChangedAction.class;
        Class<?> dispatchedClass = action.getClass();
        Location location = null;
        // Actions that are not _OnLocationChangedAction leave location null, so the setState(...) call below is
        // skipped.
        if (actionClass.isAssignableFrom(dispatchedClass)) {
            location = getReducer().onRefreshLocation(getState(), (LocationReducer._OnLocationChangedAction) action);
        }
        if (location != null) {
            setState(location);
        }
    }
}
