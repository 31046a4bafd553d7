package se.obnetor.epaper.pdf.glide;

import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.pdf.PdfDecoder;

/**
 * An opened decoder and the page it renders, as Glide hands them from fetch to decode.
 */
public class PageDecodeState {
    private final PdfDecoder decoder;
    private final Page page;
    private volatile boolean canceled;

    public PageDecodeState(PdfDecoder decoder, Page page) {
        this.decoder = decoder;
        this.page = page;
    }

    public PdfDecoder getDecoder() {
        return decoder;
    }

    public Page getPage() {
        return page;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
