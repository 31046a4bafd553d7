/*
 * Declares one method that injects dependencies into a PdfFragment.
 */
package se.obnetor.epaper.main;

public interface PdfFragment_GeneratedInjector {
  void injectPdfFragment(PdfFragment pdfFragment);
}
