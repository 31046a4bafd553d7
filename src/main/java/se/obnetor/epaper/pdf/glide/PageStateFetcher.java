/*
 * Glide fetcher that opens a PDF decoder for the description's file and passes it on, together
 * with the page, as the state PageResourceDecoder renders. The state is kept in a field so cancel
 * can flag it and cleanup can destroy its decoder. Before loadData has produced a state, both of
 * those do nothing.
 */
package se.obnetor.epaper.pdf.glide;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import se.obnetor.epaper.pdf.PdfDecoder;
import se.obnetor.epaper.pdf.PdfDecoderFactory;

public class PageStateFetcher implements DataFetcher<PageDecodeState> {
    private final Context context;
    private final PageDecodeDescription jobDescription;
    private final PdfDecoderFactory decoderFactory;
    private PageDecodeState state;

    public PageStateFetcher(Context context, PageDecodeDescription jobDescription, PdfDecoderFactory decoderFactory) {
        this.context = context;
        this.jobDescription = jobDescription;
        this.decoderFactory = decoderFactory;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super PageDecodeState> callback) {
        try {
            // Decoder creation runs synchronously on the calling thread; any exception from it is
            // reported through onLoadFailed instead of being thrown.
            PdfDecoder decoder = decoderFactory.create(jobDescription.getFile(), context);
            callback.onDataReady(state = new PageDecodeState(decoder, jobDescription.getPage()));
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (state != null) {
            state.getDecoder().onDestroy();
        }
    }

    @Override
    public void cancel() {
        if (state != null) {
            state.setCanceled(true);
        }
    }

    @Override
    public Class<PageDecodeState> getDataClass() {
        return PageDecodeState.class;
    }

    @Override
    public DataSource getDataSource() {
        // Reported as local because the data is read from a file on the device.
        return DataSource.LOCAL;
    }
}
