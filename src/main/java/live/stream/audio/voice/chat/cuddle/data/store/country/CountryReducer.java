/*
 * Reducer that swaps in a new CountryState built from the action's country string, logging each
 * dispatch through Timber.
 */
package live.stream.audio.voice.chat.cuddle.data.store.country;

@info.izumin.android.droidux.annotation.Reducer
public class CountryReducer {

    /**
     * Takes no previous state, so every UpdateCountryAction replaces the country outright.
     */
    public CountryState reduce(CountryReducer.UpdateCountryAction action) {
        timber.log.Timber.d("---- reducer UpdateCountryAction ----", new Object[0]);
        return new CountryState(action.getCountry());
    }

    public static class UpdateCountryAction implements info.izumin.android.droidux.Action {

        private String country;

        public String getCountry() {
            return country;
        }
    }
}
