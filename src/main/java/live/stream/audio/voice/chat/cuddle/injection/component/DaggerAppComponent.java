/*
 * Wires the app's object graph: a builder collects the modules, `initialize` chains factory
 * providers in dependency order, and the accessor and `inject` methods hand out or install the
 * resulting objects. Most providers are wrapped in `DoubleCheck`, so each is built once, on its
 * first `get()`, and then shared by every consumer in this component. Unwrapped providers go back
 * to their factory on every `get()`. Data flows from preferences, caches and the account store
 * through three HTTP clients and their REST APIs into `DataManager`, `LiveDataManager` and the
 * Flutter channel registers. These end in the `AppComponent` that `ApplicationLifeCycle` is built
 * from. All provider fields are assigned inside the constructor, so no accessor can see an unset
 * field once an instance exists.
 */
package live.stream.audio.voice.chat.cuddle.injection.component;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import fm.castbox.base.modules.BackgroundExecutorFactory;
import fm.castbox.base.modules.BaseModule;
import fm.castbox.local.di.ExecutorProvider;
import fm.castbox.local.di.LocalModule;
import fm.castbox.local.di.LocalStringProvider;
import fm.castbox.net.di.BaseNetModule;
import fm.castbox.net.di.CookieJarProvider;
import fm.castbox.net.di.DispatcherProvider;
import fm.castbox.net.di.GsonProvider;
import fm.castbox.net.di.HostProvider;
import fm.castbox.net.di.HttpLoggerProvider;
import fm.castbox.net.di.IpServiceProvider;
import fm.castbox.net.di.LocationApiProvider;
import fm.castbox.net.di.NetStringProvider;
import fm.castbox.net.di.OkHttpClientProvider;
import fm.castbox.net.di.OkHttpDispatcherProvider;
import fm.castbox.net.ip.IpService;
import fm.castbox.net.ip.LocationApi;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.app.AppComponent;
import live.stream.audio.voice.chat.cuddle.app.AppComponentFactory;
import live.stream.audio.voice.chat.cuddle.app.CastBoxApplication;
import live.stream.audio.voice.chat.cuddle.app.AppBinder;
import live.stream.audio.voice.chat.cuddle.app.ip.IpReceiverFactory;
import live.stream.audio.voice.chat.cuddle.app.ip.IpServiceManager;
import live.stream.audio.voice.chat.cuddle.app.lifecycle.ApplicationLifeCycle;
import live.stream.audio.voice.chat.cuddle.app.network.NetworkReceiver;
import live.stream.audio.voice.chat.cuddle.app.network.NetworkReceiverFactory;
import live.stream.audio.voice.chat.cuddle.data.api.CastboxApi;
import live.stream.audio.voice.chat.cuddle.data.api.LiveApi;
import live.stream.audio.voice.chat.cuddle.data.api.SyncApi;
import live.stream.audio.voice.chat.cuddle.data.api.UploadApi;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelperFactory;
import live.stream.audio.voice.chat.cuddle.data.store.IpStore;
import live.stream.audio.voice.chat.cuddle.data.store.MultimediaStore;
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper;
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelperFactory;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManagerFactory;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.MainStoreFactory;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.SingletonFactory;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustReceiverFactory;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouterFactory;
import live.stream.audio.voice.chat.cuddle.engine.extensions.ZipArchiver;
import live.stream.audio.voice.chat.cuddle.engine.extensions.ZipArchiverFactory;
import live.stream.audio.voice.chat.cuddle.engine.factories.SvgaHelper;
import live.stream.audio.voice.chat.cuddle.engine.factories.SvgaHelperFactory;
import live.stream.audio.voice.chat.cuddle.engine.iap.GoogleIapApi;
import live.stream.audio.voice.chat.cuddle.engine.iap.IapManagerFactory;
import live.stream.audio.voice.chat.cuddle.engine.iap.IapServiceFactory;
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseStoreFactory;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManagerFactory;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveEngineWrapper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveService;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveServiceFactory;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveServiceInjector;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveStoreFactory;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferencesFactory;
import live.stream.audio.voice.chat.cuddle.engine.local.LocalDataSourceFactory;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporterFactory;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsTrackerFactory;
import live.stream.audio.voice.chat.cuddle.engine.logger.ContentEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.push.EverestFirebaseMessagingService;
import live.stream.audio.voice.chat.cuddle.engine.push.EverestFirebaseMessagingServiceInjector;
import live.stream.audio.voice.chat.cuddle.engine.push.FixedPushService;
import live.stream.audio.voice.chat.cuddle.engine.push.FixedPushServiceInjector;
import live.stream.audio.voice.chat.cuddle.engine.push.NotificationCache;
import live.stream.audio.voice.chat.cuddle.engine.push.PushHelperFactory;
import live.stream.audio.voice.chat.cuddle.engine.push.PushNotificationManager;
import live.stream.audio.voice.chat.cuddle.engine.push.PushServiceFactory;
import live.stream.audio.voice.chat.cuddle.engine.sensitive_words.SensitiveWordsFactory;
import live.stream.audio.voice.chat.cuddle.engine.sensitive_words.SensitiveWordsFilter;
import live.stream.audio.voice.chat.cuddle.flutter.data.DataProvider;
import live.stream.audio.voice.chat.cuddle.flutter.data.FlutterDataFactory;
import live.stream.audio.voice.chat.cuddle.flutter.event.EventChannelRegister;
import live.stream.audio.voice.chat.cuddle.flutter.event.EventChannelsManager;
import live.stream.audio.voice.chat.cuddle.flutter.firestore.FirestoreFactory;
import live.stream.audio.voice.chat.cuddle.flutter.firestore.FirestoreProvider;
import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelRegister;
import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelsManager;
import live.stream.audio.voice.chat.cuddle.flutter.navigator.FlutterConfigFactory;
import live.stream.audio.voice.chat.cuddle.flutter.navigator.PlatformNavigator;
import live.stream.audio.voice.chat.cuddle.flutter.observer.ObserverFactory;
import live.stream.audio.voice.chat.cuddle.flutter.observer.PlatformObserver;
import live.stream.audio.voice.chat.cuddle.flutter.player.PlatformPlayer;
import live.stream.audio.voice.chat.cuddle.flutter.player.PlayerFactory;
import live.stream.audio.voice.chat.cuddle.flutter.trigger.FlutterPluginFactory;
import live.stream.audio.voice.chat.cuddle.flutter.trigger.FlutterTrigger;
import live.stream.audio.voice.chat.cuddle.injection.module.ApplicationFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.ApplicationModule;
import live.stream.audio.voice.chat.cuddle.injection.module.AppNameFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.AppRegistryFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.BaseUrlFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.BuildFlagNameFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.CacheFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.CastboxApiFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.ChatStoreFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.ContextFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.CuddleStoreFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.DebugFlagNameFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.DebugHttpClientFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.DispatcherFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.EventFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.ExecutorFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.FlutterAudioChannelFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.FlutterEventSinkFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.FlutterMethodChannelFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.FlutterModule;
import live.stream.audio.voice.chat.cuddle.injection.module.HttpClientFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.HttpClientFactory2;
import live.stream.audio.voice.chat.cuddle.injection.module.InterceptorFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.LiveApiFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.LocalFlagFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.PlatformLogChannelFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.MethodFromNavigatorFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.MethodCompositeFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.MethodFromFirestoreFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.MethodFromPlayerFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.NavigatorChannelFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.NetModule;
import live.stream.audio.voice.chat.cuddle.injection.module.ReleaseFlagNameFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.SecureHttpClientFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.StringFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.SyncApiFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.MethodFromTriggerFactory;
import live.stream.audio.voice.chat.cuddle.injection.module.UploadApiFactory;
import live.stream.audio.voice.chat.cuddle.player.cache.CacheHelper;
import live.stream.audio.voice.chat.cuddle.ui.factory.StoreFactory;
import live.stream.audio.voice.chat.cuddle.ui.factory.TimeHelper;
import live.stream.audio.voice.chat.cuddle.ui.widget.theme.ThemeAppBarLayout;
import live.stream.audio.voice.chat.cuddle.ui.widget.theme.ThemeAppBarLayoutInjector;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import live.stream.audio.voice.chat.cuddle.util.EventBusFactory;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottleFactory;
import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtils;
import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtilsFactory;
import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtilsInjector;

import okhttp3.OkHttpClient;
import okhttp3.Dns;
import okhttp3.Interceptor;

/**
 * Instances come only from `builder().build()` because the constructor is private. Each build
 * yields a separate graph with its own `DoubleCheck` caches, so two components never share
 * singletons even if they share module objects.
 */
@SuppressWarnings("all")
public final class DaggerAppComponent implements ApplicationComponent {
  /**
   * `appName` and `baseUrl` are not wrapped in `DoubleCheck`, so this class adds no caching to
   * them. `baseUrl` is built from `appName`, and `appName` also feeds `zipArchiver`.
   */
  private Provider<String> appName;

  private Provider<String> baseUrl;

  /**
   * Read only by the `applicationLifeCycle` factory, so the `AppComponent` is reached through the
   * lifecycle object rather than through an accessor here.
   */
  private Provider<AppComponent> appComponent;

  private Provider<ApplicationLifeCycle> applicationLifeCycle;

  /**
   * Kept after `initialize` so that `dataStore()` can call `provideDataStore` on the module at
   * request time instead of going through a provider.
   */
  private ApplicationModule applicationModule;

  private Provider<TimeHelper> timeHelper;

  private Provider<LiveEngineWrapper> liveEngineWrapper;

  private Provider<MultimediaStore> mediaStore;

  private LocalModule localModule;

  private BaseNetModule baseNetModule;

  private Provider<ZipArchiver> zipArchiver;

  private Provider<String> ipServiceHost;

  private Provider<IpService> ipService;

  /**
   * Backs `appConfig()`. Built from `context`, `dataManager`, `ipService` and `debugFlag`.
   */
  private Provider<IpServiceManager> appSettings;

  private Provider<SensitiveWordsFilter> sensitiveWords;

  private Provider<SvgaHelper> engineDelegate;

  private Provider<Application> application;

  private Provider<RemoteConfig> engineProvider;

  private Provider<Context> context;

  private Provider<Executor> executor;

  private Provider<AppPreferences> localStore;

  private Provider<CacheManager> dataStore;

  private Provider<String> cacheDirectory;

  private Provider<PreferencesManager> localCache;

  private Provider<AccountStore> userStore;

  private Provider<EventBus> utilHelper;

  /**
   * `interceptorProvider`, `clientProvider`, `loggingInterceptor`, `retrofitProvider`,
   * `callFactory` and `okClientProvider` are the six shared inputs. Together with `netModule`,
   * they are passed in this same order to all three `OkHttpClient` factories.
   */
  private Provider<Dns> interceptorProvider;

  private Provider<Interceptor> clientProvider;

  private Provider<Boolean> debugFlag;

  private Provider<com.ihsanbal.logging.LoggingInterceptor> loggingInterceptor;

  private Provider<Interceptor> retrofitProvider;

  private Provider<okhttp3.Cache> callFactory;

  private Provider<Interceptor> okClientProvider;

  /**
   * The three `OkHttpClient` providers (castbox, debug, secure) are separate singletons built from
   * identical inputs. Each pairs with its own base-URL provider to form one or two Retrofit-style
   * APIs.
   */
  private Provider<OkHttpClient> castboxClientProvider;

  private Provider<String> castboxBaseUrl;

  private Provider<CastboxApi> castboxApi;

  private Provider<OkHttpClient> debugHttpClient;

  private Provider<String> uploadBaseUrl;

  private Provider<UploadApi> uploadApi;

  private Provider<OkHttpClient> secureHttpClient;

  private Provider<String> syncBaseUrl;

  private Provider<SyncApi> syncApi;

  private Provider<String> liveBaseUrl;

  private Provider<LiveApi> liveApi;

  private Provider<LiveDataManager> liveDataManager;

  private Provider<com.google.gson.Gson> gson;

  /**
   * Despite its type, this provider is used only as an input to `okHttpClient`. `okHttpClient` is
   * the client that `locationApi`, `ipService`, `AppComponent` and `commonOkHttpClient()` use.
   */
  private Provider<okhttp3.Cache> dispatcher;

  private Provider<OkHttpClient> okHttpClient;

  private Provider<String> host;

  private Provider<LocationApi> locationApi;

  private Provider<DataManager> dataManager;

  private Provider<NetworkReceiver> networkReceiver;

  private Provider<AnalyticsReporter> analyticsReporter;

  private Provider<ContentEventLogger> contentEventLogger;

  /**
   * Disk cache built by `CacheFactory` from `netModule` and the application. It is combined with
   * `ioExecutor` to make the `CacheManager` held in `dataStore`.
   */
  private Provider<okhttp3.internal.cache.DiskLruCache> okHttpCache;

  /**
   * There are three executor providers. `ioExecutor` comes from `BaseModule` and serves
   * `CacheManager`. `backgroundExecutor` comes from `NetModule` and goes to `AppComponent`. The
   * unscoped `executor` field comes from `LocalModule` and goes to `AppPreferences` and
   * `AppComponent`.
   */
  private Provider<Executor> ioExecutor;

  private Provider<Executor> backgroundExecutor;

  private Provider<NotificationCache> notificationCache;

  private Provider<PushNotificationManager> pushNotificationManager;

  private Provider<FirestoreHelper> firestoreHelper;

  private Provider<StoreHelper> storeHelper;

  /**
   * `methodA`, `navigatorChannel`, `flutterMethodChannel`, `flutterAudioChannel`, `methodB`,
   * `methodFromFirestore`, `methodFromPlayer` and `triggerChannel` are the eight registers merged
   * into `methodChannelsManager`.
   */
  private Provider<MethodChannelRegister> methodA;

  private Provider<SchemeRouter> schemeRouter;

  private Provider<PlatformNavigator> flutterConfig;

  private Provider<MethodChannelRegister> navigatorChannel;

  private Provider<AdjustEventLogger> adjustEventLogger;

  private Provider<GoogleIapApi> googleIapApi;

  private Provider<PaymentHelper> paymentHelper;

  private Provider<LiveManager> liveManager;

  private Provider<DataProvider> dataProvider;

  private Provider<MethodChannelRegister> flutterMethodChannel;

  private Provider<MethodChannelRegister> flutterAudioChannel;

  private Provider<MethodChannelRegister> methodB;

  private Provider<FirestoreProvider> firestoreHandler;

  private Provider<MethodChannelRegister> methodFromFirestore;

  private Provider<CacheHelper> cacheHelper;

  private Provider<PlatformPlayer> platformPlayer;

  private Provider<MethodChannelRegister> methodFromPlayer;

  private Provider<FlutterTrigger> flutterTrigger;

  private Provider<MethodChannelRegister> triggerChannel;

  private Provider<MethodChannelsManager> methodChannelsManager;

  private Provider<PlatformObserver> platformObserver;

  private Provider<EventChannelRegister> eventChannelRegister;

  private Provider<EventChannelsManager> eventChannelsManager;

  /**
   * The builder has already checked `applicationModule` and filled in default modules, so
   * `initialize` can read every `builder` field without null checks.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * A fresh builder each time, with every module unset until `appModule` or `build()` fills it.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Unscoped, so each `get()` asks `ApplicationFactory` again. The same applies to `context` and
    // `executor` below.
    this.application = ApplicationFactory.create(builder.applicationModule);
    // The `RemoteConfig` singleton from `SingletonFactory` has no inputs. It is one of the most
    // widely shared providers, feeding preferences, stores, push, live and `AppComponent`.
    this.engineProvider = DoubleCheck.provider(SingletonFactory.instance());
    this.context = ContextFactory.create(builder.applicationModule);
    this.executor = ExecutorProvider.create(builder.localModule);
    // Needs `context`, `engineProvider` and `executor` from the three lines above. The cached
    // `AppPreferences` is then an input to nearly every later provider, including `debugFlag`.
    this.localStore =
        DoubleCheck.provider(
            AppPreferencesFactory.create(context, engineProvider, executor));
    this.okHttpCache =
        DoubleCheck.provider(CacheFactory.create(builder.netModule, application));
    this.ioExecutor = DoubleCheck.provider(BackgroundExecutorFactory.create(builder.executorModule));
    // `CacheManager` (field `dataStore`) is built from the disk cache and the `BaseModule`
    // executor. It is not the `dataStore()` accessor, which builds an `IpStore`.
    this.dataStore =
        DoubleCheck.provider(CacheManagerFactory.create(okHttpCache, ioExecutor));
    this.cacheDirectory = DoubleCheck.provider(LocalStringProvider.create(builder.localModule));
    // The preferences manager (field `localCache`) uses the directory string from `LocalModule`,
    // so `cacheDirectory` must be assigned first.
    this.localCache =
        DoubleCheck.provider(
            LocalDataSourceFactory.create(context, cacheDirectory, engineProvider));
    // The account store combines the module with config, preferences, cache manager and
    // preferences manager. This is why all four are set up before it.
    this.userStore =
        DoubleCheck.provider(
            CuddleStoreFactory.create(
                builder.applicationModule, engineProvider, localStore, dataStore, localCache));
    this.utilHelper = DoubleCheck.provider(EventBusFactory.create());
    // This `Dns` provider and `retrofitProvider` both read `localStore`. `clientProvider` on the
    // next line is the only one of the six client inputs left unscoped.
    this.interceptorProvider = DoubleCheck.provider(DispatcherFactory.create(builder.netModule, localStore));
    this.clientProvider = CookieJarProvider.create(builder.baseNetModule, application);
    // `debugFlag` is derived from `localStore`. It decides the HTTP logger and all four API base
    // URLs below, and it is exposed through `provideDebug()`.
    this.debugFlag = DoubleCheck.provider(LocalFlagFactory.create(builder.applicationModule, localStore));
    this.loggingInterceptor = DoubleCheck.provider(HttpLoggerProvider.create(builder.baseNetModule, debugFlag));
    this.retrofitProvider = DoubleCheck.provider(InterceptorFactory.create(builder.netModule, localStore));
    this.callFactory = DoubleCheck.provider(OkHttpDispatcherProvider.create(builder.baseNetModule, application));
    // This last interceptor also depends on the event bus and the account store, so `userStore`
    // and `utilHelper` must exist before any HTTP client can.
    this.okClientProvider = DoubleCheck.provider(HttpClientFactory2.create(builder.netModule, application, utilHelper, userStore, localStore, debugFlag));
    // The local variable shadows the field for the rest of `initialize`. It holds the same
    // reference, so `castboxApi` receives exactly the provider stored in the field.
    Provider<OkHttpClient> castboxClientProvider = DoubleCheck.provider(HttpClientFactory.create(builder.netModule, interceptorProvider, clientProvider, loggingInterceptor, retrofitProvider, callFactory, okClientProvider));
    this.castboxClientProvider = castboxClientProvider;
    // The castbox base URL is chosen by `StringFactory` from `debugFlag`. `uploadBaseUrl`,
    // `syncBaseUrl` and `liveBaseUrl` are chosen the same way by their own factories.
    this.castboxBaseUrl = DoubleCheck.provider(StringFactory.create(builder.netModule, debugFlag));
    this.castboxApi = DoubleCheck.provider(CastboxApiFactory.create(builder.netModule, castboxClientProvider, castboxBaseUrl));
    // A second client from the same six inputs, used only by `uploadApi`. Being a separate
    // `DoubleCheck`, it is never the same object as the castbox client.
    this.debugHttpClient = DoubleCheck.provider(DebugHttpClientFactory.create(builder.netModule, interceptorProvider, clientProvider, loggingInterceptor, retrofitProvider, callFactory, okClientProvider));
    this.uploadBaseUrl = DoubleCheck.provider(DebugFlagNameFactory.create(builder.netModule, debugFlag));
    this.uploadApi = DoubleCheck.provider(UploadApiFactory.create(builder.netModule, debugHttpClient, uploadBaseUrl));
    // The third client is shared by `syncApi` and `liveApi`. Both therefore go through one
    // connection pool and configuration.
    Provider<OkHttpClient> secureHttpClient = DoubleCheck.provider(SecureHttpClientFactory.create(builder.netModule, interceptorProvider, clientProvider, loggingInterceptor, retrofitProvider, callFactory, okClientProvider));
    this.secureHttpClient = secureHttpClient;
    this.syncBaseUrl = DoubleCheck.provider(ReleaseFlagNameFactory.create(builder.netModule, debugFlag));
    this.syncApi = DoubleCheck.provider(SyncApiFactory.create(builder.netModule, secureHttpClient, syncBaseUrl));

    this.liveBaseUrl = DoubleCheck.provider(BuildFlagNameFactory.create(builder.netModule, debugFlag));
    this.liveApi = DoubleCheck.provider(LiveApiFactory.create(builder.netModule, secureHttpClient, liveBaseUrl));
    // Joins the live and castbox APIs with the account store and cache manager. `dataManager`,
    // `storeHelper`, `dataProvider`, `flutterTrigger`, `liveEngineWrapper` and `sensitiveWords`
    // all read this one instance.
    this.liveDataManager = DoubleCheck.provider(LiveDataManagerFactory.create(context, userStore, liveApi, castboxApi, dataStore));
    this.gson = DoubleCheck.provider(GsonProvider.create(builder.baseNetModule));
    this.dispatcher = DoubleCheck.provider(DispatcherProvider.create(builder.baseNetModule, application));
    // A fourth client, built from `BaseNetModule` with only the logger and the cache-typed
    // `dispatcher`. It does not use the six shared inputs.
    this.okHttpClient = DoubleCheck.provider(OkHttpClientProvider.create(builder.baseNetModule, loggingInterceptor, dispatcher));
    this.host = DoubleCheck.provider(HostProvider.create(builder.baseNetModule));
    this.locationApi = DoubleCheck.provider(LocationApiProvider.create(builder.baseNetModule, gson, okHttpClient, host));
    // `DataManager` aggregates the castbox, upload and sync APIs with preferences, account store,
    // event bus, config, live data and location API. Every one of those must be assigned above
    // this line.
    this.dataManager =
        DoubleCheck.provider(
            MainStoreFactory.create(
                castboxApi,
                localStore,
                userStore,
                uploadApi,
                syncApi,
                utilHelper,
                engineProvider,
                liveDataManager,
                locationApi));

    this.networkReceiver =
        DoubleCheck.provider(

            NetworkReceiverFactory.create(context, userStore, localStore, dataManager, utilHelper));
    this.analyticsReporter =
        DoubleCheck.provider(

            AnalyticsReporterFactory.create(localStore, application, localCache));
    this.contentEventLogger =
        DoubleCheck.provider(

            AnalyticsTrackerFactory.create(analyticsReporter, localStore));
    // Comes from `NetModule`, not `BaseModule`. It is passed only to `AppComponent`.
    this.backgroundExecutor =
        DoubleCheck.provider(

            ExecutorFactory.create(builder.netModule));
    this.notificationCache = DoubleCheck.provider(PushHelperFactory.create());

    // Push handling gets a `NotificationCache` built with no inputs. Both the messaging service
    // and `FixedPushService` later receive this same manager.
    this.pushNotificationManager =
        DoubleCheck.provider(

            PushServiceFactory.create(
                context, userStore, engineProvider, localStore, notificationCache));
    this.firestoreHelper =
        DoubleCheck.provider(
            FirestoreHelperFactory.create(context, userStore, debugFlag));

    this.storeHelper =
        DoubleCheck.provider(
            StoreHelperFactory.create(userStore, liveDataManager));
    // `methodA` and `methodB` are built from `flutterModule` alone, with no other graph inputs.
    this.methodA = DoubleCheck.provider(PlatformLogChannelFactory.create(builder.flutterModule));
    // The scheme router depends on `dataManager`, analytics and `contentEventLogger`, so those
    // three must be assigned before it.
    this.schemeRouter =
        DoubleCheck.provider(
            SchemeRouterFactory.create(
                debugFlag,
                dataManager,
                userStore,
                analyticsReporter,
                contentEventLogger,
                dataStore,
                localStore,
                utilHelper,
                application));
    // `flutterConfig` is left unscoped. Only the register wrapping it in `navigatorChannel` is
    // cached.
    this.flutterConfig =
        FlutterConfigFactory.create(
            context, localCache, userStore, schemeRouter, dataStore);

    this.navigatorChannel =
        DoubleCheck.provider(
            MethodFromNavigatorFactory.create(builder.flutterModule, flutterConfig));
    this.adjustEventLogger =
        DoubleCheck.provider(
            AdjustReceiverFactory.instance());

    // Neither `googleIapApi` nor `paymentHelper` is cached here. `PurchaseStoreFactory.create()`
    // is passed inline and kept in no field.
    this.googleIapApi =
        IapManagerFactory.create(
            analyticsReporter,
            dataManager,
            userStore,
            localStore,
            dataStore,
            adjustEventLogger,
            localCache,
            storeHelper);
    this.paymentHelper =
        IapServiceFactory.create(googleIapApi, PurchaseStoreFactory.create());

    this.liveManager =
        DoubleCheck.provider(
            LiveStoreFactory.create(context, localCache));
    // Unscoped, with thirteen inputs. `ClickThrottleFactory.create()` is passed inline.
    // `paymentHelper` and `liveManager` must be assigned above it.
    this.dataProvider =
        FlutterDataFactory.create(
            context,
            userStore,
            liveDataManager,
            dataManager,
            localStore,
            paymentHelper,
            localCache,
            firestoreHelper,
            ClickThrottleFactory.create(),
            utilHelper,
            liveManager,
            adjustEventLogger,
            debugFlag);

    // Each Flutter channel register is cached, even where the object it wraps is not.
    // `flutterMethodChannel` here wraps the unscoped `dataProvider`.
    this.flutterMethodChannel =
        DoubleCheck.provider(
            FlutterMethodChannelFactory.create(builder.flutterModule, dataProvider));

    this.flutterAudioChannel =
        DoubleCheck.provider(
            FlutterAudioChannelFactory.create(
                builder.flutterModule, analyticsReporter, adjustEventLogger));
    this.methodB = DoubleCheck.provider(NavigatorChannelFactory.create(builder.flutterModule));
    this.firestoreHandler =
        FirestoreFactory.create(userStore, firestoreHelper);
    this.methodFromFirestore =
        DoubleCheck.provider(
            MethodFromFirestoreFactory.create(
                builder.flutterModule, firestoreHandler));
    // Fully qualified to tell this player cache factory apart from the `injection.module`
    // `CacheFactory` used for `okHttpCache`.
    this.cacheHelper =
        DoubleCheck.provider(
            live.stream.audio.voice.chat.cuddle.player.cache.CacheFactory.create(context));

    this.platformPlayer =
        PlayerFactory.create(context, cacheHelper);
    this.methodFromPlayer =
        DoubleCheck.provider(
            MethodFromPlayerFactory.create(builder.flutterModule, platformPlayer));

    this.flutterTrigger =
        FlutterPluginFactory.create(
            context,
            userStore,
            storeHelper,
            localCache,
            liveManager,
            liveDataManager,
            utilHelper,
            localStore);

    // The trigger register is the last of the eight inputs that `methodChannelsManager` needs.
    this.triggerChannel =
        DoubleCheck.provider(
            MethodFromTriggerFactory.create(builder.flutterModule, flutterTrigger));
    // Merges all eight method-channel registers, in this argument order, into one cached manager
    // that is handed to `AppComponent`.
    this.methodChannelsManager =
        DoubleCheck.provider(
            MethodCompositeFactory.create(
                builder.flutterModule,
                methodA,
                navigatorChannel,
                flutterMethodChannel,
                flutterAudioChannel,
                methodB,
                methodFromFirestore,
                methodFromPlayer,
                triggerChannel));
    this.platformObserver =
        ObserverFactory.create(userStore, firestoreHelper, utilHelper);

    // The event side has a single register, built from the unscoped `platformObserver` and wrapped
    // by `eventChannelsManager`.
    this.eventChannelRegister =
        DoubleCheck.provider(
            EventFactory.create(builder.flutterModule, platformObserver));
    this.eventChannelsManager =
        DoubleCheck.provider(
            FlutterEventSinkFactory.create(
                builder.flutterModule, eventChannelRegister));

    // Placed late because it needs `debugFlag`. It must still come before `baseUrl` and
    // `zipArchiver`, which read it.
    this.appName =
        AppNameFactory.create(builder.applicationModule,context,debugFlag);
    this.baseUrl =
        BaseUrlFactory.create(builder.applicationModule,appName);

    // Assigned after `methodChannelsManager`, `eventChannelsManager` and `baseUrl`, since these
    // are its last inputs. `applicationLifeCycle` on the next statement in turn needs this
    // provider.
    this.appComponent =
        DoubleCheck.provider(
            AppComponentFactory.create(
                application,
                userStore,
                utilHelper,
                localStore,
                dataManager,
                networkReceiver,
                analyticsReporter,
                contentEventLogger,
                engineProvider,
                dataStore,
                debugFlag,
                backgroundExecutor,
                executor,
                okHttpClient,
                pushNotificationManager,
                localCache,
                firestoreHelper,
                storeHelper,
                liveDataManager,
                methodChannelsManager,
                eventChannelsManager,
                baseUrl));
    this.applicationLifeCycle =
        DoubleCheck.provider(AppRegistryFactory.create(builder.applicationModule,appComponent));
    this.applicationModule = builder.applicationModule;
    // `timeHelper` is built from `userStore` and must precede `liveEngineWrapper`, which takes it
    // as an input.
    this.timeHelper =
        DoubleCheck.provider(StoreFactory.create(userStore));
    // Read only when a `LiveService` is injected, so it is built on that first injection and not
    // before.
    this.liveEngineWrapper =
        DoubleCheck.provider(
            LiveServiceFactory.create(
                context,
                userStore,
                liveDataManager,
                engineProvider,
                localCache,
                timeHelper,
                utilHelper,
                debugFlag,
                analyticsReporter));
    // A second store from `ApplicationModule` that needs only config, preferences and cache
    // manager. It backs both `stateCache()` and the `LiveService` store injection.
    this.mediaStore =
        DoubleCheck.provider(
            ChatStoreFactory.create(
                builder.applicationModule,
                engineProvider,
                localStore,
                dataStore));
    this.localModule = builder.localModule;
    this.baseNetModule = builder.baseNetModule;
    this.zipArchiver = DoubleCheck.provider(ZipArchiverFactory.create(appName));
    this.ipServiceHost = DoubleCheck.provider(NetStringProvider.create(builder.baseNetModule));
    // `ipService` shares `gson` and `okHttpClient` with `locationApi` but takes its host from
    // `NetStringProvider` rather than `HostProvider`.
    this.ipService =
        DoubleCheck.provider(
            IpServiceProvider.create(builder.baseNetModule, gson, okHttpClient, ipServiceHost));
    // The `IpServiceManager` combines `dataManager` with `ipService` and `debugFlag`.
    // `appConfig()` returns it.
    this.appSettings =
        DoubleCheck.provider(
            IpReceiverFactory.create(context, dataManager, ipService, debugFlag));
    this.sensitiveWords =
        DoubleCheck.provider(SensitiveWordsFactory.create(userStore, liveDataManager));
    this.engineDelegate = DoubleCheck.provider(SvgaHelperFactory.create(context));
  }

  /**
   * The first call builds the lifecycle object, which is made from the `appComponent` provider and
   * so from the large graph behind it.
   */
  @Override
  public ApplicationLifeCycle applicationLifeCycle() {
    return applicationLifeCycle.get();
  }

  /**
   * The same cached `AppPreferences` is returned on every call, and it is the one the rest of the
   * graph holds.
   */
  @Override
  public AppPreferences preferencesHelper() {
    return localStore.get();
  }

  @Override
  public PreferencesManager preferencesManager() {
    return localCache.get();
  }

  @Override
  public DataManager dataManager() {
    return dataManager.get();
  }

  @Override
  public EventBus eventBus() {
    return utilHelper.get();
  }

  @Override
  public AnalyticsReporter eventLogger() {
    return analyticsReporter.get();
  }

  @Override
  public ContentEventLogger contentEventLogger() {
    return contentEventLogger.get();
  }

  @Override
  public FirestoreHelper storeHelper() {
    return firestoreHelper.get();
  }

  @Override
  public StoreHelper rootStore() {
    return storeHelper.get();
  }


  /**
   * Returns the cached `AccountStore` held in `userStore`, the same instance injected into push
   * services.
   */
  @Override
  public AccountStore multimediaStore() {
    return userStore.get();
  }

  // Unscoped: the module builds a new instance on every call.
  @Override
  public IpStore dataStore() {
    // The four arguments are cached singletons, so only what `provideDataStore` returns can differ
    // between calls. A `null` result makes `checkNotNull` throw `NullPointerException` with this
    // message.
    return Preconditions.checkNotNull(
        applicationModule.provideDataStore(
            engineProvider.get(), localStore.get(), dataStore.get(), localCache.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MultimediaStore stateCache() {
    return mediaStore.get();
  }

  /**
   * Returns the `CacheManager` from the `dataStore` field, not the `IpStore` that `dataStore()`
   * makes.
   */
  @Override
  public CacheManager cacheHelper() {
    return dataStore.get();
  }

  @Override
  public SchemeRouter liveManager() {
    return schemeRouter.get();
  }

  @Override
  public RemoteConfig ipServiceManager() {
    return engineProvider.get();
  }

  /**
   * Unboxes the cached `Boolean` from `debugFlag`. The value is fixed for this component once it
   * is first read.
   */
  @Override
  public boolean provideDebug() {
    return debugFlag.get();
  }

  /**
   * This is the `BaseNetModule` client from `okHttpClient`, not any of the three clients used by
   * the castbox, upload, sync or live APIs.
   */
  @Override
  public OkHttpClient commonOkHttpClient() {
    return okHttpClient.get();
  }

  /**
   * Asks `ThemeUtilsFactory.create()` on every call, then sets its local store through
   * `injectThemeUtils`. No `ThemeUtils` is cached by this class.
   */
  @Override
  public ThemeUtils themeUtils() {
    return injectThemeUtils(ThemeUtilsFactory.create());
  }

  @Override
  public ZipArchiver remoteConfig() {
    return zipArchiver.get();
  }

  @Override
  public LiveManager liveStateManager() {
    return liveManager.get();
  }

  @Override
  public LiveDataManager liveDataManager() {
    return liveDataManager.get();
  }

  @Override
  public IpServiceManager appConfig() {
    return appSettings.get();
  }

  @Override
  public AdjustEventLogger adjustEventLogger() {
    return adjustEventLogger.get();
  }

  @Override
  public SensitiveWordsFilter sensitiveWordsFilter() {
    return sensitiveWords.get();
  }

  @Override
  public SvgaHelper svgaHelper() {
    return engineDelegate.get();
  }

  @Override
  public TimeHelper timeHelper() {
    return timeHelper.get();
  }

  /**
   * The application receives the cached lifecycle object, not the `AppComponent` itself.
   */
  private CastBoxApplication injectApplication(CastBoxApplication instance) {
    AppBinder.setAppComponent(instance, applicationLifeCycle.get());
    return instance;
  }

  @Override
  public void inject(CastBoxApplication application) {
    injectApplication(application);
  }

  /**
   * All six members come from cached providers, so the messaging service shares preferences, push
   * manager, analytics, data manager and account store with the rest of the app.
   */
  private EverestFirebaseMessagingService injectPushServiceImpl(
      EverestFirebaseMessagingService instance) {
    EverestFirebaseMessagingServiceInjector.injectLocalPrefs(instance, localCache.get());
    EverestFirebaseMessagingServiceInjector.injectLocalConfig(instance, localStore.get());
    EverestFirebaseMessagingServiceInjector.injectPushService(
        instance, pushNotificationManager.get());
    EverestFirebaseMessagingServiceInjector.injectAnalytics(instance, analyticsReporter.get());
    EverestFirebaseMessagingServiceInjector.injectEngineService(instance, dataManager.get());
    EverestFirebaseMessagingServiceInjector.injectStore(instance, userStore.get());
    return instance;
  }

  @Override
  public void inject(EverestFirebaseMessagingService everestFirebaseMessagingService) {
    injectPushServiceImpl(everestFirebaseMessagingService);
  }

  /**
   * Shared by `themeUtils()` and the app-bar injection. Both give the object the one cached
   * `AppPreferences`.
   */
  private ThemeUtils injectThemeUtils(ThemeUtils instance) {
    ThemeUtilsInjector.injectLocalStore(instance, localStore.get());
    return instance;
  }

  /**
   * The layout gets its own `ThemeUtils` from the factory, set up the same way as the one
   * `themeUtils()` returns.
   */
  private ThemeAppBarLayout injectThemeAppBarLayoutImpl(ThemeAppBarLayout instance) {
    ThemeAppBarLayoutInjector.injectThemeUtils(
        instance, injectThemeUtils(ThemeUtilsFactory.create()));
    return instance;
  }

  @Override
  public void inject(ThemeAppBarLayout themeAppBarLayout) {
    injectThemeAppBarLayoutImpl(themeAppBarLayout);
  }

  /**
   * The live engine and `mediaStore` are both cached, so every `LiveService` injected through this
   * component gets the same two objects.
   */
  private LiveService injectLiveServiceImpl(LiveService instance) {
    LiveServiceInjector.injectLiveEngine(instance, liveEngineWrapper.get());
    LiveServiceInjector.injectUserStore(instance, mediaStore.get());
    return instance;
  }

  @Override
  public void inject(LiveService liveService) {
    injectLiveServiceImpl(liveService);
  }

  /**
   * Gets the same push manager and analytics reporter as the messaging service.
   */
  private FixedPushService injectFixedPushServiceImpl(FixedPushService instance) {
    FixedPushServiceInjector.injectNotificationManager(instance, pushNotificationManager.get());
    FixedPushServiceInjector.injectAnalytics(instance, analyticsReporter.get());
    return instance;
  }

  @Override
  public void inject(FixedPushService fixedPushService) {
    injectFixedPushServiceImpl(fixedPushService);
  }

  /**
   * Holds the modules until `build()`. Only `applicationModule` has a setter, so every other
   * module always ends up as a new default instance.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private LocalModule localModule;

    private NetModule netModule;

    private BaseModule executorModule;

    private BaseNetModule baseNetModule;

    private FlutterModule flutterModule;

    private Builder() {}

    public ApplicationComponent build() {
      // `ApplicationModule` has no default because it provides the application and context.
      // Without it, `build()` fails with `IllegalStateException` naming the module class.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Defaults are written back into the builder. A second `build()` on the same builder
      // therefore reuses these module objects but creates a new component with fresh singleton
      // caches.
      if (localModule == null) {
        this.localModule = new LocalModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      if (executorModule == null) {
        this.executorModule = new BaseModule();
      }
      if (baseNetModule == null) {
        this.baseNetModule = new BaseNetModule();
      }
      if (flutterModule == null) {
        this.flutterModule = new FlutterModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(ApplicationModule applicationModule) {
      // Rejects `null` at once with a `NullPointerException`, so `build()` only needs to check
      // whether the setter was called.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
