/*
 * Immutable holder for a country string; toString returns it unchanged, null included.
 */
package live.stream.audio.voice.chat.cuddle.data.store.country;

public class CountryState {

    private final String country;

    public CountryState(String country) {
        this.country = country;
    }

    @Override
    public String toString() {
        return country;
    }
}
