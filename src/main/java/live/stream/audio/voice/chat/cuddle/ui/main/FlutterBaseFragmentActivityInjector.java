/*
 * Wires six collaborators into a FlutterBaseFragmentActivity by plain field assignment:
 * preferences, analytics, an event bus, and the payment, store and SVGA helpers. Each static
 * setter touches only its own field, so the setters can run in any order. The activity sees a
 * field only once its setter has run, and a null argument is stored as is.
 */
package live.stream.audio.voice.chat.cuddle.ui.main;

import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.factories.SvgaHelper;

public final class FlutterBaseFragmentActivityInjector {
    public static void setPreferencesManager(FlutterBaseFragmentActivity activity, PreferencesManager preferencesManager) {
        activity.preferencesManager = preferencesManager;
    }

    public static void setEventLogger(FlutterBaseFragmentActivity activity, AnalyticsReporter eventLogger) {
        activity.eventLogger = eventLogger;
    }

    /**
     * The EventBus parameter is kept in the field named rxEventBus.
     */
    public static void setRxEventBus(FlutterBaseFragmentActivity activity, EventBus rxEventBus) {
        activity.rxEventBus = rxEventBus;
    }

    public static void setPaymentHelper(FlutterBaseFragmentActivity activity, PaymentHelper paymentHelper) {
        activity.paymentHelper = paymentHelper;
    }

    public static void setStoreHelper(FlutterBaseFragmentActivity activity, StoreHelper storeHelper) {
        activity.storeHelper = storeHelper;
    }

    public static void setSvgaHelper(FlutterBaseFragmentActivity activity, SvgaHelper svgaHelper) {
        activity.svgaHelper = svgaHelper;
    }
}
