/*
 * Derives a document password from a PDF file name. It hashes a fixed prefix plus the name's last
 * 15 characters with SHA-256 and keeps the first 35 hex digits.
 */
package se.obnetor.epaper.pdf;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class PdfFileUtil {

    public static String getPasswordForPdf(String pdfFileName) {
        // replace removes every ".pdf" in the name, not only a suffix. What remains must be at
        // least 15 characters long, or substring throws StringIndexOutOfBoundsException.
        pdfFileName = pdfFileName.replace(".pdf", "");
        StringBuffer buffer = null;
        int seedStartIndex = pdfFileName.length() - 15;
        String s = "PDF_PASSWORD_SALT_PLACEHOLDER" + pdfFileName.substring(seedStartIndex, pdfFileName.length());

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(s.getBytes("UTF-8"));
            byte[] digest = md.digest();
            buffer = new StringBuffer();

            for (byte i : digest) {
                // Adding 0x100 and dropping the first digit gives exactly two hex digits per byte,
                // keeping leading zeros, so the 32 digest bytes yield 64 digits.
                buffer.append(Integer.toString((i & 0xff) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException nsae) {
            Timber.e(nsae);
        } catch (UnsupportedEncodingException uee) {
            Timber.e(uee);
        }
        String password = new String();

        if (null != buffer) {
            password = buffer.substring(0, 35);
        }

        return password;
    }
}
