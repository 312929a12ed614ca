/*
 * Builds an AppComponent from twenty-two injected providers, following the dagger Factory
 * contract. Neither create nor the constructor does anything but store the providers. Nothing is
 * resolved until get, which calls createInstance. That method asks each provider for a value and
 * passes the values to the AppComponent constructor. No instance is cached here, so each get call
 * builds a new AppComponent. Whether the dependencies inside it are shared between components
 * depends on how each provider behaves.
 */
package live.stream.audio.voice.chat.cuddle.app;

import android.app.Application;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.app.network.NetworkReceiver;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.logger.ContentEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.push.PushNotificationManager;
import live.stream.audio.voice.chat.cuddle.flutter.event.EventChannelsManager;
import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelsManager;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

import okhttp3.OkHttpClient;

public final class AppComponentFactory implements Factory<AppComponent> {
    /**
     * Field names do not describe the types they hold; for example, preferencesProvider holds an
     * EventBus. What ties each provider to an AppComponent parameter is its position in the
     * constructor and in createInstance.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<AccountStore> dataStoreProvider;
    private final Provider<EventBus> preferencesProvider;
    private final Provider<AppPreferences> localEngineProvider;
    private final Provider<DataManager> engineProvider;
    private final Provider<NetworkReceiver> appModuleProvider;
    private final Provider<AnalyticsReporter> logEngineProvider;
    private final Provider<ContentEventLogger> loggerProvider;
    private final Provider<RemoteConfig> engineConfigProvider;
    private final Provider<CacheManager> storeBindingProvider;
    /**
     * createInstance unboxes this value with booleanValue, so a provider that returns null makes
     * that call throw NullPointerException.
     */
    private final Provider<Boolean> featureFlagProvider;
    /**
     * This field and backgroundExecutorProvider have the same type. Swapping them in the
     * constructor or in createInstance still compiles and goes unnoticed, because only argument
     * order keeps them apart.
     */
    private final Provider<Executor> executorProvider;
    private final Provider<Executor> backgroundExecutorProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<PushNotificationManager> pushEngineProvider;
    private final Provider<PreferencesManager> localConfigProvider;
    private final Provider<FirestoreHelper> cacheStoreProvider;
    private final Provider<StoreHelper> settingsStoreProvider;
    private final Provider<LiveDataManager> liveDataManagerProvider;
    private final Provider<MethodChannelsManager> methodHandlerProvider;
    private final Provider<EventChannelsManager> eventHandlerProvider;
    private final Provider<String> stringProvider;

    @Override
    public AppComponent get() {
        // Delegates without caching. Callers that need one shared AppComponent must keep the first
        // result themselves or wrap this factory in a provider that does.
        return createInstance();
    }

    /**
     * Assigns the providers without calling them or checking them for null. A null provider only
     * shows up as a NullPointerException when createInstance first runs.
     */
    public AppComponentFactory(Provider<Application> applicationProvider, Provider<AccountStore> dataStoreProvider, Provider<EventBus> preferencesProvider, Provider<AppPreferences> localEngineProvider, Provider<DataManager> engineProvider, Provider<NetworkReceiver> appModuleProvider, Provider<AnalyticsReporter> logEngineProvider, Provider<ContentEventLogger> loggerProvider, Provider<RemoteConfig> engineConfigProvider, Provider<CacheManager> storeBindingProvider, Provider<Boolean> featureFlagProvider, Provider<Executor> executorProvider, Provider<Executor> backgroundExecutorProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<PushNotificationManager> pushEngineProvider, Provider<PreferencesManager> localConfigProvider, Provider<FirestoreHelper> cacheStoreProvider, Provider<StoreHelper> settingsStoreProvider, Provider<LiveDataManager> liveDataManagerProvider, Provider<MethodChannelsManager> methodHandlerProvider, Provider<EventChannelsManager> eventHandlerProvider, Provider<String> stringProvider) {
        this.applicationProvider = applicationProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.preferencesProvider = preferencesProvider;
        this.localEngineProvider = localEngineProvider;
        this.engineProvider = engineProvider;
        this.appModuleProvider = appModuleProvider;
        this.logEngineProvider = logEngineProvider;
        this.loggerProvider = loggerProvider;
        this.engineConfigProvider = engineConfigProvider;
        this.storeBindingProvider = storeBindingProvider;
        this.featureFlagProvider = featureFlagProvider;
        this.executorProvider = executorProvider;
        this.backgroundExecutorProvider = backgroundExecutorProvider;
        this.okHttpClientProvider = okHttpClientProvider;
        this.pushEngineProvider = pushEngineProvider;
        this.localConfigProvider = localConfigProvider;
        this.cacheStoreProvider = cacheStoreProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.liveDataManagerProvider = liveDataManagerProvider;
        this.methodHandlerProvider = methodHandlerProvider;
        this.eventHandlerProvider = eventHandlerProvider;
        this.stringProvider = stringProvider;
    }

    /**
     * This method is public, so code holding the concrete class can build a component without
     * going through get; both paths do the same work.
     */
    public AppComponent createInstance() {
        // Java evaluates the arguments left to right, so the providers are called in this order.
        // If one of them throws, the providers after it are not called and no AppComponent is
        // built.
        return new AppComponent(applicationProvider.get(), dataStoreProvider.get(), preferencesProvider.get(), localEngineProvider.get(), engineProvider.get(), appModuleProvider.get(), logEngineProvider.get(), loggerProvider.get(), engineConfigProvider.get(), storeBindingProvider.get(), featureFlagProvider.get().booleanValue(), executorProvider.get(), backgroundExecutorProvider.get(), okHttpClientProvider.get(), pushEngineProvider.get(), localConfigProvider.get(), cacheStoreProvider.get(), settingsStoreProvider.get(), liveDataManagerProvider.get(), methodHandlerProvider.get(), eventHandlerProvider.get(), settingsStoreProvider.get(), stringProvider.get());
    }

    /**
     * Static counterpart of the constructor. It takes the same providers in the same order and
     * returns the new factory typed as Factory.
     */
    public static Factory<AppComponent> create(Provider<Application> applicationProvider, Provider<AccountStore> dataStoreProvider, Provider<EventBus> preferencesProvider, Provider<AppPreferences> localEngineProvider, Provider<DataManager> engineProvider, Provider<NetworkReceiver> appModuleProvider, Provider<AnalyticsReporter> logEngineProvider, Provider<ContentEventLogger> loggerProvider, Provider<RemoteConfig> engineConfigProvider, Provider<CacheManager> storeBindingProvider, Provider<Boolean> featureFlagProvider, Provider<Executor> executorProvider, Provider<Executor> backgroundExecutorProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<PushNotificationManager> pushEngineProvider, Provider<PreferencesManager> localConfigProvider, Provider<FirestoreHelper> cacheStoreProvider, Provider<StoreHelper> settingsStoreProvider, Provider<LiveDataManager> liveDataManagerProvider, Provider<MethodChannelsManager> methodHandlerProvider, Provider<EventChannelsManager> eventHandlerProvider, Provider<String> stringProvider) {
        return new AppComponentFactory(applicationProvider, dataStoreProvider, preferencesProvider, localEngineProvider, engineProvider, appModuleProvider, logEngineProvider, loggerProvider, engineConfigProvider, storeBindingProvider, featureFlagProvider, executorProvider, backgroundExecutorProvider, okHttpClientProvider, pushEngineProvider, localConfigProvider, cacheStoreProvider, settingsStoreProvider, liveDataManagerProvider, methodHandlerProvider, eventHandlerProvider, stringProvider);
    }
}
