/*
 * Gives Dagger PurchaseStore objects: create always returns the one shared factory, while get
 * builds a new PurchaseStore on each call.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap;

import dagger.internal.Factory;

public final class PurchaseStoreFactory implements Factory<PurchaseStore> {

    private static final PurchaseStoreFactory INSTANCE = new PurchaseStoreFactory();

    public PurchaseStore get() {
        return newStore();
    }

    public static Factory<PurchaseStore> create() {
        return INSTANCE;
    }

    public PurchaseStore newStore() {
        return new PurchaseStore();
    }
}
