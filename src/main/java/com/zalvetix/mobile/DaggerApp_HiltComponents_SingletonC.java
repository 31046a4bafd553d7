/*
 * Builds the app's dependency graph as a tree of components: a singleton root made from an
 * ApplicationContextModule, with activity-retained, activity, fragment, view, view-model and
 * service children below it. The root holds all the shared objects. Each one is created lazily on
 * its first get() through a SwitchingProvider keyed by a numeric id, and DoubleCheck memoizes it
 * so that later calls return the same instance. Child components come from builders that require
 * their Android object, and each child keeps references to its ancestors. Children use those
 * references to reach root providers when they inject activities, fragments and the App. The root
 * must be built through builder().applicationContextModule(...).build() before any injection can
 * happen.
 */
package com.zalvetix.mobile;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.zalvetix.mobile.di.ContextModule_ProvideAssetManagerFactory;
import com.zalvetix.mobile.di.CoreModule_Companion_ProvideModuleIntegrationsFactory;
import com.zalvetix.mobile.di.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.zalvetix.mobile.di.NetworkModule_ProvideOkHttpClientFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import se.obnetor.epaper.analytic.GeneratedConfig;
import se.obnetor.epaper.di.EpaperHybridModule;
import se.obnetor.epaper.di.EpaperHybridModule_ProvideInvoicingDeliveryStreamNameFactory;
import se.obnetor.epaper.di.EpaperHybridModule_ProvideInvoicingTrackerFactory;
import se.obnetor.epaper.di.EpaperHybridModule_ProvideTvmBaseUrlFactory;
import se.obnetor.epaper.di.EpaperHybridModule_ProvideTvmPreferencesNameFactory;
import se.obnetor.epaper.intentpicker.PrintActivity;
import se.obnetor.epaper.intentpicker.PrintActivity_MembersInjector;
import se.obnetor.epaper.main.PdfActivity;
import se.obnetor.epaper.main.PdfActivity_MembersInjector;
import se.obnetor.epaper.main.PdfFragment;
import se.obnetor.epaper.main.PdfPageFragment;
import se.obnetor.epaper.main.PdfPageFragment_MembersInjector;
import se.obnetor.epaper.main.PdfSpreadFragment;
import se.obnetor.epaper.main.PdfSpreadFragment_MembersInjector;
import se.obnetor.epaper.pdf.PdfDecoderFactory;
import se.obnetor.epaper.pdf.PdfiumDecoderFactory;
import se.obnetor.frt.linkpulse.Environment;
import se.obnetor.frt.linkpulse.LinkPulse;
import se.obnetor.frt.linkpulse.LinkPulseTracker;
import se.obnetor.frt.linkpulse.di.LinkpulseModule_ProvideHitDaoFactory;
import se.obnetor.frt.linkpulse.di.LinkpulseModule_ProvideHitsRegisterDatabaseFactory;
import se.obnetor.frt.linkpulse.di.LinkpulseModule_ProvideLinkPulseOkHttpClientFactory;
import se.obnetor.frt.linkpulse.di.LinkpulseModule_ProvideLinkpulsePreferencesFactory;
import se.obnetor.frt.linkpulse.di.LinkpulseModule_ProvideLoggerServiceFactory;
import se.obnetor.frt.linkpulse.di.LinkpulseModule_ProvideMblLoggerServiceFactory;
import se.obnetor.frt.linkpulse.di.LinkpulseModule_ProvideMblServiceFactory;
import se.obnetor.frt.linkpulse.di.LinkpulseModule_ProvideServicesFactory;
import se.obnetor.frt.linkpulse.dispatcher.LinkPulseDispatcher;
import se.obnetor.frt.linkpulse.dispatcher.LinkPulseLoggerApiService;
import se.obnetor.frt.linkpulse.dispatcher.LinkPulseMblApiService;
import se.obnetor.frt.linkpulse.dispatcher.ServiceHolder;
import se.obnetor.frt.linkpulse.register.HitDao;
import se.obnetor.frt.linkpulse.register.HitsRegister;
import se.obnetor.frt.moduleinterface.BaseModule;
import se.obnetor.frt.moduleinterface.BaseModule_MembersInjector;
import se.obnetor.frt.moduleinterface.ModuleIntegration;
import se.obnetor.frt.remotenotification.NotificationFilter;
import se.obnetor.frt.remotenotification.OnRemoteNotificationListener;
import se.obnetor.frt.remotenotification.RemoteNotificationRouter;
import se.obnetor.frt.remotenotification.di.RemoteNotificationModule_ProvideDefaultListenerWithFiltersRegisterFactory;
import se.obnetor.frt.remotenotification.di.RemoteNotificationModule_ProvideNotificationHandlersFactory;
import se.obnetor.frt.remotenotification.notification.OnNotificationInteractionHandler;
import se.obnetor.frt.ui.activity.MainActivity;
import se.obnetor.frt.ui.activity.MainActivity_MembersInjector;
import se.obnetor.frtutilities.ConfigManager;
import se.obnetor.frtutilities.di.UtilitiesModule_ProvideConfigManagerFactory;
import se.obnetor.iap.MemoryTokenCache;
import se.obnetor.iap.TokenHelper;
import se.obnetor.iap.TokenVendingMachineService;
import se.obnetor.iap.invoicing.InvoicingTracker;
import se.obnetor.iap.tvm.di.TvmModule_Companion_ProvideTvmOkHttpClientFactory;
import se.obnetor.iap.tvm.di.TvmModule_Companion_ProvideTvmPreferencesFactory;
import se.obnetor.iap.tvm.di.TvmModule_Companion_ProvideTvmServiceFactory;

/**
 * The private constructor means this outer class is never instantiated. It only serves as the
 * namespace and the entry point through builder().
 */
public final class DaggerApp_HiltComponents_SingletonC {
  private DaggerApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on each call, so separate callers never share builder state.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until the setter is called, and build() rejects a null value.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Dagger's checkNotNull throws NullPointerException on null. A second call replaces the
     * earlier module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException if the module was never set. Each call constructs a new
     * SingletonCImpl, so two builds give two independent graphs whose "singletons" are separate
     * instances.
     */
    public App_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * The root component. Its fields hold memoized providers that the child components reach through
   * their singletonCImpl reference.
   */
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    /**
     * Read at get() time by every binding that needs the application Context: cases 1, 6, 9, 38,
     * 39, 41 and 63, plus assetManager() and preferences().
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Passed to each SwitchingProvider and child builder, so they all read this root's provider
     * fields rather than a copy.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Case 1. It is read only by injectBaseModule2, so BaseModule instances in all fragments
     * receive the same ConfigManager.
     */
    private dagger.internal.Provider<ConfigManager> provideConfigManagerProvider;

    /**
     * This base client (case 4) is the input to every other OkHttpClient binding: cases 8 and 44.
     * Each of those adds its own logging interceptor. A change to case 4 therefore reaches both.
     */
    private dagger.internal.Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Case 5. One PdfiumDecoderFactory is handed to PrintActivity, PdfActivity, PdfPageFragment,
     * PdfSpreadFragment and decoderFactory().
     */
    private dagger.internal.Provider<PdfiumDecoderFactory> pdfiumDecoderFactoryProvider;

    /**
     * Case 8. Its only reader is case 7, so the TVM service is the single consumer of this client.
     */
    private dagger.internal.Provider<OkHttpClient> provideTvmOkHttpClientProvider;

    /**
     * Case 7. It is read by tokenHelper(), which is what makes the TVM chain 7 → 8 → 4 run.
     */
    private dagger.internal.Provider<TokenVendingMachineService> provideTvmServiceProvider;

    /**
     * Two SharedPreferences bindings share this type: this one (case 9) and the unscoped
     * preferences(). Only the field, or the factory called, tells them apart. Taking the wrong
     * field still compiles.
     */
    private dagger.internal.Provider<SharedPreferences> provideTvmPreferencesProvider;

    /**
     * Case 10. It is read only by case 6 as the third argument to the invoicing tracker factory.
     */
    private dagger.internal.Provider<String> provideInvoicingDeliveryStreamNameProvider;

    /**
     * Case 6. It is exposed through invoicingTracker().
     */
    private dagger.internal.Provider<InvoicingTracker> provideInvoicingTrackerProvider;

    /**
     * Case 39. Cases 38 and 63 both read this field, so the notification handlers and the listener
     * register are built from the same list instance.
     */
    private dagger.internal.Provider<List<ModuleIntegration>> provideModuleIntegrationsProvider;

    /**
     * Case 38. It is injected into MainActivity.
     */
    private dagger.internal.Provider<Map<String, OnNotificationInteractionHandler>> provideNotificationHandlersProvider;

    /**
     * Case 41. Case 40 reads it directly and hitDao() reads it again, and memoization makes both
     * reads return one database object.
     */
    private dagger.internal.Provider<HitsRegister> provideHitsRegisterDatabaseProvider;

    /**
     * Case 46. It is the third argument to the services map in case 42.
     */
    private dagger.internal.Provider<LinkPulseLoggerApiService> provideLoggerServiceProvider;

    /**
     * Case 44. It is shared by cases 43, 45 and 46, so the three LinkPulse services use one
     * client.
     */
    private dagger.internal.Provider<OkHttpClient> provideLinkPulseOkHttpClientProvider;

    /**
     * Case 45. It is the second argument to the services map.
     */
    private dagger.internal.Provider<LinkPulseMblApiService> provideMblServiceProvider;

    /**
     * Case 43. It is the first argument to the services map.
     */
    private dagger.internal.Provider<LinkPulseLoggerApiService> provideMblLoggerServiceProvider;

    /**
     * Case 42. It is read only by linkPulseDispatcher().
     */
    private dagger.internal.Provider<Map<Environment, ServiceHolder>> provideServicesProvider;

    /**
     * Case 40. It is read by tracker().
     */
    private dagger.internal.Provider<LinkPulse> linkPulseProvider;

    /**
     * Case 63. It is read only by case 62.
     */
    private dagger.internal.Provider<LinkedHashMap<OnRemoteNotificationListener, Set<NotificationFilter>>> provideDefaultListenerWithFiltersRegisterProvider;

    /**
     * Case 62. It is injected into App by injectApp2.
     */
    private dagger.internal.Provider<RemoteNotificationRouter> remoteNotificationRouterProvider;

    /**
     * The module field is stored first. initialize then creates provider wrappers only: no
     * binding's get() runs during construction, so any failure in a factory shows up at the first
     * get() of that binding.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Builds a new TokenHelper and a new MemoryTokenCache on each call. The only caller here is
     * case 6, and that case is memoized, so in practice the graph ends up with one TokenHelper.
     * Resolving the TVM service here starts the chain 7 → 8 → 4, and case 9 then builds the TVM
     * preferences.
     */
    private TokenHelper tokenHelper() {
      return new TokenHelper(provideTvmServiceProvider.get(), new MemoryTokenCache(), provideTvmPreferencesProvider.get());
    }

    /**
     * Not memoized: each call fetches the AssetManager from the application Context again.
     */
    private AssetManager assetManager() {
      return ContextModule_ProvideAssetManagerFactory.provideAssetManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Not memoized. It reads configuration through assetManager() on each call, and case 10 is its
     * only caller.
     */
    private GeneratedConfig generatedConfig() {
      return EpaperHybridModule.INSTANCE.provideGeneratedEpaperConfig(assetManager());
    }

    /**
     * Wraps the memoized HitsRegister, so the DAO talks to the same database object that case 40
     * passes to LinkPulse. A new DAO is requested on each call.
     */
    private HitDao hitDao() {
      return LinkpulseModule_ProvideHitDaoFactory.provideHitDao(provideHitsRegisterDatabaseProvider.get());
    }

    /**
     * Builds a new dispatcher on each call, and case 40 is its only caller. Getting the services
     * map runs cases 42, 43, 44 and 4 on first use, and hitDao() then reuses case 41.
     */
    private LinkPulseDispatcher linkPulseDispatcher() {
      return new LinkPulseDispatcher(provideServicesProvider.get(), hitDao());
    }

    /**
     * Wraps each of the 19 providers in DoubleCheck, which uses double-checked locking so that
     * concurrent first calls still produce one instance. The ids are not consecutive and only need
     * to match a case in SwitchingProvider.get(). The order of assignment here does not matter for
     * correctness, because providers read the sibling fields at get() time, after the constructor
     * has finished.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideConfigManagerProvider = DoubleCheck.provider(new SwitchingProvider<ConfigManager>(singletonCImpl, 1));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 4));
      this.pdfiumDecoderFactoryProvider = DoubleCheck.provider(new SwitchingProvider<PdfiumDecoderFactory>(singletonCImpl, 5));
      this.provideTvmOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 8));
      this.provideTvmServiceProvider = DoubleCheck.provider(new SwitchingProvider<TokenVendingMachineService>(singletonCImpl, 7));
      this.provideTvmPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(singletonCImpl, 9));
      this.provideInvoicingDeliveryStreamNameProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 10));
      this.provideInvoicingTrackerProvider = DoubleCheck.provider(new SwitchingProvider<InvoicingTracker>(singletonCImpl, 6));
      this.provideModuleIntegrationsProvider = DoubleCheck.provider(new SwitchingProvider<List<ModuleIntegration>>(singletonCImpl, 39));
      this.provideNotificationHandlersProvider = DoubleCheck.provider(new SwitchingProvider<Map<String, OnNotificationInteractionHandler>>(singletonCImpl, 38));
      this.provideHitsRegisterDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<HitsRegister>(singletonCImpl, 41));
      this.provideLinkPulseOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 44));
      this.provideMblLoggerServiceProvider = DoubleCheck.provider(new SwitchingProvider<LinkPulseLoggerApiService>(singletonCImpl, 43));
      this.provideMblServiceProvider = DoubleCheck.provider(new SwitchingProvider<LinkPulseMblApiService>(singletonCImpl, 45));
      this.provideLoggerServiceProvider = DoubleCheck.provider(new SwitchingProvider<LinkPulseLoggerApiService>(singletonCImpl, 46));
      this.provideServicesProvider = DoubleCheck.provider(new SwitchingProvider<Map<Environment, ServiceHolder>>(singletonCImpl, 42));
      this.linkPulseProvider = DoubleCheck.provider(new SwitchingProvider<LinkPulse>(singletonCImpl, 40));
      this.provideDefaultListenerWithFiltersRegisterProvider = DoubleCheck.provider(new SwitchingProvider<LinkedHashMap<OnRemoteNotificationListener, Set<NotificationFilter>>>(singletonCImpl, 63));
      this.remoteNotificationRouterProvider = DoubleCheck.provider(new SwitchingProvider<RemoteNotificationRouter>(singletonCImpl, 62));
    }

    /**
     * Returns an empty set, meaning nothing contributes a value for this flag, so Hilt keeps its
     * default behaviour.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder tied to this root. The retained component it builds
      // reaches singletons through singletonCImpl.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each call returns a new builder, and the service component it yields holds only this root.
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public void injectApp(App app) {
      // Delegates to injectApp2, which injects only the notification router.
      injectApp2(app);
    }

    @Override
    public PdfDecoderFactory decoderFactory() {
      // Returns the memoized PdfiumDecoderFactory under its PdfDecoderFactory interface, so
      // callers share the instance given to the PDF activities and fragments.
      return pdfiumDecoderFactoryProvider.get();
    }

    @Override
    public InvoicingTracker invoicingTracker() {
      // The first call builds case 6. That call makes tokenHelper() resolve 7, which needs 8 and
      // then 4, followed by 9. Case 10 then runs, calling assetManager() twice. Later calls return
      // the cached tracker.
      return provideInvoicingTrackerProvider.get();
    }

    @Override
    public LinkPulseTracker tracker() {
      // Creates a new LinkPulseTracker on each call, but every tracker wraps the one memoized
      // LinkPulse from case 40.
      return new LinkPulseTracker(linkPulseProvider.get());
    }

    @Override
    public SharedPreferences preferences() {
      // Unscoped, so the factory runs on each call. This binding is separate from the TVM
      // preferences in case 9, even though both return SharedPreferences.
      return LinkpulseModule_ProvideLinkpulsePreferencesFactory.provideLinkpulsePreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * The router (case 62) is memoized, so the app holds the one that the register (case 63) and
     * the module integrations (case 39) feed.
     */
    private App injectApp2(App instance) {
      App_MembersInjector.injectNotificationRouter(instance, remoteNotificationRouterProvider.get());
      return instance;
    }

    /**
     * Dispatches on an integer id, so one provider class can serve the root's bindings without a
     * separate class per binding.
     */
    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction, and it must equal one of the case labels in get().
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case pulls its dependencies through the root's fields, so shared dependencies are
        // reused, while private helpers such as tokenHelper() build fresh objects. Because of
        // DoubleCheck, each id here normally runs once per root.
        switch (id) {
          // Needs only the application Context.
          case 1: // se.obnetor.frtutilities.ConfigManager
          return (T) UtilitiesModule_ProvideConfigManagerFactory.provideConfigManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Takes no inputs. This is the base client that cases 8 and 44 extend.
          case 4: // okhttp3.OkHttpClient
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient();

          case 5: // se.obnetor.epaper.pdf.PdfiumDecoderFactory
          // Calls the constructor directly, with no module method involved.
          return (T) new PdfiumDecoderFactory();

          case 6: // se.obnetor.iap.invoicing.InvoicingTracker
          // The arguments are positional: the Context, a new TokenHelper, and the memoized
          // delivery-stream name from case 10.
          return (T) EpaperHybridModule_ProvideInvoicingTrackerFactory.provideInvoicingTracker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tokenHelper(), singletonCImpl.provideInvoicingDeliveryStreamNameProvider.get());

          case 7:
          // Pairs the TVM client from case 8 with a base URL returned by a static module method.
          return (T) TvmModule_Companion_ProvideTvmServiceFactory.provideTvmService(singletonCImpl.provideTvmOkHttpClientProvider.get(), EpaperHybridModule_ProvideTvmBaseUrlFactory.provideTvmBaseUrl());

          // The logging interceptor is built fresh in this case, so it is a different object from
          // the one case 44 creates.
          case 8:
          // This uses NetworkModule's plain logging interceptor, with no debuggable input. Case 44
          // does the same.
          return (T) TvmModule_Companion_ProvideTvmOkHttpClientFactory.provideTvmOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), NetworkModule_ProvideHttpLoggingInterceptorFactory.provideHttpLoggingInterceptor());

          case 9:
          // Both the Context and the preferences name come from static factories, and the result
          // is memoized through its field.
          return (T) TvmModule_Companion_ProvideTvmPreferencesFactory.provideTvmPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), EpaperHybridModule_ProvideTvmPreferencesNameFactory.provideTvmPreferencesName());

          case 10:
          // assetManager() is called here directly and again inside generatedConfig(), so the
          // first resolution fetches the AssetManager twice.
          return (T) EpaperHybridModule_ProvideInvoicingDeliveryStreamNameFactory.provideInvoicingDeliveryStreamName(singletonCImpl.assetManager(), singletonCImpl.generatedConfig());

          case 38: // java.util.Map<java.lang.String,se.obnetor.frt.remotenotification.notification.OnNotificationInteractionHandler>
          // Resolves case 39 first, which builds the list if case 63 or MainActivity has not built
          // it already.
          return (T) RemoteNotificationModule_ProvideNotificationHandlersFactory.provideNotificationHandlers(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideModuleIntegrationsProvider.get());

          case 39: // java.util.List<se.obnetor.frt.moduleinterface.ModuleIntegration>
          // Needs only the Context. The list it returns is memoized, so both of its readers see
          // the same list.
          return (T) CoreModule_Companion_ProvideModuleIntegrationsFactory.provideModuleIntegrations(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 40: // se.obnetor.frt.linkpulse.LinkPulse
          // Trace of a first call: case 41 opens the register, then linkPulseDispatcher() resolves
          // 42. That runs 43, which builds 44 and then 4, followed by 45 and 46 reusing 44.
          // hitDao() then reuses 41.
          return (T) new LinkPulse(singletonCImpl.provideHitsRegisterDatabaseProvider.get(), singletonCImpl.linkPulseDispatcher());

          case 41: // se.obnetor.frt.linkpulse.register.HitsRegister
          // Built from the Context alone. LinkPulse and the DAO share it.
          return (T) LinkpulseModule_ProvideHitsRegisterDatabaseFactory.provideHitsRegisterDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 42: // java.util.Map<se.obnetor.frt.linkpulse.Environment,se.obnetor.frt.linkpulse.dispatcher.ServiceHolder>
          // The arguments are positional: 43, 45, 46. Cases 43 and 46 have the same type, so
          // swapping them would still compile.
          return (T) LinkpulseModule_ProvideServicesFactory.provideServices(singletonCImpl.provideMblLoggerServiceProvider.get(), singletonCImpl.provideMblServiceProvider.get(), singletonCImpl.provideLoggerServiceProvider.get());

          case 43:
          // The first of the three services to resolve, so it is the one that triggers creation of
          // the case 44 client.
          return (T) LinkpulseModule_ProvideMblLoggerServiceFactory.provideMblLoggerService(singletonCImpl.provideLinkPulseOkHttpClientProvider.get());

          case 44:
          // Extends the shared base client from case 4 and adds an interceptor created fresh here.
          return (T) LinkpulseModule_ProvideLinkPulseOkHttpClientFactory.provideLinkPulseOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), NetworkModule_ProvideHttpLoggingInterceptorFactory.provideHttpLoggingInterceptor());

          case 45:
          // Reuses the memoized client from case 44.
          return (T) LinkpulseModule_ProvideMblServiceFactory.provideMblService(singletonCImpl.provideLinkPulseOkHttpClientProvider.get());

          case 46:
          // Reuses the client from case 44, like cases 43 and 45.
          return (T) LinkpulseModule_ProvideLoggerServiceFactory.provideLoggerService(singletonCImpl.provideLinkPulseOkHttpClientProvider.get());

          case 62: // se.obnetor.frt.remotenotification.RemoteNotificationRouter
          // Resolving the register here makes case 63, and through it case 39, run first.
          return (T) new RemoteNotificationRouter(singletonCImpl.provideDefaultListenerWithFiltersRegisterProvider.get());

          case 63:
          // Reads the same case 39 list that case 38 uses.
          return (T) RemoteNotificationModule_ProvideDefaultListenerWithFiltersRegisterFactory.provideDefaultListenerWithFiltersRegister(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideModuleIntegrationsProvider.get());

          // Reached only if a provider was created with an id that no case lists. The id is
          // carried in the error.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Requires a SavedStateHandleHolder before build(), and binds the resulting component to the
   * root it was created from.
   */
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected immediately with NullPointerException.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if the holder was not set. Each call creates a new retained
      // component.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * One per retained activity scope. It owns the memoized ActivityRetainedLifecycle, and it passes
   * the root down to activity components.
   */
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private dagger.internal.Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Only wires up the provider, so the lifecycle object is created on the first
      // getActivityRetainedLifecycle().
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Memoized per retained component, so each retained scope has its own lifecycle object. The
      // root has no lifecycle of this kind.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call creates a new builder, and the activity components it produces share this
      // retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle, and later calls return the same one.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * A separate switch from the root's provider, so its ids are independent: id 0 here does not
     * clash with any root id.
     */
    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 is defined at this level.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Fires if any id other than 0 is used.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Requires the Activity before build(), and keeps the retained parent so that the activity
   * component can reach it.
   */
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected with NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was not called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * There is one of these per activity. It holds no object for that scope.
   */
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    /**
     * Field injections below read singletons through this reference.
     */
    private final SingletonCImpl singletonCImpl;

    /**
     * Passed down to the view-model, fragment and view builders.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed to the fragment and view builders as their parent.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The key set is empty, so no ViewModel is created through Hilt's keyed map. Each call also
      // creates a new ViewModelCBuilder.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.<String>emptySet(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Matches the empty key set passed to the factory in getHiltInternalFactoryFactory.
      return Collections.<String>emptySet();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call returns a new builder, and it builds view-model components under the retained
      // parent, not under this activity.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call gives a new builder whose fragments are children of this activity component.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Each call returns a new builder for views attached directly to this activity.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectPrintActivity(PrintActivity printActivity) {
      // Injects only the decoder factory.
      injectPrintActivity2(printActivity);
    }

    @Override
    public void injectPdfActivity(PdfActivity pdfActivity) {
      // Receives the same PdfiumDecoderFactory instance as PrintActivity.
      injectPdfActivity2(pdfActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Injects the handler map from case 38.
      injectMainActivity2(mainActivity);
    }

    private PrintActivity injectPrintActivity2(PrintActivity instance) {
      // The first get() here, or anywhere else, creates the single PdfiumDecoderFactory.
      PrintActivity_MembersInjector.injectDecoderFactory(instance, singletonCImpl.pdfiumDecoderFactoryProvider.get());
      return instance;
    }

    private PdfActivity injectPdfActivity2(PdfActivity instance) {
      PdfActivity_MembersInjector.injectDecoderFactory(instance, singletonCImpl.pdfiumDecoderFactoryProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // If this is the first use, it builds case 39 and then case 38. The map is shared with any
      // later MainActivity.
      MainActivity_MembersInjector.injectNotificationHandlers(instance, singletonCImpl.provideNotificationHandlersProvider.get());
      return instance;
    }
  }

  /**
   * Requires a View, and carries all four ancestors so that the view component can reach any of
   * them.
   */
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Null is rejected with NullPointerException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException if view(...) was not called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Holds only references to its ancestors and declares no bindings of its own.
   */
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Requires the Fragment, and keeps the activity parent so that fragment injection and nested
   * view builders can reach it.
   */
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment(...) was not called. Each call creates a new
      // fragment component.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * There is one of these per fragment.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity, so fragments use the same empty key set, and each call still
      // creates a new ViewModelCBuilder there.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Each call returns a new builder that records this fragment component as the parent of the
      // views.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectPdfFragment(PdfFragment pdfFragment) {
    }

    @Override
    public void injectPdfPageFragment(PdfPageFragment pdfPageFragment) {
      // Injects the shared decoder factory.
      injectPdfPageFragment2(pdfPageFragment);
    }

    @Override
    public void injectPdfSpreadFragment(PdfSpreadFragment pdfSpreadFragment) {
      // Receives the same decoder factory as PdfPageFragment.
      injectPdfSpreadFragment2(pdfSpreadFragment);
    }

    @Override
    public void injectBaseModule(BaseModule baseModule) {
      // Injects the memoized ConfigManager.
      injectBaseModule2(baseModule);
    }

    private PdfPageFragment injectPdfPageFragment2(PdfPageFragment instance) {
      // Reads the root's memoized decoder factory.
      PdfPageFragment_MembersInjector.injectDecoderFactory(instance, singletonCImpl.pdfiumDecoderFactoryProvider.get());
      return instance;
    }

    private PdfSpreadFragment injectPdfSpreadFragment2(PdfSpreadFragment instance) {
      // Reads the same memoized decoder factory as PdfPageFragment.
      PdfSpreadFragment_MembersInjector.injectDecoderFactory(instance, singletonCImpl.pdfiumDecoderFactoryProvider.get());
      return instance;
    }

    private BaseModule injectBaseModule2(BaseModule instance) {
      // The ConfigManager comes from case 1, so every BaseModule shares one instance.
      BaseModule_MembersInjector.injectConfigManager(instance, singletonCImpl.provideConfigManagerProvider.get());
      return instance;
    }
  }

  /**
   * Requires a View, and produces view components parented by the activity rather than by a
   * fragment.
   */
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // Null is rejected with NullPointerException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      // Throws IllegalStateException if view(...) was not called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Holds only references to its ancestors and has no bindings of its own.
   */
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Both setters must be called before build(), in any order.
   */
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is rejected with NullPointerException.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Null is rejected with NullPointerException.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // The handle is checked first, so a builder missing both values reports SavedStateHandle in
      // its IllegalStateException.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Holds the root and the retained parent, and exposes no view models.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The map is empty, so the keyed lookup used by Hilt's view-model factory finds no entries.
      return Collections.<String, Provider<ViewModel>>emptyMap();
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      // Empty as well, so no assisted view-model factories exist.
      return Collections.<String, Object>emptyMap();
    }
  }

  /**
   * Requires the Service before build(), and links the service component straight to the root.
   */
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Null is rejected with NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service(...) was not called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Holds only the root reference and declares no service bindings.
   */
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }
}
