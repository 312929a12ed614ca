package live.stream.audio.voice.chat.cuddle.ui.main;

import javax.inject.Inject;

import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper;
import live.stream.audio.voice.chat.cuddle.engine.factories.SvgaHelper;
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.ui.base.BaseBoostFlutterActivity;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

/**
 * A Flutter-hosting screen with the helpers the main screens share: local preferences, analytics,
 * the event bus, the purchase helper (one of its own per screen), the stores and the SVGA player
 * helper. FlutterBaseFragmentActivityInjector fills the fields.
 */
public abstract class FlutterBaseFragmentActivity extends BaseBoostFlutterActivity {
    @Inject PreferencesManager preferencesManager;
    @Inject AnalyticsReporter eventLogger;
    @Inject EventBus rxEventBus;
    @Inject PaymentHelper paymentHelper;
    @Inject StoreHelper storeHelper;
    @Inject SvgaHelper svgaHelper;

    @Override
    protected void onDestroy() {
        paymentHelper.onDestroy();
        super.onDestroy();
    }
}
