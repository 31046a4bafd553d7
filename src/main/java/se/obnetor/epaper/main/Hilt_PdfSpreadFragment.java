package se.obnetor.epaper.main;

import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class. If using the Gradle plugin, this is swapped as the base class via bytecode transformation.
 */
public abstract class Hilt_PdfSpreadFragment extends PdfFragment {
  private boolean injected = false;

  public Hilt_PdfSpreadFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((PdfSpreadFragment_GeneratedInjector) this.generatedComponent()).injectPdfSpreadFragment(UnsafeCasts.<PdfSpreadFragment>unsafeCast(this));
    }
  }
}
