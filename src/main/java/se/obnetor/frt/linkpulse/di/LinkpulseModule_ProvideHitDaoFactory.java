/*
 * Supplies a HitDao to Dagger by taking the HitsRegister from its provider and passing it to
 * LinkpulseModule's provideHitDao; the static helpers build the factory or call the module method
 * directly.
 */
package se.obnetor.frt.linkpulse.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.obnetor.frt.linkpulse.register.HitDao;
import se.obnetor.frt.linkpulse.register.HitsRegister;

public final class LinkpulseModule_ProvideHitDaoFactory implements Factory<HitDao> {
  private final Provider<HitsRegister> hitsRegisterProvider;

  public LinkpulseModule_ProvideHitDaoFactory(Provider<HitsRegister> hitsRegisterProvider) {
    this.hitsRegisterProvider = hitsRegisterProvider;
  }

  @Override
  public HitDao get() {
    return provideHitDao(hitsRegisterProvider.get());
  }

  public static LinkpulseModule_ProvideHitDaoFactory create(
      Provider<HitsRegister> hitsRegisterProvider) {
    return new LinkpulseModule_ProvideHitDaoFactory(hitsRegisterProvider);
  }

  public static HitDao provideHitDao(HitsRegister hitsRegister) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null DAO never reaches consumers.
    return Preconditions.checkNotNullFromProvides(LinkpulseModule.INSTANCE.provideHitDao(hitsRegister));
  }
}
