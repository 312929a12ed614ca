/*
 * Shared base for screens. onCreate gives each instance a numeric id, fetches or builds a
 * ConfigPersistentComponent cached under that id in a static map, and injects the subclass. It
 * then sets the theme, inflates the layout, binds views and wires the toolbar, in that order. The
 * id travels through the saved instance state, so an instance recreated after a configuration
 * change reuses the same component, and onDestroy drops the cache entry only when no such change
 * is under way. onResume and onPause bracket a page-view report, and further helpers request
 * storage permission with a settings-dialog fallback, dismiss dialogs recursively and redirect to
 * login.
 */
package live.stream.audio.voice.chat.cuddle.ui.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;
import live.stream.audio.voice.chat.cuddle.data.model.account.Account;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.MultimediaStore;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.logger.ContentEventLogger;
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent;
import live.stream.audio.voice.chat.cuddle.injection.component.ConfigPersistentComponent;
import live.stream.audio.voice.chat.cuddle.injection.component.DaggerConfigPersistentComponent;
import live.stream.audio.voice.chat.cuddle.injection.module.ActivityModule;
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog;
import live.stream.audio.voice.chat.cuddle.util.AppUtils;
import live.stream.audio.voice.chat.cuddle.util.PermissionUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil;
import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtils;

import app.log.Logger;

/**
 * Base activity that sets up Dagger injection, theming, the toolbar and page tracking.
 */
abstract public class BaseActivity extends RxLifecycleActivity {

    /**
     * Process-wide id source: the first instance gets 0, the next 1, and so on. getAndIncrement
     * keeps ids distinct even across threads.
     */
    private static final AtomicLong nextActivityId = new AtomicLong(0);

    /**
     * Static, so cached components outlive a single instance. It is keyed by activity id and
     * shared by every subclass, but it is separate from the map in BaseBoostFlutterActivity.
     */
    private static final androidx.collection.LongSparseArray<ConfigPersistentComponent> configComponents = new androidx.collection.LongSparseArray<>();

    private ActivityComponent activityComponent;

    /**
     * Key into configComponents, restored from the saved state when the activity is recreated.
     */
    private long activityId;

    /**
     * The view binding looks this up as optional, so it stays null when the layout has no toolbar
     * view or when useViewBinding returns true.
     */
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    /**
     * Becomes true after the first storage denial for which shouldShowRationale is false; only
     * later such denials show the settings dialog.
     */
    protected boolean rationaleShown = false;
    protected boolean useDefaultTransition = true;
    @Inject public AnalyticsReporter analyticsLogger;
    @Inject protected AppPreferences localStorage;
    @Inject protected RemoteConfig engine;
    @Inject protected AccountStore accountStore;
    @Inject protected LiveManager liveEngine;
    @Inject protected ThemeUtils themeUtils;
    @Inject public ContentEventLogger errorLogger;
    @Inject protected MultimediaStore preferenceStore;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: a first launch takes id 0 and moves the counter to 1. After rotation the bundle
        // holds 0, so the new instance looks up the same cache entry.
        activityId =
                savedInstanceState != null ? savedInstanceState.getLong(KEY_ACTIVITY_ID) : nextActivityId.getAndIncrement();

        // Create the ActivityComponent and reuses cached ConfigPersistentComponent if this is
        // being called after a configuration change.
        ConfigPersistentComponent configPersistentComponent;
        // A miss means either a fresh instance or a process restart that emptied the static map,
        // so a component is built from the application component and cached.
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
        // Exceptions from component creation or injection are printed and not rethrown, so
        // onCreate continues.
        try {
            activityComponent = configPersistentComponent.activityComponent(new ActivityModule(this));
            injectActivity(activityComponent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must follow injection because it reads themeUtils, and must come before setContentView
        // so that inflated views use the theme.
        applyTheme();

        int layoutId = layoutResId();
        // A value of zero or less skips inflation, binding and toolbar setup. ButterKnife runs
        // before setupToolbar because it is what fills mToolbar.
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

        // Runs last, after the content exists, so ARouter can fill the subclass's route-parameter
        // fields from the intent.
        ARouter.getInstance().inject(this);
    }

    private void applyTheme() {
        this.setTheme(this.themeUtils.getCurrentTheme());
    }

    @Override protected void onResume() {
        super.onResume();
        if (shouldTrackLifecycle()) {
            // Start and end reports use the same getLogTag value so they pair up;
            // shouldTrackLifecycle returning false disables both.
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
        // Fully qualified name of the runtime class, so each subclass reports under its own name
        // rather than this base class's.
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

    /**
     * Looks a view up in the content view; KtBaseActivity keeps the views it found in a cache.
     */
    public View findCachedView(int id) {
        return findViewById(id);
    }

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
        // onCreate of the recreated instance reads this back to find its cached component.
        outState.putLong(KEY_ACTIVITY_ID, activityId);
    }

    @Override
    protected void onDestroy() {
        // A configuration change keeps the entry for the next instance. Any other destroy removes
        // it, so the static map no longer holds the component.
        if (!this.isChangingConfigurations()) {
            Logger.log("Clearing ConfigPersistentComponent id=%d", activityId);
            configComponents.remove(activityId);
        }
        super.onDestroy();
    }

    /**
     * Makes the bound toolbar the support action bar, shows the up arrow and routes the navigation
     * icon to onNavigationClick. With no toolbar bound it does nothing.
     */
    protected void setupToolbar() {
        if (mToolbar != null) {
            this.setSupportActionBar(mToolbar);
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            if (mToolbar != null) {
                mToolbar.setNavigationOnClickListener(this::onNavigationClick);
            }
        }
    }

    private void onNavigationClick(View view) {
        if (this.isFinishing()) {
            return;
        }

        this.onBackPressed();
    }

    public boolean hasStoragePermission() {
        return this.ensureStoragePermission(123);
    }

    protected boolean ensureStoragePermission(int requestCode) {
        // Below API 23 permissions are granted at install, so true is returned without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionsList = new ArrayList<>();
            if (!PermissionUtils.isPermissionGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionsList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }

            String[] permissions = new String[permissionsList.size()];
            permissions = permissionsList.toArray(permissions);
            // False means a request is in flight, not that it was denied; the answer arrives in
            // onRequestPermissionsResult.
            if (permissions.length > 0) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public void showPermissionDialog() {
        // The dialog cannot be dismissed by tapping outside or pressing back. Its positive button
        // opens this app's settings page.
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
        // The package: URI built from this app's package name selects this app's own details
        // screen.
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
                // A grant needs nothing. On a denial with shouldShowRationale false, the first
                // occurrence only sets rationaleShown and later ones show the settings dialog.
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
            // Recursing into each child fragment manager reaches dialogs nested at any depth.
            // dismissAllowingStateLoss lets this run even after state is saved.
            dismissDialogFragments(fragment.getChildFragmentManager());
        }
    }

    public boolean navigateIfLoggedOut(String screen) {
        // Login is checked only when AppUtils.isCuddleLiteChannel() is true; otherwise false is
        // returned at once.
        if (!AppUtils.isCuddleLiteChannel()) {
            return false;
        }

        Account account = this.accountStore.getAccount();
        // Logged in means an account that isRealLogin and has a non-empty Firebase custom token;
        // anything else goes to login.
        if (account != null
                && account.isRealLogin()
                && account.getFirebaseCustomToken() != null
                && !TextUtils.isEmpty(account.getFirebaseCustomToken())) {
            return false;
        }

        // Login opens with no enter animation and the alpha_out exit animation. The true result
        // tells the caller that a redirect happened.
        Navigator.openLogin(screen);
        overridePendingTransition(0, live.stream.audio.voice.chat.cuddle.R.anim.alpha_out);
        return true;
    }

    @Override public Resources getResources() {
        // Each call resets the configuration of the returned Resources to a default Configuration,
        // so settings such as font scale stay at their defaults whatever the device uses.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
