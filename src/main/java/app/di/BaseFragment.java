package app.di;

import callbacks.FragmentCallbacks;

import component.InjectionHolder;

/**
 * This gathers the fragment callback and injection interfaces into one type.
 */
public abstract class BaseFragment
    implements FragmentCallbacks, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3, InjectionHolder {}
