package com.zalvetix.mobile;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.zalvetix.mobile.auth.AuthorizationProvider;
import com.zalvetix.mobile.auth.TokenService;
import com.zalvetix.mobile.di.AuthModule;
import com.zalvetix.mobile.di.AuthModule_ProvideTokenServiceOkHttpClientFactory;
import com.zalvetix.mobile.di.ContextModule;
import com.zalvetix.mobile.di.ContextModule_ProvideAppNameFactory;
import com.zalvetix.mobile.di.ContextModule_ProvideAssetManagerFactory;
import com.zalvetix.mobile.di.ContextModule_ProvidePackageNameFactory;
import com.zalvetix.mobile.di.ContextModule_ProvideVersionNameFactory;
import com.zalvetix.mobile.di.CoreModule;
import com.zalvetix.mobile.di.CoreModule_Companion_ProvideGsonFactory;
import com.zalvetix.mobile.di.CoreModule_Companion_ProvideMigrationsFactory;
import com.zalvetix.mobile.di.CoreModule_Companion_ProvideModuleIntegrationsFactory;
import com.zalvetix.mobile.di.CoroutinesModule_ProvideApplicationCoroutineScopeFactory;
import com.zalvetix.mobile.di.CoroutinesModule_ProvideDefaultDispatcherFactory;
import com.zalvetix.mobile.di.CoroutinesModule_ProvideIoDispatcherFactory;
import com.zalvetix.mobile.di.DataModule_ProvideInstallationIdentifierFactory;
import com.zalvetix.mobile.di.MobileServicesProvider;
import com.zalvetix.mobile.di.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.zalvetix.mobile.di.NetworkModule_ProvideOkHttpClientFactory;
import com.zalvetix.mobile.di.PersistenceModule_ProvideDefaultSharedPreferencesFactory;
import com.zalvetix.mobile.di.PersistenceModule_ProvideInstallationIdentifierPreferencesFactory;
import com.zalvetix.mobile.di.PersistenceModule_ProvideMigrationPreferencesFactory;
import com.zalvetix.mobile.follow.di.FollowModule_Companion_ProvideFollowMigrationFactory;
import com.zalvetix.mobile.follow.migration.MigrationCommandFactory;
import com.zalvetix.mobile.follow.migration.command.ConceptExistsCommandFactory;
import com.zalvetix.mobile.migration.Config;
import com.zalvetix.mobile.migration.Migration;
import com.zalvetix.mobile.migration.MigrationGuard;
import com.zalvetix.mobile.migration.MigrationRunner;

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
import dagger.internal.SetBuilder;
import dagger.internal.SingleCheck;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import se.obnetor.InternalLinkInterceptor;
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
import se.obnetor.frt.deeplink.ArticleUriTargetResolver;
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
import se.obnetor.frt.moduleinterface.action.module.ModuleActivity;
import se.obnetor.frt.notification.NotificationBroadcastReceiver;
import se.obnetor.frt.notification.NotificationBroadcastReceiver_MembersInjector;
import se.obnetor.frt.remotenotification.NotificationFilter;
import se.obnetor.frt.remotenotification.OnRemoteNotificationListener;
import se.obnetor.frt.remotenotification.PushRegistrationManager;
import se.obnetor.frt.remotenotification.RemoteNotificationRouter;
import se.obnetor.frt.remotenotification.corenotification.CoreNotificationFilter;
import se.obnetor.frt.remotenotification.corenotification.CoreNotificationListener;
import se.obnetor.frt.remotenotification.di.RemoteNotificationModule_ProvideDefaultListenerWithFiltersRegisterFactory;
import se.obnetor.frt.remotenotification.di.RemoteNotificationModule_ProvideNotificationHandlersFactory;
import se.obnetor.frt.remotenotification.di.RemoteNotificationModule_ProvidePushRegistrationManagerFactory;
import se.obnetor.frt.remotenotification.notification.NotificationIntentFactory;
import se.obnetor.frt.remotenotification.notification.OnNotificationInteractionHandler;
import se.obnetor.frt.statistics.StatisticsConfig;
import se.obnetor.frt.statistics.blacklist.BlackListBackend;
import se.obnetor.frt.statistics.blacklist.BlackListManager;
import se.obnetor.frt.statistics.blacklist.BlackListSharedPreferencesStore;
import se.obnetor.frt.statistics.di.StatisticsModule;
import se.obnetor.frt.statistics.di.StatisticsModule_Companion_ProvideBlackListBackendFactory;
import se.obnetor.frt.statistics.di.StatisticsModule_Companion_ProvideBlackListOkHttpClientFactory;
import se.obnetor.frt.statistics.di.StatisticsModule_Companion_ProvideBlackListPreferencesFactory;
import se.obnetor.frt.statistics.di.StatisticsModule_Companion_ProvideStatisticsConfigFactory;
import se.obnetor.frt.ui.activity.MainActivity;
import se.obnetor.frt.ui.activity.MainActivity_MembersInjector;
import se.obnetor.frt.ui.activity.WebContentJSActivity;
import se.obnetor.frt.ui.fragment.ArticleConfig;
import se.obnetor.frt.ui.fragment.ArticleFragment;
import se.obnetor.frt.ui.fragment.ArticleFragment_MembersInjector;
import se.obnetor.frt.ui.fragment.ArticleViewModel;
import se.obnetor.frt.ui.fragment.BookmarksFragment;
import se.obnetor.frt.ui.fragment.BookmarksFragment_MembersInjector;
import se.obnetor.frt.ui.fragment.ContentGridFragment;
import se.obnetor.frt.ui.fragment.ContentListFragment;
import se.obnetor.frt.ui.fragment.SectionContentGridFragment;
import se.obnetor.frt.ui.fragment.SectionContentListFragment;
import se.obnetor.frt.ui.fragment.WebContentActivity;
import se.obnetor.frtcontentlist.activity.ContentListActivity;
import se.obnetor.frtutilities.ConfigManager;
import se.obnetor.frtutilities.ResourceManager;
import se.obnetor.frtutilities.di.UtilitiesModule_ProvideConfigManagerFactory;
import se.obnetor.iap.MemoryTokenCache;
import se.obnetor.iap.SpringBoardActivity;
import se.obnetor.iap.SpringBoardActivity_MembersInjector;
import se.obnetor.iap.TokenHelper;
import se.obnetor.iap.TokenVendingMachineService;
import se.obnetor.iap.action.display.DisplayActivity;
import se.obnetor.iap.action.http.HttpAction;
import se.obnetor.iap.articleview.di.ArticleModule_ProvideMapViewHolderFactoryFactory;
import se.obnetor.iap.articleview.di.ArticleViewModelFactory;
import se.obnetor.iap.articleview.extensions.ifragasatt.IfragasattPreprocessor;
import se.obnetor.iap.articleview.extensions.ifragasatt.api.IfragasattApiProvider;
import se.obnetor.iap.articleview.follow.PropertyObjectFollowItemViewFactory;
import se.obnetor.iap.articleview.item.DefaultItemViewFactoryProvider;
import se.obnetor.iap.articleview.item.ItemViewFactoryProviderBuilder;
import se.obnetor.iap.articleview.item.embed.FullscreenEmbedActivity;
import se.obnetor.iap.articleview.item.embed.FullscreenEmbedActivity_MembersInjector;
import se.obnetor.iap.articleview.view.CommentsWebView;
import se.obnetor.iap.articleview.view.CommentsWebView_MembersInjector;
import se.obnetor.iap.articleview.view.ContentFragment;
import se.obnetor.iap.articleview.view.ContentFragment_MembersInjector;
import se.obnetor.iap.invoicing.InvoicingTracker;
import se.obnetor.iap.map.MapViewHolderFactory;
import se.obnetor.iap.map.google.GoogleMapsViewHolderFactory;
import se.obnetor.iap.push.google.FirebasePushConfig;
import se.obnetor.iap.push.google.FirebasePushRegistrationManager;
import se.obnetor.iap.push.google.MessageListenerService;
import se.obnetor.iap.push.google.MessageListenerService_MembersInjector;
import se.obnetor.iap.push.google.api.RegistrationService;
import se.obnetor.iap.push.google.di.PushModule;
import se.obnetor.iap.push.google.di.PushModule_Companion_ProvideFirebasePushConfigFactory;
import se.obnetor.iap.push.google.di.PushModule_Companion_ProvidePushRegistrationOkHttpClientFactory;
import se.obnetor.iap.push.google.di.PushModule_Companion_ProvidePushRegistrationServiceFactory;
import se.obnetor.iap.tvm.di.TvmModule_Companion_ProvideTvmOkHttpClientFactory;
import se.obnetor.iap.tvm.di.TvmModule_Companion_ProvideTvmPreferencesFactory;
import se.obnetor.iap.tvm.di.TvmModule_Companion_ProvideTvmServiceFactory;
import se.obnetor.iap.update.UpdateManager;
import se.obnetor.iap.update.di.UpdateModule_ProvideVersionServiceBaseUrlFactory;
import se.obnetor.iap.update.di.UpdateModule_ProvideVersionServiceFactory;
import se.obnetor.iap.update.di.UpdateModule_ProvideVersionStoreOkHttpClientFactory;
import se.obnetor.iap.update.di.UpdateModule_ProvideVersionStorePreferencesFactory;
import se.obnetor.iap.update.notification.UpdateInterceptor;
import se.obnetor.iap.update.ui.UpdateActivity;
import se.obnetor.iap.update.ui.UpdateActivity_MembersInjector;
import se.obnetor.iap.update.version.VersionRepository;
import se.obnetor.iap.update.version.VersionService;
import se.obnetor.iap.update.version.VersionStore;
import se.obnetor.livecontentmanager.config.LiveContentConfig;
import se.obnetor.livecontentmanager.di.LccModule;
import se.obnetor.livecontentmanager.di.LccModule_Companion_ProvideInfocasterConnectionFactory;
import se.obnetor.livecontentmanager.di.LccModule_Companion_ProvideInfocasterEventNotifierBroadcastIdFactory;
import se.obnetor.livecontentmanager.di.LccModule_Companion_ProvideInfocasterOkHttpClientFactory;
import se.obnetor.livecontentmanager.di.LccModule_Companion_ProvideInfocasterUrlFactory;
import se.obnetor.livecontentmanager.di.LccModule_Companion_ProvideQueryStreamerAuthProviderFactory;
import se.obnetor.livecontentmanager.di.LccModule_Companion_ProvideQueryStreamerBaseUrlFactory;
import se.obnetor.livecontentmanager.di.LccModule_Companion_ProvideQueryStreamerOkHttpClientFactory;
import se.obnetor.livecontentmanager.di.LccModule_Companion_ProvideQueryStreamerServiceFactory;
import se.obnetor.livecontentmanager.di.LcmModule;
import se.obnetor.livecontentmanager.di.LcmModule_ProvideGlobalLiveContentConfigFactory;
import se.obnetor.livecontentmanager.di.OpenContentModule;
import se.obnetor.livecontentmanager.di.OpenContentModule_ProvideOpenContentAuthProviderFactory;
import se.obnetor.livecontentmanager.di.OpenContentModule_ProvideOpenContentBaseUrlFactory;
import se.obnetor.livecontentmanager.di.OpenContentModule_ProvideOpenContentCacheDirFactory;
import se.obnetor.livecontentmanager.di.OpenContentModule_ProvideOpenContentServiceFactory;
import se.obnetor.livecontentmanager.di.OpenContentModule_ProvideQueryStreamerOkHttpClientFactory;
import se.obnetor.livecontentmanager.network.AndroidNetworkAvailabilityManager;
import se.obnetor.livecontentmanager.parser.PropertyObjectParser;
import se.obnetor.livecontentmanager.query.lcc.BroadcastObjectChangeManager;
import se.obnetor.livecontentmanager.query.lcc.BroadcastObjectChangeManager_Factory;
import se.obnetor.livecontentmanager.query.lcc.LCCQueryManager;
import se.obnetor.livecontentmanager.query.lcc.infocaster.InfocasterConnection;
import se.obnetor.livecontentmanager.query.lcc.opencontent.OpenContentService;
import se.obnetor.livecontentmanager.query.lcc.querystreamer.Meta;
import se.obnetor.livecontentmanager.query.lcc.querystreamer.QueryStreamerManager;
import se.obnetor.livecontentmanager.query.lcc.querystreamer.QueryStreamerService;
import se.obnetor.livecontentmanager.query.runnable.AndroidRunnableHandlerFactory;
import se.obnetor.livecontentmanager.stream.StreamProvider;
import se.obnetor.livecontentui.LiveContentStreamProvider;
import se.obnetor.livecontentui.bookmark.article.BookmarkPagerActivity;
import se.obnetor.livecontentui.bookmark.article.BookmarkPagerActivity_MembersInjector;
import se.obnetor.livecontentui.bookmark.sync.BookmarksSyncManager;
import se.obnetor.livecontentui.common.di.LcuiCommonModule_ProvideGlobalLiveContentUiConfigFactory;
import se.obnetor.livecontentui.common.di.LcuiCommonModule_ProvideGlobalPropertyObjectParserFactory;
import se.obnetor.livecontentui.config.LiveContentUIConfig;
import se.obnetor.livecontentui.di.ContentListNotificationListenerFactory;
import se.obnetor.livecontentui.di.DataSourceProviderFactory;
import se.obnetor.livecontentui.di.LcuiModule;
import se.obnetor.livecontentui.di.LcuiModule_ProvideSharingOkHttpClientFactory;
import se.obnetor.livecontentui.di.LcuiModule_ProvideSharingServiceFactory;
import se.obnetor.livecontentui.livecontentdetailview.activity.ArticlePagerActivity;
import se.obnetor.livecontentui.livecontentdetailview.activity.ArticlePagerActivity_MembersInjector;
import se.obnetor.livecontentui.livecontentdetailview.pageadapters.UpdatableContentFragment;
import se.obnetor.livecontentui.livecontentdetailview.pageadapters.UpdatableContentFragment_MembersInjector;
import se.obnetor.livecontentui.livecontentrecyclerview.activity.LiveContentRecyclerviewActivity;
import se.obnetor.livecontentui.livecontentrecyclerview.fragment.LiveContentRecyclerViewFragment;
import se.obnetor.livecontentui.livecontentrecyclerview.fragment.LiveContentRecyclerViewFragment_MembersInjector;
import se.obnetor.livecontentui.livecontentrecyclerview.notification.ContentListNotificationListener;
import se.obnetor.livecontentui.section.SectionedLiveContentFragment;
import se.obnetor.livecontentui.section.SectionedLiveContentFragment_MembersInjector;
import se.obnetor.livecontentui.section.configuration.SectionedLiveContentUIConfig;
import se.obnetor.livecontentui.section.datasource.DataSourceProvider;
import se.obnetor.livecontentui.section.detail.SectionDetailPagerActivity;
import se.obnetor.livecontentui.section.detail.SectionDetailPagerActivity_MembersInjector;
import se.obnetor.livecontentui.section.detail.SectionItemDetailActivity;
import se.obnetor.livecontentui.section.detail.SectionItemDetailActivity_MembersInjector;
import se.obnetor.livecontentui.sharing.SharingManager;
import se.obnetor.livecontentui.sharing.SharingService;
import se.obnetor.storagemodule.model.Subscription;
import se.obnetor.streamviewer.FollowRecyclerViewActivity;
import se.obnetor.streamviewer.FollowRecyclerViewActivity_MembersInjector;
import se.obnetor.streamviewer.action.MatchSubscriptionActionHandler;
import se.obnetor.streamviewer.config.FollowConfig;
import se.obnetor.streamviewer.di.FollowModule_ProvideRemoteNotificationConfigPreferencesFactory;
import se.obnetor.streamviewer.di.PropertyObjectFollowItemViewFactoryFactory;
import se.obnetor.streamviewer.di.StreamNotificationFilterFactory;
import se.obnetor.streamviewer.di.StreamNotificationListenerFactory;
import se.obnetor.streamviewer.di.StreamNotificationSettingsHandlerFactory;
import se.obnetor.streamviewer.di.SubscriptionManagerFactory;
import se.obnetor.streamviewer.di.TopicLiveDataFactory;
import se.obnetor.streamviewer.editpage.EditPageActivity;
import se.obnetor.streamviewer.editpage.EditPageActivity_MembersInjector;
import se.obnetor.streamviewer.editpage.SubscriptionManager;
import se.obnetor.streamviewer.notification.StreamNotificationFilter;
import se.obnetor.streamviewer.notification.StreamNotificationListener;
import se.obnetor.streamviewer.stream.StreamNotificationSettingsHandler;
import se.obnetor.streamviewer.topicpicker.TopicLiveData;
import se.obnetor.streamviewer.topicpicker.TopicPickerActivity;
import se.obnetor.streamviewer.topicpicker.TopicPickerActivity_MembersInjector;

/**
 * This is the application-wide component. Build it once through builder(). Every child component
 * builder receives this instance, so all children share its application-scoped objects.
 */
public final class DaggerApp_HiltComponents_SingletonC {
  private DaggerApp_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * A null argument fails here with NullPointerException, not later in build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * This throws IllegalStateException if applicationContextModule() was never called. That
     * module is the only required input, because every Context-based binding reads it.
     */
    public App_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * This is assigned during field initialization, before the constructor body runs, so
     * initialize() can already pass it to each SwitchingProvider.
     */
    private final SingletonCImpl singletonCImpl = this;

    private dagger.internal.Provider<ConfigManager> provideConfigManagerProvider;

    private dagger.internal.Provider<LiveContentUIConfig> provideGlobalLiveContentUiConfigProvider;

    /**
     * This base client (case 4) is the input to every other OkHttpClient binding: cases 3, 8, 14,
     * 20, 21, 27, 29, 44, 49 and 53. Each of those adds its own logging interceptor. A change to
     * case 4 therefore reaches all of them. HttpAction, IfragasattApiProvider (case 57) and
     * TopicLiveData also use it directly.
     */
    private dagger.internal.Provider<OkHttpClient> provideOkHttpClientProvider;

    private dagger.internal.Provider<OkHttpClient> provideSharingOkHttpClientProvider;

    private dagger.internal.Provider<SharingService> provideSharingServiceProvider;

    private dagger.internal.Provider<PdfiumDecoderFactory> pdfiumDecoderFactoryProvider;

    private dagger.internal.Provider<OkHttpClient> provideTvmOkHttpClientProvider;

    private dagger.internal.Provider<TokenVendingMachineService> provideTvmServiceProvider;

    /**
     * Several SharedPreferences bindings share this type: this one (case 9), case 50, case 54 and
     * case 55. There are also unscoped ones: migration, installation identifier, remote
     * notification config, and preferences(). Only the field, or the factory called, tells them
     * apart. Taking the wrong field still compiles.
     */
    private dagger.internal.Provider<SharedPreferences> provideTvmPreferencesProvider;

    private dagger.internal.Provider<String> provideInvoicingDeliveryStreamNameProvider;

    private dagger.internal.Provider<InvoicingTracker> provideInvoicingTrackerProvider;

    private dagger.internal.Provider<PushRegistrationManager> providePushRegistrationManagerProvider;

    private dagger.internal.Provider<FirebasePushRegistrationManager> firebasePushRegistrationManagerProvider;

    private dagger.internal.Provider<RegistrationService> providePushRegistrationServiceProvider;

    private dagger.internal.Provider<OkHttpClient> providePushRegistrationOkHttpClientProvider;

    private dagger.internal.Provider<MigrationRunner> migrationRunnerProvider;

    private dagger.internal.Provider<CoroutineScope> provideApplicationCoroutineScopeProvider;

    private dagger.internal.Provider<Gson> provideGsonProvider;

    private dagger.internal.Provider<LiveContentConfig> provideGlobalLiveContentConfigProvider;

    private dagger.internal.Provider<OkHttpClient> provideTokenServiceOkHttpClientProvider;

    /**
     * Case 21 builds this from OpenContentModule, and only OpenContentService (case 18) uses it.
     * It is a different binding from lccQueryStreamerOkHttpClientProvider (case 29), which serves
     * QueryStreamerService. Both have the same type, so swapping the two fields still compiles but
     * silently moves each service onto the other's client.
     */
    private dagger.internal.Provider<OkHttpClient> provideQueryStreamerOkHttpClientProvider;

    private dagger.internal.Provider<OpenContentService> provideOpenContentServiceProvider;

    private dagger.internal.Provider<OkHttpClient> provideInfocasterOkHttpClientProvider;

    private dagger.internal.Provider<InfocasterConnection> provideInfocasterConnectionProvider;

    /**
     * This comes from LccModule (case 29) and feeds QueryStreamerService (case 28). See the
     * OpenContent client above for the difference between the two.
     */
    private dagger.internal.Provider<OkHttpClient> lccQueryStreamerOkHttpClientProvider;

    private dagger.internal.Provider<QueryStreamerService> provideQueryStreamerServiceProvider;

    private dagger.internal.Provider<Meta> metaProvider;

    private dagger.internal.Provider<QueryStreamerManager> queryStreamerManagerProvider;

    private dagger.internal.Provider<LCCQueryManager> lCCQueryManagerProvider;

    private dagger.internal.Provider<StreamProvider> streamProvider;

    private dagger.internal.Provider<LiveContentStreamProvider> liveContentStreamProvider;

    private dagger.internal.Provider<ContentListNotificationListenerFactory> contentListNotificationListenerFactoryProvider;

    private dagger.internal.Provider<SubscriptionManagerFactory> subscriptionManagerFactoryProvider;

    private dagger.internal.Provider<StreamNotificationFilterFactory> streamNotificationFilterFactoryProvider;

    private dagger.internal.Provider<StreamNotificationListenerFactory> streamNotificationListenerFactoryProvider;

    private dagger.internal.Provider<StreamNotificationSettingsHandlerFactory> streamNotificationSettingsHandlerFactoryProvider;

    private dagger.internal.Provider<BroadcastObjectChangeManager> broadcastObjectChangeManagerProvider;

    private dagger.internal.Provider<DataSourceProviderFactory> dataSourceProviderFactoryProvider;

    /**
     * One list (case 39) feeds both the notification handler map (case 38) and the listener
     * register (case 63), so both are built from the same module integrations.
     */
    private dagger.internal.Provider<List<ModuleIntegration>> provideModuleIntegrationsProvider;

    private dagger.internal.Provider<Map<String, OnNotificationInteractionHandler>> provideNotificationHandlersProvider;

    private dagger.internal.Provider<HitsRegister> provideHitsRegisterDatabaseProvider;

    /**
     * Case 46 builds this. It has the same type as provideMblLoggerServiceProvider (case 43), and
     * both go into the services map in case 42.
     */
    private dagger.internal.Provider<LinkPulseLoggerApiService> provideLoggerServiceProvider;

    private dagger.internal.Provider<OkHttpClient> provideLinkPulseOkHttpClientProvider;

    private dagger.internal.Provider<LinkPulseMblApiService> provideMblServiceProvider;

    private dagger.internal.Provider<LinkPulseLoggerApiService> provideMblLoggerServiceProvider;

    private dagger.internal.Provider<Map<Environment, ServiceHolder>> provideServicesProvider;

    private dagger.internal.Provider<LinkPulse> linkPulseProvider;

    private dagger.internal.Provider<OkHttpClient> provideBlackListOkHttpClientProvider;

    private dagger.internal.Provider<BlackListBackend> provideBlackListBackendProvider;

    private dagger.internal.Provider<SharedPreferences> provideBlackListPreferencesProvider;

    private dagger.internal.Provider<BlackListManager> blackListManagerProvider;

    private dagger.internal.Provider<OkHttpClient> provideVersionStoreOkHttpClientProvider;

    private dagger.internal.Provider<VersionService> provideVersionServiceProvider;

    private dagger.internal.Provider<SharedPreferences> provideVersionStorePreferencesProvider;

    private dagger.internal.Provider<SharedPreferences> provideDefaultSharedPreferencesProvider;

    private dagger.internal.Provider<UpdateManager> updateManagerProvider;

    private dagger.internal.Provider<PropertyObjectFollowItemViewFactoryFactory> propertyObjectFollowItemViewFactoryFactoryProvider;

    private dagger.internal.Provider<IfragasattApiProvider> ifragasattApiProvider;

    private dagger.internal.Provider<MapViewHolderFactory> provideMapViewHolderFactoryProvider;

    private dagger.internal.Provider<GoogleMapsViewHolderFactory> googleMapsViewHolderFactoryProvider;

    private dagger.internal.Provider<DefaultItemViewFactoryProvider> defaultItemViewFactoryProvider;

    private dagger.internal.Provider<BookmarksSyncManager> bookmarksSyncManagerProvider;

    /**
     * DoubleCheck makes this one mutable LinkedHashMap per component. The router (case 62) and any
     * other consumer of this field get the very same instance, and iteration follows insertion
     * order.
     */
    private dagger.internal.Provider<LinkedHashMap<OnRemoteNotificationListener, Set<NotificationFilter>>> provideDefaultListenerWithFiltersRegisterProvider;

    private dagger.internal.Provider<RemoteNotificationRouter> remoteNotificationRouterProvider;

    /**
     * Nothing is built during construction. initialize() only wires providers, and the first
     * object appears on the first accessor call.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      // This must be set before the first get(). Every Context-based case reads it through
      // singletonCImpl at that point.
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * This is read again from the UI config on every call and is not cached.
     */
    private String sharingBaseUrlString() {
      return LcuiModule.INSTANCE.provideSharingBaseUrl(provideGlobalLiveContentUiConfigProvider.get());
    }

    /**
     * This is computed again on every call. It is used only by the logging interceptor helpers,
     * and each of those runs once because the client that consumes it is memoized.
     */
    private boolean isDebuggableBoolean() {
      return ContextModule.INSTANCE.provideIsDebuggable(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private HttpLoggingInterceptor sharingLoggingInterceptorHttpLoggingInterceptor() {
      return LcuiModule.INSTANCE.provideSharingLoggingInterceptor(isDebuggableBoolean());
    }

    private List<String> sharingAllowedDomainsListOfString() {
      return LcuiModule.INSTANCE.provideSharingAllowedDomains(provideGlobalLiveContentUiConfigProvider.get());
    }

    /**
     * This is unscoped, so each call builds a new SharingManager. internalLinkInterceptor() and
     * every activity, fragment or view that injects one gets its own instance. They share only the
     * memoized SharingService (case 2) and the UI config (case 0).
     */
    private SharingManager sharingManager() {
      return new SharingManager(sharingBaseUrlString(), provideSharingServiceProvider.get(), sharingAllowedDomainsListOfString());
    }

    /**
     * A new MemoryTokenCache is made on each call. Only case 6 calls this, and that case is
     * memoized, so the app holds one TokenHelper with one cache.
     */
    private TokenHelper tokenHelper() {
      return new TokenHelper(provideTvmServiceProvider.get(), new MemoryTokenCache(), provideTvmPreferencesProvider.get());
    }

    /**
     * This is fetched from the application Context on every call.
     */
    private AssetManager assetManager() {
      return ContextModule_ProvideAssetManagerFactory.provideAssetManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private GeneratedConfig generatedConfig() {
      return EpaperHybridModule.INSTANCE.provideGeneratedEpaperConfig(assetManager());
    }

    private FirebasePushConfig firebasePushConfig() {
      return PushModule_Companion_ProvideFirebasePushConfigFactory.provideFirebasePushConfig(provideConfigManagerProvider.get());
    }

    private HttpLoggingInterceptor pushRegistrationLoggingInterceptorHttpLoggingInterceptor() {
      return PushModule.Companion.providePushRegistrationLoggingInterceptor(isDebuggableBoolean());
    }

    /**
     * This is an immutable single-entry map keyed GOOGLE. Looking up any other
     * MobileServicesProvider returns null, and put() throws UnsupportedOperationException. Case 11
     * therefore only ever sees the Firebase implementation.
     */
    private Map<MobileServicesProvider, PushRegistrationManager> mapOfMobileServicesProviderAndPushRegistrationManager(
        ) {
      return Collections.<MobileServicesProvider, PushRegistrationManager>singletonMap(MobileServicesProvider.GOOGLE, firebasePushRegistrationManagerProvider.get());
    }

    /**
     * A new handle is fetched on every call. Only migrationGuard() uses it, and only memoized case
     * 15 calls that.
     */
    private SharedPreferences migrationPreferencesSharedPreferences() {
      return PersistenceModule_ProvideMigrationPreferencesFactory.provideMigrationPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private MigrationGuard migrationGuard() {
      return new MigrationGuard(migrationPreferencesSharedPreferences());
    }

    /**
     * This reads from ConfigManager on every call. Case 15 consumes it once.
     */
    private Map<Integer, List<Config.Migration>> mapOfIntegerAndListOfMigration() {
      return CoreModule.Companion.provideMigrationsConfigs(provideConfigManagerProvider.get());
    }

    private String openContentBaseUrlString() {
      return OpenContentModule_ProvideOpenContentBaseUrlFactory.provideOpenContentBaseUrl(provideGlobalLiveContentConfigProvider.get());
    }

    private File openContentCacheDirFile() {
      return OpenContentModule_ProvideOpenContentCacheDirFactory.provideOpenContentCacheDir(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private AndroidNetworkAvailabilityManager androidNetworkAvailabilityManager() {
      return new AndroidNetworkAvailabilityManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private String openContentTokenServiceClientIdString() {
      return OpenContentModule.INSTANCE.provideOpenContentTokenServiceClientId(provideGlobalLiveContentConfigProvider.get());
    }

    private String openContentTokenServiceClientSecretString() {
      return OpenContentModule.INSTANCE.provideOpenContentTokenServiceClientSecret(provideGlobalLiveContentConfigProvider.get());
    }

    private String tokenServiceBaseUrlString() {
      return LcmModule.INSTANCE.provideTokenBaseUrl(provideGlobalLiveContentConfigProvider.get());
    }

    /**
     * This is unscoped. The OpenContent and query-streamer client-credential providers each get
     * their own TokenService, and both run on the memoized token-service client (case 20).
     */
    private TokenService tokenService() {
      return AuthModule.INSTANCE.provideTokenService(tokenServiceBaseUrlString(), provideTokenServiceOkHttpClientProvider.get());
    }

    private AuthorizationProvider openContentClientCredentialsAuthorizationProviderAuthorizationProvider(
        ) {
      return OpenContentModule.INSTANCE.provideClientCredentialsAuthProvider(openContentTokenServiceClientIdString(), openContentTokenServiceClientSecretString(), tokenService());
    }

    private String openContentBasicAuthUsernameString() {
      return OpenContentModule.INSTANCE.provideOpenContentUsername(provideGlobalLiveContentConfigProvider.get());
    }

    private String openContentBasicAuthPasswordString() {
      return OpenContentModule.INSTANCE.provideOpenContentPassword(provideGlobalLiveContentConfigProvider.get());
    }

    private AuthorizationProvider openContentBasicAuthAuthorizationProviderAuthorizationProvider(
        ) {
      return OpenContentModule.INSTANCE.provideBasicAuthorizationProvider(openContentBasicAuthUsernameString(), openContentBasicAuthPasswordString());
    }

    /**
     * Both the client-credentials and the basic-auth provider are built on every call, and so is a
     * TokenService. That means all four credential values are read from LiveContentConfig,
     * whichever provider the factory returns. Only case 18 calls this, and that case is memoized,
     * so it runs once.
     */
    private AuthorizationProvider openContentAuthProviderAuthorizationProvider() {
      return OpenContentModule_ProvideOpenContentAuthProviderFactory.provideOpenContentAuthProvider(openContentBaseUrlString(), openContentClientCredentialsAuthorizationProviderAuthorizationProvider(), openContentBasicAuthAuthorizationProviderAuthorizationProvider());
    }

    private HttpLoggingInterceptor openContentLoggingInterceptorHttpLoggingInterceptor() {
      return OpenContentModule.INSTANCE.provideQueryStreamerLoggingInterceptor(isDebuggableBoolean());
    }

    private ConceptExistsCommandFactory conceptExistsCommandFactory() {
      // This shares the memoized OpenContentService (case 18), so building it creates that service
      // if it does not exist yet.
      return new ConceptExistsCommandFactory(provideOpenContentServiceProvider.get());
    }

    /**
     * This is an immutable one-element set, so the follow migration receives
     * ConceptExistsCommandFactory and nothing else.
     */
    private Set<MigrationCommandFactory> defaultMigrationCommandFactoriesSetOfMigrationCommandFactory(
        ) {
      return Collections.<MigrationCommandFactory>singleton(conceptExistsCommandFactory());
    }

    /**
     * This runs through the whole migration chain: the config map from ConfigManager, the shared
     * Gson, and a one-element set of command factories. Through conceptExistsCommandFactory() it
     * also builds OpenContentService (case 18). So the first MigrationRunner request builds the
     * OpenContent stack as well.
     */
    private Set<Map.Entry<Integer, Set<Migration>>> provideFollowMigration() {
      return FollowModule_Companion_ProvideFollowMigrationFactory.provideFollowMigration(mapOfIntegerAndListOfMigration(), provideGsonProvider.get(), defaultMigrationCommandFactoriesSetOfMigrationCommandFactory());
    }

    /**
     * Capacity 1 matches the single contribution added here. Every entry from the follow module's
     * migrations is copied in, and provideMigrations (below) turns the combined set into a map
     * keyed by Integer.
     */
    private Set<Map.Entry<Integer, Set<Migration>>> setOfEntryOfIntegerAndSetOfMigration() {
      return SetBuilder.<Map.Entry<Integer, Set<Migration>>>newSetBuilder(1).addAll(provideFollowMigration()).build();
    }

    private Map<Integer, Set<Migration>> mapOfIntegerAndSetOfMigration() {
      return CoreModule_Companion_ProvideMigrationsFactory.provideMigrations(setOfEntryOfIntegerAndSetOfMigration());
    }

    private String infocasterUrlString() {
      return LccModule_Companion_ProvideInfocasterUrlFactory.provideInfocasterUrl(provideGlobalLiveContentConfigProvider.get());
    }

    private String infocasterEventNotifierBroadcastIdString() {
      return LccModule_Companion_ProvideInfocasterEventNotifierBroadcastIdFactory.provideInfocasterEventNotifierBroadcastId(provideGlobalLiveContentConfigProvider.get());
    }

    private HttpLoggingInterceptor infocasterLoggingInterceptorHttpLoggingInterceptor() {
      return LccModule.Companion.provideInfocasterLoggingInterceptor(isDebuggableBoolean());
    }

    private String queryStreamerV2BaseUrlString() {
      return LccModule.Companion.provideQueryStreamerV2BaseUrl(provideGlobalLiveContentConfigProvider.get());
    }

    /**
     * The V2 URL is an input to this choice. The result goes only to QueryStreamerService (case
     * 28).
     */
    private String queryStreamerBaseUrlString() {
      return LccModule_Companion_ProvideQueryStreamerBaseUrlFactory.provideQueryStreamerBaseUrl(provideGlobalLiveContentConfigProvider.get(), queryStreamerV2BaseUrlString());
    }

    private String queryStreamerTokenServiceClientIdString() {
      return LccModule.Companion.provideQueryStreamerTokenServiceClientId(provideGlobalLiveContentConfigProvider.get());
    }

    private String queryStreamerTokenServiceClientSecretString() {
      return LccModule.Companion.provideQueryStreamerTokenServiceClientSecret(provideGlobalLiveContentConfigProvider.get());
    }

    private AuthorizationProvider queryStreamerClientCredentialsAuthorizationProviderAuthorizationProvider(
        ) {
      return LccModule.Companion.provideClientCredentialsAuthProvider(queryStreamerTokenServiceClientIdString(), queryStreamerTokenServiceClientSecretString(), tokenService());
    }

    private String queryStreamerBasicAuthUsernameString() {
      return LccModule.Companion.provideQueryStreamerUsername(provideGlobalLiveContentConfigProvider.get());
    }

    private String queryStreamerBasicAuthPasswordString() {
      return LccModule.Companion.provideQueryStreamerPassword(provideGlobalLiveContentConfigProvider.get());
    }

    private AuthorizationProvider queryStreamerBasicAuthAuthorizationProviderAuthorizationProvider(
        ) {
      return LccModule.Companion.provideBasicAuthorizationProvider(queryStreamerBasicAuthUsernameString(), queryStreamerBasicAuthPasswordString());
    }

    /**
     * This passes queryStreamerV2BaseUrlString() to the auth factory, not the result of
     * queryStreamerBaseUrlString(). When the two URLs differ, the auth provider sees the V2
     * address while the service (case 28) uses the other one. Building case 28 computes the V2 URL
     * twice: once here and once inside queryStreamerBaseUrlString().
     */
    private AuthorizationProvider queryStreamerAuthProviderAuthorizationProvider() {
      return LccModule_Companion_ProvideQueryStreamerAuthProviderFactory.provideQueryStreamerAuthProvider(queryStreamerV2BaseUrlString(), queryStreamerClientCredentialsAuthorizationProviderAuthorizationProvider(), queryStreamerBasicAuthAuthorizationProviderAuthorizationProvider());
    }

    private HttpLoggingInterceptor queryStreamerLoggingInterceptorHttpLoggingInterceptor() {
      return LccModule.Companion.provideQueryStreamerLoggingInterceptor(isDebuggableBoolean());
    }

    /**
     * This is unscoped, so each call asks the Context again. Meta (case 30), BlackListManager
     * (case 47) and versionRepository() all call it.
     */
    @Override
    public String packageName() {
      return ContextModule_ProvidePackageNameFactory.providePackageName(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    @Override
    public String versionName() {
      return ContextModule_ProvideVersionNameFactory.provideVersionName(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private SharedPreferences installationIdentifierPreferencesSharedPreferences() {
      return PersistenceModule_ProvideInstallationIdentifierPreferencesFactory.provideInstallationIdentifierPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * This reads from the installation-identifier preferences on each call. Only Meta (case 30)
     * consumes it.
     */
    private String installationIdentifierString() {
      return DataModule_ProvideInstallationIdentifierFactory.provideInstallationIdentifier(installationIdentifierPreferencesSharedPreferences());
    }

    private HitDao hitDao() {
      return LinkpulseModule_ProvideHitDaoFactory.provideHitDao(provideHitsRegisterDatabaseProvider.get());
    }

    /**
     * Each call makes a new HitDao from the memoized HitsRegister (case 41), so the dispatcher and
     * LinkPulse share the same database.
     */
    private LinkPulseDispatcher linkPulseDispatcher() {
      return new LinkPulseDispatcher(provideServicesProvider.get(), hitDao());
    }

    /**
     * config() rebuilds StatisticsConfig on each call.
     */
    private String statisticsDisablerBaseUrlString() {
      return StatisticsModule.Companion.provideStatisticsDisablerBaseUrl(config());
    }

    private BlackListSharedPreferencesStore blackListSharedPreferencesStore() {
      return new BlackListSharedPreferencesStore(provideBlackListPreferencesProvider.get());
    }

    /**
     * This returns a boxed Long and is read from the Context on each call. BlackListManager and
     * UpdateManager receive it.
     */
    @Override
    public Long versionCode() {
      return ContextModule.INSTANCE.provideVersionCode(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private String versionServiceBaseUrlString() {
      return UpdateModule_ProvideVersionServiceBaseUrlFactory.provideVersionServiceBaseUrl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private VersionStore versionStore() {
      return new VersionStore(provideVersionStorePreferencesProvider.get());
    }

    /**
     * Each call makes a new VersionStore on the memoized version-store preferences (case 54).
     */
    private VersionRepository versionRepository() {
      return new VersionRepository(packageName(), provideVersionServiceProvider.get(), versionStore());
    }

    /**
     * Same shape as the push map: only GOOGLE maps to a factory (case 60). Any other key yields
     * null, and the map cannot be changed.
     */
    private Map<MobileServicesProvider, MapViewHolderFactory> mapOfMobileServicesProviderAndMapViewHolderFactory(
        ) {
      return Collections.<MobileServicesProvider, MapViewHolderFactory>singletonMap(MobileServicesProvider.GOOGLE, googleMapsViewHolderFactoryProvider.get());
    }

    private PropertyObjectParser globalPropertyObjectParserPropertyObjectParser() {
      return LcuiCommonModule_ProvideGlobalPropertyObjectParserFactory.provideGlobalPropertyObjectParser(provideGlobalLiveContentUiConfigProvider.get());
    }

    @Override
    public String appName() {
      return ContextModule_ProvideAppNameFactory.provideAppName(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Each call builds a new listener. Only the memoized router (case 62) uses it.
     */
    private CoreNotificationListener coreNotificationListener() {
      return new CoreNotificationListener(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), new NotificationIntentFactory());
    }

    /**
     * Every binding is wrapped in DoubleCheck or SingleCheck. DoubleCheck builds at most one
     * instance per component and locks so concurrent first calls still get that single instance.
     * It throws IllegalStateException if the wrapped provider asks for itself and produces a
     * different instance. SingleCheck memoizes without locking, so two threads racing on the first
     * get() may each build one. The order of assignment here does not follow dependencies:
     * SwitchingProvider reads sibling fields only when get() runs. The only rule is that every
     * field is assigned before anything calls get(), and nothing in this method does.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // The id must match the switch case that builds this field's type. The cast inside get() is
      // unchecked, so a wrong id compiles and only fails as a ClassCastException where the value
      // is used. An id with no case throws AssertionError.
      this.provideConfigManagerProvider = DoubleCheck.provider(new SwitchingProvider<ConfigManager>(singletonCImpl, 1));
      this.provideGlobalLiveContentUiConfigProvider = DoubleCheck.provider(new SwitchingProvider<LiveContentUIConfig>(singletonCImpl, 0));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 4));
      this.provideSharingOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      this.provideSharingServiceProvider = DoubleCheck.provider(new SwitchingProvider<SharingService>(singletonCImpl, 2));
      this.pdfiumDecoderFactoryProvider = DoubleCheck.provider(new SwitchingProvider<PdfiumDecoderFactory>(singletonCImpl, 5));
      this.provideTvmOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 8));
      this.provideTvmServiceProvider = DoubleCheck.provider(new SwitchingProvider<TokenVendingMachineService>(singletonCImpl, 7));
      this.provideTvmPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(singletonCImpl, 9));
      this.provideInvoicingDeliveryStreamNameProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 10));
      this.provideInvoicingTrackerProvider = DoubleCheck.provider(new SwitchingProvider<InvoicingTracker>(singletonCImpl, 6));
      this.providePushRegistrationOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 14));
      this.providePushRegistrationServiceProvider = DoubleCheck.provider(new SwitchingProvider<RegistrationService>(singletonCImpl, 13));
      this.firebasePushRegistrationManagerProvider = DoubleCheck.provider(new SwitchingProvider<FirebasePushRegistrationManager>(singletonCImpl, 12));
      this.providePushRegistrationManagerProvider = DoubleCheck.provider(new SwitchingProvider<PushRegistrationManager>(singletonCImpl, 11));
      this.provideApplicationCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 16));
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 17));
      this.provideGlobalLiveContentConfigProvider = DoubleCheck.provider(new SwitchingProvider<LiveContentConfig>(singletonCImpl, 19));
      this.provideTokenServiceOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 20));
      this.provideQueryStreamerOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 21));
      this.provideOpenContentServiceProvider = DoubleCheck.provider(new SwitchingProvider<OpenContentService>(singletonCImpl, 18));
      this.migrationRunnerProvider = DoubleCheck.provider(new SwitchingProvider<MigrationRunner>(singletonCImpl, 15));
      this.provideInfocasterOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 27));
      this.provideInfocasterConnectionProvider = DoubleCheck.provider(new SwitchingProvider<InfocasterConnection>(singletonCImpl, 26));
      this.lccQueryStreamerOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 29));
      this.provideQueryStreamerServiceProvider = DoubleCheck.provider(new SwitchingProvider<QueryStreamerService>(singletonCImpl, 28));
      this.metaProvider = DoubleCheck.provider(new SwitchingProvider<Meta>(singletonCImpl, 30));
      this.queryStreamerManagerProvider = DoubleCheck.provider(new SwitchingProvider<QueryStreamerManager>(singletonCImpl, 25));
      this.lCCQueryManagerProvider = DoubleCheck.provider(new SwitchingProvider<LCCQueryManager>(singletonCImpl, 24));
      this.streamProvider = DoubleCheck.provider(new SwitchingProvider<StreamProvider>(singletonCImpl, 23));
      this.liveContentStreamProvider = DoubleCheck.provider(new SwitchingProvider<LiveContentStreamProvider>(singletonCImpl, 22));
      // SingleCheck also covers 741–744, 746 and 765. Each of these cases returns an anonymous
      // factory with no fields of its own, so a duplicate built during a race behaves the same as
      // the first.
      this.contentListNotificationListenerFactoryProvider = SingleCheck.provider(new SwitchingProvider<ContentListNotificationListenerFactory>(singletonCImpl, 31));
      this.subscriptionManagerFactoryProvider = SingleCheck.provider(new SwitchingProvider<SubscriptionManagerFactory>(singletonCImpl, 32));
      this.streamNotificationFilterFactoryProvider = SingleCheck.provider(new SwitchingProvider<StreamNotificationFilterFactory>(singletonCImpl, 33));
      this.streamNotificationListenerFactoryProvider = SingleCheck.provider(new SwitchingProvider<StreamNotificationListenerFactory>(singletonCImpl, 34));
      this.streamNotificationSettingsHandlerFactoryProvider = SingleCheck.provider(new SwitchingProvider<StreamNotificationSettingsHandlerFactory>(singletonCImpl, 35));
      this.broadcastObjectChangeManagerProvider = DoubleCheck.provider(new SwitchingProvider<BroadcastObjectChangeManager>(singletonCImpl, 37));
      this.dataSourceProviderFactoryProvider = SingleCheck.provider(new SwitchingProvider<DataSourceProviderFactory>(singletonCImpl, 36));
      this.provideModuleIntegrationsProvider = DoubleCheck.provider(new SwitchingProvider<List<ModuleIntegration>>(singletonCImpl, 39));
      this.provideNotificationHandlersProvider = DoubleCheck.provider(new SwitchingProvider<Map<String, OnNotificationInteractionHandler>>(singletonCImpl, 38));
      this.provideHitsRegisterDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<HitsRegister>(singletonCImpl, 41));
      this.provideLinkPulseOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 44));
      this.provideMblLoggerServiceProvider = DoubleCheck.provider(new SwitchingProvider<LinkPulseLoggerApiService>(singletonCImpl, 43));
      this.provideMblServiceProvider = DoubleCheck.provider(new SwitchingProvider<LinkPulseMblApiService>(singletonCImpl, 45));
      this.provideLoggerServiceProvider = DoubleCheck.provider(new SwitchingProvider<LinkPulseLoggerApiService>(singletonCImpl, 46));
      this.provideServicesProvider = DoubleCheck.provider(new SwitchingProvider<Map<Environment, ServiceHolder>>(singletonCImpl, 42));
      this.linkPulseProvider = DoubleCheck.provider(new SwitchingProvider<LinkPulse>(singletonCImpl, 40));
      this.provideBlackListOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 49));
      this.provideBlackListBackendProvider = DoubleCheck.provider(new SwitchingProvider<BlackListBackend>(singletonCImpl, 48));
      this.provideBlackListPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(singletonCImpl, 50));
      this.blackListManagerProvider = DoubleCheck.provider(new SwitchingProvider<BlackListManager>(singletonCImpl, 47));
      this.provideVersionStoreOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 53));
      this.provideVersionServiceProvider = DoubleCheck.provider(new SwitchingProvider<VersionService>(singletonCImpl, 52));
      this.provideVersionStorePreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(singletonCImpl, 54));
      this.provideDefaultSharedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(singletonCImpl, 55));
      this.updateManagerProvider = DoubleCheck.provider(new SwitchingProvider<UpdateManager>(singletonCImpl, 51));
      this.propertyObjectFollowItemViewFactoryFactoryProvider = SingleCheck.provider(new SwitchingProvider<PropertyObjectFollowItemViewFactoryFactory>(singletonCImpl, 56));
      this.ifragasattApiProvider = DoubleCheck.provider(new SwitchingProvider<IfragasattApiProvider>(singletonCImpl, 57));
      this.googleMapsViewHolderFactoryProvider = DoubleCheck.provider(new SwitchingProvider<GoogleMapsViewHolderFactory>(singletonCImpl, 60));
      this.provideMapViewHolderFactoryProvider = DoubleCheck.provider(new SwitchingProvider<MapViewHolderFactory>(singletonCImpl, 59));
      this.defaultItemViewFactoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultItemViewFactoryProvider>(singletonCImpl, 58));
      this.bookmarksSyncManagerProvider = DoubleCheck.provider(new SwitchingProvider<BookmarksSyncManager>(singletonCImpl, 61));
      this.provideDefaultListenerWithFiltersRegisterProvider = DoubleCheck.provider(new SwitchingProvider<LinkedHashMap<OnRemoteNotificationListener, Set<NotificationFilter>>>(singletonCImpl, 63));
      this.remoteNotificationRouterProvider = DoubleCheck.provider(new SwitchingProvider<RemoteNotificationRouter>(singletonCImpl, 62));
    }

    /**
     * The set is empty because nothing contributes the flag, so Hilt uses its built-in default.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call returns a new builder. Every child component built from it shares this component's
     * instances.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * This is a no-op: App receives no members from this component.
     */
    @Override
    public void injectApp(App app) {
    }

    /**
     * Each call returns a new interceptor with its own SharingManager.
     */
    @Override
    public InternalLinkInterceptor internalLinkInterceptor() {
      return new InternalLinkInterceptor(provideGlobalLiveContentUiConfigProvider.get(), sharingManager());
    }

    /**
     * Each call returns a new resolver over the memoized ConfigManager and SharingService.
     */
    @Override
    public ArticleUriTargetResolver articleUriTargetResolver() {
      return new ArticleUriTargetResolver(provideConfigManagerProvider.get(), provideSharingServiceProvider.get());
    }

    @Override
    public PdfDecoderFactory decoderFactory() {
      return pdfiumDecoderFactoryProvider.get();
    }

    @Override
    public InvoicingTracker invoicingTracker() {
      return provideInvoicingTrackerProvider.get();
    }

    @Override
    public ConfigManager configManager() {
      return provideConfigManagerProvider.get();
    }

    @Override
    public PushRegistrationManager pushRegistrationManager() {
      return providePushRegistrationManagerProvider.get();
    }

    @Override
    public MigrationRunner migrationRunner() {
      return migrationRunnerProvider.get();
    }

    @Override
    public LiveContentStreamProvider streamProvider() {
      return liveContentStreamProvider.get();
    }

    @Override
    public ContentListNotificationListenerFactory contentListNotificationListenerFactory() {
      return contentListNotificationListenerFactoryProvider.get();
    }

    @Override
    public SubscriptionManagerFactory subscriptionManagerFactory() {
      return subscriptionManagerFactoryProvider.get();
    }

    @Override
    public StreamNotificationFilterFactory streamNotificationFilterFactory() {
      return streamNotificationFilterFactoryProvider.get();
    }

    @Override
    public StreamNotificationListenerFactory streamNotificationListenerFactory() {
      return streamNotificationListenerFactoryProvider.get();
    }

    /**
     * Each call returns a new handler around the app-wide settings-handler factory.
     */
    @Override
    public MatchSubscriptionActionHandler matchSubscriptionActionHandler() {
      return new MatchSubscriptionActionHandler(streamNotificationSettingsHandlerFactoryProvider.get());
    }

    /**
     * This is unscoped and fetched from the Context on every call.
     */
    @Override
    public SharedPreferences remoteNotificationConfigPreferences() {
      return FollowModule_ProvideRemoteNotificationConfigPreferencesFactory.provideRemoteNotificationConfigPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    @Override
    public DataSourceProviderFactory dataSourceProviderFactory() {
      return dataSourceProviderFactoryProvider.get();
    }

    @Override
    public void injectNotificationBroadcastReceiver(
        NotificationBroadcastReceiver notificationBroadcastReceiver) {
      // The handler map (case 38) is memoized, so every receiver gets the same map.
      injectNotificationBroadcastReceiver2(notificationBroadcastReceiver);
    }

    @Override
    public LinkPulseTracker tracker() {
      // Each call returns a new tracker, and all of them wrap the single LinkPulse (case 40).
      return new LinkPulseTracker(linkPulseProvider.get());
    }

    /**
     * This is unscoped and fetched from the Context on every call.
     */
    @Override
    public SharedPreferences preferences() {
      return LinkpulseModule_ProvideLinkpulsePreferencesFactory.provideLinkpulsePreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    @Override
    public StatisticsConfig config() {
      // A new StatisticsConfig is built from ConfigManager on every call.
      return StatisticsModule_Companion_ProvideStatisticsConfigFactory.provideStatisticsConfig(provideConfigManagerProvider.get());
    }

    @Override
    public BlackListManager blackListManager() {
      return blackListManagerProvider.get();
    }

    @Override
    public HttpAction httpAction() {
      // Each call returns a new HttpAction on the base client (case 4).
      return new HttpAction(provideOkHttpClientProvider.get());
    }

    @Override
    public UpdateInterceptor updateInterceptor() {
      // Each call returns a new interceptor around the single UpdateManager (case 51).
      return new UpdateInterceptor(updateManagerProvider.get());
    }

    @Override
    public PropertyObjectFollowItemViewFactoryFactory propertyObjectFollowItemViewFactoryFactory() {
      return propertyObjectFollowItemViewFactoryFactoryProvider.get();
    }

    @Override
    public IfragasattPreprocessor ifragasattPreprocessor() {
      // Each call returns a new preprocessor around the single api provider (case 57).
      return new IfragasattPreprocessor(ifragasattApiProvider.get());
    }

    private NotificationBroadcastReceiver injectNotificationBroadcastReceiver2(
        NotificationBroadcastReceiver instance) {
      NotificationBroadcastReceiver_MembersInjector.injectNotificationHandlers(instance, provideNotificationHandlersProvider.get());
      return instance;
    }

    /**
     * One class serves every application binding, and the int id selects the case. It keeps the
     * component, not the individual providers, and reads the component's fields at get() time.
     * That is why the order of assignments in initialize() does not matter. A bare
     * SwitchingProvider builds a new object on every get(). The sharing comes only from the
     * DoubleCheck or SingleCheck wrapper around it.
     */
    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) LcuiCommonModule_ProvideGlobalLiveContentUiConfigFactory.provideGlobalLiveContentUiConfig(singletonCImpl.provideConfigManagerProvider.get());

          case 1: // se.obnetor.frtutilities.ConfigManager
          return (T) UtilitiesModule_ProvideConfigManagerFactory.provideConfigManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // se.obnetor.livecontentui.sharing.SharingService
          return (T) LcuiModule_ProvideSharingServiceFactory.provideSharingService(singletonCImpl.provideSharingOkHttpClientProvider.get());

          case 3:
          // This is the base client (case 4) plus the sharing interceptor, whose setup takes the
          // debuggable flag.
          return (T) LcuiModule_ProvideSharingOkHttpClientFactory.provideSharingOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.sharingLoggingInterceptorHttpLoggingInterceptor());

          case 4: // okhttp3.OkHttpClient
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient();

          case 5: // se.obnetor.epaper.pdf.PdfiumDecoderFactory
          return (T) new PdfiumDecoderFactory();

          case 6: // se.obnetor.iap.invoicing.InvoicingTracker
          // The first get() also builds the TVM service (case 7), its client (case 8), its
          // preferences (case 9) and the delivery stream name (case 10).
          return (T) EpaperHybridModule_ProvideInvoicingTrackerFactory.provideInvoicingTracker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tokenHelper(), singletonCImpl.provideInvoicingDeliveryStreamNameProvider.get());

          case 7:
          return (T) TvmModule_Companion_ProvideTvmServiceFactory.provideTvmService(singletonCImpl.provideTvmOkHttpClientProvider.get(), EpaperHybridModule_ProvideTvmBaseUrlFactory.provideTvmBaseUrl());

          case 8:
          // This uses NetworkModule's plain logging interceptor, with no debuggable input. Cases
          // 8, 20, 44, 49 and 53 do the same. Cases 3, 14, 21, 27 and 29 instead take a
          // module-specific interceptor built from isDebuggableBoolean().
          return (T) TvmModule_Companion_ProvideTvmOkHttpClientFactory.provideTvmOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), NetworkModule_ProvideHttpLoggingInterceptorFactory.provideHttpLoggingInterceptor());

          case 9:
          return (T) TvmModule_Companion_ProvideTvmPreferencesFactory.provideTvmPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), EpaperHybridModule_ProvideTvmPreferencesNameFactory.provideTvmPreferencesName());

          case 10:
          // generatedConfig() fetches the AssetManager a second time. Both fetches come from the
          // application Context.
          return (T) EpaperHybridModule_ProvideInvoicingDeliveryStreamNameFactory.provideInvoicingDeliveryStreamName(singletonCImpl.assetManager(), singletonCImpl.generatedConfig());

          case 11: // se.obnetor.frt.remotenotification.PushRegistrationManager
          return (T) RemoteNotificationModule_ProvidePushRegistrationManagerFactory.providePushRegistrationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mapOfMobileServicesProviderAndPushRegistrationManager());

          case 12: // se.obnetor.iap.push.google.FirebasePushRegistrationManager
          return (T) new FirebasePushRegistrationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.firebasePushConfig(), singletonCImpl.providePushRegistrationServiceProvider.get());

          case 13: // se.obnetor.iap.push.google.api.RegistrationService
          return (T) PushModule_Companion_ProvidePushRegistrationServiceFactory.providePushRegistrationService(singletonCImpl.providePushRegistrationOkHttpClientProvider.get());

          case 14:
          return (T) PushModule_Companion_ProvidePushRegistrationOkHttpClientFactory.providePushRegistrationOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.pushRegistrationLoggingInterceptorHttpLoggingInterceptor());

          case 15:
          // The runner gets the application scope (case 16, on the default dispatcher) plus a
          // separate IO dispatcher. Its migration map and MigrationGuard are built here once,
          // because this case is memoized.
          return (T) new MigrationRunner(singletonCImpl.migrationGuard(), singletonCImpl.provideApplicationCoroutineScopeProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher(), singletonCImpl.mapOfIntegerAndSetOfMigration());

          case 16:
          return (T) CoroutinesModule_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope(CoroutinesModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher());

          case 17: // com.google.gson.Gson
          return (T) CoreModule_Companion_ProvideGsonFactory.provideGson();

          case 18: // se.obnetor.livecontentmanager.query.lcc.opencontent.OpenContentService
          // The first get() builds LiveContentConfig (case 19), client 21 and both auth providers.
          // The cache directory comes from the application Context.
          return (T) OpenContentModule_ProvideOpenContentServiceFactory.provideOpenContentService(singletonCImpl.openContentBaseUrlString(), singletonCImpl.openContentCacheDirFile(), singletonCImpl.androidNetworkAvailabilityManager(), singletonCImpl.openContentAuthProviderAuthorizationProvider(), singletonCImpl.provideQueryStreamerOkHttpClientProvider.get());

          case 19: // se.obnetor.livecontentmanager.config.LiveContentConfig
          return (T) LcmModule_ProvideGlobalLiveContentConfigFactory.provideGlobalLiveContentConfig(singletonCImpl.provideConfigManagerProvider.get());

          case 20:
          return (T) AuthModule_ProvideTokenServiceOkHttpClientFactory.provideTokenServiceOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), NetworkModule_ProvideHttpLoggingInterceptorFactory.provideHttpLoggingInterceptor());

          case 21:
          return (T) OpenContentModule_ProvideQueryStreamerOkHttpClientFactory.provideQueryStreamerOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.openContentLoggingInterceptorHttpLoggingInterceptor());

          case 22: // se.obnetor.livecontentui.LiveContentStreamProvider
          // The first streamProvider() call builds the chain 22 → 23 → 24 → (18, 25) → 25 → (26,
          // 28, 30). Each link is built once and reused afterwards.
          return (T) new LiveContentStreamProvider(singletonCImpl.streamProvider.get());

          case 23: // se.obnetor.livecontentmanager.stream.StreamProvider
          // A new AndroidRunnableHandlerFactory is made here, but case 23 is memoized, so the app
          // holds only one.
          return (T) new StreamProvider(singletonCImpl.lCCQueryManagerProvider.get(), new AndroidRunnableHandlerFactory());

          case 24: // se.obnetor.livecontentmanager.query.lcc.LCCQueryManager
          // OpenContentService (case 18) here is the same instance that BookmarksSyncManager (case
          // 61) and ConceptExistsCommandFactory use.
          return (T) new LCCQueryManager(singletonCImpl.provideOpenContentServiceProvider.get(), singletonCImpl.queryStreamerManagerProvider.get());

          case 25: // se.obnetor.livecontentmanager.query.lcc.querystreamer.QueryStreamerManager
          // InfocasterConnection (case 26) is shared with BroadcastObjectChangeManager (case 37).
          return (T) new QueryStreamerManager(singletonCImpl.provideInfocasterConnectionProvider.get(), singletonCImpl.provideQueryStreamerServiceProvider.get(), singletonCImpl.metaProvider.get());

          case 26: // se.obnetor.livecontentmanager.query.lcc.infocaster.InfocasterConnection
          return (T) LccModule_Companion_ProvideInfocasterConnectionFactory.provideInfocasterConnection(singletonCImpl.infocasterUrlString(), singletonCImpl.infocasterEventNotifierBroadcastIdString(), singletonCImpl.provideInfocasterOkHttpClientProvider.get());

          case 27:
          return (T) LccModule_Companion_ProvideInfocasterOkHttpClientFactory.provideInfocasterOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.infocasterLoggingInterceptorHttpLoggingInterceptor());

          case 28: // se.obnetor.livecontentmanager.query.lcc.querystreamer.QueryStreamerService
          return (T) LccModule_Companion_ProvideQueryStreamerServiceFactory.provideQueryStreamerService(singletonCImpl.queryStreamerBaseUrlString(), singletonCImpl.queryStreamerAuthProviderAuthorizationProvider(), singletonCImpl.lccQueryStreamerOkHttpClientProvider.get());

          case 29:
          return (T) LccModule_Companion_ProvideQueryStreamerOkHttpClientFactory.provideQueryStreamerOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.queryStreamerLoggingInterceptorHttpLoggingInterceptor());

          case 30: // se.obnetor.livecontentmanager.query.lcc.querystreamer.Meta
          // Meta is memoized. Package name, version name and installation identifier are therefore
          // read once, when case 30 is first built. Later calls to the accessors do not reach this
          // instance.
          return (T) new Meta(singletonCImpl.packageName(), singletonCImpl.versionName(), singletonCImpl.installationIdentifierString());

          case 31:
          // Each create() returns a new listener built on the application Context. The factory
          // itself stores nothing.
          return (T) new ContentListNotificationListenerFactory() {
            @Override
            public ContentListNotificationListener create(String moduleIdentifier) {
              return new ContentListNotificationListener(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), new NotificationIntentFactory(), moduleIdentifier);}
          };

          case 32:
          return (T) new SubscriptionManagerFactory() {
            @Override
            public SubscriptionManager create(FollowConfig config) {
              // Each call returns a new SubscriptionManager that shares the app-wide push manager
              // and LCCQueryManager.
              return new SubscriptionManager(singletonCImpl.providePushRegistrationManagerProvider.get(), singletonCImpl.lCCQueryManagerProvider.get(), config);}
          };

          case 33:
          return (T) new StreamNotificationFilterFactory() {
            @Override
            public StreamNotificationFilter create(FollowConfig followConfig) {
              return new StreamNotificationFilter(singletonCImpl.lCCQueryManagerProvider.get(), followConfig);}
          };

          case 34:
          return (T) new StreamNotificationListenerFactory() {
            @Override
            public StreamNotificationListener create(String moduleIdentifier) {
              return new StreamNotificationListener(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), new NotificationIntentFactory(), moduleIdentifier);}
          };

          case 35:
          return (T) new StreamNotificationSettingsHandlerFactory() {
            @Override
            public StreamNotificationSettingsHandler create(Activity activity, String moduleIdentifier,
                Subscription subscription) {
              // The factory lives for the whole application and keeps no Activity. Each handler
              // receives the activity, module identifier and subscription in its call. It also
              // gets the memoized SubscriptionManagerFactory (case 32) and the app-wide push
              // manager and LCCQueryManager.
              return new StreamNotificationSettingsHandler(singletonCImpl.providePushRegistrationManagerProvider.get(), singletonCImpl.lCCQueryManagerProvider.get(), singletonCImpl.subscriptionManagerFactoryProvider.get(), activity, moduleIdentifier, subscription);}
          };

          case 36:
          return (T) new DataSourceProviderFactory() {
            @Override
            public DataSourceProvider create(SectionedLiveContentUIConfig liveContentUIConfig) {
              // Each call returns a new DataSourceProvider that shares
              // BroadcastObjectChangeManager (case 37) and LCCQueryManager (case 24).
              return new DataSourceProvider(singletonCImpl.broadcastObjectChangeManagerProvider.get(), singletonCImpl.lCCQueryManagerProvider.get(), liveContentUIConfig);}
          };

          case 37: // se.obnetor.livecontentmanager.query.lcc.BroadcastObjectChangeManager
          return (T) BroadcastObjectChangeManager_Factory.newInstance(singletonCImpl.provideInfocasterConnectionProvider.get());

          case 38: // java.util.Map<java.lang.String,se.obnetor.frt.remotenotification.notification.OnNotificationInteractionHandler>
          return (T) RemoteNotificationModule_ProvideNotificationHandlersFactory.provideNotificationHandlers(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideModuleIntegrationsProvider.get());

          case 39: // java.util.List<se.obnetor.frt.moduleinterface.ModuleIntegration>
          return (T) CoreModule_Companion_ProvideModuleIntegrationsFactory.provideModuleIntegrations(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 40: // se.obnetor.frt.linkpulse.LinkPulse
          // HitsRegister (case 41) is passed here and is also the source of the dispatcher's
          // HitDao, so both work on one database.
          return (T) new LinkPulse(singletonCImpl.provideHitsRegisterDatabaseProvider.get(), singletonCImpl.linkPulseDispatcher());

          case 41: // se.obnetor.frt.linkpulse.register.HitsRegister
          return (T) LinkpulseModule_ProvideHitsRegisterDatabaseFactory.provideHitsRegisterDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 42: // java.util.Map<se.obnetor.frt.linkpulse.Environment,se.obnetor.frt.linkpulse.dispatcher.ServiceHolder>
          // The argument order is mbl logger (case 43), mbl (case 45), logger (case 46). All three
          // run on the single client from case 44.
          return (T) LinkpulseModule_ProvideServicesFactory.provideServices(singletonCImpl.provideMblLoggerServiceProvider.get(), singletonCImpl.provideMblServiceProvider.get(), singletonCImpl.provideLoggerServiceProvider.get());

          case 43:
          return (T) LinkpulseModule_ProvideMblLoggerServiceFactory.provideMblLoggerService(singletonCImpl.provideLinkPulseOkHttpClientProvider.get());

          case 44:
          return (T) LinkpulseModule_ProvideLinkPulseOkHttpClientFactory.provideLinkPulseOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), NetworkModule_ProvideHttpLoggingInterceptorFactory.provideHttpLoggingInterceptor());

          case 45:
          return (T) LinkpulseModule_ProvideMblServiceFactory.provideMblService(singletonCImpl.provideLinkPulseOkHttpClientProvider.get());

          case 46:
          return (T) LinkpulseModule_ProvideLoggerServiceFactory.provideLoggerService(singletonCImpl.provideLinkPulseOkHttpClientProvider.get());

          case 47: // se.obnetor.frt.statistics.blacklist.BlackListManager
          // The first get() reads the package name and version code. The backend's base URL comes
          // from a StatisticsConfig rebuilt by config().
          return (T) new BlackListManager(singletonCImpl.provideBlackListBackendProvider.get(), singletonCImpl.blackListSharedPreferencesStore(), singletonCImpl.packageName(), singletonCImpl.versionCode());

          case 48: // se.obnetor.frt.statistics.blacklist.BlackListBackend
          return (T) StatisticsModule_Companion_ProvideBlackListBackendFactory.provideBlackListBackend(singletonCImpl.statisticsDisablerBaseUrlString(), singletonCImpl.provideBlackListOkHttpClientProvider.get());

          case 49:
          return (T) StatisticsModule_Companion_ProvideBlackListOkHttpClientFactory.provideBlackListOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), NetworkModule_ProvideHttpLoggingInterceptorFactory.provideHttpLoggingInterceptor());

          case 50: // android.content.SharedPreferences
          return (T) StatisticsModule_Companion_ProvideBlackListPreferencesFactory.provideBlackListPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 51: // se.obnetor.iap.update.UpdateManager
          // The default preferences (case 55) are the same instance that UpdateActivity and
          // RemoteNotificationRouter receive.
          return (T) new UpdateManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.versionCode(), singletonCImpl.versionRepository(), singletonCImpl.provideDefaultSharedPreferencesProvider.get());

          case 52:
          return (T) UpdateModule_ProvideVersionServiceFactory.provideVersionService(singletonCImpl.versionServiceBaseUrlString(), singletonCImpl.provideVersionStoreOkHttpClientProvider.get());

          case 53:
          return (T) UpdateModule_ProvideVersionStoreOkHttpClientFactory.provideVersionStoreOkHttpClient(singletonCImpl.provideOkHttpClientProvider.get(), NetworkModule_ProvideHttpLoggingInterceptorFactory.provideHttpLoggingInterceptor());

          case 54: // android.content.SharedPreferences
          return (T) UpdateModule_ProvideVersionStorePreferencesFactory.provideVersionStorePreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 55: // android.content.SharedPreferences
          return (T) PersistenceModule_ProvideDefaultSharedPreferencesFactory.provideDefaultSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 56:
          return (T) new PropertyObjectFollowItemViewFactoryFactory() {
            @Override
            public PropertyObjectFollowItemViewFactory create(String template) {
              // Each call builds a new view factory around the memoized settings-handler factory
              // (case 35).
              return new PropertyObjectFollowItemViewFactory(singletonCImpl.streamNotificationSettingsHandlerFactoryProvider.get(), singletonCImpl.provideConfigManagerProvider.get(), template);}
          };

          case 57: // se.obnetor.iap.articleview.extensions.ifragasatt.api.IfragasattApiProvider
          return (T) new IfragasattApiProvider(singletonCImpl.provideOkHttpClientProvider.get());

          case 58: // se.obnetor.iap.articleview.item.DefaultItemViewFactoryProvider
          return (T) new DefaultItemViewFactoryProvider(singletonCImpl.provideMapViewHolderFactoryProvider.get());

          case 59: // se.obnetor.iap.map.MapViewHolderFactory
          return (T) ArticleModule_ProvideMapViewHolderFactoryFactory.provideMapViewHolderFactory(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mapOfMobileServicesProviderAndMapViewHolderFactory());

          case 60:
          return (T) new GoogleMapsViewHolderFactory();

          case 61: // se.obnetor.livecontentui.bookmark.sync.BookmarksSyncManager
          return (T) new BookmarksSyncManager(singletonCImpl.provideOpenContentServiceProvider.get(), singletonCImpl.provideGlobalLiveContentUiConfigProvider.get(), singletonCImpl.globalPropertyObjectParserPropertyObjectParser());

          case 62: // se.obnetor.frt.remotenotification.RemoteNotificationRouter
          // A new CoreNotificationFilter and a new CoreNotificationListener are made here. The
          // router is memoized, so each exists once for the app.
          return (T) new RemoteNotificationRouter(singletonCImpl.provideDefaultSharedPreferencesProvider.get(), singletonCImpl.provideDefaultListenerWithFiltersRegisterProvider.get(), singletonCImpl.coreNotificationListener(), new CoreNotificationFilter());

          case 63:
          return (T) RemoteNotificationModule_ProvideDefaultListenerWithFiltersRegisterFactory.provideDefaultListenerWithFiltersRegister(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideModuleIntegrationsProvider.get());

          // Reached only when an id from initialize() has no case above.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * build() throws IllegalStateException unless savedStateHandleHolder() was called. A null
   * argument throws NullPointerException.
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
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * There is one of these per retained activity scope. Its only binding is the retained lifecycle.
   */
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private dagger.internal.Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * savedStateHandleHolderParam is accepted but not kept.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck gives exactly one ActivityRetainedLifecycle per instance of this component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity built here shares this retained component and the singletons.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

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
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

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
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * There is one of these per activity. The TopicLiveDataFactory is the only object it holds for
   * that scope.
   */
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private dagger.internal.Provider<TopicLiveDataFactory> topicLiveDataFactoryProvider;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


      initialize(activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Activity activityParam) {
      // The factory is memoized per activity component. It holds no fields, so a duplicate from a
      // race is harmless.
      this.topicLiveDataFactoryProvider = SingleCheck.provider(new SwitchingProvider<TopicLiveDataFactory>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The key set is empty, so no ViewModel is created through Hilt's keyed map.
      // ArticleViewModel is built through ArticleViewModelFactory in the fragment component
      // instead. Each call also creates a new ViewModelCBuilder.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.<String>emptySet(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      return Collections.<String>emptySet();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * No members are injected for this activity. The same holds for the other empty inject
     * methods.
     */
    @Override
    public void injectContentListActivity(ContentListActivity contentListActivity) {
    }

    @Override
    public void injectPrintActivity(PrintActivity printActivity) {
      injectPrintActivity2(printActivity);
    }

    @Override
    public void injectPdfActivity(PdfActivity pdfActivity) {
      injectPdfActivity2(pdfActivity);
    }

    @Override
    public void injectDisplayActivity(DisplayActivity displayActivity) {
    }

    @Override
    public void injectLiveContentRecyclerviewActivity(
        LiveContentRecyclerviewActivity liveContentRecyclerviewActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * There are two ModuleActivity overloads. This one takes the iap.action.module class, fully
     * qualified because the imported name refers to the moduleinterface class (see the overload
     * below). Neither has members to inject.
     */
    @Override
    public void injectModuleActivity(se.obnetor.iap.action.module.ModuleActivity moduleActivity) {
    }

    @Override
    public void injectSpringBoardActivity(SpringBoardActivity springBoardActivity) {
      injectSpringBoardActivity2(springBoardActivity);
    }

    @Override
    public void injectModuleActivity(ModuleActivity moduleActivity) {
    }

    @Override
    public void injectWebContentActivity(WebContentActivity webContentActivity) {
    }

    @Override
    public void injectWebContentJSActivity(WebContentJSActivity webContentJSActivity) {
    }

    @Override
    public void injectFullscreenEmbedActivity(FullscreenEmbedActivity fullscreenEmbedActivity) {
      injectFullscreenEmbedActivity2(fullscreenEmbedActivity);
    }

    @Override
    public void injectCommentsWebView(CommentsWebView commentsWebView) {
      injectCommentsWebView2(commentsWebView);
    }

    @Override
    public void injectUpdateActivity(UpdateActivity updateActivity) {
      injectUpdateActivity2(updateActivity);
    }

    @Override
    public void injectBookmarkPagerActivity(BookmarkPagerActivity bookmarkPagerActivity) {
      injectBookmarkPagerActivity2(bookmarkPagerActivity);
    }

    @Override
    public void injectArticlePagerActivity(ArticlePagerActivity articlePagerActivity) {
      injectArticlePagerActivity2(articlePagerActivity);
    }

    @Override
    public void injectSectionDetailPagerActivity(
        SectionDetailPagerActivity sectionDetailPagerActivity) {
      injectSectionDetailPagerActivity2(sectionDetailPagerActivity);
    }

    @Override
    public void injectSectionItemDetailActivity(SectionItemDetailActivity sectionItemDetailActivity) {
      injectSectionItemDetailActivity2(sectionItemDetailActivity);
    }

    @Override
    public void injectFollowRecyclerViewActivity(
        FollowRecyclerViewActivity followRecyclerViewActivity) {
      injectFollowRecyclerViewActivity2(followRecyclerViewActivity);
    }

    @Override
    public void injectEditPageActivity(EditPageActivity editPageActivity) {
      injectEditPageActivity2(editPageActivity);
    }

    @Override
    public void injectTopicPickerActivity(TopicPickerActivity topicPickerActivity) {
      injectTopicPickerActivity2(topicPickerActivity);
    }

    private PrintActivity injectPrintActivity2(PrintActivity instance) {
      PrintActivity_MembersInjector.injectDecoderFactory(instance, singletonCImpl.pdfiumDecoderFactoryProvider.get());
      return instance;
    }

    private PdfActivity injectPdfActivity2(PdfActivity instance) {
      // The PDF activities and fragments all share the single decoder factory (case 5).
      PdfActivity_MembersInjector.injectDecoderFactory(instance, singletonCImpl.pdfiumDecoderFactoryProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectNotificationHandlers(instance, singletonCImpl.provideNotificationHandlersProvider.get());
      return instance;
    }

    private SpringBoardActivity injectSpringBoardActivity2(SpringBoardActivity instance) {
      // SpringBoardActivity and UpdateActivity get the same UpdateManager.
      SpringBoardActivity_MembersInjector.injectUpdateManager(instance, singletonCImpl.updateManagerProvider.get());
      return instance;
    }

    private FullscreenEmbedActivity injectFullscreenEmbedActivity2(FullscreenEmbedActivity instance) {
      FullscreenEmbedActivity_MembersInjector.injectSharingManager(instance, singletonCImpl.sharingManager());
      return instance;
    }

    private CommentsWebView injectCommentsWebView2(CommentsWebView instance) {
      CommentsWebView_MembersInjector.injectSharingManager(instance, singletonCImpl.sharingManager());
      return instance;
    }

    private UpdateActivity injectUpdateActivity2(UpdateActivity instance) {
      UpdateActivity_MembersInjector.injectUpdateManager(instance, singletonCImpl.updateManagerProvider.get());
      UpdateActivity_MembersInjector.injectSharedPreferences(instance, singletonCImpl.provideDefaultSharedPreferencesProvider.get());
      return instance;
    }

    private BookmarkPagerActivity injectBookmarkPagerActivity2(BookmarkPagerActivity instance) {
      BookmarkPagerActivity_MembersInjector.injectSharingManager(instance, singletonCImpl.sharingManager());
      return instance;
    }

    private ArticlePagerActivity injectArticlePagerActivity2(ArticlePagerActivity instance) {
      ArticlePagerActivity_MembersInjector.injectStreamProvider(instance, singletonCImpl.liveContentStreamProvider.get());
      ArticlePagerActivity_MembersInjector.injectSharingManager(instance, singletonCImpl.sharingManager());
      return instance;
    }

    private SectionDetailPagerActivity injectSectionDetailPagerActivity2(
        SectionDetailPagerActivity instance) {
      SectionDetailPagerActivity_MembersInjector.injectDataSourceProviderFactory(instance, singletonCImpl.dataSourceProviderFactoryProvider.get());
      SectionDetailPagerActivity_MembersInjector.injectSharingManager(instance, singletonCImpl.sharingManager());
      return instance;
    }

    private SectionItemDetailActivity injectSectionItemDetailActivity2(
        SectionItemDetailActivity instance) {
      SectionItemDetailActivity_MembersInjector.injectSharingManager(instance, singletonCImpl.sharingManager());
      return instance;
    }

    private FollowRecyclerViewActivity injectFollowRecyclerViewActivity2(
        FollowRecyclerViewActivity instance) {
      FollowRecyclerViewActivity_MembersInjector.injectStreamNotificationSettingsHandlerFactory(instance, singletonCImpl.streamNotificationSettingsHandlerFactoryProvider.get());
      return instance;
    }

    private EditPageActivity injectEditPageActivity2(EditPageActivity instance) {
      EditPageActivity_MembersInjector.injectSettingsHandlerFactory(instance, singletonCImpl.streamNotificationSettingsHandlerFactoryProvider.get());
      return instance;
    }

    private TopicPickerActivity injectTopicPickerActivity2(TopicPickerActivity instance) {
      TopicPickerActivity_MembersInjector.injectSettingsHandlerFactory(instance, singletonCImpl.streamNotificationSettingsHandlerFactoryProvider.get());
      // The settings-handler factory is app-wide, but the TopicLiveDataFactory belongs to this
      // activity component.
      TopicPickerActivity_MembersInjector.injectTopicLiveDataFactory(instance, topicLiveDataFactoryProvider.get());
      return instance;
    }

    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) new TopicLiveDataFactory() {
            @Override
            public TopicLiveData create(ResourceManager resourceManager, String url, String assetPath) {
              // TopicLiveData is given the application Context, not the activity. Only the factory
              // is per activity.
              return new TopicLiveData(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideOkHttpClientProvider.get(), resourceManager, url, assetPath);}
          };

          default: throw new AssertionError(id);
        }
      }
    }
  }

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
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * This component has no bindings. The View passed to the constructor is not stored.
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
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * There is one of these per fragment. articleViewModelFactoryProvider is memoized per fragment
   * component.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private dagger.internal.Provider<ArticleViewModelFactory> articleViewModelFactoryProvider;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


      initialize(fragmentParam);

    }

    /**
     * Each call builds a new builder around the single DefaultItemViewFactoryProvider (case 58).
     */
    private ItemViewFactoryProviderBuilder itemViewFactoryProviderBuilder() {
      return new ItemViewFactoryProviderBuilder(singletonCImpl.defaultItemViewFactoryProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Fragment fragmentParam) {
      // SingleCheck: the anonymous factory has no fields, so a duplicate from a race behaves the
      // same.
      this.articleViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<ArticleViewModelFactory>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 0));
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments reuse their host activity's factory, so both see the same empty key set.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * No members are injected for PdfFragment.
     */
    @Override
    public void injectPdfFragment(PdfFragment pdfFragment) {
    }

    @Override
    public void injectPdfPageFragment(PdfPageFragment pdfPageFragment) {
      injectPdfPageFragment2(pdfPageFragment);
    }

    @Override
    public void injectPdfSpreadFragment(PdfSpreadFragment pdfSpreadFragment) {
      injectPdfSpreadFragment2(pdfSpreadFragment);
    }

    @Override
    public void injectBaseModule(BaseModule baseModule) {
      injectBaseModule2(baseModule);
    }

    @Override
    public void injectArticleFragment(ArticleFragment articleFragment) {
      injectArticleFragment2(articleFragment);
    }

    @Override
    public void injectBookmarksFragment(BookmarksFragment bookmarksFragment) {
      injectBookmarksFragment2(bookmarksFragment);
    }

    @Override
    public void injectContentGridFragment(ContentGridFragment contentGridFragment) {
      injectContentGridFragment2(contentGridFragment);
    }

    @Override
    public void injectContentListFragment(ContentListFragment contentListFragment) {
      injectContentListFragment2(contentListFragment);
    }

    @Override
    public void injectSectionContentGridFragment(
        SectionContentGridFragment sectionContentGridFragment) {
      injectSectionContentGridFragment2(sectionContentGridFragment);
    }

    @Override
    public void injectSectionContentListFragment(
        SectionContentListFragment sectionContentListFragment) {
      injectSectionContentListFragment2(sectionContentListFragment);
    }

    @Override
    public void injectContentFragment(ContentFragment contentFragment) {
      injectContentFragment2(contentFragment);
    }

    @Override
    public void injectUpdatableContentFragment(UpdatableContentFragment updatableContentFragment) {
      injectUpdatableContentFragment2(updatableContentFragment);
    }

    @Override
    public void injectLiveContentRecyclerViewFragment(
        LiveContentRecyclerViewFragment liveContentRecyclerViewFragment) {
      injectLiveContentRecyclerViewFragment2(liveContentRecyclerViewFragment);
    }

    @Override
    public void injectSectionedLiveContentFragment(
        SectionedLiveContentFragment sectionedLiveContentFragment) {
      injectSectionedLiveContentFragment2(sectionedLiveContentFragment);
    }

    private PdfPageFragment injectPdfPageFragment2(PdfPageFragment instance) {
      PdfPageFragment_MembersInjector.injectDecoderFactory(instance, singletonCImpl.pdfiumDecoderFactoryProvider.get());
      return instance;
    }

    private PdfSpreadFragment injectPdfSpreadFragment2(PdfSpreadFragment instance) {
      PdfSpreadFragment_MembersInjector.injectDecoderFactory(instance, singletonCImpl.pdfiumDecoderFactoryProvider.get());
      return instance;
    }

    private BaseModule injectBaseModule2(BaseModule instance) {
      BaseModule_MembersInjector.injectConfigManager(instance, singletonCImpl.provideConfigManagerProvider.get());
      return instance;
    }

    private ArticleFragment injectArticleFragment2(ArticleFragment instance) {
      // The BaseModule injector accepts this instance, so ArticleFragment is a BaseModule subtype.
      // The parent's ConfigManager is injected before the fragment's own members. The same order
      // holds for the fragments injected below and for UpdatableContentFragment through
      // ContentFragment's injector.
      BaseModule_MembersInjector.injectConfigManager(instance, singletonCImpl.provideConfigManagerProvider.get());
      ArticleFragment_MembersInjector.injectViewFactoryProviderBuilder(instance, itemViewFactoryProviderBuilder());
      ArticleFragment_MembersInjector.injectArticleViewModelFactory(instance, articleViewModelFactoryProvider.get());
      return instance;
    }

    private BookmarksFragment injectBookmarksFragment2(BookmarksFragment instance) {
      BaseModule_MembersInjector.injectConfigManager(instance, singletonCImpl.provideConfigManagerProvider.get());
      BookmarksFragment_MembersInjector.injectBookmarksSyncManager(instance, singletonCImpl.bookmarksSyncManagerProvider.get());
      return instance;
    }

    private ContentGridFragment injectContentGridFragment2(ContentGridFragment instance) {
      BaseModule_MembersInjector.injectConfigManager(instance, singletonCImpl.provideConfigManagerProvider.get());
      return instance;
    }

    private ContentListFragment injectContentListFragment2(ContentListFragment instance) {
      BaseModule_MembersInjector.injectConfigManager(instance, singletonCImpl.provideConfigManagerProvider.get());
      return instance;
    }

    private SectionContentGridFragment injectSectionContentGridFragment2(
        SectionContentGridFragment instance) {
      BaseModule_MembersInjector.injectConfigManager(instance, singletonCImpl.provideConfigManagerProvider.get());
      return instance;
    }

    private SectionContentListFragment injectSectionContentListFragment2(
        SectionContentListFragment instance) {
      BaseModule_MembersInjector.injectConfigManager(instance, singletonCImpl.provideConfigManagerProvider.get());
      return instance;
    }

    private ContentFragment injectContentFragment2(ContentFragment instance) {
      ContentFragment_MembersInjector.injectViewFactoryProviderBuilder(instance, itemViewFactoryProviderBuilder());
      return instance;
    }

    private UpdatableContentFragment injectUpdatableContentFragment2(
        UpdatableContentFragment instance) {
      ContentFragment_MembersInjector.injectViewFactoryProviderBuilder(instance, itemViewFactoryProviderBuilder());
      // The ContentFragment member is injected first, then the SharingManager, which is new for
      // each fragment.
      UpdatableContentFragment_MembersInjector.injectSharingManager(instance, singletonCImpl.sharingManager());
      return instance;
    }

    private LiveContentRecyclerViewFragment injectLiveContentRecyclerViewFragment2(
        LiveContentRecyclerViewFragment instance) {
      LiveContentRecyclerViewFragment_MembersInjector.injectStreamProvider(instance, singletonCImpl.liveContentStreamProvider.get());
      return instance;
    }

    private SectionedLiveContentFragment injectSectionedLiveContentFragment2(
        SectionedLiveContentFragment instance) {
      SectionedLiveContentFragment_MembersInjector.injectDataSourceProviderFactory(instance, singletonCImpl.dataSourceProviderFactoryProvider.get());
      return instance;
    }

    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) new ArticleViewModelFactory() {
            @Override
            public ArticleViewModel create(String identifier, ResourceManager resourceManager,
                ArticleConfig config) {
              // The stream provider is app-wide. The identifier, resources and config come from
              // each caller.
              return new ArticleViewModel(singletonCImpl.liveContentStreamProvider.get(), identifier, resourceManager, config);}
          };

          default: throw new AssertionError(id);
        }
      }
    }
  }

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
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * This component has no bindings. The View passed to the constructor is not stored.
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
   * build() requires both savedStateHandle and viewModelLifecycle. A missing one throws
   * IllegalStateException, and a null argument throws NullPointerException.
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
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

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

    /**
     * The map is empty, so Hilt's keyed path creates no ViewModel from this component.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return Collections.<String, Provider<ViewModel>>emptyMap();
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      return Collections.<String, Object>emptyMap();
    }
  }

  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * There is one of these per Service. The Service passed in is not stored.
   */
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectMessageListenerService(MessageListenerService messageListenerService) {
      injectMessageListenerService2(messageListenerService);
    }

    /**
     * Both the push manager and the router are application-wide, the same instances the rest of
     * the app uses.
     */
    private MessageListenerService injectMessageListenerService2(MessageListenerService instance) {
      MessageListenerService_MembersInjector.injectPushRegistrationManager(instance, singletonCImpl.providePushRegistrationManagerProvider.get());
      MessageListenerService_MembersInjector.injectNotificationRouter(instance, singletonCImpl.remoteNotificationRouterProvider.get());
      return instance;
    }
  }
}
