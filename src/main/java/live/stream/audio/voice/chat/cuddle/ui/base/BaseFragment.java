/*
 * Uses the same id-keyed component caching and injection as the dialog base, here for plain
 * fragments, and adds a content-event logger and an HTTP client to the injected fields. Page views
 * are paired through a flag: onResume sets it when it reports, and onPause ends the view only if
 * the flag is set, then clears it. dismissDialogs walks a FragmentManager tree and dismisses every
 * dialog fragment it finds at any depth.
 */
package live.stream.audio.voice.chat.cuddle.ui.base;

import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import timber.log.Timber;
import javax.inject.Named;

import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.logger.ContentEventLogger;
import live.stream.audio.voice.chat.cuddle.injection.component.ConfigPersistentComponent;
import live.stream.audio.voice.chat.cuddle.injection.component.DaggerConfigPersistentComponent;
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent;
import live.stream.audio.voice.chat.cuddle.injection.module.FragmentModule;

import okhttp3.OkHttpClient;

abstract public class BaseFragment extends RxLifecycleFragment {

    /**
     * This class's own counter, starting at 0, shared by all its subclasses.
     */
    private static final AtomicLong nextId = new AtomicLong(0);
    /**
     * Static cache of parent components keyed by fragmentId; an entry lives from the first
     * onCreate that builds it until onDestroy removes it.
     */
    private static final LongSparseArray<ConfigPersistentComponent> componentsMap = new LongSparseArray<>();

    private FragmentComponent component;
    private long fragmentId;
    // True between a page view reported in onResume and its end in onPause.
    private boolean pageViewReported;

    @Inject
    public AnalyticsReporter logger;

    @Inject
    public ContentEventLogger analytics;

    /**
     * The "common" qualifier picks which OkHttpClient binding the component supplies.
     */
    @Inject
    @Named("common")
    public OkHttpClient client;

    @Inject
    public AccountStore store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the FragmentComponent and reuses cached ConfigPersistentComponent if this is
        // being called after a configuration change.
        fragmentId = savedInstanceState != null ? savedInstanceState.getLong("KEY_FRAGMENT_ID") : nextId.getAndIncrement();

        ConfigPersistentComponent configPersistentComponent;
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
        // Subclasses must inject here; onResume reads logger right after super.onResume.
        injectFragment(component);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(layoutResId(), inflater, container);
        ButterKnife.bind(this, view);
        return view;
    }

    protected abstract int layoutResId();

    protected abstract void injectFragment(FragmentComponent appComponent);

    /**
     * Looks a view up in this fragment's view; null before the view is created.
     */
    public View findCachedView(int viewId) {
        return getView() == null ? null : getView().findViewById(viewId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or a restored fragment would get id 0.
        outState.putLong("KEY_FRAGMENT_ID", fragmentId);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy sComponentsMap remove mFragmentId id=%s", fragmentId);
        componentsMap.remove(fragmentId);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fragment that becomes visible while already resumed reports its page view now, instead
        // of waiting for the next resume.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment neither reports nor sets the flag.
        if (!getUserVisibleHint()) {
            return;
        }
        if (shouldTrack()) {
            logger.reportPageView(getActivity(), getTrackingName());
            // Marks that onPause owes an endPageView for this report.
            pageViewReported = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the flag, a pause that had no matching report (hidden, or shouldTrack false) sends
        // no end event, and at most one end is sent per pause even if onResume ran twice.
        if (pageViewReported) {
            pageViewReported = false;
            logger.endPageView(getTrackingName());
        }
    }

    /**
     * Used for both the start and end of a page view; an override has to return the same name in
     * onResume and onPause so the two events match.
     */
    protected String getTrackingName(){
        return this.getClass().getName();

    }

    protected boolean shouldTrack() {
        return true;
    }

    public View inflateView(int layoutResID, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(layoutResID, container, false);
    }

    // 关闭递归fragment
    public void dismissDialogs(FragmentManager fragmentManager) {
        // Depth-first: each fragment is checked, then its child manager is searched the same way,
        // so dialogs nested in other fragments or dialogs are reached; a manager with no fragments
        // ends that branch.
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            // dismissAllowingStateLoss is used so the call does not throw after the host has saved
            // its state.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
            dismissDialogs(fragment.getChildFragmentManager());
        }
    }
}
