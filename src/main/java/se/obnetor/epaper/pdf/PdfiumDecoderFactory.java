/*
 * Dagger singleton that turns each input kind (a file with or without a password, a stream, a byte
 * array, a file list) into a PdfiumDecoder. It needs no setup, so isInitialized always reports
 * true and initialize and clearCaches do nothing.
 */
package se.obnetor.epaper.pdf;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PdfiumDecoderFactory implements PdfDecoderFactory {
    @Inject
    public PdfiumDecoderFactory() {
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void initialize(Context context, String password) {

    }

    @Override
    public PdfDecoder create(File pdfFile, String password, Context context) {
        return new PdfiumDecoder(pdfFile, password, context);
    }

    /**
     * The decoder looks up the password from the file's name.
     */
    @Override
    public PdfDecoder create(File pdfFile, Context context) {
        return new PdfiumDecoder(pdfFile, context);
    }

    @Override
    public PdfDecoder create(InputStream inputStream, String password, Context context) {
        // The decoder reads the whole stream into a byte array.
        return new PdfiumDecoder(inputStream, password, context);
    }

    @Override
    public PdfDecoder create(byte[] bytes, String password, Context context) {
        return new PdfiumDecoder(bytes, password, context);
    }

    /**
     * The decoder prints the files, one page each; it decodes nothing itself.
     */
    @Override
    public PdfDecoder create(List<File> pdfFiles, Context context) {
        return new PdfiumDecoder(pdfFiles, context);
    }

    @Override
    public void clearCaches(Context context, boolean prune) {

    }
}
