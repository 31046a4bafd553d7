/*
 * Injects a PdfDecoderFactory into PdfPageFragment's decoderFactory field. injectMembers takes a
 * factory from the stored provider on each call and hands it to the static injectDecoderFactory,
 * which writes the field directly; the fragment later passes that factory to each
 * PdfPageTileProvider it builds.
 */
package se.obnetor.epaper.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obnetor.epaper.pdf.PdfDecoderFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PdfPageFragment_MembersInjector implements MembersInjector<PdfPageFragment> {
  private final Provider<PdfDecoderFactory> decoderFactoryProvider;

  public PdfPageFragment_MembersInjector(Provider<PdfDecoderFactory> decoderFactoryProvider) {
    this.decoderFactoryProvider = decoderFactoryProvider;
  }

  public static MembersInjector<PdfPageFragment> create(
      Provider<PdfDecoderFactory> decoderFactoryProvider) {
    return new PdfPageFragment_MembersInjector(decoderFactoryProvider);
  }

  @Override
  public void injectMembers(PdfPageFragment instance) {
    injectDecoderFactory(instance, decoderFactoryProvider.get());
  }

  public static void injectDecoderFactory(PdfPageFragment instance,
      PdfDecoderFactory decoderFactory) {
    instance.decoderFactory = decoderFactory;
  }
}
