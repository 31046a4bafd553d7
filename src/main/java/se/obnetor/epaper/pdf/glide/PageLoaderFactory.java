/*
 * Glide factory for the page loader; each build call returns a new PageLoader that shares this
 * factory's context and decoder factory.
 */
package se.obnetor.epaper.pdf.glide;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import se.obnetor.epaper.pdf.PdfDecoderFactory;

public class PageLoaderFactory implements ModelLoaderFactory<PageDecodeDescription, PageDecodeState> {
    /**
     * Not final because teardown clears it.
     */
    private Context context;
    private final PdfDecoderFactory decoderFactory;

    public PageLoaderFactory(Context context, PdfDecoderFactory decoderFactory) {
        this.context = context;
        this.decoderFactory = decoderFactory;
    }

    @Override
    public ModelLoader<PageDecodeDescription, PageDecodeState> build(MultiModelLoaderFactory multiFactory) {
        return new PageLoader(context, decoderFactory);
    }

    @Override
    public void teardown() {
        // Releases the held context when Glide tears the factory down; loaders already built keep
        // their own reference to it.
        context = null;
    }
}
