/*
 * Dagger factory for the LocationApi. Each get pulls a Gson, an OkHttpClient and an endpoint
 * string from its three providers and passes them, in that order, to
 * BaseNetModule.provideLocationService. checkNotNull turns a null result into a
 * NullPointerException. create builds the factory from the module and the same three providers.
 */
package fm.castbox.net.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import fm.castbox.net.ip.LocationApi;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Supplies a LocationApi from BaseNetModule.provideLocationService.
 */
public final class LocationApiProvider implements Factory<LocationApi> {
    private final BaseNetModule module;
    private final Provider<Gson> gsonProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<String> endpointProvider;

    public LocationApiProvider(BaseNetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<String> endpointProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.okHttpClientProvider = okHttpClientProvider;
        this.endpointProvider = endpointProvider;
    }

    @Override
    public LocationApi get() {
        // All three providers are read on every call, so each LocationApi gets the values they
        // give at that moment.
        return Preconditions.checkNotNull(this.module.provideLocationService(this.gsonProvider.get(), this.okHttpClientProvider.get(), this.endpointProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LocationApiProvider create(BaseNetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<String> endpointProvider) {
        return new LocationApiProvider(module, gsonProvider, okHttpClientProvider, endpointProvider);
    }
}
