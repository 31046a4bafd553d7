/*
 * Sets PrintActivity's injected decoderFactory field from a provider. injectMembers asks the
 * provider for a value on each call and passes it to the static setter, which assigns the field.
 */
package se.obnetor.epaper.intentpicker;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import se.obnetor.epaper.pdf.PdfDecoderFactory;

@QualifierMetadata
public final class PrintActivity_MembersInjector implements MembersInjector<PrintActivity> {
  private final Provider<PdfDecoderFactory> decoderFactoryProvider;

  public PrintActivity_MembersInjector(Provider<PdfDecoderFactory> decoderFactoryProvider) {
    this.decoderFactoryProvider = decoderFactoryProvider;
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<PrintActivity> create(
      Provider<PdfDecoderFactory> decoderFactoryProvider) {
    return new PrintActivity_MembersInjector(decoderFactoryProvider);
  }

  @Override
  public void injectMembers(PrintActivity instance) {
    // The provider is asked at injection time, not when this injector is built.
    injectDecoderFactory(instance, decoderFactoryProvider.get());
  }

  @InjectedFieldSignature("se.obnetor.epaper.intentpicker.PrintActivity.decoderFactory")
  public static void injectDecoderFactory(PrintActivity instance,
      PdfDecoderFactory decoderFactory) {
    // Writes the package-private field directly, which is why this class must sit in the same
    // package as PrintActivity.
    instance.decoderFactory = decoderFactory;
  }
}
