/*
 * Declares one method that injects dependencies into a PdfPageFragment.
 */
package se.obnetor.epaper.main;

public interface PdfPageFragment_GeneratedInjector {
  void injectPdfPageFragment(PdfPageFragment pdfPageFragment);
}
