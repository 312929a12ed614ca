/*
 * Dagger factory for a LoggingInterceptor. Each get reads the Boolean from debugProvider and
 * passes it to BaseNetModule.provideLoggingInterceptor, turning a null result into a
 * NullPointerException. create builds it from the module and that provider.
 */
package fm.castbox.net.di;

import com.ihsanbal.logging.LoggingInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a LoggingInterceptor from BaseNetModule.provideLoggingInterceptor.
 */
public final class HttpLoggerProvider implements Factory<LoggingInterceptor> {
    private final BaseNetModule module;
    private final Provider<Boolean> debugProvider;

    public HttpLoggerProvider(BaseNetModule module, Provider<Boolean> debugProvider) {
        this.module = module;
        this.debugProvider = debugProvider;
    }

    @Override
    public LoggingInterceptor get() {
        // The flag is read anew on each call.
        return Preconditions.checkNotNull(this.module.provideLoggingInterceptor(this.debugProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HttpLoggerProvider create(BaseNetModule module, Provider<Boolean> debugProvider) {
        return new HttpLoggerProvider(module, debugProvider);
    }
}
