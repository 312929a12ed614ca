// Stands in for SwipeBackLayout 1.1.0's SwipeBackActivityHelper (me.imid.swipebacklayout, not served): keeps the activity's window as it is and offers no swipe-to-close edge.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;

public class SwipeBackActivityHelper {
    private final Activity activity;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** Called from the activity's onCreate; the window is left unchanged. */
    public void onActivityCreate() {
    }

    /** Called from the activity's onPostCreate, once its content view is set. */
    public void onPostCreate() {
    }

    /** Views of the swipe layout: there is none, so only the activity's own views are found. */
    public View findViewById(int id) {
        return activity.getWindow() == null ? null : activity.getWindow().getDecorView().findViewById(id);
    }
}
