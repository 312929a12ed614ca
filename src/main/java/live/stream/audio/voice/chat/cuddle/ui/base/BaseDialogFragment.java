/*
 * Base for dialog fragments: onCreate gives each instance a numeric id, finds or builds a
 * ConfigPersistentComponent for that id in a static map, derives a FragmentComponent from it and
 * passes it to the subclass's injectFragment, which fills the @Inject fields. The id goes into the
 * saved state, so a recreated instance looks up the same map entry, and onDestroy removes that
 * entry. onCreateView inflates layoutResId() and binds views with ButterKnife. onResume and
 * onPause report the start and end of a page view through the injected logger while shouldTrack()
 * returns true.
 */
package live.stream.audio.voice.chat.cuddle.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import timber.log.Timber;

import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.injection.component.ConfigPersistentComponent;
import live.stream.audio.voice.chat.cuddle.injection.component.DaggerConfigPersistentComponent;
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent;
import live.stream.audio.voice.chat.cuddle.injection.module.FragmentModule;

abstract public class BaseDialogFragment extends com.trello.rxlifecycle2.components.support.RxDialogFragment {
    /**
     * Shared by every instance of this class and its subclasses; getAndIncrement hands out 0, 1, 2
     * and so on, so two fresh instances never get the same id.
     */
    private static final AtomicLong nextId = new AtomicLong(0);
    /**
     * Static, so an entry outlives a single instance; it is keyed by fragmentId and separate from
     * the maps in the other base classes, so equal ids there do not collide.
     */
    private static final androidx.collection.LongSparseArray<ConfigPersistentComponent> componentsMap = new androidx.collection.LongSparseArray<>();

    private FragmentComponent component;
    private long fragmentId;

    /**
     * Read in onResume and onPause, so injectFragment must set it before those run.
     */
    @Inject
    public AnalyticsReporter logger;

    @Inject
    public AccountStore store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the FragmentComponent and reuses cached ConfigPersistentComponent if this is
        // being called after a configuration change.
        fragmentId = savedInstanceState != null ? savedInstanceState.getLong("KEY_DIALOG_FRAGMENT_ID") : nextId.getAndIncrement();

        ConfigPersistentComponent configPersistentComponent;
        // A hit reuses the stored component; a miss builds one from the application component and
        // stores it under this id until onDestroy.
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
        // A new FragmentComponent is made on every onCreate, even when the parent is reused,
        // because FragmentModule wraps this particular instance.
        component = configPersistentComponent.fragmentComponent(new FragmentModule(this));
        injectFragment(component);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateView does not attach to container; the fragment manager adds the returned view
        // itself.
        View view = inflateView(layoutResId(), inflater, container);
        ButterKnife.bind(this, view);
        return view;
    }

    protected abstract int layoutResId();

    protected abstract void injectFragment(FragmentComponent appComponent);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("KEY_DIALOG_FRAGMENT_ID", fragmentId);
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
        // When the hint turns true while the fragment is already resumed, onResume runs again so
        // the page view is reported; if it is not resumed yet, the normal onResume reports it
        // later.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden instance reports nothing.
        if (!getUserVisibleHint()) {
            return;
        }
        if (shouldTrack()) {
            logger.reportPageView(getActivity(), this.getClass().getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shouldTrack()) {
            logger.endPageView(this.getClass().getName());
        }
    }

    protected boolean shouldTrack() {
        return true;
    }

    public View inflateView(int layoutResID, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(layoutResID, container, false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any existing record of this instance in the manager is removed and committed first, then
        // it is shown under the given tag; once the host has saved its state these calls throw
        // IllegalStateException, which is swallowed, so the dialog is simply not shown.
        try {
            FragmentManager fragmentManager = manager;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
            super.show(manager, tag);
        } catch (IllegalStateException ignored) {
        }
    }
}
