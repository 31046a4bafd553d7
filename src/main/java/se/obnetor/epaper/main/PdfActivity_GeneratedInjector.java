/*
 * Declares the method that member-injects a PdfActivity instance.
 */
package se.obnetor.epaper.main;

public interface PdfActivity_GeneratedInjector {
  void injectPdfActivity(PdfActivity pdfActivity);
}
