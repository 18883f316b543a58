/*
 * Abstract type that gathers the view-model builder entry point, component ownership, the
 * injection holder and several screen-specific activity injector interfaces into one type, with no
 * members of its own.
 */
package app.di;

import component.InjectionHolder;

import viewmodel.ComponentOwner;
import viewmodel.ViewModelBuilder;

public abstract class BaseActivity
    implements ViewModelBuilder.ActivityEntryPoint, ComponentOwner,
        dagger.hilt.android.internal.managers.f_2.a_2, InjectionHolder, dongle.DongleActivityInjector,
        nuovadomanda.NuovaDomandaAltroGenitoreActivityInjector, iseeactivity.IseeActivityInjector,
        beneficio.NuovoBeneficioActivityInjector, contatto.ModificaContattoActivityInjector,
        contatto.NuovoContattoActivityInjector, maps.MapsHomeActivityInjector {}
