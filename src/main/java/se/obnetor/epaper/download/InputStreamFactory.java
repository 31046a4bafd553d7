package se.obnetor.epaper.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a stream to the content at a URL.
 */
public interface InputStreamFactory {

    InputStream openStream(String url) throws IOException;
}
