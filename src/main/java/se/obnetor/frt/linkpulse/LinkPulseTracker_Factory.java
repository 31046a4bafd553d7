/*
 * Builds LinkPulseTracker instances for Dagger by pulling a LinkPulse from the injected provider
 * on each get call and passing it to the constructor.
 */
package se.obnetor.frt.linkpulse;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LinkPulseTracker_Factory implements Factory<LinkPulseTracker> {
  private final Provider<LinkPulse> linkPulseProvider;

  public LinkPulseTracker_Factory(Provider<LinkPulse> linkPulseProvider) {
    this.linkPulseProvider = linkPulseProvider;
  }

  @Override
  public LinkPulseTracker get() {
    return newInstance(linkPulseProvider.get());
  }

  public static LinkPulseTracker_Factory create(Provider<LinkPulse> linkPulseProvider) {
    return new LinkPulseTracker_Factory(linkPulseProvider);
  }

  /**
   * Each call constructs a new tracker around the given LinkPulse.
   */
  public static LinkPulseTracker newInstance(LinkPulse linkPulse) {
    return new LinkPulseTracker(linkPulse);
  }
}
