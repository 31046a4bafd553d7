/*
 * Immutable pair of a page and the file it is decoded from; PageLoader takes it as the model of
 * one page load and wraps it as that load's key.
 */
package se.obnetor.epaper.pdf.glide;

import java.io.File;

import se.obnetor.epaper.model.Page;

public class PageDecodeDescription {
    private final Page page;
    private final File file;

    public PageDecodeDescription(Page page, File file) {
        this.page = page;
        this.file = file;
    }

    @Override
    public String toString() {
        return "PageDecodeDescription{" +
                "page=" + page +
                ", file=" + file +
                '}';
    }

    public File getFile(){
        return file;
    }

    public Page getPage() {
        return page;
    }
}
