/*
 * Declares how PDF decoders are obtained: a setup step with a license key that can be checked,
 * several ways to open a document from files, bytes or a stream, some with a password, and
 * clearing of caches.
 */
package se.obnetor.epaper.pdf;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public interface PdfDecoderFactory {

    void initialize(Context context, String licenseKey);

    boolean isInitialized();

    PdfDecoder create(File pdfFile, Context context);

    PdfDecoder create(byte[] data, String password, Context context );

    PdfDecoder create(InputStream inputStream, String password, Context context );

    PdfDecoder create(List<File> pdfFiles, Context context );

    PdfDecoder create(File pdfFile, String password, Context context);

    void clearCaches( Context context, boolean clearAllFiles );
}
