/*
 * Counterpart of BaseActivity for Flutter Boost screens, following the same onCreate order: id,
 * cached ConfigPersistentComponent, injection, theme, layout, binding, toolbar, ARouter. It keeps
 * its own static counter and component map, so its ids can coincide with BaseActivity's without
 * clashing. It also owns a CompositeDisposable for the activity's lifetime, injects a
 * LiveDataManager and wires only the toolbar's navigation click. It has no storage-permission
 * request helper, though it still reacts to request code 123.
 */
package live.stream.audio.voice.chat.cuddle.ui.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yalantis.ucrop.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.MultimediaStore;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.logger.ContentEventLogger;
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent;
import live.stream.audio.voice.chat.cuddle.injection.component.ConfigPersistentComponent;
import live.stream.audio.voice.chat.cuddle.injection.component.DaggerConfigPersistentComponent;
import live.stream.audio.voice.chat.cuddle.injection.module.ActivityModule;
import live.stream.audio.voice.chat.cuddle.ui.flutterboost.MyBoostFlutterActivity;
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog;
import live.stream.audio.voice.chat.cuddle.util.AppUtils;
import live.stream.audio.voice.chat.cuddle.util.PermissionUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil;
import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtils;

import app.log.Logger;

/**
 * Base Flutter Boost activity that sets up Dagger injection, theming, the toolbar and page tracking.
 */
abstract public class BaseBoostFlutterActivity extends MyBoostFlutterActivity {

    /**
     * Created at the start of each onCreate and disposed first thing in onDestroy, so it lives as
     * long as this instance.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Ids start at 0 for the first instance in the process and rise by one per new instance,
     * independent of BaseActivity's counter.
     */
    private static final AtomicLong nextActivityId = new AtomicLong(0);

    /**
     * Static cache of components by activity id, which lets a component survive recreation.
     * Entries leave in onDestroy unless a configuration change is under way.
     */
    private static final androidx.collection.LongSparseArray<ConfigPersistentComponent> configComponents = new androidx.collection.LongSparseArray<>();

    private ActivityComponent activityComponent;

    private long activityId;

    /**
     * Looked up as optional, so it is null when the layout has no toolbar view or when
     * useViewBinding returns true.
     */
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    /**
     * Turns true after the first code-123 denial with shouldShowRationale false; the settings
     * dialog waits for the next such denial.
     */
    protected boolean rationaleShown = false;
    protected boolean useDefaultTransition = true;
    @Inject public AnalyticsReporter analyticsLogger;
    @Inject protected AppPreferences localStorage;
    @Inject protected RemoteConfig engine;
    @Inject protected AccountStore accountStore;
    @Inject protected LiveManager liveEngine;
    @Inject protected ThemeUtils themeUtils;
    @Inject protected LiveDataManager liveDataManager;
    @Inject public ContentEventLogger errorLogger;
    @Inject    protected MultimediaStore preferenceStore;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before anything else in onCreate so that onDestroy has an instance to dispose.
        disposables = new io.reactivex.disposables.CompositeDisposable();

        // A recreated instance reads its old id from the bundle. For example, a first launch gets
        // 0, and after rotation the bundle's 0 finds the cached entry.
        activityId =
                savedInstanceState != null ? savedInstanceState.getLong(KEY_ACTIVITY_ID) : nextActivityId.getAndIncrement();

        // Create the ActivityComponent and reuses cached ConfigPersistentComponent if this is
        // being called after a configuration change.
        ConfigPersistentComponent configPersistentComponent;
        // On a missing entry, a component is built from the application component and cached under
        // this id.
        if (configComponents.get(activityId) == null) {
            Logger.log("Creating new ConfigPersistentComponent id=%d", activityId);
            configPersistentComponent = DaggerConfigPersistentComponent.builder()
                .appModule(ApplicationHolder.getComponent())
                .build();
            configComponents.put(activityId, configPersistentComponent);
        } else {
            Logger.log("Reusing ConfigPersistentComponent id=%d", activityId);
            configPersistentComponent = configComponents.get(activityId);
        }
        // Failures here are printed, not rethrown, and onCreate goes on.
        try {
            activityComponent = configPersistentComponent.activityComponent(new ActivityModule(this));
            injectActivity(activityComponent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads themeUtils, so it must run after injection, and it must run before setContentView
        // for the theme to reach inflated views.
        applyTheme();

        int layoutId = layoutResId();
        // A non-positive layout id skips inflation, binding and toolbar setup. Binding runs first
        // because it fills mToolbar.
        if (layoutId > 0) {
            setContentView(layoutId);
            if (!useViewBinding()) {
                ButterKnife.bind(this);
            }
            setupToolbar();
        }

        shouldTrackScreen();

        if (AppUtils.isViviChannel()) {
            ScreenUtil.setStatusBarColor(this,
                    getResources().getColor(live.stream.audio.voice.chat.cuddle.R.color.app_bar_bg));
        }

        // Last step, so ARouter can fill the subclass's route-parameter fields from the intent.
        ARouter.getInstance().inject(this);
    }

    private void applyTheme() {
        this.setTheme(this.themeUtils.getCurrentTheme());
    }

    @Override protected void onResume() {
        super.onResume();
        if (shouldTrackLifecycle()) {
            // Paired with endPageView in onPause under the same tag; overriding
            // shouldTrackLifecycle to return false drops both.
            analyticsLogger.reportPageView(this, getLogTag());
        }
    }

    @Override protected void onPause() {
        if (shouldTrackLifecycle()) {
            analyticsLogger.endPageView(getLogTag());
        }
        super.onPause();
    }



    protected String getLogTag() {
        // Fully qualified name of the runtime subclass, used as the page-view tag.
        return this.getClass().getName();
    }

    /**
     * Hook called once from onCreate; the base class does not use the returned value.
     *
     * @return true by default.
     */
    protected boolean shouldTrackScreen() {
        return true;
    }

    protected boolean shouldTrackLifecycle() {
        return true;
    }

    /**
     * Override this method to supply the layout resource being inflated by this activity.
     *
     * @return The layout resource being inflated.
     */
    protected abstract int layoutResId();

    /**
     * Returns true if this activity is binding views with a custom binding instead of using
     * ButterKnife. Override this method to indicate your activity is doing custom binding.
     *
     * @return true if custom binding is used. False if no custom binding is in use.
     */
    protected boolean useViewBinding() {
        return false;
    }

    /**
     * Override this method to inject a component supplied by this activity's Dagger component.
     */
    protected abstract void injectActivity(ActivityComponent component);

    private boolean started = false;

    @Override
    protected void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    protected void onStop() {
        this.started = false;
        super.onStop();
    }

    private static final String KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the recreated instance find its cached component under the same id.
        outState.putLong(KEY_ACTIVITY_ID, activityId);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy ends anything held in the composite while the activity
        // is still being torn down.
        disposables.dispose();
        // The entry is kept during a configuration change for the next instance. Otherwise it is
        // removed so the static map releases the component.
        if (!this.isChangingConfigurations()) {
            Logger.log("Clearing ConfigPersistentComponent id=%d", activityId);
            configComponents.remove(activityId);
        }
        super.onDestroy();
    }

    protected void setupToolbar() {
        // Unlike BaseActivity, this does not install the toolbar as the support action bar; it
        // only routes the navigation icon to onNavigationClick.
        if (mToolbar != null) {
            if (mToolbar != null) {
                mToolbar.setNavigationOnClickListener(this::onNavigationClick);
            }
        }
    }

    private void onNavigationClick(View view) {
        // A click while finishing is ignored so back is not triggered twice.
        if (this.isFinishing()) {
            return;
        }

        this.onBackPressed();
    }

    public void showPermissionDialog() {
        // Non-cancelable dialog whose positive button opens the app details screen so the user can
        // grant the permission manually.
        new LoadingDialog.LoadingDialogBuilder(this)
                .title(live.stream.audio.voice.chat.cuddle.R.string.download_permission_title)
                .content(live.stream.audio.voice.chat.cuddle.R.string.download_permission_msg)
                .positiveText(live.stream.audio.voice.chat.cuddle.R.string.settings)
                .negativeText(live.stream.audio.voice.chat.cuddle.R.string.cancel)
                .onPositive(this::onPermissionDialogAction)
                .cancelable(false)
                .build()
                .show();
    }

    private void onPermissionDialogAction(MaterialDialog dialog,
            DialogAction which) {
        this.openAppSettings();
    }

    private void openAppSettings() {
        // The package: URI with this app's package name targets its own settings page, which
        // starts in a new task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", this.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // storage permission request
            case 123: {
                // On a denial with shouldShowRationale false, the first occurrence only records
                // rationaleShown and later ones show the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted, nothing to do
                } else if (permissions.length > 0) {
                    if (!PermissionUtils.shouldShowRationale(this, permissions[0])) {
                        if (rationaleShown) {
                            this.showPermissionDialog();
                        }
                        this.rationaleShown = true;
                    }
                }
                break;
            }
            case 9999: {
                if (grantResults.length > 0) {
                    int permission = grantResults[0];
                }
                break;
            }
        }
    }
    public void dismissDialogFragments(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();

        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment) {
                DialogFragment dialog = (DialogFragment) fragment;
                dialog.dismissAllowingStateLoss();
            }
            // Recurses into child managers so nested dialogs close too. State loss is allowed so
            // this still works after state has been saved.
            dismissDialogFragments(fragment.getChildFragmentManager());
        }
    }
}
