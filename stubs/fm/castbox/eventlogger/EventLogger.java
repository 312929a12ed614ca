// Stand-in for the private fm.castbox.eventlogger analytics library: keeps events, page views, user id and properties in memory; sends nothing.
package fm.castbox.eventlogger;

import android.app.Activity;
import android.app.Application;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventLogger {
    /** A session ends after this long without activity. */
    static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;

    private static EventLogger instance;

    private final boolean enabled;
    private final boolean pageViews;
    private final boolean sessions;
    private final SessionFilter sessionFilter;
    private final List<Event> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private final Map<String, Long> openPages = new HashMap<>();
    private String userId;
    private long sessionStart;
    private long lastActivity;

    EventLogger(Builder builder, SessionFilter sessionFilter) {
        this.enabled = builder.enabled;
        this.pageViews = builder.pageViews;
        this.sessions = builder.sessions;
        this.sessionFilter = sessionFilter;
        sessionStart = lastActivity = System.currentTimeMillis();
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The logger built last; a default one when none was built yet. */
    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger(new Builder(), null);
        }
        return instance;
    }

    /** Decides whether an event (by its action and label) counts as activity that keeps the session going. */
    public interface SessionFilter {
        boolean extendsSession(String action, String label);
    }

    public static final class Builder {
        boolean enabled = true;
        boolean pageViews;
        boolean sessions;

        public Builder enablePageViews() {
            pageViews = true;
            return this;
        }

        public Builder enableSessions() {
            sessions = true;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public EventLogger init(Application application, SessionFilter sessionFilter) {
            EventLogger logger = new EventLogger(this, sessionFilter);
            synchronized (EventLogger.class) {
                instance = logger;
            }
            return logger;
        }
    }

    /** One recorded event; value is null when none was given. */
    public static final class Event {
        public final String category;
        public final String action;
        public final String label;
        public final Long value;
        public final Map<String, Object> params;

        Event(String category, String action, String label, Long value, Map<String, Object> params) {
            this.category = category;
            this.action = action;
            this.label = label;
            this.value = value;
            this.params = params;
        }
    }

    public synchronized void logPageView(Activity activity, String name) {
        if (!enabled || !pageViews) {
            return;
        }
        touch(true);
        openPages.put(name, System.currentTimeMillis());
        events.add(new Event("page_view", name, activity.getClass().getName(), null, null));
    }

    /** Closes the page opened under this name; the value is the time spent on it in ms. */
    public synchronized void endPageView(String name) {
        if (!enabled || !pageViews) {
            return;
        }
        Long start = openPages.remove(name);
        events.add(new Event("page_end", name, null, start == null ? 0L : System.currentTimeMillis() - start, null));
    }

    public void logEvent(String category, String action) {
        record(category, action, null, null, null);
    }

    public void logEvent(String category, String action, long value) {
        record(category, action, null, value, null);
    }

    public void logEvent(String category, String action, String label) {
        record(category, action, label, null, null);
    }

    public void logEvent(String category, String action, String label, Map<String, Object> params) {
        record(category, action, label, null, params);
    }

    public void logEvent(String category, String action, String label, long value) {
        record(category, action, label, value, null);
    }

    public void logEvent(String category, String action, String label, long value, Map<String, Object> params) {
        record(category, action, label, value, params);
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public synchronized void setUserId(String uid) {
        userId = uid;
    }

    /** Seconds since the current session started. */
    public synchronized long getDuration() {
        return (System.currentTimeMillis() - sessionStart) / 1000;
    }

    public synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public synchronized Map<String, String> getUserProperties() {
        return Collections.unmodifiableMap(new HashMap<>(userProperties));
    }

    public synchronized String getUserId() {
        return userId;
    }

    private synchronized void record(String category, String action, String label, Long value, Map<String, Object> params) {
        if (!enabled) {
            return;
        }
        touch(sessionFilter != null && sessionFilter.extendsSession(action, label));
        events.add(new Event(category, action, label, value, params == null ? null : new HashMap<>(params)));
    }

    /** With sessions on, activity after the timeout starts a new session; an extending event keeps the current one going. */
    private void touch(boolean extendsSession) {
        if (!sessions) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastActivity > SESSION_TIMEOUT_MS) {
            sessionStart = now;
            lastActivity = now;
        } else if (extendsSession) {
            lastActivity = now;
        }
    }
}
