/*
 * onCreate gives each instance an id and injects through a cached component like the other bases,
 * using its own counter, map and saved-state key. onCreateDialog then builds a themed
 * BottomSheetDialog around layoutResId(), binds it with ButterKnife, captures its
 * BottomSheetBehavior and calls the subclass's bindView. onStart sizes the sheet unless
 * isFullHeight() is true: automatic peek height in portrait, or peek height and window width taken
 * from the screen's shorter and longer sides in landscape.
 */
package live.stream.audio.voice.chat.cuddle.ui.base;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import timber.log.Timber;

import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.injection.component.ConfigPersistentComponent;
import live.stream.audio.voice.chat.cuddle.injection.component.DaggerConfigPersistentComponent;
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent;
import live.stream.audio.voice.chat.cuddle.injection.module.FragmentModule;

/**
 * Base for bottom-sheet dialogs. It builds the sheet from layoutResId(), injects through a
 * per-instance component, and reports page views while resumed and visible.
 */
abstract public class BottomSheetBaseDialog extends AppDialogFragment {
    /**
     * Null until onCreateDialog runs; onStart checks for null before using it.
     */
    protected BottomSheetBehavior       behavior;
    private static final AtomicLong                   nextId        = new AtomicLong(0);
    private static final LongSparseArray<ConfigPersistentComponent> componentsMap = new LongSparseArray<>();
    private              FragmentComponent                component;
    private              long                                            fragmentId;
    /**
     * Stays -1 until a landscape onStart sets it.
     */
    protected            int                                             peekHeight = -1;

    @Inject
    public AnalyticsReporter logger;
    /**
     * Read in onCreateDialog to choose the dark or light sheet style.
     */
    @Inject
    public AppPreferences themeConfig;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        // Create the FragmentComponent and reuses cached ConfigPersistentComponent if this is
        // being called after a configuration change.

        fragmentId = savedInstanceState != null ? savedInstanceState.getLong("KEY_BOTTOM_FRAGMENT_ID") : nextId.getAndIncrement();

        ConfigPersistentComponent configPersistentComponent;
        // A hit reuses the stored component; a miss builds and stores one until onDestroy.
        if (componentsMap.get(fragmentId) == null) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", fragmentId);
            configPersistentComponent = DaggerConfigPersistentComponent.builder()
                    .appModule(ApplicationHolder.getComponent())
                    .build();
            componentsMap.put(fragmentId, configPersistentComponent);
        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", fragmentId);
            configPersistentComponent = componentsMap.get(fragmentId);
        }
        component = configPersistentComponent.fragmentComponent(new FragmentModule(this));
        // Must fill themeConfig, because onCreateDialog reads it.
        injectFragment(component);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");
        // The theme comes from the injected preference, which is set because onCreate runs before
        // onCreateDialog.
        final Dialog dialog = new BottomSheetDialog(getContext(), themeConfig.isDarkTheme() ? R.style.Theme_CastBox_BottomSheetDialog_Dark : R.style.Theme_CastBox_BottomSheetDialog_Light);
        // Inflated with no parent; setContentView on the dialog supplies one.
        View content = View.inflate(getContext(), layoutResId(), null);
        dialog.setContentView(content);
        // Views are bound before bindView so subclasses can use the bound fields there.
        ButterKnife.bind(this, content);
        // The parent only exists once the content has been set on the dialog
        behavior = BottomSheetBehavior.from((View) content.getParent());
        // Runs after the views are bound and behavior is set, so subclasses can use both here.
        bindView(content);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!isFullHeight()) {
            if (behavior != null) {
                // An expanded sheet stays expanded; any other state is reset to collapsed each
                // time the dialog starts.
                if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                //ensure as landscape activity, will be a dialog instead of fullscreen
                if (!isLandscape()){
                    // -1 is BottomSheetBehavior's automatic peek height.
                    behavior.setPeekHeight(-1);
                } else {
                    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;

                    // Peek is 60% of the shorter side: on a 1920 x 1080 screen, (int)(1080 * 0.6)
                    // = 648 px.
                    peekHeight =(int)( Math.min(width, height) * 0.6f);

                    behavior.setPeekHeight(peekHeight);

                    // Width is 60% of the longer side, (int)(1920 * 0.6) = 1152 px in that
                    // example, and -1 is MATCH_PARENT for the height, so the sheet does not span
                    // the full landscape width.
                    getDialog().getWindow().setLayout((int)(Math.max(width, height) * .6f), -1);
                }
            }
        }
    }

    protected abstract int layoutResId();

    protected abstract void bindView(View view);

    protected abstract void injectFragment(FragmentComponent component);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must match the key read in onCreate.
        outState.putLong("KEY_BOTTOM_FRAGMENT_ID", fragmentId);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy sComponentsMap remove mFragmentId id=%s", fragmentId);
        // Drops the cached component for this id.
        componentsMap.remove(fragmentId);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the page view at once when the sheet becomes visible while already resumed.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    //analytic
    @Override
    public void onResume() {
        super.onResume();
        // A hidden sheet reports nothing.
        if (getUserVisibleHint() == false) {
            return;
        }
        if (shouldTrack()) {
            logger.reportPageView(getActivity(), getClass().getName());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (shouldTrack()) {
            // Runs whatever the visibility hint, ending the view under the same class name
            // onResume used.
            logger.endPageView(getClass().getName());
        }
    }


    protected boolean shouldTrack() {
        return true;
    }

    /**
     * Subclasses return true to skip onStart's collapse and sizing and keep the sheet's default
     * layout.
     */
    protected boolean isFullHeight() {
        return false;
    }

    protected boolean isLandscape(){
        // Read on every onStart, so it follows the current orientation.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An IllegalStateException, such as one thrown after the host has saved its state, is
            // swallowed and the dialog is simply not shown.
            super.show(manager, tag);
        } catch (IllegalStateException ignored) {}
    }
}
