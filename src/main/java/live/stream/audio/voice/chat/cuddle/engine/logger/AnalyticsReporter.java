/*
 * Wraps a single EventLogger and forwards page views, events, user properties and the user id to
 * it. The logger is built once in the constructor with page views and sessions turned on, and is
 * given a callback that asks shouldReport about each action and label pair. reportPageView and
 * endPageView first map names through PageNames, and an empty result is only logged at debug
 * level. The ByName variants use the name exactly as given. The page-view methods are
 * synchronized; the event methods are not.
 */
package live.stream.audio.voice.chat.cuddle.engine.logger;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import fm.castbox.eventlogger.EventLogger;
import live.stream.audio.voice.chat.cuddle.FeatureFlags;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.analytics.PageNames;
import live.stream.audio.voice.chat.cuddle.ui.base.activity.stack.ActivityStack;

/**
 * Scoped to one instance by the injector, so the EventLogger set up in the constructor is
 * initialised only once per component.
 */
@Singleton
public class AnalyticsReporter {

	private AppPreferences localConfig;
	private PreferencesManager localPrefs;
	/**
	 * Assigned only in the constructor. Every reporting method below forwards to this object.
	 */
	private EventLogger eventLogger;

	private static long startTime = 0;
	private static long endTime = 0;

	@Inject
	public AnalyticsReporter(AppPreferences localConfig, Application application, PreferencesManager localPrefs) {
		this.localConfig = localConfig;
		this.localPrefs = localPrefs;
		new HashSet<>(Arrays.asList(
				"store",
				"push_receive",
				"service_active"
		));
		// Whether the logger is enabled comes from the FeatureFlags value. The lambda passes the
		// captured AppPreferences to shouldReport, so each decision reads the current preference.
		eventLogger = EventLogger.builder()
				.enablePageViews()
				.enableSessions()
				.setEnabled(FeatureFlags.ENABLED.booleanValue())
				.init(application, (action, label) -> shouldReport(localConfig, action, label));
	}

	/**
	 * Returns false whenever the extend-session preference is off, whatever PageNames says. When
	 * it is on, the result is PageNames.isAllowed for the pair. The preference is read on every
	 * call, so a change takes effect without rebuilding the logger.
	 */
	private static boolean shouldReport(AppPreferences localConfig, String action, String label) {
		if (localConfig.isEventLoggerExtendSession()) {
			return PageNames.isAllowed(action, label);
		}

		return false;

	}

	/**
	 * An empty name falls back to the activity's fully qualified class name, which is then mapped
	 * through resolveReportName. If the mapped name is empty, no page view is logged.
	 */
	public synchronized void reportPageView(Activity activity, String name) {
		String pageName = resolveReportName(TextUtils.isEmpty(name)
				? activity.getClass().getName()
				: name);
		if (!TextUtils.isEmpty(pageName)) {
			eventLogger.logPageView(activity, pageName);
		} else {
			timber.log.Timber.d(" no need report pv onResume name=%s", name);
		}

	}


	/**
	 * Unlike reportPageView, the name is not mapped and there is no class-name fallback. The
	 * activity is taken from the top of ActivityStack, and nothing is logged when the stack has no
	 * top activity or the name is empty.
	 */
	public synchronized void reportPageViewByName(String name) {
		Activity activity = ActivityStack.getInstance().getTopActivity();
		if (activity != null && !TextUtils.isEmpty(name)) {
			eventLogger.logPageView(activity, name);
		} else {
			timber.log.Timber.d(" no need report pv onResume name=%s", name);
		}

	}

	/**
	 * Ends the page view under the unmapped name, so it matches names started through
	 * reportPageViewByName. Names started through reportPageView need endPageView instead, which
	 * applies the same mapping.
	 */
	public synchronized void endPageViewByName(String name) {
		if (!TextUtils.isEmpty(name)) {
			eventLogger.endPageView(name);
		} else {
			timber.log.Timber.d(" no need report pv onResume name=%s", name);
		}
	}

	/**
	 * Maps the name the same way reportPageView does, so the ended name matches the started one.
	 * There is no class-name fallback, so an empty name never ends a page view.
	 */
	public synchronized void endPageView(String name) {
		String pageName = resolveReportName(name);
		if (TextUtils.isEmpty(pageName)) {
			timber.log.Timber.d(" no need report pv onPause name=%s", name);

		} else {
			eventLogger.endPageView(pageName);
		}

	}


	public void logEvent(String category, String action) {
		eventLogger.logEvent(category, action);
	}

	/** Same as logEventWithDetail, under the name many screens call. */
	public void logEvent(String category, String action, String label) {
		eventLogger.logEvent(category, action, label);
	}

	/** Same as logTimedEvent, under the name many screens call. */
	public void logEvent(String category, String action, String label, Number value) {
		// longValue drops any fraction, so 2.9 is sent as 2. A null value throws
		// NullPointerException before anything is logged.
		eventLogger.logEvent(category, action, label, value.longValue());
	}

	public void logEventWithValue(String category, String action, long value) {
		eventLogger.logEvent(category, action, value);
	}

	public void logEventWithDetail(String category, String action, String label) {
		eventLogger.logEvent(category, action, label);
	}

	public void logEventWithParams(String category, String action, String label, Map<String,
			Object> params) {
		eventLogger.logEvent(category, action, label, params);
	}

	public void logPushEvent(String action, String label) {
		// Fixes the category to push_receive; the messaging service uses it both for arrival
		// events and for push_error.
		eventLogger.logEvent("push_receive", action, label);
	}

	public void logTimedEvent(String category, String action, String label, long value) {
		eventLogger.logEvent(category, action, label, value);
	}

	public void logTimedEventWithParams(String category, String action, String label, long value,
										Map<String, Object> valueMap) {
		eventLogger.logEvent(category, action, label, value, valueMap);
	}

	public void setUserProperty(String name, String value) {
		eventLogger.setUserProperty(name, value);
	}

	public void setUserId(String uid) {
		eventLogger.setUserId(uid);
	}


	/**
	 * Null or empty names are returned unchanged, and callers treat an empty result as
	 * do-not-report. Any other name is replaced by whatever PageNames.getPageName returns for it.
	 */
	private String resolveReportName(String name) {
		if (!TextUtils.isEmpty(name)) {
			return PageNames.getPageName(name);
		}
		return name;
	}


	public long getSessionDuration() {
		// The duration comes from the session tracking enabled on the logger in the constructor.
		return eventLogger.getDuration();
	}
}
