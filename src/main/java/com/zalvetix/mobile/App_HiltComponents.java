/*
 * Declares the Dagger component tree that Hilt uses. SingletonC is the root. Through builder
 * modules, ActivityRetainedC and ServiceC are its children, ActivityC and ViewModelC sit under
 * ActivityRetainedC, FragmentC and ViewC sit under ActivityC, and ViewWithFragmentC sits under
 * FragmentC. Each builder module binds a subcomponent's Builder to Hilt's matching builder type.
 * Hilt's component managers reach those builders through the entry-point interfaces each parent
 * implements, which is how children are created in order. A class gets members injected only by
 * the component that implements its generated injector interface.
 */
package com.zalvetix.mobile;

import com.zalvetix.mobile.di.ContextModule;
import com.zalvetix.mobile.di.CoreModule;
import com.zalvetix.mobile.di.NetworkModule;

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

import se.obnetor.epaper.HiltWrapper_EpaperGlideModule_EpaperGlideModuleEntryPoint;
import se.obnetor.epaper.analytic.HiltWrapper_Invoicing_InvoicingEntryPoint;
import se.obnetor.epaper.di.EpaperHybridModule;
import se.obnetor.epaper.intentpicker.PrintActivity_GeneratedInjector;
import se.obnetor.epaper.main.PdfActivity_GeneratedInjector;
import se.obnetor.epaper.main.PdfFragment_GeneratedInjector;
import se.obnetor.epaper.main.PdfPageFragment_GeneratedInjector;
import se.obnetor.epaper.main.PdfSpreadFragment_GeneratedInjector;
import se.obnetor.epaper.pdf.di.PdfModule;
import se.obnetor.frt.linkpulse.di.LinkpulseModule;
import se.obnetor.frt.moduleinterface.BaseModule_GeneratedInjector;
import se.obnetor.frt.remotenotification.di.RemoteNotificationModule;
import se.obnetor.frt.statistics.LinkPulseMblService;
import se.obnetor.frt.statistics.LinkPulseService;
import se.obnetor.frt.ui.activity.MainActivity_GeneratedInjector;
import se.obnetor.frtutilities.di.UtilitiesModule;
import se.obnetor.iap.tvm.di.TvmModule;

/**
 * The Hilt components of the application and the modules that bind their builders.
 */
public final class App_HiltComponents {
  /**
   * The class is only a namespace for the nested declarations and is never instantiated.
   */
  private App_HiltComponents() {
  }

  /**
   * Child of SingletonC through ActivityRetainedCBuilderModule. Its builder modules make ActivityC
   * and ViewModelC its children, and the builder entry point lets ActivityComponentManager obtain
   * the ActivityC builder from it.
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
    // Extending Hilt's builder type lets ActivityRetainedCBuilderModule bind this builder as
    // ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * This is a child of SingletonC through ServiceCBuilderModule. It lists no injectors.
   */
  @Subcomponent
  public abstract static class ServiceC implements
      ServiceComponent,
      GeneratedComponent {
    /**
     * Bound as ServiceComponentBuilder by ServiceCBuilderModule, which the root reads through its
     * service builder entry point.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Child of FragmentC through ViewWithFragmentCBuilderModule; it implements no injector
   * interfaces, so no view is member-injected through it.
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
   * Child of ActivityC through ViewCBuilderModule; like ViewWithFragmentC, it lists no injector
   * interfaces.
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
   * Child of ActivityC. Only the four listed fragment injectors are served, and a fragment missing
   * from this list cannot have members injected here. The view builder entry point lets
   * ViewComponentManager create ViewWithFragmentC for views hosted in a fragment.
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
      BaseModule_GeneratedInjector {
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }


  /**
   * Child of ActivityRetainedC, so its bindings live beside the activity-retained scope.
   * HiltViewModelFactory reads view model bindings from a ViewModelC it builds through the
   * factories entry point.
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
   * injected only if its _GeneratedInjector is listed here.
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
      MainActivity_GeneratedInjector {
    // Bound as ActivityComponentBuilder by ActivityCBuilderModule, which ActivityRetainedC
    // installs.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }


  /**
   * This is the root, singleton-scoped component. Every app-wide module is listed here, and each
   * entry point or injector it implements can be looked up from the application.
   */
  @Singleton
  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          CoreModule.class,
          ContextModule.class,
          RemoteNotificationModule.class,
          UtilitiesModule.class,
          LinkpulseModule.class,
          NetworkModule.class,
          EpaperHybridModule.class,
          PdfModule.class,
          TvmModule.class,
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
      HiltWrapper_EpaperGlideModule_EpaperGlideModuleEntryPoint,
      HiltWrapper_Invoicing_InvoicingEntryPoint,
      LinkPulseMblService.LinkPulseMblEntryPoint,
      LinkPulseService.LinkPulseEntryPoint {
  }

  /**
   * The subcomponents attribute makes FragmentC a child of each component that installs this
   * module, which here is ActivityC.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Dagger supplies the body; FragmentComponentManager relies on this binding when it builds a
     * fragment's component.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only in FragmentC, so ViewWithFragmentC exists only under a fragment.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Without this binding, the ViewWithFragmentComponentBuilderEntryPoint on FragmentC would have
     * nothing to return and the graph would fail to compile.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }



  /**
   * Installed in ActivityC, making ViewC a child of each activity component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * ViewComponentManager gets this builder through ActivityC's view builder entry point.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so view model components are built from the retained scope
   * rather than from ActivityC.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Exposes the ViewModelC builder under Hilt's ViewModelComponentBuilder type.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which implements the entry point that hands this builder to
   * ActivityComponentManager.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Binds the ActivityC builder to Hilt's ActivityComponentBuilder type.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in the root SingletonC, making ActivityRetainedC its direct child.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * The root's retained-component builder entry point returns this binding.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so ServiceC hangs directly off the root.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * ServiceComponentManager obtains the ServiceC builder through this binding.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
