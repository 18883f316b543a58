/*
 * Supplies the home activity's Hilt pieces. Builder creates it over the application and
 * activity-retained components, and it hands both on to every fragment component and view-model
 * component builder it makes. Endpoint strings are exposed as providers that read
 * endpoint.properties through the application module's context on first get and keep that value.
 * FragmentInjector receives this component itself, so fragments read the same memoized endpoints.
 * The view-model factory pairs the seven class-name keys with a fresh ComponentBuilder on each
 * request.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.android.components.FragmentComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import androidx.fragment.app.Fragment;

import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Activity-level component of the home (MainActivity): the part of NotificheActivityComponent that
 * the home's hiltViewModel() calls need, on the served hilt-android: the names of the home's view
 * models and a builder of the view-model component (ViewModelFactory) over the two parents.
 * NotificheActivityComponent itself is not built (left-out.txt); the service-name and method-name
 * providers that FragmentInjector reads from it stand here, each reading its key of
 * endpoint.properties as NotificheActivityComponent's switching provider does, and this component
 * builds the fragment component (FragmentInjector) of the Hilt fragments the activities host.
 */
public final class HomeActivityComponent implements ActivityComponent, GeneratedComponent,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint {
  /**
   * First parent: its appModule yields the Context that every endpoint lookup opens the file
   * through, and it is passed to each builder made here.
   */
  public final AppComponent appComponent;

  /**
   * Second parent, passed unchanged to FragmentInjector and to every ComponentBuilder.
   */
  public final ActivityRetainedComponent activityRetainedComponent;

  /**
   * Each endpoint field is its own lazy provider over one key. The first get() here loads
   * endpoint.properties and returns the value of sgw_assegno_unico_metodo_getallegato; later calls
   * return that same string even if the file has since changed.
   */
  public final Provider<String> assegnoAllegatoUrl = url("sgw_assegno_unico_metodo_getallegato");

  public final Provider<String> assegnoDettagliDomandaUrl = url("sgw_assegno_unico_metodo_getdettagliodomanda");

  public final Provider<String> assegnoDomandaAttivaRichiedenteUrl = url("sgw_assegno_unico_metodo_getdomandaattivarichiedente");

  public final Provider<String> assegnoElencoAllegatiUrl = url("sgw_assegno_unico_metodo_getelencoallegatidomanda");

  public final Provider<String> assegnoElencoDocumentiUrl = url("sgw_assegno_unico_metodo_getelencodocumentidaallegare");

  public final Provider<String> assegnoElencoDomandeUrl = url("sgw_assegno_unico_metodo_getelencodomande");

  public final Provider<String> assegnoElencoProvvedimentiUrl = url("sgw_assegno_unico_metodo_getelencoprovvedimentidomanda");

  public final Provider<String> assegnoEtichetteUrl = url("sgw_assegno_unico_metodo_getetichette");

  public final Provider<String> assegnoEvidenzeDomandaUrl = url("sgw_assegno_unico_metodo_getevidenzedomanda");

  public final Provider<String> assegnoInserisciAllegatoGenericoUrl = url("sgw_assegno_unico_metodo_inserisciallegatogenerico");

  public final Provider<String> assegnoInserisciAllegatoRichiestoUrl = url("sgw_assegno_unico_metodo_inserisciallegatorichiesto");

  public final Provider<String> assegnoInserisciDomandaUrl = url("sgw_assegno_unico_metodo_inseriscidomanda");

  public final Provider<String> assegnoListaGradiDisabilitaUrl = url("sgw_assegno_unico_metodo_getlistagradidisabilita");

  public final Provider<String> assegnoListaModalitaPagamentoUrl = url("sgw_assegno_unico_metodo_getlistamodalitapagamento");

  public final Provider<String> assegnoListaMotiviGenitoreUnicoUrl = url("sgw_assegno_unico_metodo_getlistamotivigenitoreunico");

  public final Provider<String> assegnoListaMotiviRinunciaUrl = url("sgw_assegno_unico_metodo_getlistamotivirinuncia");

  public final Provider<String> assegnoListaPaesiSepaUrl = url("sgw_assegno_unico_metodo_getlistapaesisepa");

  public final Provider<String> assegnoListaStatiNucleoUrl = url("sgw_assegno_unico_metodo_getlistastatinucleo");

  public final Provider<String> assegnoListaTipiGenitoreUrl = url("sgw_assegno_unico_metodo_getlistatipigenitore");

  public final Provider<String> assegnoModificaAltroGenitoreUrl = url("sgw_assegno_unico_metodo_modificamodalitapagamentoaltrogenitore");

  public final Provider<String> assegnoModificaRichiedenteUrl = url("sgw_assegno_unico_metodo_modificamodalitapagamentorichiedente");

  public final Provider<String> assegnoRicevutaUrl = url("sgw_assegno_unico_metodo_getricevuta");

  public final Provider<String> assegnoRiepilogoUrl = url("sgw_assegno_unico_metodo_getriepilogo");

  public final Provider<String> assegnoRinunciaFiglioUrl = url("sgw_assegno_unico_metodo_rinunciafiglio");

  public final Provider<String> assegnoServizioUrl = url("sgw_servizio_assegno_unico");

  public final Provider<String> assegnoSimulazioneServizioUrl = url("sgw_servizio_assegno_unico_simulazione");

  public final Provider<String> assegnoSimulazioneUrl = url("sgw_assegno_unico_simulazione");

  public final Provider<String> assegnoSingolaEtichettaUrl = url("sgw_assegno_unico_metodo_getsingolaetichetta");

  /**
   * These two keys use the endpoint_ prefix instead of sgw_; url() treats every key alike.
   */
  public final Provider<String> infoSportelliConfermaPrenotazioneUrl = url("endpoint_galrovex_confermaprenotazioneslotam");

  public final Provider<String> infoSportelliVerificaOtpUrl = url("endpoint_galrovex_verificaotp");

  public final Provider<String> notificheElencoUrl = url("sgw_gestione_notifiche_metodo_getelenconotifiche");

  public final Provider<String> notificheServizioUrl = url("sgw_servizio_gestione_notifiche_inps");

  public final Provider<String> notificheUpdateStatoUrl = url("sgw_gestione_notifiche_metodo_updatestatonotifiche");

  public final Provider<String> ralteVioPdcUrl = url("sgw_servizio_simulatorerdcpdc");

  public final Provider<String> simulatoreAttestazionePdfTedescoUrl = url("sgw_simulatorerdcpdc_metodo_get_consultazioneattestazionepdftedesco");

  public final Provider<String> simulatoreAttestazionePdfUrl = url("sgw_simulatorerdcpdc_metodo_get_consultazioneattestazionepdf");

  /** The value of key in endpoint.properties (the app's files), "" when absent or unreadable. */
  private Provider<String> url(final String key) {
    // DoubleCheck.provider memoizes the first result, including the "" of a failed read, so a file
    // missing at first use leaves that endpoint empty for this component's lifetime.
    return DoubleCheck.provider(new Provider<String>() {
      @Override
      public String get() {
        // appComponent is read only inside get(): the field initializers that call url() run
        // before the constructor assigns appComponent, so reading it when the provider is created
        // would find null. The try-with-resources closes the stream on every path, and an absent
        // file throws into the catch below.
        try (FileInputStream in = ApplicationContextModule_ProvideContextFactory
            .provideContext(appComponent.appModule).openFileInput("endpoint.properties")) {
          Properties properties = new Properties();
          properties.load(in);
          String url = properties.getProperty(key);
          // A missing key gives "" rather than null, so these providers never hand out null.
          return url != null ? url : "";
        } catch (Exception e) {
          // Any failure, such as an I/O error or a malformed properties file, is printed and
          // mapped to the empty string.
          e.printStackTrace();
          return "";
        }
      }
    });
  }

  /**
   * A builder of the fragment component of a Hilt fragment hosted by this activity.
   */
  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // Captures the outer component, since inside the anonymous builder this refers to the builder.
    final HomeActivityComponent activityComponent = this;
    return new FragmentComponentBuilder() {
      @Override
      public FragmentComponentBuilder fragment(Fragment fragment) {
        // The fragment is not stored; the call only returns the builder so it can be chained into
        // build().
        return this;
      }

      @Override
      public FragmentComponent build() {
        // Every build() yields a new FragmentInjector over the same three components.
        return new FragmentInjector(appComponent, activityRetainedComponent, activityComponent);
      }
    };
  }

  public HomeActivityComponent(AppComponent appComponent,
      ActivityRetainedComponent activityRetainedComponent) {
    this.appComponent = appComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Each call pairs the key map with a new ComponentBuilder over the two parents, so no factory
    // shares a builder with another.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
        new ComponentBuilder(appComponent, activityRetainedComponent));
  }

  /**
   * The same seven names as NotificheActivityComponent.getViewModelClassNames, read by class.
   */
  @Override
  public Map<Class<?>, Boolean> getViewModelKeys() {
    // The map is built from class-name strings and exposed by class through LazyClassKeyMap; the
    // builder's expected size of 7 matches the entries.
    return LazyClassKeyMap.of(MapBuilder.<String, Boolean>newMapBuilder(7)
        .put("it.inps.mobile.app.home.viewmodel.CommonViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.ContattaciViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.HomeViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.MapsViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.NewsViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.ServiziViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.SharedViewModel", true)
        .build());
  }

  /**
   * Creates a new instance per call, so callers never share a builder.
   */
  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    return new ComponentBuilder(appComponent, activityRetainedComponent);
  }

  /**
   * Builds the activity component over the application and activity-retained components; the
   * activity itself is only kept.
   */
  public static final class Builder implements ActivityComponentBuilder {
    public final AppComponent appComponent;

    public final ActivityRetainedComponent activityRetainedComponent;

    public Activity activity;

    public Builder(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public Builder activity(Activity activity) {
      this.activity = activity;
      return this;
    }

    @Override
    public HomeActivityComponent build() {
      // Each build() returns a new component, so its endpoint providers start unread and read the
      // file afresh.
      return new HomeActivityComponent(appComponent, activityRetainedComponent);
    }
  }
}
