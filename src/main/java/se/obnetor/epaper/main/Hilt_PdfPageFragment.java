package se.obnetor.epaper.main;

import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class. If using the Gradle plugin, this is swapped as the base class via bytecode transformation.
 */
public abstract class Hilt_PdfPageFragment extends PdfFragment {
  private boolean injected = false;

  public Hilt_PdfPageFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((PdfPageFragment_GeneratedInjector) this.generatedComponent()).injectPdfPageFragment(UnsafeCasts.<PdfPageFragment>unsafeCast(this));
    }
  }
}
