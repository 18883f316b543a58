package app.fenvefen.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

import app.base.SecureCacheFragment;
import app.provider.Provider;
import app.contexts.ContextFeatures;
import app.viewmodel.ViewModelBuilder;
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment;

/**
 * Base for DettaglioDomandaRichiedenteFragment. It wraps the host context for Hilt and injects
 * members once. Only that fragment may extend it, because onAttach casts this to it.
 */
public abstract class BaseDettaglioDomandaRichiedenteFragment extends SecureCacheFragment implements Provider {

    public ViewComponentManager$FragmentContextWrapper componentContext;

    public boolean allowDetachedContext;

    /**
     * Volatile, so a thread that skips the lock in provide() still sees a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    /**
     * The wrapper is built once. allowDetachedContext keeps the value read from the first host
     * context.
     */
    public final void initComponentContext() {
        if (componentContext == null) {
            componentContext = new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
            allowDetachedContext = ContextFeatures.isHiltContext(super.getContext());
        }
    }

    @Override
    public final Object provide() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return componentManager.Y();
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !allowDetachedContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final androidx.lifecycle.j0_2.b_2 getDefaultViewModelProviderFactory() {
        return ViewModelBuilder.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * super.onAttach(context) can itself call onAttach(Activity), so the injected flag keeps
     * injection to a single run.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        if (!injected) {
            injected = true;
            DettaglioDomandaRichiedenteInjector injector = (DettaglioDomandaRichiedenteInjector) provide();
            injector.inject((DettaglioDomandaRichiedenteFragment) this);
        }
    }

    /**
     * Each inflater clone gets a new wrapper, so inflated views resolve this fragment's component
     * context.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }

    /**
     * The check reads componentContext before initComponentContext(), so it compares with the
     * wrapper left by an earlier attach. On first attach the field is null and the check passes.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager$FragmentContextWrapper currentContext = componentContext;
        androidx.fragment.app.a1_2.h(
                currentContext == null || dagger.hilt.android.internal.managers.f_2.b(currentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (!injected) {
            injected = true;
            DettaglioDomandaRichiedenteInjector injector = (DettaglioDomandaRichiedenteInjector) provide();
            injector.inject((DettaglioDomandaRichiedenteFragment) this);
        }
    }
}
