/*
 * Holds the CountryState slice and replaces it when an UpdateCountryAction arrives. The reducer is
 * given only the action, not the current state, so each update sets the whole state afresh. Other
 * actions and null results leave it unchanged.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.country.CountryState;

final class CountryReducer extends StoreImpl<CountryState, live.stream.audio.voice.chat.cuddle.data.store.country.CountryReducer> {
    protected CountryReducer(CountryState initialState, live.stream.audio.voice.chat.cuddle.data.store.country.CountryReducer countryReducer) {
        super(initialState, countryReducer);
    }

    @Override
    protected synchronized void dispatch(Action action) {
        CountryState count = null;
        Class        actionClass  = action.getClass();

        if (live.stream.audio.voice.chat.cuddle.data.store.country.CountryReducer.UpdateCountryAction.class.isAssignableFrom(actionClass)) {
            count = getReducer().reduce((live.stream.audio.voice.chat.cuddle.data.store.country.CountryReducer.UpdateCountryAction) action);
        }

        if (count != null) {
            setState(count);
        }
    }
}
