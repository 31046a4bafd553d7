/*
 * Builds LinkPulse instances for Dagger from two providers, one for the hits register and one for
 * the dispatcher. get asks each provider for a value and hands both to newInstance, which calls
 * the LinkPulse constructor; create and newInstance are the static entry points for wiring code.
 */
package se.obnetor.frt.linkpulse;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obnetor.frt.linkpulse.dispatcher.LinkPulseDispatcher;
import se.obnetor.frt.linkpulse.register.HitsRegister;

public final class LinkPulse_Factory implements Factory<LinkPulse> {
  private final Provider<HitsRegister> registerProvider;

  private final Provider<LinkPulseDispatcher> dispatcherProvider;

  public LinkPulse_Factory(Provider<HitsRegister> registerProvider,
      Provider<LinkPulseDispatcher> dispatcherProvider) {
    this.registerProvider = registerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LinkPulse get() {
    // The register is fetched before the dispatcher, matching the constructor's parameter order.
    return newInstance(registerProvider.get(), dispatcherProvider.get());
  }

  public static LinkPulse_Factory create(Provider<HitsRegister> registerProvider,
      Provider<LinkPulseDispatcher> dispatcherProvider) {
    return new LinkPulse_Factory(registerProvider, dispatcherProvider);
  }

  public static LinkPulse newInstance(HitsRegister register, LinkPulseDispatcher dispatcher) {
    return new LinkPulse(register, dispatcher);
  }
}
