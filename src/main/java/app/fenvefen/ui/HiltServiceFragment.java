/*
 * Fragments that extend this class get Hilt's context wrapper and member injection; the subclass
 * only chooses its injector. On attach, super.onAttach runs first. The wrapper is then built from
 * the now-attached host context, and inject(provide()) runs once. provide() creates the
 * FragmentComponentManager lazily and shares it with generatedComponent(), so the view-model
 * factory and injection go through the same manager. getContext() and onGetLayoutInflater() hand
 * out wrappers instead of the raw host context.
 */
package app.fenvefen.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import android.content.ContextWrapper;

import androidx.core.util.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import app.base.SecureCacheFragment;
import app.provider.Provider;

/**
 * Hilt plumbing shared by the family-allowance and ISEE fragments: it wraps the host context for
 * Hilt and injects members once. Each screen's base supplies inject(), which casts the component
 * to that screen's injector.
 */
public abstract class HiltServiceFragment extends SecureCacheFragment implements Provider, GeneratedComponentManager<Object> {

    /**
     * Null until the first attach, or until a getContext call while a host exists. After that it
     * is kept even when the fragment detaches.
     */
    public ContextWrapper componentContext;

    /**
     * False until the wrapper is built, so a fragment never attached gets null from getContext.
     */
    public boolean allowDetachedContext;

    /**
     * Volatile, so a thread that skips the lock in provide() still sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Guards only the creation of componentManager; reads after creation take no lock.
     */
    public final Object componentLock = new Object();

    /**
     * Set before inject runs, so the other onAttach overload, called from within super, skips
     * injection.
     */
    public boolean injected = false;

    /**
     * The wrapper is built once. allowDetachedContext keeps the value read from the first host
     * context.
     */
    public final void initComponentContext() {
        if (componentContext == null) {
            // super.getContext() is the raw host context; calling this.getContext() here would
            // recurse back into this method.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            allowDetachedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object provide() {
        if (componentManager == null) {
            // Double-checked locking: the outer check skips the lock once the manager exists. The
            // inner check stops two threads that both saw null from building two managers.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /** The fragment component, for Hilt's entry points (the view-model factory of getDefaultViewModelProviderFactory). */
    @Override
    public final Object generatedComponent() {
        return provide();
    }

    @Override
    public final Context getContext() {
        // With no host and the flag still false, null is returned and no wrapper is built.
        if (super.getContext() == null && !allowDetachedContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory is built around the fragment's own default factory, taken from
        // super.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * super.onAttach(context) can itself call onAttach(Activity), so the injected flag keeps
     * injection to a single run.
     */
    @Override
    public final void onAttach(Context context) {
        // super first: the host context must be attached before initComponentContext reads
        // super.getContext().
        super.onAttach(context);
        initComponentContext();
        if (!injected) {
            injected = true;
            inject(provide());
        }
    }

    /**
     * Each inflater clone gets a new wrapper, so inflated views resolve the fragment's component
     * context.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext leaves the original inflater untouched; only the returned clone carries
        // the wrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * The check reads componentContext before initComponentContext(), so it compares with the
     * wrapper left by an earlier attach. On first attach the field is null and the check passes.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper currentContext = componentContext;
        // Example: a retained fragment re-attached to a new activity still holds a wrapper of the
        // previous activity, so checkState throws IllegalStateException with this message.
        Preconditions.checkState(
                currentContext == null || FragmentComponentManager.findActivity(currentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // These are the same steps as onAttach(Context); whichever overload runs first does the
        // injection.
        initComponentContext();
        if (!injected) {
            injected = true;
            inject(provide());
        }
    }

    /**
     * Runs the screen's injector on the fragment component; called once, on the first attach.
     */
    protected abstract void inject(Object component);
}
