/*
 * Supplies PdfiumDecoderFactory for dependency injection: get builds a new factory through
 * newInstance on each call, while create returns one shared instance of this provider, created on
 * first use by the nested holder class.
 */
package se.obnetor.epaper.pdf;

import dagger.internal.Factory;

public final class PdfiumDecoderFactory_Factory implements Factory<PdfiumDecoderFactory> {
  @Override
  public PdfiumDecoderFactory get() {
    return newInstance();
  }

  public static PdfiumDecoderFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PdfiumDecoderFactory newInstance() {
    return new PdfiumDecoderFactory();
  }

  private static final class InstanceHolder {
    private static final PdfiumDecoderFactory_Factory INSTANCE = new PdfiumDecoderFactory_Factory();
  }
}
