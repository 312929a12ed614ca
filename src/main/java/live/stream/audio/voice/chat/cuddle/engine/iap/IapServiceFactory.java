/*
 * Builds PaymentHelper objects for Dagger: get creates a blank PaymentHelper and injects a
 * GoogleIapApi and a PurchaseStore from their providers through IapServiceInjector.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IapServiceFactory implements Factory<PaymentHelper> {

    private final Provider<GoogleIapApi> managerProvider;

    private final Provider<PurchaseStore> storeProvider;

    public static Factory<PaymentHelper> create(Provider<GoogleIapApi> manager, Provider<PurchaseStore> store) {
        return new IapServiceFactory(manager, store);
    }

    public IapServiceFactory(Provider<GoogleIapApi> manager, Provider<PurchaseStore> store) {
        this.managerProvider = manager;
        this.storeProvider = store;
    }

    /**
     * Each call yields a new PaymentHelper and asks both providers again.
     */
    public PaymentHelper get() {
        PaymentHelper instance = new PaymentHelper();
        IapServiceInjector.injectManager(instance, this.managerProvider.get());
        IapServiceInjector.injectStore(instance, this.storeProvider.get());
        return instance;
    }

    /**
     * Returns a PaymentHelper with neither collaborator injected.
     */
    public static PaymentHelper newIapService() {
        return new PaymentHelper();
    }
}
