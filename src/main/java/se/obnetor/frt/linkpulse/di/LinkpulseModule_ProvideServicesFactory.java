/*
 * Supplies the map from Environment to ServiceHolder to Dagger. get draws two
 * LinkPulseLoggerApiService values and one LinkPulseMblApiService from three providers and passes
 * them to LinkpulseModule's provideServices, which builds the map.
 */
package se.obnetor.frt.linkpulse.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import se.obnetor.frt.linkpulse.Environment;
import se.obnetor.frt.linkpulse.dispatcher.LinkPulseLoggerApiService;
import se.obnetor.frt.linkpulse.dispatcher.LinkPulseMblApiService;
import se.obnetor.frt.linkpulse.dispatcher.ServiceHolder;

public final class LinkpulseModule_ProvideServicesFactory implements Factory<Map<Environment, ServiceHolder>> {
  private final Provider<LinkPulseLoggerApiService> mblLoggerApiProvider;

  private final Provider<LinkPulseMblApiService> mblApiProvider;

  private final Provider<LinkPulseLoggerApiService> loggerApiProvider;

  /**
   * Argument order matters: swapping the first and third providers still compiles, since both have
   * the same type, but would hand each logger service the other's role.
   */
  public LinkpulseModule_ProvideServicesFactory(
      Provider<LinkPulseLoggerApiService> mblLoggerApiProvider,
      Provider<LinkPulseMblApiService> mblApiProvider,
      Provider<LinkPulseLoggerApiService> loggerApiProvider) {
    this.mblLoggerApiProvider = mblLoggerApiProvider;
    this.mblApiProvider = mblApiProvider;
    this.loggerApiProvider = loggerApiProvider;
  }

  @Override
  public Map<Environment, ServiceHolder> get() {
    return provideServices(mblLoggerApiProvider.get(), mblApiProvider.get(), loggerApiProvider.get());
  }

  public static LinkpulseModule_ProvideServicesFactory create(
      Provider<LinkPulseLoggerApiService> mblLoggerApiProvider,
      Provider<LinkPulseMblApiService> mblApiProvider,
      Provider<LinkPulseLoggerApiService> loggerApiProvider) {
    return new LinkpulseModule_ProvideServicesFactory(mblLoggerApiProvider, mblApiProvider, loggerApiProvider);
  }

  public static Map<Environment, ServiceHolder> provideServices(
      LinkPulseLoggerApiService mblLoggerApi, LinkPulseMblApiService mblApi,
      LinkPulseLoggerApiService loggerApi) {
    // A null map from the module method is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(LinkpulseModule.INSTANCE.provideServices(mblLoggerApi, mblApi, loggerApi));
  }
}
