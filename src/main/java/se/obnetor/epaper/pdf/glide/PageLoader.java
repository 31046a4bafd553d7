/*
 * Glide model loader that turns a page description into a fetcher yielding the decoder state for
 * that page. The requested width, height and options are not used here and are left to the
 * resource decoder.
 */
package se.obnetor.epaper.pdf.glide;

import android.content.Context;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import se.obnetor.epaper.pdf.PdfDecoderFactory;

public class PageLoader implements ModelLoader<PageDecodeDescription, PageDecodeState> {
    private final Context context;
    private final PdfDecoderFactory decoderFactory;

    public PageLoader(Context context, PdfDecoderFactory decoderFactory) {
        this.context = context;
        this.decoderFactory = decoderFactory;
    }

    @Override
    public LoadData<PageDecodeState> buildLoadData(PageDecodeDescription jobDescription, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(jobDescription), new PageStateFetcher(context, jobDescription, decoderFactory));
    }

    @Override
    public boolean handles(PageDecodeDescription jobDescription) {
        // Requests missing either the file or the page are declined, so this loader is not used
        // for them.
        return jobDescription.getFile() != null && jobDescription.getPage() != null;
    }
}
