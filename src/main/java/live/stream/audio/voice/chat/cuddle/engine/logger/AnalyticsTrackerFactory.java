/*
 * Builds ContentEventLogger in two steps. The AnalyticsReporter goes through the constructor, and
 * AppPreferences is assigned afterwards through ContentEventLoggerInjector. Every get builds a new
 * logger from fresh provider values.
 */
package live.stream.audio.voice.chat.cuddle.engine.logger;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

public final class AnalyticsTrackerFactory implements Factory<ContentEventLogger> {
  private final Provider<AnalyticsReporter> reporterProvider;
  private final Provider<AppPreferences> localConfigProvider;

  public AnalyticsTrackerFactory(
      Provider<AnalyticsReporter> reporterProvider,
      Provider<AppPreferences> localConfigProvider) {
    this.reporterProvider = reporterProvider;
    this.localConfigProvider = localConfigProvider;
  }

  @Override
  public ContentEventLogger get() {
    return newInstance();
  }

  public ContentEventLogger newInstance() {
    ContentEventLogger contentEventLogger = new ContentEventLogger(reporterProvider.get());
    // Config is assigned only after construction, so code running inside the ContentEventLogger
    // constructor sees localConfig unset.
    ContentEventLoggerInjector.injectConfig(contentEventLogger, localConfigProvider.get());
    return contentEventLogger;
  }

  public static Factory<ContentEventLogger> create(Provider<AnalyticsReporter> reporterProvider,
      Provider<AppPreferences> localConfigProvider) {
    return new AnalyticsTrackerFactory(reporterProvider, localConfigProvider);
  }
}
