package live.stream.audio.voice.chat.cuddle.engine.logger;

import javax.inject.Inject;

import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

/**
 * Logs the content events (push opens, resident notification clicks, follower message clicks)
 * through the analytics reporter.
 */
public class ContentEventLogger {
    private final AnalyticsReporter reporter;

    /** Set by ContentEventLoggerInjector right after construction. */
    AppPreferences localConfig;

    @Inject
    public ContentEventLogger(AnalyticsReporter reporter) {
        this.reporter = reporter;
    }

    public void logEventWithDetail(String category, String action, String label) {
        reporter.logEventWithDetail(category, action, label);
    }
}
