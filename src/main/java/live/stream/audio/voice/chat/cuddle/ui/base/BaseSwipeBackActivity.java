/*
 * Adds swipe-to-go-back to activities through SwipeBackActivityHelper, except when both
 * DeviceUtils checks hold; there the helper is never created and the activity behaves as a plain
 * BaseActivity.
 */
package live.stream.audio.voice.chat.cuddle.ui.base;

import android.os.Bundle;
import android.view.View;

import live.stream.audio.voice.chat.cuddle.util.DeviceUtils;

public abstract class BaseSwipeBackActivity extends BaseActivity {
    /**
     * Evaluated once when the class loads and shared by all subclasses.
     */
    private static final boolean swipeBackDisabled = DeviceUtils.isSamsung() && DeviceUtils.isAtLeastNougat();
    private me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (swipeBackDisabled) {
            return;
        }
        swipeBackLayout = new me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper(this);
        swipeBackLayout.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackDisabled) {
            return;
        }
        // Reached only when onCreate created the helper, since both methods test the same flag.
        swipeBackLayout.onPostCreate();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        // Views the activity itself cannot find are looked up through the helper; with swipe-back
        // off the helper is null and the plain result, possibly null, is returned.
        if (view == null && swipeBackLayout != null)
            return (T) swipeBackLayout.findViewById(id);
        return view;
    }
}
