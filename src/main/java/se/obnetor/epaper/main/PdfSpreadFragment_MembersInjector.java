/*
 * Assigns a PdfDecoderFactory to a PdfSpreadFragment's decoderFactory field. injectMembers asks
 * the held Provider for a factory and hands it to the static injectDecoderFactory, which writes
 * the field directly, so that field must be reachable from this package.
 */
package se.obnetor.epaper.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obnetor.epaper.pdf.PdfDecoderFactory;

public final class PdfSpreadFragment_MembersInjector implements MembersInjector<PdfSpreadFragment> {
  private final Provider<PdfDecoderFactory> decoderFactoryProvider;

  public PdfSpreadFragment_MembersInjector(Provider<PdfDecoderFactory> decoderFactoryProvider) {
    this.decoderFactoryProvider = decoderFactoryProvider;
  }

  public static MembersInjector<PdfSpreadFragment> create(
      Provider<PdfDecoderFactory> decoderFactoryProvider) {
    return new PdfSpreadFragment_MembersInjector(decoderFactoryProvider);
  }

  @Override
  public void injectMembers(PdfSpreadFragment instance) {
    // Calls get() once for each fragment injected.
    injectDecoderFactory(instance, decoderFactoryProvider.get());
  }

  public static void injectDecoderFactory(
      PdfSpreadFragment instance, PdfDecoderFactory decoderFactory) {
    instance.decoderFactory = decoderFactory;
  }
}
