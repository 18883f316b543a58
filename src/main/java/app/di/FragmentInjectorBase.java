/*
 * Declares no code of its own. It gathers Hilt's fragment component and the fragment view-model
 * entry point together with the per-fragment injector interfaces of several services, so that one
 * FragmentInjector object can be cast to whichever injector a fragment needs. The inject methods
 * and getHiltInternalFactoryFactory are implemented in FragmentInjector.
 */
package app.di;

import actions.VerificaOtpFragmentInjector;

import assegno.DatiPagamentoFragmentInjector;
import assegno.DescrizioneServizioFragmentInjector;
import assegno.DettaglioDomandaAltroGenitoreFragmentInjector;
import assegno.DettaglioDomandaRichiedenteFragmentInjector;
import assegno.DichiarazioniFragmentInjector;
import assegno.DomandeAltroGenitoreFragmentInjector;
import assegno.DomandeRichiedenteFragmentInjector;
import assegno.EvidenzeDomandaFragmentInjector;
import assegno.HomeFragmentInjector;
import assegno.ListaFragmentInjector;
import assegno.NavigationFragmentInjector;
import assegno.NuovaDomandaFiglioMaggiorenneFragmentInjector;
import assegno.RiepilogoFragmentInjector;
import assegno.RinunciaSchedaFragmentInjector;
import assegno.SchedaMinoreFragmentInjector;
import assegno.ServizioFragmentInjector;
import assegno.SimulazioneFragmentInjector;
import assegno.VisualizzaAllegatiFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Two interfaces share the simple name DescrizioneServizioFragmentInjector, so the assegno one is
 * imported and the isee one is written with its package; another interface with a clashing simple
 * name would need the same treatment.
 */
public abstract class FragmentInjectorBase implements DefaultViewModelFactories.FragmentEntryPoint, FragmentComponent,
        assegno.AggiornaModalitaPagamentoFragmentInjector, assegno.AggiungiAllegatoFragmentInjector,
        DatiPagamentoFragmentInjector, DescrizioneServizioFragmentInjector,
        DettaglioDomandaAltroGenitoreFragmentInjector, DettaglioDomandaRichiedenteFragmentInjector,
        DichiarazioniFragmentInjector, DomandeAltroGenitoreFragmentInjector,
        DomandeRichiedenteFragmentInjector, EvidenzeDomandaFragmentInjector, HomeFragmentInjector,
        ListaFragmentInjector, NavigationFragmentInjector, NuovaDomandaFiglioMaggiorenneFragmentInjector,
        RiepilogoFragmentInjector, RinunciaSchedaFragmentInjector, SchedaMinoreFragmentInjector,
        ServizioFragmentInjector, SimulazioneFragmentInjector, VisualizzaAllegatiFragmentInjector,
        isee.DescrizioneServizioFragmentInjector, contatti.ContattiInpsFragmentInjector,
        notifiche.DettaglioNotificaFragmentInjector, notifiche.ListaNotificheInpsFragmentInjector,
        VerificaOtpFragmentInjector {}
