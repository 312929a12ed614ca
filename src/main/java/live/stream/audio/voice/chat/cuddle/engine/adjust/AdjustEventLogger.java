package live.stream.audio.voice.chat.cuddle.engine.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import javax.inject.Inject;

/**
 * Sends the app's attribution events to Adjust, each under its Adjust event token.
 */
public class AdjustEventLogger {

    @Inject
    public AdjustEventLogger() {
    }

    public void trackEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    /**
     * A purchase event: the price is in micros of the currency (1990000 is 1.99), and the order id
     * lets Adjust drop a purchase reported twice.
     */
    public void trackPurchase(String eventToken, Long priceMicros, String orderId, String currency) {
        AdjustEvent event = new AdjustEvent(eventToken);
        if (priceMicros != null) {
            event.setRevenue(priceMicros / 1000000.0, currency);
        }
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
    }
}
