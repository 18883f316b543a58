/*
 * Fills the public fields of each supported fragment when the fragment is injected. The values are
 * a cookie, the gateway endpoint and app version from AppComponent, and service and method names
 * from the HomeActivityComponent providers. Each instance keeps its own cached cookie provider, so
 * most fragments injected through one instance share the cookie read the first time. The
 * notification, OTP and ISEE description fragments instead read the cookie from shared preferences
 * at their own injection. Several inject methods do nothing.
 */
package app.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;


import app.melbelor.VerificaOtpFragment;

import dagger.internal.Provider;

import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiungiAllegatoFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeAltroGenitoreFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeRichiedenteFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.EvidenzeDomandaFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.HomeFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.RinunciaSchedaFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment;
import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment;
import it.inps.mobile.app.servizi.consultazioneisee.fragment.DescrizioneServizioFragment;
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.DettaglioNotificaFragment;
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment;

import dagger.internal.DoubleCheck;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class FragmentInjector extends FragmentInjectorBase {
  public final AppComponent singletonImpl;

  /**
   * Source of the per-service name providers and of the view-model factory that
   * getHiltInternalFactoryFactory returns.
   */
  public final HomeActivityComponent activityImpl;

  /**
   * Wrapped in DoubleCheck: the first get() on this instance reads shared preferences, and later
   * calls return that same string for as long as this injector lives.
   */
  public Provider<String> cookieProvider;

  public FragmentInjector(AppComponent singletonImpl,
      ActivityRetainedComponent activityRetainedImpl, HomeActivityComponent activityImpl) {
    this.singletonImpl = singletonImpl;
    this.activityImpl = activityImpl;

    // Built per injector, so a new FragmentInjector reads the cookie again on its first use. For
    // example, if the first read gives an empty string, later fragments injected here also get the
    // empty string, even after KEY_COOKIE is written.
    this.cookieProvider = DoubleCheck.provider(new CookieProvider<String>(singletonImpl));
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Delegating keeps fragments on the same view-model factory as their activity.
    return activityImpl.getHiltInternalFactoryFactory();
  }

  @Override
  public void injectDettaglioDomandaAltroGenitoreFragment(
      DettaglioDomandaAltroGenitoreFragment instance) {
    // Sets the same eight fields from the same providers as
    // injectDettaglioDomandaRichiedenteFragment, so a change to one usually needs to be mirrored
    // in the other.
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    instance.nomeMetodo = activityImpl.assegnoDettagliDomandaUrl.get();
    instance.nomeMetodoAllegati = activityImpl.assegnoElencoProvvedimentiUrl.get();
    instance.nomeMetodoRicevuta = activityImpl.assegnoRicevutaUrl.get();
    instance.nomeMetodoRiepilogo = activityImpl.assegnoRiepilogoUrl.get();
  }

  @Override
  public void injectRinunciaSchedaFragment(RinunciaSchedaFragment instance) {
    // Besides the common four values, only the two method names for listing motives and for
    // confirming are set.
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    instance.nomeMetodoListaMotivi = activityImpl.assegnoListaMotiviRinunciaUrl.get();
    instance.nomeMetodoConfermaRinuncia = activityImpl.assegnoRinunciaFiglioUrl.get();
  }

  @Override
  public void injectSimulazioneFragment(SimulazioneFragment instance) {
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    // The service name comes from the simulation provider, not from assegnoServizioUrl;
    // HomeFragment does the same.
    instance.serviceName = activityImpl.assegnoSimulazioneServizioUrl.get();
    instance.nomeMetodoSimulazione = activityImpl.assegnoSimulazioneUrl.get();
  }

  @Override
  public void injectRiepilogoFragment(RiepilogoFragment instance) {
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    // A single method name is set, taken from the insert provider.
    instance.nomeMetodo = activityImpl.assegnoInserisciDomandaUrl.get();
  }

  @Override
  public void injectSyveraDescrizioneServizioFragment(DescrizioneServizioFragment instance) {
    // The cookie is read directly from shared preferences instead of through cookieProvider, so it
    // reflects the value stored at the moment of injection.
    instance.cookies = AppComponent.getCookie(singletonImpl);
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    // The service name and both method names come from providers separate from the assegno ones
    // used by most other methods here.
    instance.serviceName = activityImpl.ralteVioPdcUrl.get();
    instance.nomeMetodoAttestazioneItaliano = activityImpl.simulatoreAttestazionePdfUrl.get();
    instance.methodNameGerman = activityImpl.simulatoreAttestazionePdfTedescoUrl.get();
  }

  @Override
  public void injectDescrizioneServizioFragment(
      it.inps.mobile.app.servizi.fenvefen.fragment.DescrizioneServizioFragment instance) {
    // The values are read from their providers but not kept on this fragment.
    cookieProvider.get();
    // Because endpoint is cached by DoubleCheck, this call may be the one that reads
    // endpoint.properties for the whole component.
    singletonImpl.endpoint.get();
    singletonImpl.version.get();
    activityImpl.assegnoServizioUrl.get();
    activityImpl.assegnoSingolaEtichettaUrl.get();
  }

  @Override
  public void injectDettaglioDomandaRichiedenteFragment(
      DettaglioDomandaRichiedenteFragment instance) {
    // Same fields and providers as injectDettaglioDomandaAltroGenitoreFragment.
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    instance.nomeMetodo = activityImpl.assegnoDettagliDomandaUrl.get();
    instance.nomeMetodoAllegati = activityImpl.assegnoElencoProvvedimentiUrl.get();
    instance.nomeMetodoRicevuta = activityImpl.assegnoRicevutaUrl.get();
    instance.nomeMetodoRiepilogo = activityImpl.assegnoRiepilogoUrl.get();
  }

  @Override
  public void injectDichiarazioniFragment() {
  }

  @Override
  public void injectNuovaDomandaFiglioMaggiorenneFragment(
      NuovaDomandaFiglioMaggiorenneFragment instance) {
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    // The disability-degree provider is shared with injectSchedaMinoreFragment.
    instance.nomeMetodoGradiDisabilita = activityImpl.assegnoListaGradiDisabilitaUrl.get();
    instance.nomeMetodoStatiNucleo = activityImpl.assegnoListaStatiNucleoUrl.get();
  }

  @Override
  public void injectListaFragment() {
  }

  @Override
  public void injectDettaglioNotificaFragment(DettaglioNotificaFragment instance) {
    // Only the cookie is set, read fresh from shared preferences; no endpoint, version or method
    // names are injected.
    instance.cookies = AppComponent.getCookie(singletonImpl);
  }

  @Override
  public void injectAggiornaModalitaPagamentoFragment(
      AggiornaModalitaPagamentoFragment instance) {
    // The last two providers also feed injectDatiPagamentoFragment, under different field names.
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    instance.nomeMetodo = activityImpl.assegnoModificaAltroGenitoreUrl.get();
    instance.nomeMetodoRichiedente = activityImpl.assegnoModificaRichiedenteUrl.get();
    instance.nomeMetodoListaPaesi = activityImpl.assegnoListaPaesiSepaUrl.get();
    instance.nomeMetodoListaModalitaPagamento = activityImpl.assegnoListaModalitaPagamentoUrl.get();
  }

  @Override
  public void injectDomandeAltroGenitoreFragment(DomandeAltroGenitoreFragment instance) {
    // Uses the same list provider as injectDomandeRichiedenteFragment.
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    instance.nomeMetodo = activityImpl.assegnoElencoDomandeUrl.get();
  }

  @Override
  public void injectAggiungiAllegatoFragment(AggiungiAllegatoFragment instance) {
    // Two method names are set: the document list and the insertion of a required attachment.
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    instance.nomeMetodo = activityImpl.assegnoElencoDocumentiUrl.get();
    instance.nomeMetodoInserisciAllegato = activityImpl.assegnoInserisciAllegatoRichiestoUrl.get();
  }

  @Override
  public void injectListaNotificheInpsFragment(ListaNotificheInpsFragment instance) {
    // Fresh cookie read, and the service and method names come from the notifiche providers rather
    // than the assegno ones.
    instance.cookies = AppComponent.getCookie(singletonImpl);
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.notificheServizioUrl.get();
    instance.nomeMetodo = activityImpl.notificheElencoUrl.get();
    instance.nomeMetodoUpdateStato = activityImpl.notificheUpdateStatoUrl.get();
  }

  @Override
  public void injectVerificaOtpFragment(VerificaOtpFragment verificaOtpFragment) {
    // No urlSgw is set for this fragment; the cookie is read fresh from shared preferences.
    verificaOtpFragment.cookies = AppComponent.getCookie(singletonImpl);
    verificaOtpFragment.appVersion = singletonImpl.version.get();
    verificaOtpFragment.nomeMetodo = activityImpl.infoSportelliConfermaPrenotazioneUrl.get();
    verificaOtpFragment.nomeMetodoVerificaOtp = activityImpl.infoSportelliVerificaOtpUrl.get();
  }

  @Override
  public void injectEvidenzeDomandaFragment(EvidenzeDomandaFragment instance) {
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    instance.nomeMetodo = activityImpl.assegnoEvidenzeDomandaUrl.get();
  }

  @Override
  public void injectDatiPagamentoFragment(DatiPagamentoFragment instance) {
    // Same providers as nomeMetodoListaPaesi and nomeMetodoListaModalitaPagamento in
    // injectAggiornaModalitaPagamentoFragment.
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    instance.listaPaesiUrl = activityImpl.assegnoListaPaesiSepaUrl.get();
    instance.listaModalitaPagamentoUrl = activityImpl.assegnoListaModalitaPagamentoUrl.get();
  }

  @Override
  public void injectNavigationFragment() {
  }

  @Override
  public void injectVisualizzaAllegatiFragment(VisualizzaAllegatiFragment instance) {
    // Three method names are set: the attachment list, generic insertion and fetching a single
    // attachment.
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    instance.nomeMetodo = activityImpl.assegnoElencoAllegatiUrl.get();
    instance.nomeMetodoInserisciAllegato = activityImpl.assegnoInserisciAllegatoGenericoUrl.get();
    instance.nomeMetodoGetAllegato = activityImpl.assegnoAllegatoUrl.get();
  }

  @Override
  public void injectHomeFragment(HomeFragment instance) {
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    // Pairs the simulation service name with the labels method, as injectSimulazioneFragment also
    // uses the simulation service.
    instance.serviceName = activityImpl.assegnoSimulazioneServizioUrl.get();
    instance.nomeMetodo = activityImpl.assegnoEtichetteUrl.get();
  }

  @Override
  public void injectServizioFragment() {
  }

  @Override
  public void injectSchedaMinoreFragment(SchedaMinoreFragment instance) {
    // Sets five method names; nomeMetodoGetDomanda shares the details provider used by both detail
    // fragments.
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    instance.nomeMetodoGradiDisabilita = activityImpl.assegnoListaGradiDisabilitaUrl.get();
    instance.nomeMetodoMotiviGenitoreUnico = activityImpl.assegnoListaMotiviGenitoreUnicoUrl.get();
    instance.nomeMetodo = activityImpl.assegnoDomandaAttivaRichiedenteUrl.get();
    instance.nomeMetodoGetDomanda = activityImpl.assegnoDettagliDomandaUrl.get();
    instance.nomeMetodoGetListaTipiGenitore = activityImpl.assegnoListaTipiGenitoreUrl.get();
  }

  @Override
  public void injectDomandeRichiedenteFragment(DomandeRichiedenteFragment instance) {
    // Same fields and providers as injectDomandeAltroGenitoreFragment.
    instance.cookies = cookieProvider.get();
    instance.urlSgw = singletonImpl.endpoint.get();
    instance.appVersion = singletonImpl.version.get();
    instance.serviceName = activityImpl.assegnoServizioUrl.get();
    instance.nomeMetodo = activityImpl.assegnoElencoDomandeUrl.get();
  }

  @Override
  public void injectContattiInpsFragment() {
  }

  /**
   * Reads the same preference file and key as AppComponent.getCookie; the caching comes only from
   * the DoubleCheck wrapper applied in the constructor.
   */
  public static final class CookieProvider<T> implements Provider<T> {
    public final AppComponent singleton;

    public CookieProvider(AppComponent singleton) {
      this.singleton = singleton;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule);
      // Throws NullPointerException if the module yields a null Context, instead of failing inside
      // getSharedPreferences.
      Preconditions.checkNotNullFromProvides(context);
      String cookie = context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "");
      // A null stored value is mapped to the empty string, so get() never returns null.
      return cookie != null ? (T) cookie : (T) "";
    }
  }
}
