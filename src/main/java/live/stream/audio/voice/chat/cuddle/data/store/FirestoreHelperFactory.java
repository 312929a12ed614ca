/*
 * Dagger factory that builds a new FirestoreHelper on each get() from a Context, an AccountStore
 * and a Boolean flag, each pulled from its own Provider at build time.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirestoreHelperFactory implements Factory<FirestoreHelper> {
    private final Provider<Context> contextProvider;
    private final Provider<AccountStore> storeProvider;
    /**
     * Boxed flag that createInstance unboxes with booleanValue(), so this provider must not return
     * null.
     */
    private final Provider<Boolean> enabledProvider;

    public FirestoreHelperFactory(Provider<Context> contextProvider, Provider<AccountStore> storeProvider, Provider<Boolean> enabledProvider) {

        this.contextProvider = contextProvider;

        this.storeProvider = storeProvider;

        this.enabledProvider = enabledProvider;
    }

    @Override
    public FirestoreHelper get() {

        return createInstance();
    }

    public FirestoreHelper createInstance() {

        // This factory keeps no instance of its own; each call asks all three providers again and
        // constructs a fresh FirestoreHelper.
        return new FirestoreHelper(contextProvider.get(), storeProvider.get(), enabledProvider.get().booleanValue());
    }

    /**
     * Only wraps the providers; nothing is resolved until get() is called.
     */
    public static Factory<FirestoreHelper> create(Provider<Context> contextProvider, Provider<AccountStore> storeProvider, Provider<Boolean> enabledProvider) {

        return new FirestoreHelperFactory(contextProvider, storeProvider, enabledProvider);
    }
}
