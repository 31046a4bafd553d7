/*
 * Declares the single method through which a PdfSpreadFragment's @Inject fields are filled.
 */
package se.obnetor.epaper.main;

public interface PdfSpreadFragment_GeneratedInjector {
  void injectPdfSpreadFragment(PdfSpreadFragment pdfSpreadFragment);
}
