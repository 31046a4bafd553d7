/*
 * Fills PdfActivity's decoderFactory field for Dagger. create wraps a Provider, and injectMembers
 * asks that Provider on each call and hands the result to the static injectDecoderFactory. That
 * method writes the field directly, so the field must be visible from this package.
 */
package se.obnetor.epaper.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obnetor.epaper.pdf.PdfDecoderFactory;

public final class PdfActivity_MembersInjector implements MembersInjector<PdfActivity> {
  private final Provider<PdfDecoderFactory> decoderFactoryProvider;

  public PdfActivity_MembersInjector(Provider<PdfDecoderFactory> decoderFactoryProvider) {
    this.decoderFactoryProvider = decoderFactoryProvider;
  }

  public static MembersInjector<PdfActivity> create(
      Provider<PdfDecoderFactory> decoderFactoryProvider) {
    return new PdfActivity_MembersInjector(decoderFactoryProvider);
  }

  @Override
  public void injectMembers(PdfActivity instance) {
    injectDecoderFactory(instance, decoderFactoryProvider.get());
  }

  public static void injectDecoderFactory(PdfActivity instance, PdfDecoderFactory decoderFactory) {
    instance.decoderFactory = decoderFactory;
  }
}
