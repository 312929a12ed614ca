package live.stream.audio.voice.chat.cuddle.data.store.country;

@info.izumin.android.droidux.a.a_2
public class CountryReducer {

    /**
     * Builds a fresh state from the action alone; the previous state is never read, so each update
     * fully replaces it.
     */
    public CountryState reduce(CountryReducer.UpdateCountryAction action) {
        a.a.a_2.a("---- reducer UpdateCountryAction ----", new Object[0]);
        return new CountryState(action.getCountry());
    }

    public static class UpdateCountryAction implements info.izumin.android.droidux.a_2 {

        private String country;

        public String getCountry() {
            return country;
        }
    }
}
