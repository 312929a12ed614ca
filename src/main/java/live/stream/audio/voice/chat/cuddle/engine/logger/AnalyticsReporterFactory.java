/*
 * Dagger-style factory that builds AnalyticsReporter from three providers. Each get delegates to
 * newInstance, which pulls a fresh value from every provider and calls the constructor. A single
 * shared reporter therefore depends on the scoping applied around this factory, not on the factory
 * itself.
 */
package live.stream.audio.voice.chat.cuddle.engine.logger;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;

public final class AnalyticsReporterFactory implements Factory<AnalyticsReporter> {
  private final Provider<AppPreferences> localConfigProvider;
  private final Provider<Application> applicationProvider;
  private final Provider<PreferencesManager> localPrefsProvider;

  public AnalyticsReporterFactory(
      Provider<AppPreferences> localConfigProvider,
      Provider<Application> applicationProvider,
      Provider<PreferencesManager> localPrefsProvider) {
    this.localConfigProvider = localConfigProvider;
    this.applicationProvider = applicationProvider;
    this.localPrefsProvider = localPrefsProvider;
  }

  @Override
  public AnalyticsReporter get() {
    return newInstance();
  }

  public AnalyticsReporter newInstance() {
    // Arguments follow the constructor order: AppPreferences, Application, PreferencesManager.
    // Swapping the two preference providers would not compile, because their types differ.
    return new AnalyticsReporter(localConfigProvider.get(), applicationProvider.get(), localPrefsProvider.get());
  }

  public static Factory<AnalyticsReporter> create(Provider<AppPreferences> localConfigProvider, Provider<Application> applicationProvider, Provider<PreferencesManager> localPrefsProvider) {
    // Each call returns a new factory holding the given providers. No instance is shared here.
    return new AnalyticsReporterFactory(localConfigProvider, applicationProvider, localPrefsProvider);
  }
}
