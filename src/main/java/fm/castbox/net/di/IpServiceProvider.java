/*
 * Dagger factory for the IpService. Each get pulls a Gson, an OkHttpClient and an endpoint string
 * from its three providers and passes them, in that order, to BaseNetModule.provideIpService.
 * checkNotNull turns a null result into a NullPointerException. create builds the factory from the
 * module and the same three providers.
 */
package fm.castbox.net.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import fm.castbox.net.ip.IpService;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Supplies an IpService from BaseNetModule.provideIpService.
 */
public final class IpServiceProvider implements Factory<IpService> {
    private final BaseNetModule module;
    private final Provider<Gson> gsonProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Typed only as String, so whatever String binding feeds this provider decides the endpoint.
     */
    private final Provider<String> endpointProvider;

    public IpServiceProvider(BaseNetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<String> endpointProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.okHttpClientProvider = okHttpClientProvider;
        this.endpointProvider = endpointProvider;
    }

    @Override
    public IpService get() {
        return Preconditions.checkNotNull(this.module.provideIpService(this.gsonProvider.get(), this.okHttpClientProvider.get(), this.endpointProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static IpServiceProvider create(BaseNetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<String> endpointProvider) {
        return new IpServiceProvider(module, gsonProvider, okHttpClientProvider, endpointProvider);
    }
}
