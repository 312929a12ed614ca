/*
 * Builds the native side of each Flutter bridge channel and hands the results to two managers.
 * Every method-channel provider returns a MethodChannelRegister that names its channel and, when
 * register is given a BinaryMessenger, creates a MethodChannel whose handler passes incoming calls
 * to a collaborator such as the navigator, data provider, analytics loggers, Firestore provider or
 * trigger. Some registers also override invoke so native code can call into Dart over a channel.
 * The one event channel wraps PlatformObserver, and provideEventChannelManager and
 * provideMethodChannelManager gather the named registers into lists for the managers.
 */
package live.stream.audio.voice.chat.cuddle.injection.module

import dagger.Module
import io.flutter.Log
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import javax.inject.Named
import javax.inject.Singleton
import timber.log.Timber
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.flutter.data.DataProvider
import live.stream.audio.voice.chat.cuddle.flutter.event.EventChannelRegister
import live.stream.audio.voice.chat.cuddle.flutter.event.EventChannelsManager
import live.stream.audio.voice.chat.cuddle.flutter.firestore.FirestoreProvider
import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelRegister
import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelsManager
import live.stream.audio.voice.chat.cuddle.flutter.navigator.PlatformNavigator
import live.stream.audio.voice.chat.cuddle.flutter.observer.PlatformObserver
import live.stream.audio.voice.chat.cuddle.flutter.player.PlatformPlayer
import live.stream.audio.voice.chat.cuddle.flutter.trigger.FlutterTrigger

@Module
class FlutterModule {

    /**
     * Forwards Dart log calls to Timber, with the method name choosing the level.
     */
    @Named("platform_log")
    @Singleton
    fun providesPlatformLogChannel(): MethodChannelRegister {
        return object : MethodChannelRegister {
            override fun register(messenger: BinaryMessenger): MethodChannel {
                return MethodChannel(messenger, channelName).apply {
                    // Both "tag" and "msg" are required: the !! operators throw before the method
                    // name is checked, so a call missing either one fails even when its method is
                    // unknown. Unmatched method names fall through the when silently, and this
                    // handler never calls the result.
                    setMethodCallHandler { methodCall, _ ->
                        val tag = methodCall.argument<String>("tag")!!
                        val message = methodCall.argument<String>("msg")!!
                        when (methodCall.method) {
                            "logV" -> Timber.tag(tag).v(message)
                            "logD" -> Timber.tag(tag).d(message)
                            "logI" -> Timber.tag(tag).i(message)
                            "logW" -> Timber.tag(tag).w(message)
                            "logE" -> Timber.tag(tag).e(message)
                        }
                    }
                }
            }

            override val channelName = "cuddle/channel/method/platform_log"
        }
    }

    /**
     * Passes each call's method name and raw arguments straight to PlatformNavigator, so the
     * method name acts as the route or action key.
     */
    @Named("platform_navigator")
    @Singleton
    fun providesPlatformNavigatorChannel(navigator: PlatformNavigator): MethodChannelRegister {
        return object : MethodChannelRegister {
            override fun register(messenger: BinaryMessenger): MethodChannel {
                return MethodChannel(messenger, channelName)
                    .apply {
                        setMethodCallHandler(object : MethodChannel.MethodCallHandler {
                            override fun onMethodCall(
                                methodCall: MethodCall,
                                methodResult: MethodChannel.Result
                            ) {
                                // The call to success runs right after navigate returns, so Dart
                                // gets true whenever navigate does not throw. The reply does not
                                // report whether a navigation actually happened.
                                navigator.navigate(methodCall.method, methodCall.arguments)
                                methodResult.success(true)
                            }
                        })
                    }
            }

            override val channelName = "cuddle/channel/method/platform_navigator"
        }
    }

    /**
     * Passes every call on the data_provider channel, together with its result, to DataProvider,
     * which must answer it.
     */
    @Named("data_provider")
    @Singleton
    fun provideDataFetcherChannel(dataProvider: DataProvider): MethodChannelRegister {
        return object : MethodChannelRegister {
            override fun register(messenger: BinaryMessenger): MethodChannel {
                // prepare runs before the channel exists and runs again on each register call. Any
                // setup DataProvider needs is therefore done before the first call can arrive.
                dataProvider.prepare()
                return MethodChannel(messenger, channelName).apply {
                    setMethodCallHandler(object : MethodChannel.MethodCallHandler {
                        override fun onMethodCall(
                            methodCall: MethodCall,
                            methodResult: MethodChannel.Result
                        ) {
                            dataProvider.handle(methodCall, methodResult)
                        }
                    })
                }
            }

            override val channelName = "cuddle/channel/method/data_provider"
        }
    }

    /**
     * Maps Dart analytics calls onto AnalyticsReporter and AdjustEventLogger. Missing string
     * arguments usually become "", and this handler never calls the result.
     */
    @Named("platform_event_logger")
    @Singleton
    fun provideEventLoggerChannel(
        eventLogger: AnalyticsReporter,
        adjustEventLogger: AdjustEventLogger
    ): MethodChannelRegister {
        return object : MethodChannelRegister {
            override fun register(messenger: BinaryMessenger): MethodChannel {
                return MethodChannel(messenger, channelName)
                    .apply {
                        setMethodCallHandler(object : MethodChannel.MethodCallHandler {
                            override fun onMethodCall(
                                methodCall: MethodCall,
                                methodResult: MethodChannel.Result
                            ) {

                                // "value" arrives as a string and is parsed here for every method,
                                // even those that ignore it. For example, "1500" becomes 1500L and
                                // an absent value becomes 0L. A non-numeric string throws
                                // NumberFormatException before any branch runs.
                                val value = methodCall.argument<String>("value")?.toLong() ?: 0L

                                // Unknown method names match no branch and are ignored.
                                when (methodCall.method) {
                                    "logEvent" -> {
                                        val category = methodCall.argument<String>("category") ?: ""
                                        val item = methodCall.argument<String>("item_name") ?: ""
                                        // logEvent, logEventValue and logEventValueExtra log
                                        // nothing when "event_name" is missing. logAction takes no
                                        // event name at all.
                                        methodCall.argument<String>("event_name")?.let {
                                            eventLogger.logEventWithDetail(
                                                it,
                                                category,
                                                item
                                            )
                                        }
                                    }
                                    "logAction" -> eventLogger.logEventWithValue(
                                        methodCall.argument<String>("category") ?: "",
                                        methodCall.argument<String>("item_name") ?: "",
                                        value
                                    )
                                    "logEventValue" -> {
                                        val category = methodCall.argument<String>("category") ?: ""
                                        val item = methodCall.argument<String>("item_name") ?: ""
                                        // logTimedEvent gets the same fields as logEvent, plus the
                                        // parsed value.
                                        methodCall.argument<String>("event_name")?.let {
                                            eventLogger.logTimedEvent(
                                                it,
                                                category,
                                                item,
                                                value
                                            )
                                        }
                                    }
                                    "logEventValueExtra" -> {
                                        val category = methodCall.argument<String>("category") ?: ""
                                        val item = methodCall.argument<String>("item_name") ?: ""
                                        methodCall.argument<String>("event_name")?.let {
                                            // A missing "extra" becomes "", which leaves the map
                                            // empty so the event is still logged, just without
                                            // parameters.
                                            val extras = methodCall.argument<String>("extra") ?: ""
                                            val extra = mutableMapOf<String, Any>()
                                            // extras come as "key:value" pairs separated by commas
                                            try {
                                                if (extras.isNotEmpty()){
                                                    val extraList = extras.split(",")
                                                    if (extraList.isNotEmpty()) {
                                                        // Tracing "level:3,mode:solo,bad" gives {level=3,
                                                        // mode=solo}. The entry "bad" has no colon and is
                                                        // skipped. "a:b:c" keeps only a=b, and "key:" maps
                                                        // key to "". A later pair with the same key
                                                        // overwrites an earlier one, and values stay
                                                        // strings.
                                                        for (en in extraList) {
                                                            if (extras.isNotEmpty() && en.contains(":")) {
                                                                val entry = en.split(":")
                                                                if (entry.isNotEmpty() && entry.size > 1) {
                                                                    extra[entry[0]] =
                                                                        entry[1] as String
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (ex: Exception) {}

                                            eventLogger.logTimedEventWithParams(
                                                it,
                                                category,
                                                item,
                                                value,
                                                extra
                                            )
                                        }
                                    }
                                    "logScreenResumed" -> {
                                        // logScreenResumed and logScreenPaused pass the screen
                                        // name to reportPageViewByName and endPageViewByName. If
                                        // "screen_name" is missing, "" is used for both.
                                        val screen = methodCall.argument<String>("screen_name") ?: ""
                                        eventLogger.reportPageViewByName(screen)
                                    }
                                    "logScreenPaused" -> {
                                        val screen = methodCall.argument<String>("screen_name") ?: ""
                                        eventLogger.endPageViewByName(screen)
                                    }
                                    "logAdjustEvent" -> {
                                        // Unlike the other event methods, a missing event name is
                                        // not skipped here, so trackEvent receives "".
                                        val event = methodCall.argument<String>("event_name") ?: ""
                                        adjustEventLogger.trackEvent(event)
                                    }
                                }
                            }
                        })
                    }
            }

            override val channelName = "cuddle/channel/method/platform_event_logger"
        }
    }

    /**
     * This register overrides only invoke and channelName and installs no handler of its own.
     * Native code uses it to call methods on the Dart side of the flutter_navigator channel.
     */
    @Named("flutter_navigator")
    @Singleton
    fun provideFlutterNavigatorChannel(): MethodChannelRegister {
        return object : MethodChannelRegister {
            override fun invoke(channel: MethodChannel, method: String, arguments: Any?) {
                channel.invokeMethod(method, arguments)
            }

            override val channelName = "cuddle/channel/method/flutter_navigator"
        }
    }

    /**
     * Bridges Firestore subscriptions and reads. The created channel is also handed to
     * FirestoreProvider, which can later use it to call back into Dart.
     */
    @Named("firestore_provider")
    @Singleton
    fun providesFirestoreProviderBuilder(firestoreProvider: FirestoreProvider): MethodChannelRegister {
        return object : MethodChannelRegister {
            override fun register(messenger: BinaryMessenger): MethodChannel {
                // initialize runs before the channel is created, and on every register call.
                firestoreProvider.initialize()
                return MethodChannel(messenger, channelName).apply {
                    setMethodCallHandler(object : MethodChannel.MethodCallHandler {
                        override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
                            // All three arguments default to "" when missing, and the same triple
                            // is passed to every branch.
                            val sessionId = methodCall.argument<String>("session_id") ?: ""
                            val nodeName = methodCall.argument<String>("node_name") ?: ""
                            val params = methodCall.argument<String>("params") ?: ""

                            when (methodCall.method) {
                                "subscribe" -> {
                                    val err = firestoreProvider.subscribe(
                                        sessionId,
                                        nodeName,
                                        params
                                    )
                                    // subscribe and unsubscribe reply only when the returned
                                    // status has an error. The error code is turned into a string
                                    // for result.error, and on success this handler sends no
                                    // reply.
                                    if (err.hasError()) {
                                            result.error(
                                                "${err.errorCode()}",
                                                err.errorMessage(),
                                                null
                                            )
                                    }
                                }
                                "unsubscribe" -> {
                                    val err = firestoreProvider.unsubscribe(
                                        sessionId,
                                        nodeName,
                                        params
                                    )

                                    if (err.hasError()) {

                                            result.error(
                                                "${err.errorCode()}",
                                                err.errorMessage(),
                                                null
                                            )
                                    }
                                }
                                "get" -> firestoreProvider.fetch(
                                    sessionId,
                                    nodeName,
                                    params,
                                    result,
                                )
                            }
                        }
                    })
                }.let { firestoreProvider.attach(it) }
            }

            override val channelName = "cuddle/channel/method/firestore_provider"

            /**
             * Lets native code call Dart methods on the firestore_provider channel.
             */
            override fun invoke(channel: MethodChannel, method: String, arguments: Any?) {
                channel.invokeMethod(method, arguments)
            }
        }.run { this }
    }

    @Named("platform_player")
    @Singleton
    fun providesPlatformPlayerBuilder(platformPlayer: PlatformPlayer): MethodChannelRegister {
        return object : MethodChannelRegister {
            /**
             * Channel creation and handler setup are left entirely to PlatformPlayer, which
             * receives the messenger and this register's channel name.
             */
            override fun register(messenger: BinaryMessenger): MethodChannel {
                return platformPlayer.register(messenger, channelName)
            }

            /**
             * Lets native code call Dart methods on the player channel, such as pushing playback
             * updates.
             */
            override fun invoke(channel: MethodChannel, method: String, arguments: Any?) {
                channel.invokeMethod(method, arguments)
            }

            override val channelName = "cuddle/channel/method/platform_player"
        }
    }

    /**
     * Builds an EventChannelRegister for the platform_observer stream, with the channel name
     * passed to its constructor.
     */
    @Named("platform_observer")
    @Singleton
    fun providesPlatformObserverBuilder(platformObserver: PlatformObserver): EventChannelRegister {
        return object : EventChannelRegister("cuddle/channel/event/platform_observer") {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                // The base onListen runs before the observer is told about the listener, so any
                // work the base class does, such as tracking the sink, is done first. events may
                // be null.
                super.onListen(arguments, events)

                platformObserver.listen(arguments, events)
                Log.d("FlutterModule", "onListen:$arguments")
            }

            override fun onCancel(arguments: Any?) {
                // The base onCancel runs first, and then the observer is told to stop for the
                // given arguments.
                super.onCancel(arguments)

                platformObserver.cancel(arguments)
                Log.d("FlutterModule", "onCancel:$arguments")
            }
        }.run { this }
    }

    /**
     * Gathers the event-channel registers into a list for EventChannelsManager. At present the
     * list holds only the platform_observer register.
     */
    @Singleton
    fun provideEventChannelManager(
        @Named("platform_observer") register1: EventChannelRegister
    ): EventChannelsManager {
        // To add a stream, add a named EventChannelRegister parameter and put it in this list.
        val builders = listOf(
            register1
        )

        return EventChannelsManager(builders)
    }

    /**
     * Passes every call on the trigger channel to FlutterTrigger. This handler never answers the
     * result.
     */
    @Named("trigger")
    @Singleton
    fun provideFlutterTriggerChannel(trigger: FlutterTrigger): MethodChannelRegister {
        return object : MethodChannelRegister {
            override fun register(messenger: BinaryMessenger): MethodChannel {
                return MethodChannel(messenger, channelName)
                    .apply {
                        setMethodCallHandler(object : MethodChannel.MethodCallHandler {
                            override fun onMethodCall(
                                methodCall: MethodCall,
                                methodResult: MethodChannel.Result
                            ) {
                                trigger.trigger(methodCall)
                            }
                        })
                    }
            }

            override val channelName = "cuddle/channel/method/trigger"
        }
    }

    @Singleton
    fun provideMethodChannelManager(
        @Named("platform_log") register1: MethodChannelRegister,
        @Named("platform_navigator") register2: MethodChannelRegister,
        @Named("data_provider") register3: MethodChannelRegister,
        @Named("platform_event_logger") register4: MethodChannelRegister,
        @Named("flutter_navigator") register5: MethodChannelRegister,
        @Named("firestore_provider") register6: MethodChannelRegister,
        @Named("platform_player") register7: MethodChannelRegister,
        @Named("trigger") register8: MethodChannelRegister
    ): MethodChannelsManager {
        // The list keeps the parameter order, from platform_log through trigger. A new channel
        // needs both a new parameter here and a new entry in this list.
        val builders = listOf(
            register1,
            register2,
            register3,
            register4,
            register5,
            register6,
            register7,
            register8
        )

        return MethodChannelsManager(builders)
    }
}
