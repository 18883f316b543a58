/*
 * Supplies the notifications activity with its injected values and hands out builders and bundles
 * of the component graph. The constructor binds thirty-six String providers to appComponent, each
 * with a number from 0 to 35 that matches a case of EndpointPropertyProvider.get. That method
 * reads one key from the app's endpoint.properties file and yields an empty string when the key is
 * absent or the file can't be opened or parsed. injectActivity copies four values into
 * MostraNotificheInpsActivity, three of them from those providers. viewModelBuilder and
 * newComponentBuilder both create a ComponentBuilder over the same two parent components, and
 * newComponentBundle adds this component to that pair.
 */
package app.di;

import android.content.Context;

import androidx.fragment.app.a1_2;

import inject.Provider;

import it.inps.mobile.app.servizi.gestionenotificheinps.activity.MostraNotificheInpsActivity;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import scope.DoubleCheckKt;

import viewmodel.ViewModelBuilder;

public final class NotificheActivityComponent extends BaseActivity {
  /**
   * Self-reference that newComponentBundle places in each bundle it creates.
   */
  public final NotificheActivityComponent activityComponent = this;

  /**
   * Shared parent: the constructor passes it with every provider number, injectActivity reads
   * endpoint from it, and each ComponentBuilder and ComponentBundle made here receives it.
   */
  public final AppComponent appComponent;

  /**
   * Passed unchanged to every ComponentBuilder and ComponentBundle this component creates.
   */
  public final ActivityRetainedComponent activityRetainedComponent;

  /**
   * Each String provider below gets its number in the constructor, and that number is the case in
   * EndpointPropertyProvider.get that names its key in endpoint.properties.
   */
  public Provider<String> notificheServizioUrl;

  public Provider<String> notificheElencoUrl;

  public Provider<String> notificheUpdateStatoUrl;

  public Provider<String> assegnoServizioUrl;

  public Provider<String> assegnoModificaAltroGenitoreUrl;

  public Provider<String> assegnoModificaRichiedenteUrl;

  public Provider<String> assegnoListaPaesiSepaUrl;

  public Provider<String> assegnoListaModalitaPagamentoUrl;

  public Provider<String> assegnoElencoDocumentiUrl;

  public Provider<String> assegnoInserisciAllegatoRichiestoUrl;

  public Provider<String> assegnoSingolaEtichettaUrl;

  public Provider<String> ralteVioPdcUrl;

  public Provider<String> simulatoreAttestazionePdfUrl;

  public Provider<String> simulatoreAttestazionePdfTedescoUrl;

  public Provider<String> assegnoDettagliDomandaUrl;

  public Provider<String> assegnoElencoProvvedimentiUrl;

  public Provider<String> assegnoRicevutaUrl;

  public Provider<String> assegnoRiepilogoUrl;

  public Provider<String> assegnoElencoDomandeUrl;

  public Provider<String> assegnoEvidenzeDomandaUrl;

  public Provider<String> assegnoSimulazioneServizioUrl;

  public Provider<String> assegnoEtichetteUrl;

  public Provider<String> assegnoListaGradiDisabilitaUrl;

  public Provider<String> assegnoListaStatiNucleoUrl;

  public Provider<String> assegnoInserisciDomandaUrl;

  public Provider<String> assegnoListaMotiviRinunciaUrl;

  public Provider<String> assegnoRinunciaFiglioUrl;

  public Provider<String> assegnoListaMotiviGenitoreUnicoUrl;

  public Provider<String> assegnoDomandaAttivaRichiedenteUrl;

  public Provider<String> assegnoListaTipiGenitoreUrl;

  public Provider<String> assegnoSimulazioneUrl;

  public Provider<String> assegnoElencoAllegatiUrl;

  public Provider<String> assegnoInserisciAllegatoGenericoUrl;

  public Provider<String> assegnoAllegatoUrl;

  public Provider<String> infoSportelliConfermaPrenotazioneUrl;

  public Provider<String> infoSportelliVerificaOtpUrl;

  @Override
  public void injectActivity(MostraNotificheInpsActivity mainActivity) {
    // The gateway URL comes from appComponent, not from this component's providers; the
    // activity reads the app version from its base.
    mainActivity.urlSgw = appComponent.endpoint.get();
    // The next three lines call get() on the providers bound with numbers 0, 1 and 2, whose cases
    // look up the notification service key and the keys ending getelenconotifiche and
    // updatestatonotifiche.
    mainActivity.serviceName = notificheServizioUrl.get();
    mainActivity.nomeMetodo = notificheElencoUrl.get();
    mainActivity.nomeMetodoUpdateStato = notificheUpdateStatoUrl.get();
  }

  /**
   * Stores both parents first, then gives each provider field its own number in declaration order,
   * 0 through 35. Adding a field means adding a case with the same number to
   * EndpointPropertyProvider.get, whose default branch throws AssertionError for any unmatched
   * number.
   */
  public NotificheActivityComponent(AppComponent appComponent,
      ActivityRetainedComponent activityRetainedComponent) {
    this.appComponent = appComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    notificheServizioUrl = DoubleCheckKt.provider(appComponent, 0);
    notificheElencoUrl = DoubleCheckKt.provider(appComponent, 1);
    notificheUpdateStatoUrl = DoubleCheckKt.provider(appComponent, 2);
    assegnoServizioUrl = DoubleCheckKt.provider(appComponent, 3);
    assegnoModificaAltroGenitoreUrl = DoubleCheckKt.provider(appComponent, 4);
    assegnoModificaRichiedenteUrl = DoubleCheckKt.provider(appComponent, 5);
    assegnoListaPaesiSepaUrl = DoubleCheckKt.provider(appComponent, 6);
    assegnoListaModalitaPagamentoUrl = DoubleCheckKt.provider(appComponent, 7);
    assegnoElencoDocumentiUrl = DoubleCheckKt.provider(appComponent, 8);
    assegnoInserisciAllegatoRichiestoUrl = DoubleCheckKt.provider(appComponent, 9);
    assegnoSingolaEtichettaUrl = DoubleCheckKt.provider(appComponent, 10);
    ralteVioPdcUrl = DoubleCheckKt.provider(appComponent, 11);
    simulatoreAttestazionePdfUrl = DoubleCheckKt.provider(appComponent, 12);
    simulatoreAttestazionePdfTedescoUrl = DoubleCheckKt.provider(appComponent, 13);
    assegnoDettagliDomandaUrl = DoubleCheckKt.provider(appComponent, 14);
    assegnoElencoProvvedimentiUrl = DoubleCheckKt.provider(appComponent, 15);
    assegnoRicevutaUrl = DoubleCheckKt.provider(appComponent, 16);
    assegnoRiepilogoUrl = DoubleCheckKt.provider(appComponent, 17);
    assegnoElencoDomandeUrl = DoubleCheckKt.provider(appComponent, 18);
    assegnoEvidenzeDomandaUrl = DoubleCheckKt.provider(appComponent, 19);
    assegnoSimulazioneServizioUrl = DoubleCheckKt.provider(appComponent, 20);
    assegnoEtichetteUrl = DoubleCheckKt.provider(appComponent, 21);
    assegnoListaGradiDisabilitaUrl = DoubleCheckKt.provider(appComponent, 22);
    assegnoListaStatiNucleoUrl = DoubleCheckKt.provider(appComponent, 23);
    assegnoInserisciDomandaUrl = DoubleCheckKt.provider(appComponent, 24);
    assegnoListaMotiviRinunciaUrl = DoubleCheckKt.provider(appComponent, 25);
    assegnoRinunciaFiglioUrl = DoubleCheckKt.provider(appComponent, 26);
    assegnoListaMotiviGenitoreUnicoUrl = DoubleCheckKt.provider(appComponent, 27);
    assegnoDomandaAttivaRichiedenteUrl = DoubleCheckKt.provider(appComponent, 28);
    assegnoListaTipiGenitoreUrl = DoubleCheckKt.provider(appComponent, 29);
    assegnoSimulazioneUrl = DoubleCheckKt.provider(appComponent, 30);
    assegnoElencoAllegatiUrl = DoubleCheckKt.provider(appComponent, 31);
    assegnoInserisciAllegatoGenericoUrl = DoubleCheckKt.provider(appComponent, 32);
    assegnoAllegatoUrl = DoubleCheckKt.provider(appComponent, 33);
    infoSportelliConfermaPrenotazioneUrl = DoubleCheckKt.provider(appComponent, 34);
    infoSportelliVerificaOtpUrl = DoubleCheckKt.provider(appComponent, 35);
  }

  @Override
  public ViewModelBuilder.ViewModelFactoryBuilder viewModelBuilder() {
    // Builds a new factory builder on each call from the seven view-model class names and a fresh
    // ComponentBuilder, so calls share no builder.
    return new ViewModelBuilder.ViewModelFactoryBuilder(getViewModelClassNames(), new ComponentBuilder(appComponent, activityRetainedComponent));
  }

  /**
   * Empty, like the resume, pause, stop, view-created and destroy hooks below, so these callbacks
   * change nothing in this component.
   */
  @Override
  public void onCreateInternal() {
  }

  @Override
  public void onResumeInternal() {
  }

  @Override
  public void onPauseInternal() {
  }

  @Override
  public Set<String> getViewModelClassNames() {
    // Collects the fully qualified names of the seven view models; the capacity of 7 matches the
    // number of add calls.
    ArrayList<String> list = new ArrayList<>(7);
    list.add("it.inps.mobile.app.home.viewmodel.CommonViewModel");
    list.add("it.inps.mobile.app.home.viewmodel.ContattaciViewModel");
    list.add("it.inps.mobile.app.home.viewmodel.HomeViewModel");
    list.add("it.inps.mobile.app.home.viewmodel.MapsViewModel");
    list.add("it.inps.mobile.app.home.viewmodel.NewsViewModel");
    list.add("it.inps.mobile.app.home.viewmodel.ServiziViewModel");
    list.add("it.inps.mobile.app.home.viewmodel.SharedViewModel");
    // With seven names the third branch applies: the HashSet drops duplicates, so a name added
    // twice still gives one entry, its iteration order need not follow the add order, and the
    // unmodifiable wrapper stops callers from changing the set.
    return list.isEmpty() ? Collections.<String>emptySet()
        : list.size() == 1 ? Collections.singleton(list.get(0))
        : Collections.unmodifiableSet(new HashSet<>(list));
  }

  @Override
  public void onStopInternal() {
  }

  @Override
  public void onViewCreated() {
  }

  @Override
  public void onDestroyInternal() {
  }

  @Override
  public ComponentBuilder newComponentBuilder() {
    // Returns a new ComponentBuilder over the two parent components on each call, the same pairing
    // viewModelBuilder uses.
    return new ComponentBuilder(appComponent, activityRetainedComponent);
  }

  @Override
  public ComponentBundle newComponentBundle() {
    // Each call makes a new bundle holding the two parents and this component itself.
    return new ComponentBundle(appComponent, activityRetainedComponent, activityComponent);
  }

  /**
   * String source for one endpoint key chosen by index. get() opens endpoint.properties from the
   * app's private files through Context.openFileInput, loads it as Properties and returns the
   * value for that index's key. Nothing is cached here, so each get() reads the file again; both
   * fields are final and set once by the constructor.
   */
  public static final class EndpointPropertyProvider<T> implements Provider<T> {
    public final AppComponent appComponent;

    public final int index;

    public EndpointPropertyProvider(AppComponent appComponent, int index) {
      this.appComponent = appComponent;
      this.index = index;
    }

    /**
     * Returns an empty string rather than null when the value can't be found, so a caller needs no
     * null check on the result.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      // Cases 0 to 35 repeat the same steps and differ only in the property key; any other index
      // reaches the default branch.
      switch (index) {
        // Index 0 is passed for notificheServizioUrl, which injectActivity copies into
        // serviceName.
        case 0: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            // openFileInput throws FileNotFoundException when the file is absent, and the catch
            // below turns that into the empty-string result.
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_servizio_gestione_notifiche_inps");
            // getProperty returns null for a missing key, so the value is returned only when
            // present; a key present with an empty value also yields an empty string.
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            // Failures are only printed, and control falls through to the empty-string return
            // rather than rethrowing.
            ex.printStackTrace();
          }
          // The cast is unchecked because of erasure, so it can't fail here for any T; fields
          // declared Provider<String> receive a String. Example: with no
          // sgw_servizio_gestione_notifiche_inps line in the file, case 0 returns an empty string.
          return (T) "";
        }

        // Index 1 is passed for notificheElencoUrl, which injectActivity copies into nomeMetodo.
        case 1: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_gestione_notifiche_metodo_getelenconotifiche");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 2 is passed for notificheUpdateStatoUrl, which injectActivity copies into
        // nomeMetodoUpdateStato.
        case 2: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_gestione_notifiche_metodo_updatestatonotifiche");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 3 is passed for assegnoServizioUrl. Its key has the sgw_servizio_ form, while most
        // assegno keys below use the sgw_assegno_unico_metodo_ prefix.
        case 3: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_servizio_assegno_unico");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 4 is passed for assegnoModificaAltroGenitoreUrl. The key contains
        // modalitapagamento, which the field name omits, so search by key rather than by field
        // name.
        case 4: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_modificamodalitapagamentoaltrogenitore");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 5 is passed for assegnoModificaRichiedenteUrl; its key differs from case 4 only in
        // ending with richiedente instead of altrogenitore.
        case 5: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_modificamodalitapagamentorichiedente");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 6 is passed for assegnoListaPaesiSepaUrl, whose key ends in getlistapaesisepa.
        case 6: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getlistapaesisepa");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 7 is passed for assegnoListaModalitaPagamentoUrl, whose key ends in
        // getlistamodalitapagamento.
        case 7: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getlistamodalitapagamento");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 8 is passed for assegnoElencoDocumentiUrl. The key adds daallegare after
        // elencodocumenti, which the field name leaves out.
        case 8: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getelencodocumentidaallegare");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 9 is passed for assegnoInserisciAllegatoRichiestoUrl; its key ends in richiesto,
        // unlike the generico key of case 32.
        case 9: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_inserisciallegatorichiesto");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 10 is passed for assegnoSingolaEtichettaUrl; keep it apart from case 21, whose key
        // ends in getetichette.
        case 10: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getsingolaetichetta");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 11 is passed for ralteVioPdcUrl.
        case 11: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            // The key has the sgw_servizio_ form for simulatorerdcpdc, and cases 12 and 13 read
            // keys with the same simulatorerdcpdc part; the field name ralteVioPdcUrl shares no
            // text with this key.
            String url = properties_list.getProperty("sgw_servizio_simulatorerdcpdc");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 12 is passed for simulatoreAttestazionePdfUrl. Its key has an underscore after
        // metodo_get, unlike the assegno keys.
        case 12: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_simulatorerdcpdc_metodo_get_consultazioneattestazionepdf");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 13 is passed for simulatoreAttestazionePdfTedescoUrl. Its key extends case 12's
        // key with tedesco, and getProperty matches keys exactly, so the two lookups never return
        // each other's value.
        case 13: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_simulatorerdcpdc_metodo_get_consultazioneattestazionepdftedesco");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 14 is passed for assegnoDettagliDomandaUrl, whose key ends in getdettagliodomanda.
        case 14: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getdettagliodomanda");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 15 is passed for assegnoElencoProvvedimentiUrl; the key adds domanda after
        // elencoprovvedimenti.
        case 15: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getelencoprovvedimentidomanda");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 16 is passed for assegnoRicevutaUrl, whose key ends in getricevuta.
        case 16: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getricevuta");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 17 is passed for assegnoRiepilogoUrl, whose key ends in getriepilogo.
        case 17: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getriepilogo");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 18 is passed for assegnoElencoDomandeUrl, whose key ends in getelencodomande.
        case 18: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getelencodomande");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 19 is passed for assegnoEvidenzeDomandaUrl, whose key ends in getevidenzedomanda.
        case 19: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getevidenzedomanda");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 20 is passed for assegnoSimulazioneServizioUrl. Its key has the sgw_servizio_ form
        // and differs from case 30's key only by that servizio part, so the two are easy to swap.
        case 20: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_servizio_assegno_unico_simulazione");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 21 is passed for assegnoEtichetteUrl, whose key ends in getetichette.
        case 21: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getetichette");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 22 is passed for assegnoListaGradiDisabilitaUrl, whose key ends in
        // getlistagradidisabilita.
        case 22: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getlistagradidisabilita");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 23 is passed for assegnoListaStatiNucleoUrl, whose key ends in
        // getlistastatinucleo.
        case 23: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getlistastatinucleo");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 24 is passed for assegnoInserisciDomandaUrl, whose key ends in inseriscidomanda.
        case 24: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_inseriscidomanda");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 25 is passed for assegnoListaMotiviRinunciaUrl, whose key ends in
        // getlistamotivirinuncia.
        case 25: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getlistamotivirinuncia");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 26 is passed for assegnoRinunciaFiglioUrl; unlike most method keys, its key has no
        // get before rinunciafiglio.
        case 26: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_rinunciafiglio");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 27 is passed for assegnoListaMotiviGenitoreUnicoUrl, whose key ends in
        // getlistamotivigenitoreunico.
        case 27: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getlistamotivigenitoreunico");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 28 is passed for assegnoDomandaAttivaRichiedenteUrl, whose key ends in
        // getdomandaattivarichiedente.
        case 28: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getdomandaattivarichiedente");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 29 is passed for assegnoListaTipiGenitoreUrl, whose key ends in
        // getlistatipigenitore.
        case 29: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getlistatipigenitore");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 30 is passed for assegnoSimulazioneUrl. Its key has neither servizio nor metodo,
        // which sets it apart from case 20.
        case 30: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_simulazione");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 31 is passed for assegnoElencoAllegatiUrl; the key adds domanda after
        // elencoallegati.
        case 31: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getelencoallegatidomanda");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 32 is passed for assegnoInserisciAllegatoGenericoUrl; it is the generico
        // counterpart of case 9's richiesto key.
        case 32: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_inserisciallegatogenerico");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 33 is passed for assegnoAllegatoUrl, whose key ends in getallegato.
        case 33: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("sgw_assegno_unico_metodo_getallegato");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 34 is passed for infoSportelliConfermaPrenotazioneUrl. This key and case 35's
        // start with endpoint_ rather than sgw_, but they are read from the same file.
        case 34: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("endpoint_galrovex_confermaprenotazioneslotam");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Index 35 is passed for infoSportelliVerificaOtpUrl; it is the highest case, so any new
        // provider would take 36 and need a case added after this one.
        case 35: {
          Context context = appComponent.appModule.context;
          a1_2.g(context);
          try {
            FileInputStream path = context.openFileInput("endpoint.properties");
            Properties properties_list = new Properties();
            properties_list.load(path);
            String url = properties_list.getProperty("endpoint_galrovex_verificaotp");
            if(url != null)
              return (T) url;
          }catch(Exception ex) {
            ex.printStackTrace();
          }
          return (T) "";
        }

        // Reached for any index outside 0 to 35; for example, 36 throws AssertionError(36), which
        // the try blocks above don't catch.
        default: throw new AssertionError(index);
      }
    }
  }
}
