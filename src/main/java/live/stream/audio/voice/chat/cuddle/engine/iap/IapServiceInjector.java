/*
 * Writes the two collaborators of PaymentHelper straight into its fields, and the PurchaseStore is
 * stored in mSamsungIapApi.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap;

public final class IapServiceInjector {
    public static void injectManager(PaymentHelper instance, GoogleIapApi googleIapHelper) {
        instance.mGoogleIapHelper = googleIapHelper;
    }

    public static void injectStore(PaymentHelper instance, PurchaseStore purchaseStore) {
        instance.mSamsungIapApi = purchaseStore;
    }
}
