package live.stream.audio.voice.chat.cuddle.ui.base.activity.stack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Vector;

/**
 * Keeps the app's open activities in creation order (the last one is on top) and counts the
 * started ones, so the app is in the foreground while that count is above zero. The application
 * registers the single instance as its activity lifecycle callbacks.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

  private static final ActivityStack INSTANCE = new ActivityStack();

  private final Vector<Activity> activities = new Vector<>();
  private int startedCount = 0;

  public static ActivityStack getInstance() {
    return INSTANCE;
  }

  public static boolean isForeground() {
    return INSTANCE.startedCount > 0;
  }

  public Vector<Activity> getActivities() {
    return activities;
  }

  /** The most recently created activity still open, or null when none is. */
  public Activity getTopActivity() {
    synchronized (activities) {
      return activities.isEmpty() ? null : activities.lastElement();
    }
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    activities.add(activity);
  }

  @Override public void onActivityStarted(Activity activity) {
    startedCount++;
  }

  @Override public void onActivityResumed(Activity activity) {
  }

  @Override public void onActivityPaused(Activity activity) {
  }

  @Override public void onActivityStopped(Activity activity) {
    startedCount--;
  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override public void onActivityDestroyed(Activity activity) {
    activities.remove(activity);
  }
}
