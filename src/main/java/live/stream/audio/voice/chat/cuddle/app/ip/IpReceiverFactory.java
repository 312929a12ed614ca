/*
 * Builds IpServiceManager objects as a Dagger Factory. The four providers are captured once, and
 * each get() call takes one value from each provider. It passes them to the IpServiceManager
 * constructor in the order context, DataManager, IpService, Boolean.
 */
package live.stream.audio.voice.chat.cuddle.app.ip;

import android.content.Context;

import dagger.internal.Factory;
import fm.castbox.net.ip.IpService;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.engine.DataManager;

public final class IpReceiverFactory implements Factory<IpServiceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> engineProvider;

  private final Provider<IpService> ipServiceProvider;

  private final Provider<Boolean> booleanProvider;

  public IpReceiverFactory(
      Provider<Context> contextProvider,
      Provider<DataManager> engineProvider,
      Provider<IpService> ipServiceProvider,
      Provider<Boolean> booleanProvider) {
    this.contextProvider = contextProvider;
    this.engineProvider = engineProvider;
    this.ipServiceProvider = ipServiceProvider;
    this.booleanProvider = booleanProvider;
  }

  @Override
  public IpServiceManager get() {
    // Each call builds a new IpServiceManager; whether its context, DataManager or IpService are
    // shared between managers depends only on what the providers return.
    return new IpServiceManager(contextProvider.get(), engineProvider.get(), ipServiceProvider.get(), booleanProvider.get());
  }

  public static Factory<IpServiceManager> create(
      Provider<Context> contextProvider,
      Provider<DataManager> engineProvider,
      Provider<IpService> ipServiceProvider,
      Provider<Boolean> booleanProvider) {
    // Only stores the providers; none is queried until get() runs.
    return new IpReceiverFactory(contextProvider, engineProvider, ipServiceProvider, booleanProvider);
  }

}
