/*
 * Dagger factory for InvoicingTracker: get() resolves a Context, a TokenHelper and a
 * delivery-stream name from its providers and hands them to
 * EpaperHybridModule.INSTANCE.provideInvoicingTracker, returning the result after a null check.
 */
package se.obnetor.epaper.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.obnetor.iap.TokenHelper;
import se.obnetor.iap.invoicing.InvoicingTracker;

public final class EpaperHybridModule_ProvideInvoicingTrackerFactory implements Factory<InvoicingTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<TokenHelper> tokenHelperProvider;

  /**
   * Any Provider<String> fits this slot, so the component wiring, not this type, decides which
   * string binding becomes the delivery-stream name.
   */
  private final Provider<String> deliveryStreamNameProvider;

  public EpaperHybridModule_ProvideInvoicingTrackerFactory(Provider<Context> contextProvider,
      Provider<TokenHelper> tokenHelperProvider, Provider<String> deliveryStreamNameProvider) {
    this.contextProvider = contextProvider;
    this.tokenHelperProvider = tokenHelperProvider;
    this.deliveryStreamNameProvider = deliveryStreamNameProvider;
  }

  @Override
  public InvoicingTracker get() {
    return provideInvoicingTracker(contextProvider.get(), tokenHelperProvider.get(), deliveryStreamNameProvider.get());
  }

  public static EpaperHybridModule_ProvideInvoicingTrackerFactory create(
      Provider<Context> contextProvider, Provider<TokenHelper> tokenHelperProvider,
      Provider<String> deliveryStreamNameProvider) {
    return new EpaperHybridModule_ProvideInvoicingTrackerFactory(contextProvider, tokenHelperProvider, deliveryStreamNameProvider);
  }

  public static InvoicingTracker provideInvoicingTracker(Context context, TokenHelper tokenHelper,
      String deliveryStreamName) {
    // A null tracker from the module makes checkNotNullFromProvides throw a NullPointerException
    // instead of being returned.
    return Preconditions.checkNotNullFromProvides(EpaperHybridModule.INSTANCE.provideInvoicingTracker(context, tokenHelper, deliveryStreamName));
  }
}
