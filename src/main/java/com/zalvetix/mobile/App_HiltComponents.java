package com.zalvetix.mobile;

import com.zalvetix.mobile.di.AuthModule;
import com.zalvetix.mobile.di.ContextModule;
import com.zalvetix.mobile.di.CoreModule;
import com.zalvetix.mobile.di.CoroutinesModule;
import com.zalvetix.mobile.di.DataModule;
import com.zalvetix.mobile.di.NetworkModule;
import com.zalvetix.mobile.di.PersistenceModule;
import com.zalvetix.mobile.follow.di.FollowModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import se.obnetor.Init;
import se.obnetor.epaper.HiltWrapper_EpaperGlideModule_EpaperGlideModuleEntryPoint;
import se.obnetor.epaper.analytic.HiltWrapper_Invoicing_InvoicingEntryPoint;
import se.obnetor.epaper.di.EpaperHybridModule;
import se.obnetor.epaper.intentpicker.PrintActivity_GeneratedInjector;
import se.obnetor.epaper.main.PdfActivity_GeneratedInjector;
import se.obnetor.epaper.main.PdfFragment_GeneratedInjector;
import se.obnetor.epaper.main.PdfPageFragment_GeneratedInjector;
import se.obnetor.epaper.main.PdfSpreadFragment_GeneratedInjector;
import se.obnetor.epaper.pdf.di.PdfModule;
import se.obnetor.frt.HiltWrapper_CoreSetup_CoreEntryPoint;
import se.obnetor.frt.integration.ContentListIntegration;
import se.obnetor.frt.integration.FollowIntegration;
import se.obnetor.frt.integration.SectionContentListIntegration;
import se.obnetor.frt.linkpulse.di.LinkpulseModule;
import se.obnetor.frt.moduleinterface.BaseModule_GeneratedInjector;
import se.obnetor.frt.moduleinterface.action.module.ModuleActivity_GeneratedInjector;
import se.obnetor.frt.notification.NotificationBroadcastReceiver_GeneratedInjector;
import se.obnetor.frt.remotenotification.di.RemoteNotificationModule;
import se.obnetor.frt.statistics.LinkPulseMblService;
import se.obnetor.frt.statistics.LinkPulseService;
import se.obnetor.frt.statistics.StatisticsSetup;
import se.obnetor.frt.statistics.di.StatisticsModule;
import se.obnetor.frt.ui.activity.MainActivity_GeneratedInjector;
import se.obnetor.frt.ui.activity.WebContentJSActivity_GeneratedInjector;
import se.obnetor.frt.ui.fragment.ArticleFragment_GeneratedInjector;
import se.obnetor.frt.ui.fragment.BookmarksFragment_GeneratedInjector;
import se.obnetor.frt.ui.fragment.ContentGridFragment_GeneratedInjector;
import se.obnetor.frt.ui.fragment.ContentListFragment_GeneratedInjector;
import se.obnetor.frt.ui.fragment.SectionContentGridFragment_GeneratedInjector;
import se.obnetor.frt.ui.fragment.SectionContentListFragment_GeneratedInjector;
import se.obnetor.frt.ui.fragment.WebContentActivity_GeneratedInjector;
import se.obnetor.frtcontentlist.activity.ContentListActivity_GeneratedInjector;
import se.obnetor.frtutilities.di.UtilitiesModule;
import se.obnetor.iap.BaseSetup;
import se.obnetor.iap.SpringBoardActivity_GeneratedInjector;
import se.obnetor.iap.action.display.DisplayActivity_GeneratedInjector;
import se.obnetor.iap.articleview.di.ArticleModule;
import se.obnetor.iap.articleview.item.embed.FullscreenEmbedActivity_GeneratedInjector;
import se.obnetor.iap.articleview.preprocessor.ContextAwareRegistration;
import se.obnetor.iap.articleview.view.CommentsWebView_GeneratedInjector;
import se.obnetor.iap.articleview.view.ContentFragment_GeneratedInjector;
import se.obnetor.iap.map.google.di.MapModule;
import se.obnetor.iap.push.google.MessageListenerService_GeneratedInjector;
import se.obnetor.iap.push.google.di.PushModule;
import se.obnetor.iap.tvm.di.TvmModule;
import se.obnetor.iap.update.di.UpdateModule;
import se.obnetor.iap.update.ui.UpdateActivity_GeneratedInjector;
import se.obnetor.livecontentmanager.di.LccModule;
import se.obnetor.livecontentmanager.di.LcmModule;
import se.obnetor.livecontentmanager.di.OpenContentModule;
import se.obnetor.livecontentui.bookmark.article.BookmarkPagerActivity_GeneratedInjector;
import se.obnetor.livecontentui.common.di.LcuiCommonModule;
import se.obnetor.livecontentui.di.LcuiModule;
import se.obnetor.livecontentui.livecontentdetailview.activity.ArticlePagerActivity_GeneratedInjector;
import se.obnetor.livecontentui.livecontentdetailview.pageadapters.UpdatableContentFragment_GeneratedInjector;
import se.obnetor.livecontentui.livecontentrecyclerview.activity.LiveContentRecyclerviewActivity_GeneratedInjector;
import se.obnetor.livecontentui.livecontentrecyclerview.fragment.LiveContentRecyclerViewFragment_GeneratedInjector;
import se.obnetor.livecontentui.section.SectionedLiveContentFragment_GeneratedInjector;
import se.obnetor.livecontentui.section.detail.SectionDetailPagerActivity_GeneratedInjector;
import se.obnetor.livecontentui.section.detail.SectionItemDetailActivity_GeneratedInjector;
import se.obnetor.streamviewer.FollowRecyclerViewActivity_GeneratedInjector;
import se.obnetor.streamviewer.editpage.EditPageActivity_GeneratedInjector;
import se.obnetor.streamviewer.topicpicker.TopicPickerActivity_GeneratedInjector;

/**
 * The Hilt components of the application and the modules that bind their builders.
 */
public final class App_HiltComponents {
  /**
   * Holder only; it is never instantiated.
   */
  private App_HiltComponents() {
  }

  /**
   * This is a child of SingletonC through ActivityRetainedCBuilderModule. It lives across
   * configuration changes of its activity. Its modules make it the parent of ActivityC and
   * ViewModelC and supply the retained lifecycle and SavedStateHandle bindings.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class
      }
  )
  public abstract static class ActivityRetainedC implements
      ActivityRetainedComponent,
      GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    // Each subcomponent is created through its Builder. The module below that names it binds that
    // Builder to the Hilt builder type.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * This is a child of SingletonC through ServiceCBuilderModule. MessageListenerService is the
   * only service injected from here.
   */
  @Subcomponent
  public abstract static class ServiceC implements
      ServiceComponent,
      GeneratedComponent,
      MessageListenerService_GeneratedInjector {
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * This is a child of FragmentC through ViewWithFragmentCBuilderModule. It lists no injectors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements
      ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }


  /**
   * This is a child of ActivityC through ViewCBuilderModule. It lists no injectors, so it offers
   * only activity-level and wider bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements
      ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }


  /**
   * This is a child of ActivityC and the parent of ViewWithFragmentC. A fragment is injected only
   * if its _GeneratedInjector is listed here. It sees activity, retained and singleton bindings.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements
      FragmentComponent,
      GeneratedComponent,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      DefaultViewModelFactories.FragmentEntryPoint,
      PdfFragment_GeneratedInjector,
      PdfPageFragment_GeneratedInjector,
      PdfSpreadFragment_GeneratedInjector,
      BaseModule_GeneratedInjector,
      ArticleFragment_GeneratedInjector,
      BookmarksFragment_GeneratedInjector,
      ContentGridFragment_GeneratedInjector,
      ContentListFragment_GeneratedInjector,
      SectionContentGridFragment_GeneratedInjector,
      SectionContentListFragment_GeneratedInjector,
      ContentFragment_GeneratedInjector,
      UpdatableContentFragment_GeneratedInjector,
      LiveContentRecyclerViewFragment_GeneratedInjector,
      SectionedLiveContentFragment_GeneratedInjector {
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }


  /**
   * This is a child of ActivityRetainedC, so view models outlive configuration changes but cannot
   * see activity bindings. Its module supplies what HiltViewModelFactory reads through the entry
   * point.
   */
  @Subcomponent(
      modules = HiltWrapper_HiltViewModelFactory_ViewModelModule.class
  )
  public abstract static class ViewModelC implements
      ViewModelComponent,
      GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }


  /**
   * This is a child of ActivityRetainedC and the parent of FragmentC and ViewC. An activity is
   * injected only if its _GeneratedInjector is listed here. The second ModuleActivity injector is
   * fully qualified because two packages share that simple name.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements
      ActivityComponent,
      GeneratedComponent,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      PrintActivity_GeneratedInjector,
      PdfActivity_GeneratedInjector,
      ModuleActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      WebContentJSActivity_GeneratedInjector,
      WebContentActivity_GeneratedInjector,
      ContentListActivity_GeneratedInjector,
      SpringBoardActivity_GeneratedInjector,
      DisplayActivity_GeneratedInjector,
      se.obnetor.iap.action.module.ModuleActivity_GeneratedInjector,
      FullscreenEmbedActivity_GeneratedInjector,
      CommentsWebView_GeneratedInjector,
      UpdateActivity_GeneratedInjector,
      BookmarkPagerActivity_GeneratedInjector,
      ArticlePagerActivity_GeneratedInjector,
      LiveContentRecyclerviewActivity_GeneratedInjector,
      SectionDetailPagerActivity_GeneratedInjector,
      SectionItemDetailActivity_GeneratedInjector,
      FollowRecyclerViewActivity_GeneratedInjector,
      EditPageActivity_GeneratedInjector,
      TopicPickerActivity_GeneratedInjector {
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }


  /**
   * This is the root, singleton-scoped component. Every app-wide module is listed here, and each
   * entry point or injector it implements can be looked up from the application. The second
   * FollowModule is fully qualified because its simple name clashes with the imported one.
   */
  @Singleton
  @Component(
      modules = {
          ApplicationContextModule.class,
          FollowModule.class,
          CoroutinesModule.class,
          UpdateModule.class,
          AuthModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          PersistenceModule.class,
          CoreModule.class,
          ContextModule.class,
          OpenContentModule.class,
          RemoteNotificationModule.class,
          MapModule.class,
          PushModule.class,
          se.obnetor.streamviewer.di.FollowModule.class,
          UtilitiesModule.class,
          LinkpulseModule.class,
          StatisticsModule.class,
          LccModule.class,
          LcmModule.class,
          LcuiModule.class,
          NetworkModule.class,
          ArticleModule.class,
          DataModule.class,
          EpaperHybridModule.class,
          PdfModule.class,
          TvmModule.class,
          LcuiCommonModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  public abstract static class SingletonC implements
      SingletonComponent,
      GeneratedComponent,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      App_GeneratedInjector,
      Init.LcuiEntryPoint,
      HiltWrapper_EpaperGlideModule_EpaperGlideModuleEntryPoint,
      HiltWrapper_Invoicing_InvoicingEntryPoint,
      HiltWrapper_CoreSetup_CoreEntryPoint,
      ContentListIntegration.ContentListIntegrationEntryPoint,
      FollowIntegration.FollowEntryPoint,
      SectionContentListIntegration.SectionContentListIntegrationEntryPoint,
      NotificationBroadcastReceiver_GeneratedInjector,
      LinkPulseMblService.LinkPulseMblEntryPoint,
      LinkPulseService.LinkPulseEntryPoint,
      StatisticsSetup.StatisticsSetupEntryPoint,
      BaseSetup.BaseSetupEntryPoint,
      se.obnetor.iap.articleview.Init.InitEntryPoint,
      ContextAwareRegistration.ArticleViewEntryPoint,
      se.obnetor.streamviewer.Init.InitEntryPoint {
  }

  /**
   * Listing this module on ActivityC makes FragmentC its child. Moving it to another component's
   * list reparents FragmentC and changes which bindings fragments can see.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * This exposes FragmentC's builder under the type that FragmentComponentManager asks for.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on FragmentC, so views from a fragment see that fragment's bindings.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }



  /**
   * Installed on ActivityC, so plain views see activity bindings but no fragment bindings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, which keeps view models out of ActivityC's scope.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC; this is how each ActivityC gets its retained parent.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed on SingletonC, which makes the retained component a direct child of the root.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on SingletonC, so services sit directly under the root with no activity scope.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
